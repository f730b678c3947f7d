package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.fragments.NetworkFragment

class NetworkTabsAdapter(fm: FragmentManager, activity: Activity) : FragmentPagerAdapter(fm) {

    private val fragments = listOf(NetworkFragment.newInstance(activity, "near"), NetworkFragment.newInstance(activity, "all"))

    /**
     * Positions index the list directly, so position 0 is the "near" page and 1 is "all".
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Próximos" else "Todos"
}
