/*
 * View contract with one callback, closeAuth, which receives a message string.
 */
package net.midemex.ui.authorization

import net.midemex.ui.base.MvpView

interface AuthorizationMvpView : MvpView {
    fun closeAuth(msg: String)
}
