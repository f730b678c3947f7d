/*
 * Sends account validation requests to the web service. Each method puts the email and validation
 * type into a parameter map, has GenericModel turn it into an XML request body, and enqueues it
 * asynchronously through RetrofitGenerator's base API. The outcome goes to a callback object built
 * from the caller's lambda and a localized failure text read from the activity before the request
 * starts.
 */
package net.midemex.service

import android.app.Activity
import net.midemex.R
import net.midemex.enums.AccountValidationType
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator

class AccountValidationService {

    fun sendValidationToken(
        activity: Activity,
        email: String,
        accountValidationType: AccountValidationType,
        callback: (ReturnModel) -> Unit
    ) {
        // Unlike the token check, the send request also carries a fixed cdFilial value.
        val params = mapOf(
            "dsEmail" to email,
            "cdFilial" to "228",
            "cdTipoValidacao" to accountValidationType.type
        )

        var desErr = activity.resources.getString(R.string.operation_failed)

        val requestBodyXml = GenericModel().gerarTokenValidacaoConta(params)

        RetrofitGenerator
            .getBaseInterfaceApi()
            .requestWS(requestBodyXml)
            .enqueue(SendValidationTokenCallback(callback, desErr))
    }

    fun validateAccountToken(
        activity: Activity,
        email: String,
        token: String,
        accountValidationType: AccountValidationType,
        callback: (ReturnModel) -> Unit
    ) {
        val params = mapOf(
            "dsEmail" to email,
            "dsTokenValidacao" to token,
            "cdTipoValidacao" to accountValidationType.type
        )

        var desErr = activity.resources.getString(R.string.operation_failed)

        // The token to check travels as dsTokenValidacao next to the email and type.
        val requestBodyXml = GenericModel().validateAccountToken(params)

        RetrofitGenerator
            .getBaseInterfaceApi()
            .requestWS(requestBodyXml)
            .enqueue(ValidateAccountTokenCallback(callback, desErr))
    }

}
