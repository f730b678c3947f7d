/*
 * Builds request maps from the stored login data and configuration, wraps each in an envelope from
 * GenericModel, and sends it to the credit-card endpoint of RetrofitGenerator's base API. One
 * Callback class per operation turns the reply into a ReturnModel for the caller's lambda.
 * getTokenAPP fetches an access token over plain HTTP and stores it on the login data. Every
 * request method then sends whatever appToken the login data holds as dsTokenAcesso, so that token
 * has to be in place before the card requests can carry it.
 */
package net.midemex.service

import android.app.Activity

import java.net.URL

import kotlin.text.Charsets

import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope

import retrofit2.Call

class CreditCardService(
    private val dataManager: DataManager,
    private val configService: ConfigService
) {

    var attempits: Int = 0

    /**
     * URL.readText is a blocking network read that returns the whole response body as the token,
     * so on Android this method cannot run on the main thread.
     */
    fun getTokenAPP(){
        val dataLogin = dataManager.getDataLogin()

        // Only a null config value falls back to the default host. An empty value leaves a path
        // with no protocol, and URL then throws MalformedURLException.
        val urlString = "${configService.getConfigWithName("link_perfil") ?: "https://portal.example"}/admin/handler/interacao/Suporte.ashx?action=getAPPTokenAcesso&cdTipoOrigem=6&cdFilial=228&cdPessoa=${dataLogin.pessoaCliente}"
        dataLogin.appToken = URL(urlString).readText(charset = Charsets.UTF_8)

        // The token is written back only if the stored login still has the same id. A token
        // fetched for one user is therefore not saved over a different user who logged in
        // meanwhile.
        if (dataManager.getDataLogin().id == dataLogin.id) dataManager.setDataLogin(dataLogin)
    }

    fun listCards(activity: Activity, callback: (returnModel: ReturnModel) -> Unit){
        val dataLogin = dataManager.getDataLogin()

        val map = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "dsTokenAcesso" to dataLogin.appToken
        )
        // The message is resolved now, while the Activity is at hand, and the callback uses it for
        // transport failures and empty replies.
        val errorMsg = activity.resources.getString(R.string.error_cards)

        val envelope = GenericModel().listaCartaoCredito(map)

        val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(envelope)
        // This service and the Activity are passed along so ListCardsCallback can schedule a
        // repeat of the listing through CallAgainTask.
        call.enqueue(ListCardsCallback(callback, errorMsg, this, activity))
    }

    fun saveCard(activity: Activity, cardData: Map<String, Any>, callback: (returnModel: ReturnModel) -> Unit){
        val dataLogin = dataManager.getDataLogin()

        // Card fields are looked up by key in cardData, and a missing key puts null into the
        // request for that field.
        val map = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "nrCartao" to cardData["nrCartao"],
            "nrValidadeMes" to cardData["nrValidadeMes"],
            "nrValidadeAno" to cardData["nrValidadeAno"],
            "dsNomeTitulo" to cardData["dsNomeTitulo"],
            "nrCodigoSeguranca" to cardData["nrCodigoSeguranca"],
            "nrCPF" to cardData["nrCPF"],
            "dsTipoCartaoBandeira" to cardData["dsTipoCartaoBandeira"],
            "nrCep" to cardData["nrCep"],
            "dsTokenAcesso" to dataLogin.appToken,
            "dsHashCartao" to cardData["dsHashCartao"]
        )
        val errorMsg = activity.resources.getString(R.string.error_saving_card)
        val envelope = GenericModel().registra(map)

        val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(envelope)
        // The login snapshot goes to SaveCardCallback, which decides by its appToken how statuses
        // "0" and "2" are reported.
        call.enqueue(SaveCardCallback(callback, errorMsg, dataLogin))
    }

    fun removeCard(activity: Activity, idCard: String, callback: (returnModel: ReturnModel) -> Unit){
        val dataLogin = dataManager.getDataLogin()

        val map = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "dsTokenAcesso" to dataLogin.appToken,
            "cdPessoaCartaoCredito" to idCard
        )
        val errorMsg = activity.resources.getString(R.string.error_removing_card)

        val envelope = GenericModel().apaga(map)

        val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(envelope)
        call.enqueue(RemoveCardCallback(callback, errorMsg))
    }

    /**
     * idCard is an Int here but a String in removeCard, and chargeValue is sent unchanged as text.
     */
    fun confirmCard(activity: Activity, idCard: Int, chargeValue: String, callback: (returnModel: ReturnModel) -> Unit){
        val dataLogin = dataManager.getDataLogin()

        val map = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "dsTokenAcesso" to dataLogin.appToken,
            "cdPessoaCartaoCredito" to idCard,
            "vlConfirmacaoCartao" to chargeValue
        )
        val errorMsg = activity.resources.getString(R.string.error_confirming_card)

        val envelope = GenericModel().confirmaCartao(map)

        val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(envelope)
        call.enqueue(ConfirmCardCallback(callback, errorMsg, dataLogin))
    }

}
