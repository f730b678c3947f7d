/*
 * Declares the presenter calls the chat screen uses to load and send messages.
 */
package net.midemex.ui.chat

import android.app.Activity
import net.midemex.ui.base.MvpPresenter

interface ChatMvpPresenter<V : ChatMvpView> : MvpPresenter<V> {

    fun getChatMessages(activity: Activity)

    fun sendChatMessage(activity: Activity, message: String, idRide: Int)
}
