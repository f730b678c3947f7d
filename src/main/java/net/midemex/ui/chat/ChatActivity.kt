/*
 * Runs the chat screen for one ride. onCreate connects a ChatPresenter to the app-wide
 * DataManager, marks the shared SolicitationService's chat as open, and has the presenter fill the
 * message list from what that service already holds. The send button and the Enter key both pass
 * the ride id from the launching intent to sendChatMessage, which checks the text before handing
 * it to the presenter. A LocationReceiver listens to three broadcast actions while the screen is
 * resumed, and finish clears the open flag. The static instance exposes the latest screen, whose
 * insertMessage forwards a message to the presenter.
 */
package net.midemex.ui.chat

import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.ChatModel
import net.midemex.receiver.LocationReceiver
import net.midemex.service.SolicitationService

class ChatActivity : AppCompatActivity(), ChatMvpView {

    private lateinit var chatReceiver: LocationReceiver
    private lateinit var mChatPresenter: ChatPresenter<ChatMvpView>
    private lateinit var dataManager: DataManager
    private lateinit var solicitationService: SolicitationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first and never reset in this class, so it always refers to the most recently
        // created ChatActivity.
        instance = this
        setContentView(R.layout.activity_chat)
        dataManager = (application as MvpApp).dataManager
        mChatPresenter = ChatPresenter(dataManager)
        mChatPresenter.onAttach(this)
        chatReceiver = LocationReceiver()
        solicitationService = (application as MvpApp).solicitationService
        // Set true here and back to false only in finish, so the service treats the chat as open
        // for as long as this screen lives.
        solicitationService.chatOpen = true
        // This is 0 when the intent carries no "idRide" extra, and the button and key listeners
        // below both capture it.
        val idRide = intent.getIntExtra("idRide", 0)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // This must follow setContentView, because the presenter looks up the recycler view in
        // this activity's layout.
        getChatMessages()
        val button = findViewById<Button>(R.id.btnSend)
        button.setOnClickListener { sendChatMessage(idRide) }

        val editText = findViewById<EditText>(R.id.textChatMessage)
        // Only the key-up of Enter sends, so one press makes one send, and returning true consumes
        // it. Returning false lets every other key reach the text field as usual.
        editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                sendChatMessage(idRide)
                return@setOnKeyListener true
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // The same receiver is registered for all three actions, and the single unregisterReceiver
        // call in onPause removes it for every one of them.
        registerReceiver(chatReceiver, IntentFilter("net.midemex.update.newchatmessage"))
        registerReceiver(chatReceiver, IntentFilter("net.midemex.update.pushmessage"))
        registerReceiver(chatReceiver, IntentFilter("net.midemex.update.chatmessage"))
    }

    override fun onPause() {
        if (this::chatReceiver.isInitialized) unregisterReceiver(chatReceiver)
        super.onPause()
    }

    override fun finish() {
        super.finish()
        // This runs for the up arrow and for any other call to finish, so leaving through finish
        // always clears the open flag.
        solicitationService.chatOpen = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getChatMessages() {
        mChatPresenter.getChatMessages(this)
    }

    private fun sendChatMessage(idRide: Int) {
        val mensagem = findViewById<EditText>(R.id.textChatMessage).text.toString()
        // Only an exactly empty string is rejected here, so text made only of spaces is still
        // sent.
        if (mensagem == "") {
            Toast.makeText(this, resources.getString(R.string.enter_message), Toast.LENGTH_SHORT).show()
        } else {
            mChatPresenter.sendChatMessage(this, mensagem, idRide)
        }
    }

    /**
     * The presenter appends the message and scrolls to it. This depends on getChatMessages having
     * already run, since that call creates the adapter and the list view.
     */
    fun insertMessage(message: ChatModel) = mChatPresenter.insertMessage(message, this)

    companion object {

        // The setter is private, so only onCreate assigns it. Reading it before the first onCreate
        // throws UninitializedPropertyAccessException.
        lateinit var instance: ChatActivity
            private set
    }
}
