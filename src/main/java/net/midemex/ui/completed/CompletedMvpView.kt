/*
 * View contract with a single closeRunnig callback taking a message and a ride id.
 */
package net.midemex.ui.completed

import net.midemex.ui.base.MvpView

interface CompletedMvpView : MvpView {
    fun closeRunnig(msg: String, idRide: Int)
}
