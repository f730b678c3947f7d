/*
 * Supplies a three-page tab pager for one address, building all three fragments once in the
 * constructor so each page keeps its instance across swipes. The first two titles come from string
 * resources and the third is a fixed literal. Callers pass the selected page to getStartFunction,
 * which starts the second or third page's fetch only while that fragment's isLoaded flag is false.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.fragments.GoogleSearchFragment
import net.midemex.fragments.MoreResultsFragment
import net.midemex.fragments.NearFragment
import net.midemex.model.AddressModel

class MoreResultsTabsAdapter(fm: FragmentManager, private val address: AddressModel, private val activity: Activity) : FragmentPagerAdapter(fm) {

    /**
     * The order 0, 1, 2 must match the title branches and the casts by position in
     * getStartFunction.
     */
    private val fragments = ArrayList<Fragment>()

    init {
        fragments.add(MoreResultsFragment(address, activity))
        fragments.add(NearFragment(address, "query", activity))
        fragments.add(GoogleSearchFragment(address, activity))
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // The else branch covers position 2 and any higher position.
            0 -> activity.resources.getString(R.string.more_results_title)
            1 -> activity.resources.getString(R.string.locations)
            else -> "Google"
        }
    }

    /**
     * Position 0 and any position other than 1 or 2 do nothing.
     */
    fun getStartFunction(position: Int) {
        when (position) {
            1 -> {
                val nearFragment = fragments[position] as NearFragment
                if (!nearFragment.isLoaded) {
                    nearFragment.getNearbyPlaces()
                }
            }
            2 -> {
                val googleFragment = fragments[position] as GoogleSearchFragment
                if (!googleFragment.isLoaded) {
                    googleFragment.getPlaces()
                }
            }
        }
    }
}
