/*
 * View contract for the login outcomes: opening the register, forgot, main, confirmation or SMS
 * confirmation screen, or showing an error.
 */
package net.midemex.ui.login

import net.midemex.ui.base.MvpView

interface LoginMvpView : MvpView {
    fun openRegisterActivity(name: String, email: String, origem: String, userId: String)
    fun openForgotActivity()
    fun openMainActivity(showAuthorizations: Boolean)
    fun openConfirmationActivity()
    fun openSmsConfirmationActivity(data: Map<String, Any?>)
    fun errorResponse(msg: String)
}
