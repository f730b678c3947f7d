/*
 * Backs a RecyclerView of addresses whose rows AddressItemAdapter builds and binds, and reports
 * each row tap as the tapped view and its position. The list can be replaced, appended to or
 * emptied. Each change is posted through doAsync and uiThread, so the list swap and its matching
 * notify run together on the UI thread after the call has returned.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import net.midemex.model.AddressModel

class ListAdapter(var list: List<AddressModel>, private val onClickListener: (View, Int)-> Unit) : RecyclerView.Adapter<AddressItemAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressItemAdapter{
        val inflater = LayoutInflater.from(parent.context)
        return AddressItemAdapter(inflater, parent)
    }

    override fun onBindViewHolder(holder: AddressItemAdapter, position: Int) {
        holder.bind(list[position])

        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound and passed on unchanged; getItem
            // turns it back into the model.
            onClickListener(holder.itemView, position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /** Shows this list on [recycler], a retained fragment's new view after a rotation, as its first load did. */
    fun showIn(recycler: RecyclerView) = recycler.run {
        layoutManager = LinearLayoutManager(context); adapter = this@ListAdapter; addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    fun updateData(newAddress: List<AddressModel>) {
        doAsync {
            uiThread {
                list = newAddress
                notifyDataSetChanged()
            }
        }
    }

    fun addData(address: AddressModel){
        doAsync {
            uiThread {
                // plus returns a new list, so the list the adapter previously held is left
                // unchanged.
                list = list.plus(address)
                // The new last index: after adding to 3 items, 3 is reported.
                notifyItemInserted(list.size - 1)
            }
        }
    }
    fun clearData() {
        // An already empty list skips the posted update, since there is nothing to remove or
        // notify.
        if(list.isEmpty()){
            return
        }
        doAsync {
            uiThread {
                list = emptyList()
                notifyDataSetChanged()
            }
        }
    }
    fun getItem(position: Int): AddressModel{
        return list[position]
    }

}
