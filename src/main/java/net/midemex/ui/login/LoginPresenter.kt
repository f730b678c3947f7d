/*
 * Logs a user in, either from form params or with a prepared anonymous envelope, and routes the
 * server status to the view. On status "1" it saves the id and lets UserService set up the login
 * data. Only when that succeeds does it mark the session logged in and open the main screen.
 */
package net.midemex.ui.login

import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.base.requestWS

class LoginPresenter<V : LoginMvpView>(dataManager: DataManager, configService: ConfigService) : BasePresenter<V>(dataManager) {

    private val userService = UserService(dataManager, configService)

    fun startLogin(params: MutableMap<String, Any>, activity: LoginActivity) =
        sendLogin(activity, GenericModel().loginUsuario(params), params, "comum")

    /**
     * Passes an empty params map, so the "3" and "4" routes get no form values.
     */
    fun sendAnonymousLogin(activity: LoginActivity, envelope: RequestGenericEnvelope) =
        sendLogin(activity, envelope, emptyMap(), "anonimo")

    // Status "1": logged in as id; "2": e-mail not confirmed; "3": SMS validation; "4": unknown social user.
    private fun sendLogin(activity: LoginActivity, envelope: RequestGenericEnvelope, params: Map<String, Any>, loginType: String) =
        requestWS(envelope) {
            val result = it?.loginResponse?.loginResult
            // A failed call leaves result null and lands in else, where an empty or missing
            // message becomes "operation_failed". For "4", a key that params lacks reaches the
            // view as the text "null" through toString.
            when (result?.status) {
                "1" -> {
                    dataManager.saveId(result.id)
                    // Form data is stored only when params is non-empty, so an anonymous login
                    // leaves the previous dataFormLogin as it was.
                    if (params.isNotEmpty()) dataManager.dataFormLogin = params
                    userService.setLoginData(activity, result.id, loginType) { returned ->
                        if (returned.success) {
                            dataManager.setLoggedIn()
                            mvpView?.openMainActivity(returned.extra == "showAuthorizations")
                        } else mvpView?.errorResponse(returned.message.ifEmpty { "operation_failed" })
                    }
                }
                "2" -> mvpView?.openConfirmationActivity()
                "3" -> mvpView?.openSmsConfirmationActivity(params)
                "4" -> mvpView?.openRegisterActivity(params["dsNome"].toString(), params["dsLogin"].toString(),
                    params["cdTipoLoginOrigem"].toString(), params["providerUserId"].toString())
                else -> mvpView?.errorResponse(result?.msg?.ifEmpty { null } ?: "operation_failed")
            }
        }
}
