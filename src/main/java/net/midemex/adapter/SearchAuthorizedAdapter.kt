/*
 * Lists search results in a RecyclerView, binding each SearchAuthorizedModel's email, requester
 * name and optional single field to one row and reporting a row tap through the constructor
 * callback. updateData swaps the whole content in place and asks for a full rebind.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.SearchAuthorizedModel

class SearchAuthorizedAdapter(
        private val list: ArrayList<SearchAuthorizedModel>,
        private val activity: Activity,
        private val onClickListener: (SearchAuthorizedModel) -> Unit):
    RecyclerView.Adapter<SearchAuthorizedAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(layout.context).inflate(R.layout.search_authorized_item, layout, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]
        holder.textEmail.text = model.dsEmail
        holder.textNomeSolicitante.text = model.dsNomeSolicitante

        // An empty value hides the field, and a non-empty one shows it again on a recycled row.
        if(model.dsValorCampoUnico != "") {
            holder.textCampoUnico.text = model.dsValorCampoUnico
            holder.textCampoUnico.visibility = View.VISIBLE
        } else {
            holder.textCampoUnico.visibility = View.GONE
        }

        // Set on every bind, so a recycled row reports the model it currently shows.
        holder.itemView.setOnClickListener {
            onClickListener.invoke(model)
        }
    }

    /**
     * Clears and refills the same list object that was given to the constructor, so anyone holding
     * that list sees the new items. notifyDataSetChanged then rebinds every visible row without
     * diffing.
     */
    fun updateData(items: ArrayList<SearchAuthorizedModel>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textNomeSolicitante: TextView = itemView.findViewById(R.id.textNomeSolicitante)
        val textEmail: TextView = itemView.findViewById(net.midemex.tucuxi.R.id.textEmail)
        val textCampoUnico: TextView = itemView.findViewById(R.id.textCampoUnico)
    }
}
