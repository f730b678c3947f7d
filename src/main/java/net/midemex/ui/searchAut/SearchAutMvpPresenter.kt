/*
 * Contract for a presenter that runs a text search for an activity, given the caller's page and
 * index.
 */
package net.midemex.ui.searchAut

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface SearchAutMvpPresenter<V : SearchAutMvpView> : MvpPresenter<V> {
    fun getSearchAuts(activity: Activity, searchText: String, currentPage: Int, index: Int)

}
