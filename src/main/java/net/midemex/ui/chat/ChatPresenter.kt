/*
 * Drives the message list and message sending for ChatActivity. getChatMessages binds a
 * RecyclerView to the chat list held by the app's SolicitationService, so the history stays with
 * the service rather than the screen. insertMessage adds a message through the adapter and writes
 * the adapter's list back to the service. sendChatMessage shows a progress dialog, posts the text
 * with the user's login data through an asynchronous Retrofit call, and on success clears the
 * input and inserts a local copy stamped with the current time. getChatMessages must run before
 * insertMessage, because it creates listAdapter and recyclerView.
 */
package net.midemex.ui.chat

import android.app.Activity
import android.util.Log
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import net.midemex.MvpApp
import net.midemex.adapter.ChatListAdapter
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.ChatModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.tucuxi.R
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatPresenter<V : ChatMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager),
        ChatMvpPresenter<V> {
    private var myList = arrayListOf<ChatModel>()
    /**
     * Both views are assigned only in getChatMessages, and using them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: ChatListAdapter
    lateinit var recyclerView: RecyclerView

    private val TAG = "TAG_CHAT_PRESENTER"

    override fun getChatMessages(activity: Activity) {
        val chatService = (activity.application as MvpApp).solicitationService

        myList = chatService.arrayChat
        recyclerView = activity.findViewById(R.id.list_recyclerview)
        listAdapter = ChatListAdapter(myList, activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = listAdapter
        // With 5 messages this targets index 4, the newest one.
        recyclerView.scrollToPosition(chatService.arrayChat.size - 1)
        Utils.loaded(activity)
    }

    override fun sendChatMessage(activity: Activity, message: String, idRide: Int) {
        // The dialog is hidden in both callbacks, so it closes whether the request succeeds or
        // fails.
        val mProgressDialog = ProgressDialog.progressDialog(activity)
        mProgressDialog.show()
        val configService = (activity.application as MvpApp).configService

        val dataLogin = dataManager.dataLogin

        // The fields come from the stored login and the config service. idRide is whatever the
        // activity passed, which is 0 if the screen was opened without one.
        val paramsMap = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "dsUsuario" to dataLogin.email,
                "cdFilial" to "228",
                "cdCorrida" to idRide,
                "dsMsg" to message,
                "cdApp" to configService.cdApp
        )
        val envelope = GenericModel().registraMsgApp(paramsMap)
        // enqueue returns at once, and on Android Retrofit delivers the callbacks on the main
        // thread, so they can touch views directly.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {

                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
                        Log.e("ERROR_CALL", t.message.orEmpty())
                        // A failed call only logs and closes the dialog, so the typed text stays
                        // in the field.
                        mProgressDialog.hide()
                    }

                    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {

                        // body() is null for an unsuccessful HTTP response, and in that case
                        // nothing happens beyond hiding the dialog.
                        val root = response.body()
                        mProgressDialog.hide()

                        if (root != null) {
                            val result = root.body.registerChatMsgResponse.registerChatMsgResult
                            val msg = result.msg

                            // Status "0" counts as rejection: the server's msg is shown in a
                            // dialog and the text is kept. Any other status counts as success.
                            if (result.status == "0") {
                                Utils.showBasicDialog(activity, activity.getString(R.string.attention), msg) {}
                            } else {
                                activity.findViewById<EditText>(R.id.textChatMessage).setText("")
                                // The time comes from the device clock when the response arrives.
                                // Neither part is zero-padded, so 9:05 is stored as "9:5".
                                val calendario = Calendar.getInstance()
                                val hora = calendario.get(Calendar.HOUR_OF_DAY)
                                val minuto = calendario.get(Calendar.MINUTE)
                                val resultado = ChatModel()
                                // The list shows this locally built copy with the sent text, not a
                                // record returned by the server.
                                resultado.cdStatus = 18
                                resultado.hrMsg = ("$hora:$minuto")
                                resultado.dsMsg = (message)
                                insertMessage(resultado, activity)
                            }
                        }
                    }
                })
    }

    fun insertMessage(message: ChatModel, activity: Activity) {
        val chatService = (activity.application as MvpApp).solicitationService

        // The adapter's chatList then replaces the service's list, so the service keeps exactly
        // what the screen shows, and a reopened chat starts from it.
        listAdapter.updateData(message)
        chatService.arrayChat = listAdapter.chatList

        // This scrolls to the last index so the newly added message is visible.
        recyclerView.scrollToPosition(chatService.arrayChat.size - 1)
    }
}
