/*
 * View contract with one callback, closeRunnig, which takes a message and a ride id.
 */
package net.midemex.ui.running

import net.midemex.ui.base.MvpView

interface RunningMvpView : MvpView {
    fun closeRunnig(msg: String, idRide: Int)
}
