/*
 * View contract whose only callback, closeRunnig, takes a message and a ride id.
 */
package net.midemex.ui.scheduled

import net.midemex.ui.base.MvpView

interface ScheduledMvpView : MvpView {
    fun closeRunnig(msg: String, idRide: Int)
}
