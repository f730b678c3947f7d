/*
 * Builds the three address-picking pages once, at construction, and serves those same instances
 * from getItem. All three fragments receive the same AddressModel and activity, so a choice made
 * on any page edits that one model.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.fragments.FavoritesFragment
import net.midemex.fragments.HistoricFragment
import net.midemex.fragments.NearFragment
import net.midemex.model.AddressModel

class AddressTabsAdapter(fm: FragmentManager, address: AddressModel, private val activity: Activity) : FragmentPagerAdapter(fm) {

    private val fragments = listOf<Fragment>(
        NearFragment(address, "ll", activity),
        HistoricFragment(address, activity),
        FavoritesFragment(address, activity)
    )

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Positions 0 and 1 take their titles from string resources, and every other position gets the
     * fixed text "Favoritos".
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> activity.getString(R.string.locations)
        1 -> activity.getString(R.string.historic)
        else -> "Favoritos"
    }
}
