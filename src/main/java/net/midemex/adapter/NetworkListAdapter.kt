/*
 * Binds a mutable list of network entries to recycler rows that show name, coverage and contact,
 * and passes a tapped row's entry to the constructor's callback. addData grows the same list in
 * place and announces only the new range, so rows already on screen are not rebound.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.NetworkModel

/**
 * The list is kept by reference, so if the caller changes it outside addData, the adapter does not
 * announce that change.
 */
class NetworkListAdapter(private val networkList: MutableList<NetworkModel>, private val onClickListener : (NetworkModel) -> Unit) : RecyclerView.Adapter<NetworkListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): NetworkListAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(layout.context).inflate(R.layout.fragment_network_item, layout, false))
    }

    override fun getItemCount() = networkList.size

    override fun onBindViewHolder(holder: NetworkListAdapter.ViewHolder, position: Int) {
        val item = networkList[position]

        holder.textCompany.text = item.dsNome
        holder.textNetwork.text = item.dsCobertura
        holder.textPhone.text = item.dsContato
        // A new listener is set on each bind and captures that bind's item, so a recycled row
        // reports the entry it now shows.
        holder.itemView.setOnClickListener {
            onClickListener(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textCompany: TextView = itemView.findViewById(R.id.textCompany)
        val textNetwork: TextView = itemView.findViewById(R.id.textNetwork)
        /**
         * Each view is looked up once per holder, and binds reuse these references.
         */
        val textPhone: TextView = itemView.findViewById(net.midemex.tucuxi.R.id.textPhone)
    }

    /**
     * Appends items to the end of the list and reports them inserted from the old size. With an
     * empty list and 3 new items, size is 0 and the range starts at 0.
     */
    fun addData(listItems: ArrayList<NetworkModel>) {
        val size: Int = this.networkList.size
        this.networkList.addAll(listItems)
        this.notifyItemRangeInserted(size, listItems.size)
    }
}
