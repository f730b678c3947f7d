/*
 * Presenter contract that adds loading completed rides for a given activity.
 */
package net.midemex.ui.completed

import android.app.Activity

import net.midemex.ui.base.MvpPresenter

interface CompletedMvpPresenter<V : CompletedMvpView> : MvpPresenter<V> {

    fun getCompletedRides(activity: Activity)

}
