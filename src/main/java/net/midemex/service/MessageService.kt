/*
 * Builds a message-listing request from the stored login data and configuration, then sends it
 * through the message endpoint of RetrofitGenerator's base API. GetMessagesCallback delivers the
 * outcome to the caller's lambda.
 */
package net.midemex.service

import android.app.Activity

import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope

import retrofit2.Call

class MessageService (private val dataManager: DataManager, private val configService: ConfigService) {

    private val TAG = "TAG_MESSAGE_SERVICE"

    fun getMessages(activity: Activity, callback: (returnModel: ReturnModel) -> Unit){
        val dataLogin = dataManager.getDataLogin()

        // Here cdTipoOrigem is sent as the string "6", unlike the integer used by the card
        // requests, so its serialized form can differ. cdPessoaEstabelecimento always goes empty.
        val map = mapOf(
            "cdFilial" to configService.getCdFilial(),
            "uiApp" to "00000000-0000-0000-0000-000000000000",
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdPessoaEstabelecimento" to "",
            "cdTipoOrigem" to "6",
            "cdTipoPlataforma" to 2,
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "dsUsuario" to dataLogin.email
        )

        val envelope = GenericModel().listaMensagem(map)

        val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWsMensagem(envelope)
        call.enqueue(GetMessagesCallback(callback))
    }
}
