/*
 * Lists AttestModel rides in a RecyclerView and passes taps to three callbacks: one for the row,
 * one for approve and one for reprove. The ride type is fixed at construction and decides which
 * value is shown and whether the approve and reprove buttons are hidden. attestList is the
 * adapter's own backing store. addData appends to it and signals only the new range, so rows
 * already on screen are not rebound.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.AttestModel
import net.midemex.model.FieldsClassificatorModel

class AttestListAdapter(
    private val attestList: MutableList<AttestModel>,
    private val fields: ArrayList<FieldsClassificatorModel>,
    private val type: RidesType,
    private val onClickListener: (AttestModel) -> Unit,
    private val onClickListenerApprove: (AttestModel) -> Unit,
    private val onClickListenerRepprove: (AttestModel) -> Unit
) : RecyclerView.Adapter<AttestListAdapter.ViewHolder>() {

    /**
     * The row gets layout parameters from the RecyclerView but is not attached here; the
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(layout.context).inflate(R.layout.fragment_attest_item, layout, false)
        return ViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return attestList.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: AttestModel = attestList[position]

        holder.textDate.text = item.dtCorrida
        holder.textPassenger.text = item.dsNomePassageiro

        // Index 0 of fields is never read here. Index 1 labels the first classifier and index 2
        // the second. With fewer entries, the label and value for a missing index are not set, so
        // they keep the layout's text or whatever an earlier binding of this recycled holder left.
        if (fields.size > 1) {
            holder.textClass1.text = "${fields[1].dsCampo}:"
            holder.textClass1Value.text = item.dsClassificador1
        }

        if (fields.size > 2) {
            holder.textClass2.text = "${fields[2].dsCampo}:"
            holder.textClass2Value.text = item.dsClassificador2
        }

        holder.textInit.text = item.dsLogradouroOrigem
        holder.textDestination.text = item.dsLogradouroDestino

        // Authorization rows show the estimated value. Other rows show vlCorrida, or VlCorrida
        // when vlCorrida is null.
        if (type == RidesType.AUTHORIZATION) {
            holder.textValue.text = item.vlEstimado
        } else {
            holder.textValue.text = item.vlCorrida ?: item.VlCorrida
        }

        // type is a val, so within one adapter every row either hides both buttons or never
        // changes their visibility.
        if (type == RidesType.FINALIZATION) {
            holder.btnApprove.visibility = View.GONE
            holder.btnRepprove.visibility = View.GONE
        }

        // Listeners are set again on each bind, so a recycled holder reports the item it now shows
        // and not an earlier one.
        holder.itemView.setOnClickListener { onClickListener(item) }
        holder.btnApprove.setOnClickListener { onClickListenerApprove(item) }
        holder.btnRepprove.setOnClickListener { onClickListenerRepprove(item) }

    }

    fun addData(listItems: ArrayList<AttestModel>) {
        // The size is read before addAll, so it is the position of the first new row.
        val sizeInit: Int = attestList.size
        attestList.addAll(listItems)
        // The second argument is the count of new rows, e.g. 10 old plus 5 new passes (10, 5).
        notifyItemRangeInserted(sizeInit, listItems.size)
    }

    /**
     * Finds the row's views once, when the holder is created, so binding only sets text and
     * listeners.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This id comes from the tucuxi R class while the others use net.midemex.R.
         */
        val textDate: TextView = itemView.findViewById(net.midemex.tucuxi.R.id.textDate)
        val textPassenger: TextView = itemView.findViewById(R.id.textPassenger)

        val textClass1: TextView = itemView.findViewById(R.id.textClass1)
        val textClass1Value: TextView = itemView.findViewById(R.id.textClass1Value)

        val textClass2: TextView = itemView.findViewById(R.id.textClass2)
        val textClass2Value: TextView = itemView.findViewById(R.id.textClass2Value)

        val textInit: TextView = itemView.findViewById(R.id.textInit)
        val textDestination: TextView = itemView.findViewById(R.id.textDestination)
        val textValue: TextView = itemView.findViewById(R.id.textValue)

        val btnApprove: Button = itemView.findViewById(R.id.btnApprove)
        val btnRepprove: Button = itemView.findViewById(R.id.btnRepprove)
    }

}
