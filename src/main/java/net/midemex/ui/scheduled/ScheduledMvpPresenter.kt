/*
 * Contract for a presenter that loads scheduled rides into a given activity.
 */
package net.midemex.ui.scheduled

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface ScheduledMvpPresenter<V : ScheduledMvpView> : MvpPresenter<V> {
    fun getScheduledRides(activity: Activity)

}
