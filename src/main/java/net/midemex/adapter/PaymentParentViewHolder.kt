/*
 * Group-row holder for an expandable list. The row layout, two text views and two images are found
 * once at construction, and a layout without one of these ids fails right here.
 */
package net.midemex.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import net.midemex.R

class PaymentParentViewHolder(itemView: View) : GroupViewHolder(itemView) {
    val layoutParent: View = itemView.findViewById(R.id.layoutParent)
    val textPaymentParent: TextView = itemView.findViewById(R.id.textPaymentParent)
    val textInfoPaymentParent: TextView = itemView.findViewById(R.id.textInfoPaymentParent)
    val imagePaymentParent: ImageView = itemView.findViewById(R.id.imagePaymentParent)
    val imagePaymentIcon: ImageView = itemView.findViewById(R.id.imagePaymentIcon)
}
