/*
 * Profile pager that starts with a single page, the personal-data fragment built from the user
 * data and UserService. The list is mutable so remove() can shrink it, and getCount follows its
 * current size. Every position is titled "Dados pessoais".
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.fragments.PersonalInfFragment
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService

class PerfilTabsAdapter(fm: FragmentManager, activity: Activity, userData: PersonalDataModel, userService: UserService) : FragmentPagerAdapter(fm) {

    private val fragments = mutableListOf<Fragment>(PersonalInfFragment.newInstance(activity, userData, userService))

    // Drops the last optional page; the personal-data page always stays.
    fun remove() {
        if (fragments.size > 1) fragments.removeAt(fragments.lastIndex)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence = "Dados pessoais"
}
