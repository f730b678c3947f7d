/*
 * Holds the client-side state of a ride request and drives it from two sources: network calls that
 * Retrofit sends without blocking the caller, and push messages handled for a MainActivity.
 * getRideStatus, requestRide and validContractNumber wrap request parameters in an envelope from
 * GenericModel and report through a ReturnModel callback on both success and failure.
 * loadChatMessages and setAutorizations fill shared fields instead. receivedPushMessage sends each
 * push status to a helper that picks a dialog, presenter refresh or broadcast from
 * activity.currentStep and currentIdRide. reset clears every mutable field except rideInfo.
 */
package net.midemex.service

import android.content.Intent
import android.util.Log
import android.widget.Toast

import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.ChatModel
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.model.InProgressModel
import net.midemex.model.PushMapper
import net.midemex.model.ReturnModel
import net.midemex.model.SolicitationModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SolicitationService(private val dataManager: DataManager, private val configService: ConfigService) {
    private val TAG = "TAG_SOLICITATION_SERVIC"

    /**
     * Only reset touches this field among the members here, and reset leaves it as it is.
     */
    var rideInfo: InProgressModel = InProgressModel()
    /**
     * The ride the screen is tracking, with "0" as the cleared value; it is set by getRideStatus
     * and by a status "5" push. driverOnLocation, passengerBoarded and driverAccepted compare a
     * push id against it before refreshing.
     */
    var currentIdRide: String = "0"
    var estimatedTime: String = ""
    var lastStatus: Int = 0
    /**
     * receivedPushMessage compares this as a string against the push id, so with the cleared value
     * 0, a status "0" push whose id is "0" shows no cancel dialog.
     */
    var rideCancelled: Int = 0
    var arrayChat: ArrayList<ChatModel> = arrayListOf()
    /**
     * When true, updateChat sends new messages to the chat screen's context; when false, it sends
     * them to the main screen.
     */
    var chatOpen: Boolean = false
    var ratingOpen: Boolean = false

    /**
     * Number of authorization sections stored by the last setAutorizations call.
     */
    var autorizationCount: Int = 0
    /**
     * One parameter map per authorization section; setAutorizations appends to this list, and only
     * reset empties it.
     */
    var arrayFormAut: ArrayList<Map<String, Any>> = arrayListOf()

    /**
     * Puts the tracked ride, chat, flags and authorization data back to their starting values so a
     * new ride starts with no leftover state.
     */
    fun reset() {
        currentIdRide = "0"
        estimatedTime = ""
        lastStatus = 0
        rideCancelled = 0
        arrayChat = arrayListOf()
        chatOpen = false
        ratingOpen = false

        autorizationCount = 0
        arrayFormAut = arrayListOf()
    }

    /**
     * Records idRide as the tracked ride before the request goes out, so pushes for this ride are
     * recognised while the reply is pending. On success the callback gets a one-element list
     * holding the in-progress result; on failure or an empty body it gets a false ReturnModel.
     */
    fun getRideStatus(idRide: String, callback: (ReturnModel) -> Unit) {
        currentIdRide = idRide
        val loginObj = dataManager.getDataLogin()
        var linkPerfil = configService.getConfigWithName("link_perfil")

        // A missing "link_perfil" config falls back to a fixed portal address so dsDNS always has
        // a value.
        if (linkPerfil == null) {
            linkPerfil = "https://portal.example"
        }

        val requestParam = mapOf(
                "cdPessoaUsuario" to loginObj.id,
                "cdPessoaCliente" to loginObj.pessoaCliente,
                "cdPessoaAutorizado" to loginObj.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdFilial" to "228",
                "dsDNS" to linkPerfil.replace("https://", "").replace("http://", ""),
                "cdCorrida" to idRide,
                "uiAPP" to "YOUR_APP_ID"
        )

        val envelope = GenericModel().getCorridaEmAndamento(requestParam)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        Log.e("sendLogin", t.message.toString())
                        callback(ReturnModel(false, "Erro ao listar corrida"))
                    }
                    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>?) {
                        // A null response or a null body counts as a failure.
                        val result = response?.body()
                        if (result != null) {
                            val arr = arrayListOf(result.body.inProgressResponse.inProgressResult)
                            callback(ReturnModel(true, "", "", idRide, arr))
                        } else {
                            callback(ReturnModel(false, "Erro ao listar corrida"))
                        }
                    }
                })
    }

    /**
     * Only the statuses listed here are handled; any other status is ignored without a log entry.
     */
    fun receivedPushMessage(push: PushMapper, activity: MainActivity) {

        when (push.status) {
            "0" -> {
                // Pending payment data is cleared and the payment loading dialog closed before the
                // cancel dialog appears, so the screen does not keep waiting on a cancelled ride.
                if (rideCancelled.toString() != push.id) {
                    dataManager.clearPedingPaymentData()
                    activity.dialogLoadingPayment.dismiss()
                    rideCancel(activity)
                }
            }
            "1", "54" -> {
                activity.onRideReprogram(push.id)
            }
            "2", "28" -> {
                // Refreshes from the server only when the activity is on step "3"; on any other
                // step the push has no effect.
                if (activity.currentStep == "3") {
                    activity.mMainPresenter.getStatusRide(activity, push.id)
                }
            }
            "3" -> {
                driverOnLocation(activity, push.id)
            }
            "4" -> {
                passengerBoarded(activity, push.id)
            }
            "5" -> {
                // With c0 equal to "1", the ride id is stored and the rating sheet opens in place
                // of the finish flow; any other c0 ends the ride.
                if (push.c0 == "1") {
                    currentIdRide = push.id
                    activity.openRatingBottomSheet(false)
                } else {
                    rideFinished(activity)
                }
            }
            "8" -> {
                Log.d("PagamentoPendente","Pago")
                activity.checkPendingPayment()
            }
            "17" -> {
                // A chat push builds a message only when sender, text and date are all non-empty;
                // incomplete pushes are dropped.
                if (push.c0 != "" && push.c1 != "" && push.dt != "") {
                    val chatMessage = ChatModel()
                    chatMessage.cdStatus = 17
                    chatMessage.dsMsg = push.c1
                    chatMessage.dsUsuario = push.c0
                    chatMessage.hrMsg = Utils.formatDate(push.dt)

                    updateChat(activity, chatMessage)
                }
            }
            "19" -> {
                driverAccepted(activity, push.id)
            }
            "32" -> alertAutorization(activity, push, "authorization", "confirm")
            "33", "34", "36", "37" -> alertAutorization(activity, push, "", "alert")
            "35" -> alertAutorization(activity, push, "ateste", "confirm")
            "38" -> alertAutorization(activity, push, "finalized", "confirm")
        }
    }

    /**
     * Closing the dialog sends the activity back to step "1".
     */
    private fun rideCancel(activity: MainActivity) {
        val title: String = activity.resources.getString(R.string.canceled_ride)
        val msg: String = activity.resources.getString(R.string.canceled_ride_text)
        Utils.showBasicDialog(activity, title, msg) { activity.setupStep("1")}
    }

    private fun driverOnLocation(activity: MainActivity, idRide: String) {
        val title = activity.resources.getString(R.string.taxi_arrived)
        val msg = activity.resources.getString(R.string.driver_arrived)

        // On step "3" the arrival dialog always shows, but the ride is refreshed only if the push
        // is for the tracked ride. On other steps the user is asked whether to follow that ride.
        if (activity.currentStep == "3") {
            if (currentIdRide == idRide) {
                activity.mMainPresenter.getStatusRide(activity, idRide)
            }
            Utils.showBasicDialog(activity, title, msg + ".") { }
        } else {
            val confirmTitle = activity.resources.getString(R.string.follow_ride)
            Utils.showConfirmDialog(activity, title, msg + ". " + confirmTitle,
                { activity.followRide(idRide) },
                { }
            )
        }
    }

    /**
     * Only refreshes; no dialog is shown, and pushes for other rides or on other steps are
     * ignored.
     */
    private fun passengerBoarded(activity: MainActivity, idRide: String) {
        if (activity.currentStep == "3" && currentIdRide == idRide) {
            activity.mMainPresenter.getStatusRide(activity, idRide)
        }
    }

    private fun driverAccepted(activity: MainActivity, idRide: String) {
        val title = activity.resources.getString(R.string.ride_accepted)
        val msg = activity.resources.getString(R.string.ride_accepted_text)

        // Unlike driverOnLocation, step "3" shows no dialog here; it only refreshes the tracked
        // ride.
        if (activity.currentStep == "3") {
            if (currentIdRide == idRide) {
                activity.mMainPresenter.getStatusRide(activity, idRide)
            }
        } else {
            val confirmTitle = activity.resources.getString(R.string.follow_ride)
            Utils.showConfirmDialog(activity, title, msg + ". " + confirmTitle,
                { activity.followRide(idRide) },
                { }
            )
        }
    }

    /**
     * The request body comes entirely from the SolicitationModel. On success the callback's
     * dataList holds the single register result.
     */
    fun requestRide(solicitation: SolicitationModel, callback: (ReturnModel) -> Unit ) {

        val requestData = solicitation.getSolicitationData()
        val envelope = GenericModel().registrarCorrida(requestData)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        Log.e("requestRide", t.message.toString())
                        callback(ReturnModel(false, "Erro ao registrar corrida"))
                    }
                    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>?) {
                        val result = response?.body()
                        if (result != null) {
                            callback(ReturnModel(true, "", dataList = listOf(result.body.registerRideResponse.registerRideResult)))
                        } else {
                            callback(ReturnModel(false, "Erro ao registrar corrida"))
                        }
                    }
                })
    }

    /**
     * Gives no callback: the reply replaces arrayChat when it arrives. An empty body sets
     * arrayChat to an empty list, and a network failure is only logged and leaves arrayChat
     * unchanged.
     */
    fun loadChatMessages(idRide: String) {

        val loginObj = dataManager.getDataLogin()

        val requestParam = mapOf(
                "cdPessoaUsuario" to loginObj.id,
                "cdPessoaAutorizado" to loginObj.pessoaAutorizado,
                "cdCorrida" to idRide
        )

        val envelope = GenericModel().loadMsgChat(requestParam)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        Log.e("sendLogin", t.message.toString())
                    }
                    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>?) {
                        val result = response?.body()
                        arrayChat = if (result != null) result.body.msgChatResponse.chatMsgResult else arrayListOf()
                    }
                })
    }

    /**
     * On step "3" the message is broadcast within the app's own package. The action and context
     * differ depending on whether the chat screen is open. On other steps it is shown as a dialog.
     */
    private fun updateChat(activity: MainActivity, message: ChatModel){
        if (activity.currentStep == "3") {

            val intent = Intent()
            intent.putExtra("message", message)

            var mainContext = MainActivity.getInstance().baseContext

            intent.action = "net.midemex.update.newchatmessage"

            if (chatOpen) {
                intent.action = "net.midemex.update.chatmessage"
                mainContext = ChatActivity.instance.baseContext
            }

            // setPackage limits delivery to receivers inside this app.
            mainContext.sendBroadcast(intent.setPackage(mainContext.packageName))
        } else {
            receivedChatMessage(activity, message)
        }
    }

    /**
     * The text is the localized "from" label, the sender name, then the message on a new line.
     */
    private fun receivedChatMessage(activity: MainActivity, message: ChatModel) {
        val msg = "" + activity.resources.getString(R.string.from) + ": " + message.dsUsuario + " \n" + message.dsMsg
        val title = activity.resources.getString(R.string.message_received)
        Utils.showBasicDialog(activity, title, msg) { }
    }

    /**
     * The toast shows only on step "3", but the activity always returns to step "1".
     */
    fun rideFinished(activity: MainActivity) {
        if (activity.currentStep == "3") {
            Toast.makeText(activity, activity.resources.getString(R.string.ride_completed), Toast.LENGTH_SHORT).show()
        }
        activity.setupStep("1")
    }

    fun validContractNumber(activity: MainActivity, contract: String, paymentId: Int, callback: (ReturnModel) -> Unit){
        val loginObj = dataManager.getDataLogin()

        val requestParam = mapOf(
                "cdPessoaUsuario" to loginObj.id,
                "cdPessoaCliente" to loginObj.pessoaCliente,
                "cdPessoaAutorizado" to loginObj.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdFilial" to "228",
                "nrContrato" to contract,
                "cdFormaPagamento" to paymentId
        )

        val envelope = GenericModel().getValidaContrato(requestParam)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        Log.e("validContractNumber", t.message.toString())
                        callback(ReturnModel(false, "Erro ao validar contrato"))
                    }
                    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>?) {
                        val result = response?.body()
                        if (result != null) {
                            val r = result.body.validContractResponse.validContractResult
                            // Success means any status other than "0". The server message and
                            // status are passed through, so a caller can show the message in both
                            // cases.
                            callback(ReturnModel(r.status != "0", r.msg, r.status))
                        } else {
                            callback(ReturnModel(false, "Erro ao validar contrato"))
                        }
                    }
                })

    }

    /**
     * Each inner list is one section, which becomes one map in arrayFormAut. Two sections add two
     * maps and set autorizationCount to 2, even though earlier maps stay in the list.
     */
    fun setAutorizations(formAut: ArrayList<ArrayList<FormAuthorization>>) {

        var count = 0
        for (section in formAut) {

            count += 1
            // Login data is read again for every section; every map carries the same client and
            // authorized-person ids.
            val loginObj = dataManager.getDataLogin()

            val autorizations = mutableMapOf<String, Any>(
                    "cdPessoaCliente" to loginObj.pessoaCliente,
                    "cdPessoaAutorizado" to loginObj.pessoaAutorizado
            )

            //Popula array com campos vazios (21 campos)
            (1..21).forEach {
                autorizations["dsClassificador$it"] = ""
                autorizations["cdPessoaCampoLista$it"] = ""
            }

            for (autorization in section) {
                // The field's type name is the key, so a type of "dsClassificador3" overwrites the
                // blank prefilled entry. A field type that repeats in a section keeps the last
                // value.
                autorizations[autorization.dsTipoCampo] = autorization.dsPessoaCampoLista
                // The id entry is written only when dsIDTipoCampo is neither empty nor null, and
                // it is stored as a string.
                if (autorization.dsIDTipoCampo != "" && autorization.dsIDTipoCampo != null) {
                    autorizations[autorization.dsIDTipoCampo] = autorization.cdPessoaCampoLista.toString()
                }
            }

            arrayFormAut.add(autorizations)
        }

        autorizationCount = count

    }

    /**
     * Missing push title or body becomes an empty string, so the dialog never gets null text.
     */
    private fun alertAutorization (activity: MainActivity, push: PushMapper, redirect: String, type: String) {
        val title = push.title ?: ""
        val msg = push.body ?: ""

            // redirect and type are not acted on; every authorization push shows a plain dialog
            if (redirect == "") {

            }
            // Closing the dialog always sends the activity back to step "1".
            Utils.showBasicDialog(activity, title, msg + ".") { activity.setupStep("1") }
    }
}
