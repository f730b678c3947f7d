/*
 * Shows chat messages as cards in a RecyclerView and styles each card by its cdStatus. Messages
 * with status 17 are indented, use the primary colours and show the sender's name. All other
 * messages sit at the start in grey with black text, under the "you" string. updateData appends to
 * the same list the constructor received and rebinds every row.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.ChatModel
import net.midemex.util.Utils

class ChatListAdapter(val chatList: ArrayList<ChatModel>, private val activity: Activity) :
    RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(layout.context)
            .inflate(R.layout.fragment_chat_item, layout, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return chatList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The card's existing layout params are edited and set back. Margin and colours are set on
        // both paths, so a recycled card keeps nothing from its previous message.
        val params = holder.cardChat.layoutParams as RecyclerView.LayoutParams
        var chatColor = ContextCompat.getColor(activity, R.color.quantum_grey300)
        var textColor = ContextCompat.getColor(activity, R.color.Black)
        if (chatList[position].cdStatus == 17) {
            // On a 1080 px wide screen the margin is 108 px and the width set below is 864 px, so
            // an indented card ends at 972 px.
            params.marginStart = (Utils.getScreenWidth(activity) * 0.1).toInt()
            chatColor = ContextCompat.getColor(activity, R.color.colorPrimary)
            textColor = ContextCompat.getColor(activity, R.color.textPrimaryColor)
        } else {
            params.marginStart = 0
        }

        holder.cardChat.setCardBackgroundColor(chatColor)
        holder.textSender.setTextColor(textColor)
        holder.textMessage.setTextColor(textColor)
        holder.textHour.setTextColor(textColor)
        params.width = (Utils.getScreenWidth(activity) * 0.8).toInt()
        holder.cardChat.layoutParams = params
        holder.textSender.text =
            if (chatList[position].cdStatus == 17) chatList[position].dsUsuario else activity.resources.getString(
                R.string.you
            )
        holder.textMessage.text = chatList[position].dsMsg
        holder.textHour.text = chatList[position].hrMsg
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textSender: TextView = itemView.findViewById(R.id.textSender)
        val textMessage: TextView = itemView.findViewById(R.id.textMessage)
        val textHour: TextView = itemView.findViewById(R.id.textHour)
        val cardChat: CardView = itemView.findViewById(R.id.cardChat)
    }

    /**
     * Adds to the list passed to the constructor, so the caller's list grows too. Every row is
     * then rebound.
     */
    fun updateData(data: ChatModel) {
        chatList.add(data)
        notifyDataSetChanged()
    }
}
