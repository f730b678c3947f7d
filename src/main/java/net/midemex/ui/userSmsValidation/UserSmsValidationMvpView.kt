/*
 * View contract for opening the main or login screen and reporting error or success messages.
 */
package net.midemex.ui.userSmsValidation

import net.midemex.ui.base.MvpView

interface UserSmsValidationMvpView : MvpView {
    fun openMainActivity(msg: String)
    fun openLoginActivity()
    fun errorResponse(msg: String)
    fun successResponse(msg: String)
}
