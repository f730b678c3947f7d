/*
 * Provides a fixed two-page pager for one ride: page 0 shows ride details and receives canRating,
 * and page 1 shows the ride history. getItem builds a new fragment on each call, and any position
 * other than 0 gives the history page and title.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.fragments.RideDetailsFragment
import net.midemex.fragments.RideHistoricFragment
import net.midemex.model.RidesModel

class RideDetailsTabsAdapter(fm: FragmentManager, private val ride: RidesModel, private val canRating : Boolean, private val activity : Activity) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) RideDetailsFragment(ride, activity, canRating)
               else RideHistoricFragment(ride, activity)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) activity.resources.getString(R.string.ride)
               else activity.resources.getString(R.string.historic)
    }

    override fun getCount(): Int {
        // This count must match the two branches in getItem and getPageTitle.
        return 2
    }
}
