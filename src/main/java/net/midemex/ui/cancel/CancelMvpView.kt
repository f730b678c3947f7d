/*
 * View contract whose one callback, closeRunnig, takes a message and a ride id.
 */
package net.midemex.ui.cancel

import net.midemex.ui.base.MvpView

interface CancelMvpView : MvpView {
    fun closeRunnig(msg: String, idRide: Int)
}
