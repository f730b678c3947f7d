/*
 * Renders messages as expandable cards. Each holder shows a title and builds the body as native
 * views from the message's URL-encoded HTML, keeping only paragraphs, as text, and images, loaded
 * by Glide. A card starts collapsed to a fixed height on a grey background. Tapping the card or
 * its view-more label toggles it, and the first expansion marks it seen and turns it white.
 * updateData replaces the backing list's contents in place and redraws every row.
 */
package net.midemex.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.net.URLDecoder

import net.midemex.R
import net.midemex.model.MessageModel

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class MessagesAdapter(private val messagesList: MutableList<MessageModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.fragment_messages_list_item,
            parent,
            false
        )
        return MessagesViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return messagesList.size
    }

    fun updateData(newMessages: ArrayList<MessageModel>) {
        messagesList.clear()
        this.messagesList.addAll(newMessages)
        notifyDataSetChanged()
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessagesViewHolder) {

            // onCreateViewHolder only creates MessagesViewHolder, so the check above always
            // passes. bind runs before the new click listener is attached, so any collapse it
            // triggers goes through the listener left from the holder's previous bind.
            holder.bind(messagesList[position])

            holder.textViewMore.setOnClickListener {

                // The collapsed height is 250 pixels; expanding switches these same params to
                // WRAP_CONTENT so the whole rendered body shows.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    250
                )
                if (holder.expandaded) {
                    holder.textViewMore.setText(R.string.view_more)
                } else {
                    holder.seen = true
                    holder.textViewMore.setText(R.string.view_less)
                    holder.layoutMessageContainer.setBackgroundColor(Color.parseColor("#ffffff"))
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                }
                holder.htmlContainer.layoutParams = layoutParams
                // The flag flips after the params are applied, so the branch above reads the state
                // from before this tap: a true value makes this tap collapse the card.
                holder.expandaded = !holder.expandaded
            }

            holder.layoutMessageContainer.setOnClickListener {
                // Delegating keeps a single toggle path, so a tap anywhere on the card acts like a
                // tap on the label.
                holder.textViewMore.callOnClick()
            }

        }
    }

    class MessagesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageTitle: TextView = itemView.findViewById(R.id.textMessageTitle)
        val textMessage: TextView = itemView.findViewById(R.id.textMessage)
        val textViewMore: TextView = itemView.findViewById(R.id.textViewMore)
        val htmlContainer: LinearLayout = itemView.findViewById(R.id.messageHtmlContainer)
        val layoutMessageContainer: LinearLayout =
            itemView.findViewById(R.id.layoutMessageContainer)
        /**
         * seen and expandaded belong to the holder, not the message, so bind sets them back to an
         * unseen, collapsed card before a recycled holder shows the next message.
         */
        var seen: Boolean = false
        var expandaded: Boolean = false

        fun bind(messageModel: MessageModel){
            // The toggle collapses a card this holder left expanded; the grey is the layout's.
            if (expandaded) textViewMore.callOnClick()
            seen = false
            layoutMessageContainer.setBackgroundColor(Color.parseColor("#eeeeee"))
            messageTitle.text = messageModel.dsTitulo
            textMessage.visibility = TextView.GONE
            textMessage.text = messageModel.dsMensagem

            // renderMessage only adds views, so the container is emptied first and a rebound holder
            // shows only this message's content.
            htmlContainer.removeAllViews()
            renderMessage(messageModel.dsMensagem, messageTitle.context, htmlContainer)
        }

        private fun renderMessage(
            html: String,
            context: Context,
            container: LinearLayout
        ) {

            // The stored message is percent-decoded as UTF-8 before parsing, so
            // "%3Cp%3EHi%3C%2Fp%3E" becomes "<p>Hi</p>"; a malformed escape makes decode throw and
            // the bind fails.
            val input = URLDecoder.decode(html, "UTF-8")
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Every added view shares this one params object, which gives each paragraph and
                // image full width, wrapped height and a 10 pixel gap below.
                bottomMargin = 10
            }

            val document: Document = Jsoup.parse(input)
            // select("*") flattens the body and all of its descendants in document order, so
            // paragraphs and images nested inside other tags are still found, while tags with
            // other names add nothing.
            val tags: Elements = document.body().select("*")

            tags.forEach {
                if (it.tagName() == "p") {
                    val textView = TextView(context)
                    // text() takes the paragraph's combined text, so inline markup such as links
                    // or bold is flattened into plain text.
                    textView.text = it.text()
                    textView.textSize = 16f
                    textView.setTextColor(Color.parseColor("#737373"))
                    textView.layoutParams = param
                    container.addView(textView)
                } else if(it.tagName() == "img"){
                    val source = it.attr("src")

                    val imageView = ImageView(context)
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.placeholder_image)

                    // The placeholder stays visible until Glide finishes loading src into the
                    // view.
                    imageView.setImageDrawable(drawable)
                    imageView.layoutParams = param
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(context).load(source).into(imageView)
                    container.addView(imageView)

                }
            }
        }




    }
}
