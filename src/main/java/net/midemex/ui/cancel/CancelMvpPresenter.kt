/*
 * Contract for loading cancellation reasons into an activity and cancelling a ride through it.
 */
package net.midemex.ui.cancel

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface CancelMvpPresenter<V : CancelMvpView> : MvpPresenter<V> {
    fun getCancelOptions(activity: Activity)

    fun cancelRide(activity: Activity, idRide: Int, selectedId: Int)
}
