/*
 * Receives app broadcasts and sends each one, by its action string, to a method on a screen
 * reached through MainActivity.getInstance() or ChatActivity.instance rather than through the
 * given context. Location updates, push messages, new-chat notices and Jabber ids go to the main
 * screen. Messages for a conversation go to the chat screen. Payloads come from the "message"
 * extra, or "jabberId" for the last action, and unlisted actions fall through the when and are
 * ignored.
 */
package net.midemex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import net.midemex.model.ChatModel
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.main.MainActivity

class LocationReceiver : BroadcastReceiver() {
    private val TAG = "TAG_LOCATION_RECEIVER"

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "net.midemex.update.location" -> {
                val mainActivity = MainActivity.getInstance()
                // The !! makes a broadcast without a "message" string fail with a
                // NullPointerException before any screen method runs.
                val message = intent.getStringExtra("message")!!
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Messages wrapped in <msg> carry activity XML rather than a position update
                if (message.indexOf("<msg>", 0) > -1) {
                    mainActivity.activitiesXML(message)
                } else {
                    mainActivity.updateMarker(message)
                }
            }

            "net.midemex.update.pushmessage" -> {
                val mainActivity = MainActivity.getInstance()
                val pushMessage = intent.getSerializableExtra("message")!!
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mainActivity.receivedMessage(pushMessage)
            }

            "net.midemex.update.chatmessage" -> {
                val chatActivity = ChatActivity.instance
                // The cast to ChatModel throws if the extra is missing or of another type.
                val chatModel = intent.getSerializableExtra("message") as ChatModel
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                chatActivity.insertMessage(chatModel)

            }

            "net.midemex.update.newchatmessage" -> {
                val chatModel = intent.getSerializableExtra("message") as ChatModel
                val mainActivity = MainActivity.getInstance()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mainActivity.newChatMessage(chatModel)
            }

            "net.midemex.update.jabberid" -> {
                val mainActivity = MainActivity.getInstance()
                val jabberId = intent.getStringExtra("jabberId")

                // A missing jabberId is skipped silently instead of registering null.
                jabberId?.let {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mainActivity.registerJabberId(it)
                }
            }
        }
    }
}
