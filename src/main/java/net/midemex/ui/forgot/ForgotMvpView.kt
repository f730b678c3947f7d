/*
 * View contract with navigation to login (with a message) or to confirmation, and an error
 * callback.
 */
package net.midemex.ui.forgot

import net.midemex.ui.base.MvpView

interface ForgotMvpView : MvpView {
    fun openLoginActivity(msg: String)
    fun openConfirmationActivity()
    fun errorResponse(msg: String)
}
