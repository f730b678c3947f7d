package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.data.DataManager
import net.midemex.fragments.ShareScheduleFragment

class ShareListAdapter(fm: FragmentManager, activity: Activity, dataManager: DataManager) : FragmentPagerAdapter(fm) {

    private val fragment = ShareScheduleFragment(activity, dataManager)

    override fun getItem(position: Int) = fragment

    override fun getCount() = 1

    override fun getPageTitle(position: Int): CharSequence = "Agendadas"
}
