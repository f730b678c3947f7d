/*
 * Child-row holder for an expandable list that looks up its two text views once, when the holder
 * is created, so binding never searches again.
 */
package net.midemex.adapter

import android.view.View
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import net.midemex.R

class PaymentChildViewHolder(itemView: View) : ChildViewHolder(itemView) {
    val textPaymentChild: TextView = itemView.findViewById(R.id.textPaymentChild)
    val textInfoPaymentChild: TextView = itemView.findViewById(R.id.textInfoPaymentChild)
}
