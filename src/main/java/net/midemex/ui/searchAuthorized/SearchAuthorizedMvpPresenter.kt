/*
 * Presenter contract for a paged search: getSearchAuthorizeds takes the activity, the search text,
 * the current page and an index.
 */
package net.midemex.ui.searchAuthorized

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface SearchAuthorizedMvpPresenter<V : SearchAuthorizedMvpView> : MvpPresenter<V> {
    fun getSearchAuthorizeds(activity: Activity, searchText: String, currentPage: Int, index: Int)
}
