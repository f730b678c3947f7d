/*
 * Presenter contract for the rating screen: it loads rating options for a ride, optionally with
 * the ride's details.
 */
package net.midemex.ui.rating

import android.app.Activity
import net.midemex.model.RideDetailModel
import net.midemex.ui.base.MvpPresenter

interface RatingMvpPresenter<V : RatingMvpView> : MvpPresenter<V> {
    fun getRatingOptions(activity: Activity, idRide: Int, objectDetails: RideDetailModel?)
}
