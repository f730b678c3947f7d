/*
 * View contract with navigation callbacks to login and SMS validation, plus error and success
 * callbacks that carry a message.
 */
package net.midemex.ui.confirmation

import net.midemex.ui.base.MvpView

interface ConfirmationMvpView : MvpView {
    fun openLoginActivity(msg: String)
    fun openSmsValidationActivity()
    fun errorResponse(msg: String)
    fun successResponse(msg: String)
}
