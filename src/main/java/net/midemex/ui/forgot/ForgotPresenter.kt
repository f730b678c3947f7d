/*
 * Presenter that posts a forgot-password envelope and routes the returned status to the view's
 * navigation or error callback.
 */
package net.midemex.ui.forgot

import net.midemex.data.DataManager
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.base.requestWS

class ForgotPresenter<V : ForgotMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager) {

    // Status "1": e-mail sent; "2": the account is not confirmed yet; otherwise an error.
    fun sendRequest(envelope: RequestGenericEnvelope) = requestWS(envelope) {
        val result = it?.forgotResponse?.forgotResult
        // A failed call leaves result null, which takes the else branch and reports an empty
        // message.
        when (result?.status) {
            "1" -> mvpView?.openLoginActivity(result.msg)
            "2" -> mvpView?.openConfirmationActivity()
            else -> mvpView?.errorResponse(result?.msg ?: "")
        }
    }
}
