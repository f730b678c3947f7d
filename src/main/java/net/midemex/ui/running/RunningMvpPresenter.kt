/*
 * Contract for a presenter that loads in-progress rides into an activity.
 */
package net.midemex.ui.running

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface RunningMvpPresenter<V : RunningMvpView> : MvpPresenter<V> {

    fun getRunningRides(activity: Activity)

}
