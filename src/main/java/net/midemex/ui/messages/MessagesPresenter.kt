/*
 * Loads messages through MessageService and shows them in the activity's list. getMessages must
 * run first: it stores the activity, takes the app's ConfigService, builds the service, shows
 * loading and passes setMessages as the callback. setMessages copies the returned items into the
 * presenter's list, binds a new adapter with a linear layout, then shows either the loaded or the
 * no-data state.
 */
package net.midemex.ui.messages

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.adapter.MessagesAdapter
import net.midemex.data.DataManager
import net.midemex.model.MessageModel
import net.midemex.model.ReturnModel
import net.midemex.service.ConfigService
import net.midemex.service.MessageService
import net.midemex.tucuxi.R
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils

class MessagesPresenter<V : MessagesMvpView>(dataManager: DataManager)
    : BasePresenter<V>(dataManager),
        MessagesMvpPresenter<V> {

    lateinit var listAdapter: MessagesAdapter
    /**
     * Replaced by the activity passed to getMessages; setMessages finds its views through this
     * field.
     */
    private var mActivity: Activity = MessagesActivity()
    lateinit var configService: ConfigService
    lateinit var messageService: MessageService
    /**
     * Kept for the presenter's lifetime; each successful load appends to it.
     */
    private val messagesList: MutableList<MessageModel> = ArrayList()

    override fun getMessages(activity: MessagesActivity) {
        mActivity = activity
        configService = (activity.application as MvpApp).configService
        messageService = MessageService(dataManager, configService)

        Utils.loading(mActivity)
        messageService.getMessages(activity) { returned -> setMessages(returned) }
    }

    internal fun setMessages(returned: ReturnModel) {

        if (returned.success) {
            // An empty success still binds an empty adapter and shows the loaded state, not
            // noData.
            if (returned.dataList.size > 0)
                returned.dataList.forEach {
                    // Each item is cast to MessageModel; an item of any other type throws
                    // ClassCastException.
                    val messageModel = it as MessageModel
                    messagesList.add(messageModel)
                }

            val recyclerview = mActivity.findViewById<RecyclerView>(R.id.list_recyclerview)
            listAdapter = MessagesAdapter(messagesList)
            recyclerview.layoutManager = LinearLayoutManager(mActivity)
            recyclerview.adapter = listAdapter

            Utils.loaded(mActivity)
        } else {
            // A failure shows no data and does not rebind the list.
            Utils.noData(mActivity)
        }

    }


}
