/*
 * Serves a view pager two pages, a ShareScheduleFragment and then a SharedRidesFragment. Both get
 * the same activity and DataManager and are built once when the adapter is created.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.data.DataManager
import net.midemex.fragments.ShareScheduleFragment
import net.midemex.fragments.SharedRidesFragment

class ShareListAdapter(fm: FragmentManager, activity: Activity, dataManager: DataManager) : FragmentPagerAdapter(fm) {

    private val fragments = listOf(ShareScheduleFragment(activity, dataManager), SharedRidesFragment(activity, dataManager))

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Position 0 is titled "Agendadas" and any other position "Compartilhadas", which follows the
     * list order above.
     */
    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Agendadas" else "Compartilhadas"
}
