/*
 * Callbacks the register presenter uses to show results or open the main, confirmation or SMS
 * screens.
 */
package net.midemex.ui.register

import net.midemex.ui.base.MvpView

interface RegisterMvpView : MvpView {
    fun successResponse(msg: String)
    fun errorRegister(msg: String)
    fun openMainActivity(showAuthorizations: Boolean)
    fun openConfirmActivity(data: Map<String, Any>)
    fun openSmsValidationActivity()
}
