/*
 * Renders an expandable payment list in which each group is a header, a single method drawn on the
 * group row, or a group whose methods appear as child rows. The group row takes its look from the
 * first item's method: headers ignore taps, a group whose first method has isChild false acts as
 * that method, and other groups keep the holder's own expand click. Child rows and single-method
 * rows both report the chosen method through the one callback. The firstHeader flag carries over
 * between binds, so header borders depend on the order of binding.
 */
package net.midemex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.midemex.R
import net.midemex.model.PaymentMethod
import net.midemex.model.PaymentModel

class PaymentAdapter(private val context: Context,list: List<PaymentModel>, private val onClickListener: (method: PaymentMethod) -> Unit) : ExpandableRecyclerViewAdapter<PaymentParentViewHolder, PaymentChildViewHolder>(list) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts true and becomes false after the first header is bound, and every header bound later
     * gets the top border; nothing here sets it back to true.
     */
    var firstHeader = true;

    override fun onBindChildViewHolder(holder: PaymentChildViewHolder, position: Int, group: ExpandableGroup<*>, childIndex: Int) {
        // The cast needs every group given to the constructor to be a PaymentModel, and childIndex
        // indexes that group's items.
        val payment: PaymentModel = group as PaymentModel
        val method : PaymentMethod = payment.items[childIndex].method

        holder.textPaymentChild.text = method.dsFormaPagamento
        // The note shows only when the text is non-null and non-empty; otherwise it is hidden,
        // so a recycled holder drops an earlier method's note.
        if (method.dsFormaPagamentoObs != null && method.dsFormaPagamentoObs != "") {
            holder.textInfoPaymentChild.visibility = View.VISIBLE
            holder.textInfoPaymentChild.text = method.dsFormaPagamentoObs
        } else {
            holder.textInfoPaymentChild.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            onClickListener(method)
        }

    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): PaymentChildViewHolder {
          return PaymentChildViewHolder(mInflater.inflate(R.layout.list_item_payment_child, parent, false))
    }

    override fun onBindGroupViewHolder(holder: PaymentParentViewHolder, position: Int, group: ExpandableGroup<*>) {
        val payment: PaymentModel = group as PaymentModel
        var method : PaymentMethod?
        holder.textPaymentParent.text = payment.title
        // Hidden until a branch below shows it, so a recycled holder drops an earlier row's note.
        holder.textInfoPaymentParent.visibility = View.GONE
        // A non-header group whose first method has isChild false is drawn as one selectable
        // method; one whose first method has isChild true goes to the expandable branch.
        if (payment.isHeader || (payment.items.size>0 && !payment.items[0].method.isChild)) {
            // The arrow stays hidden unless the card-registration case below reveals it.
            holder.imagePaymentParent.visibility = View.INVISIBLE
            if (payment.isHeader) {
                // Header rows are not selectable
                holder.itemView.setOnClickListener {

                }
                // setPadding takes raw pixels, so these values do not scale with screen density.
                holder.layoutParent.setPadding(22, 22, 16, 16)
                // Example: with two headers bound in turn, the first gets no top border and the
                // second gets border_top.
                if (!firstHeader) {
                    holder.layoutParent.setBackgroundResource(R.drawable.border_top)
                }
                firstHeader = false;
                holder.imagePaymentIcon.visibility = View.INVISIBLE
            } else {
                method = payment.items.get(0).method
                holder.itemView.setOnClickListener {
                    onClickListener(method)
                }
                val imageClass = method.getImageClass()
                // The icon is a drawable looked up at run time in this package's resources, by the
                // name that getImageClass returns.
                val id: Int = context.resources.getIdentifier(imageClass, "drawable", context.packageName)
                holder.imagePaymentIcon.visibility = View.VISIBLE
                holder.imagePaymentIcon.setImageResource(id)

                // Payment code 9 shows the register-a-card prompt and arrow only when
                // stCartaoCreditoAPP is not "1" and the note is null; a code 9 method that has a
                // note takes the note branch instead.
                if (method.cdFormaPagamento == 9 && method.stCartaoCreditoAPP != "1" && method.dsFormaPagamentoObs == null) {
                    holder.textInfoPaymentParent.visibility = View.VISIBLE
                    holder.textInfoPaymentParent.text = context.resources.getString(R.string.register_a_card)
                    holder.imagePaymentParent.visibility = View.VISIBLE
                    holder.imagePaymentParent.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp)
                } else if (method.dsFormaPagamentoObs != null && method.dsFormaPagamentoObs != "") {
                    holder.textInfoPaymentParent.visibility = View.VISIBLE
                    holder.textInfoPaymentParent.text = method.dsFormaPagamentoObs
                }
            }

        } else {
            // Back to the holder's own listener, which expands the group, and no arrow, in case
            // this holder last showed a header or a single method.
            holder.itemView.setOnClickListener(holder)
            holder.imagePaymentParent.visibility = View.INVISIBLE
            holder.imagePaymentIcon.visibility = View.VISIBLE
            method = payment.items.get(0).method
            val imageClass = method.getImageClass()
            val id: Int = context.resources.getIdentifier(imageClass, "drawable", context.packageName)
            holder.imagePaymentIcon.visibility = View.VISIBLE
            holder.imagePaymentIcon.setImageResource(id)
        }

    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): PaymentParentViewHolder {
        return PaymentParentViewHolder(mInflater.inflate(R.layout.list_item_payment_parent, parent, false))
    }

}
