package net.midemex.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.MenuHelper
import net.midemex.model.AddressModel
import net.midemex.model.AutorizationsModel
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel
import net.midemex.ui.main.MainActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

/** The signed-in user: login data, authorizations, profile, push and XMPP registration, address history. */
class UserService(private val dataManager: DataManager, private val configService: ConfigService) {

    private fun user(vararg more: Pair<String, Any?>): Map<String, Any?> {
        val login = dataManager.dataLogin
        return mapOf(
            "cdPessoaUsuario" to login.id, "cdPessoaCliente" to login.pessoaCliente, "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdTipoOrigem" to 6, "cdFilial" to configService.cdFilial, "cdApp" to configService.cdApp
        ) + more
    }

    // <editor-fold desc="Login data">
    /** Loads and stores the login of user [id]; extra is "showAuthorizations" when the user has authorizations to choose from. */
    fun setLoginData(activity: Activity, id: String, loginType: String, callback: (ReturnModel) -> Unit) {
        loadLogin(id, loginType, true) { login ->
            if (login == null) callback(ReturnModel(false, "Erro ao carregar os dados do usuário"))
            else getAuthorizations(0, login, false) { callback(ReturnModel(true, "", login.id, it.extra)) }
        }
    }

    /** Refreshes the stored login from the backend, then the menu, and opens the XMPP session. */
    fun verifyLoginData(activity: Context, menuHelper: MenuHelper) {
        val stored = dataManager.dataLogin
        loadLogin(stored.id, stored.tipoLogin.orEmpty()) { login ->
            if (login != null) menuHelper.checkMenuLayout()
        }
        connectXmpp(activity, Utils.randonString(15), "")
    }

    /** Stores the fetched login when [signIn] or while user [id] is still the one logged in. */
    private fun loadLogin(id: String, loginType: String, signIn: Boolean = false, done: (LoginModel?) -> Unit) =
        requestWs(GenericModel().getDadosUsuario(mapOf("cdPessoaUsuario" to id, "dsTipoLogin" to loginType)), "", {
            done(it.dataList.firstOrNull() as LoginModel?)
        }) {
            val login = it.userDataResponse.userDataResult
            if (login.id == "" || !signIn && dataManager.dataLogin.id != id) return@requestWs ReturnModel(false)
            if (login.appToken.isNullOrEmpty()) login.appToken = dataManager.dataLogin.appToken
            dataManager.setDataLogin(login)
            ReturnModel(true, "", "", "", listOf(login))
        }

    /** Signs the user out and shows the signed-out menu. */
    fun logout(dataManager: DataManager, menuHelper: MenuHelper) {
        dataManager.logout()
        menuHelper.checkMenuLayout()
    }
    // </editor-fold>

    // <editor-fold desc="Authorizations">
    /** A page of 10 authorizations from [initial]; on the first page extra is "showAuthorizations" when there is a choice. */
    fun getAuthorizations(initial: Int, login: LoginModel, isNextPage: Boolean, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().listaAutorizacao(mapOf("cdPessoaUsuario" to login.id, "nrInicial" to initial, "nrFinal" to initial + 9)),
            "Erro ao listar autorizações", callback) {
            val list = it.authorizationsResponse.authorizationsResult
            ReturnModel(true, "", "", if (!isNextPage && list.size > 1) "showAuthorizations" else "", list)
        }

    /** Acts under [authorization] (an empty one with [remove] set: for oneself again), then reloads the login the backend now gives. */
    fun changeAuthorization(authorization: AutorizationsModel, login: LoginModel? = null, remove: Boolean = false, callback: (ReturnModel) -> Unit = {}) {
        val user = login ?: dataManager.dataLogin
        val params = mapOf(
            "cdPessoaUsuario" to user.id, "cdPessoaCliente" to authorization.cdPessoaCliente,
            "cdPessoaAutorizado" to authorization.cdPessoaAutorizado, "cdPerfil" to authorization.cdPerfil, "stRemover" to if (remove) 1 else 0
        )
        requestWs(GenericModel().trocaAutorizacao(params), "Erro ao trocar a autorização", { result ->
            if (result.success) loadLogin(user.id, user.tipoLogin.orEmpty()) { callback(result) } else callback(result)
        }) { ack(it.changeAuthorizationResponse.changeAuthorizationResult) }
    }
    // </editor-fold>

    // <editor-fold desc="Profile">
    fun getCountryList(callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().listaPais(mapOf("cdFilial" to configService.cdFilial)), "Erro ao listar países", callback) {
            ReturnModel(true, "", "", "", it.countryResponse.countryResult)
        }

    fun getPerfilData(callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().getPerfil(user()), "Erro ao carregar o perfil", callback) {
            ReturnModel(true, "", "", "", listOf(it.perfilResponse.perfilResult))
        }

    /** Saves name, phone number and country ([params] keys name, phonenumber, country), also in the stored login; then closes [activity] with result 25. */
    fun savePerfilData(activity: Activity, params: Map<String, String>, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().salvarPerfil(user("dsNome" to params["name"], "nrTelefone" to params["phonenumber"], "cdPaisIdioma" to params["country"])),
            "Erro ao salvar o perfil", { result ->
                callback(result)
                if (!result.success) Utils.showBasicDialog(activity, activity.getString(R.string.attention), result.message) {}
                else {
                    Toast.makeText(activity, R.string.profile_updated, Toast.LENGTH_SHORT).show()
                    activity.setResult(Constants.RESULT_PERFIL_CODE)
                    activity.finish()
                }
            }) {
            val result = ack(it.savePerfilResponse.savePerfilResult)
            if (result.success) dataManager.setDataLogin(dataManager.dataLogin.apply {
                nome = params["name"]; celular = params["phonenumber"]; pais = params["country"]
            })
            result
        }

    /** Saves the profile photo (JPEG, base64); data is the photo's new address. */
    fun changeImageProfile(activity: Activity, photoBase64: String?, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().salvarFotoPerfil(user("imData" to photoBase64)), "Erro ao salvar a foto", callback) {
            val result = it.savePhotoResponse.savePhotoResult
            ack(result, result.aux.orEmpty())
        }

    /** The classificator fields of the user's client (their names label the approval lists). */
    fun listClassificatorFields(callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().listaCamposClassificador(user()), "Erro ao listar os classificadores", callback) {
            ReturnModel(true, "", "", "", it.classificatorFieldsResponse.classificatorFieldsResult)
        }
    // </editor-fold>

    // <editor-fold desc="Push and XMPP">
    /** Registers this device's push token for [userId]. */
    fun checkPushId(userId: String) = FirebaseService().getToken { token ->
        if (token.success && token.data != dataManager.pushId)
            requestWs(GenericModel().registraPushId(user("cdPessoaUsuario" to userId, "dsPushId" to token.data)), "", {
                if (it.success) dataManager.pushId = token.data
            }) { ack(it.pushIdResponse.pushIdResult) }
    }

    /** Opens the XMPP session as [user]; the JID then arrives as a "net.midemex.update.jabberid" broadcast. */
    fun connectXmpp(activity: Context, user: String, password: String) =
        startXmpp(activity, Intent(activity, ConnectXmpp::class.java).putExtra("user", user).putExtra("password", password))

    /** Opens the XMPP session again with the last user, e.g. when the network is back. */
    fun reConnectXmpp(activity: Context) = startXmpp(activity, Intent(activity, ConnectXmpp::class.java))

    /** Starts the link (it outlives the screen) and binds the main screen's service connection to it. */
    private fun startXmpp(activity: Context, intent: Intent) {
        activity.startService(intent)
        if (activity is MainActivity) activity.bindService(intent, activity.mConnection, Context.BIND_AUTO_CREATE)
    }

    /** Tells the backend the JID where it sends positions and ride events. */
    fun registerJabberId(jabberId: String, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().registraJabberId(user("dsJabberID" to jabberId)), "Erro ao registrar o JID", callback) {
            ack(it.jabberIdResponse.jabberIdResult)
        }
    // </editor-fold>

    /** Adds the ride's two addresses to the stored history (oldest first). */
    fun setAddressHistoric(init: AddressModel, destination: AddressModel) {
        val gson = Gson()
        dataManager.historicAddress = dataManager.historicAddress + listOf(init, destination).filter { it.isSet }.map { gson.toJson(it) }
    }
}
