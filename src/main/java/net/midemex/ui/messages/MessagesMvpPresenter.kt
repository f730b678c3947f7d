/*
 * Presenter contract that adds getMessages, which takes the MessagesActivity it works in.
 */
package net.midemex.ui.messages

import net.midemex.ui.base.MvpPresenter

interface MessagesMvpPresenter<V : MessagesMvpView> : MvpPresenter<V> {
    fun getMessages(activity: MessagesActivity)
}
