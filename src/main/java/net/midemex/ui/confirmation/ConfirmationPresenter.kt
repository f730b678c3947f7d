/*
 * Presenter that posts a resend-email envelope and reports the server's answer to the attached
 * view as a success or an error.
 */
package net.midemex.ui.confirmation

import net.midemex.data.DataManager
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.base.requestWS

class ConfirmationPresenter<V : ConfirmationMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager) {

    fun sendRequest(env: RequestGenericEnvelope) = requestWS(env) {
        val result = it?.resendEmailResponse?.resendEmailResult
        // A failed call, a missing result or status "0" all count as errors; when there is no
        // result, the message is empty.
        if (result == null || result.status == "0") mvpView?.errorResponse(result?.msg ?: "")
        else mvpView?.successResponse(result.msg)
    }
}
