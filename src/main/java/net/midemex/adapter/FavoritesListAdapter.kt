/*
 * Feeds a RecyclerView with favorite entries, inflating fragment_favorite_item for each row and
 * filling it with a nickname title and an address subtitle. A row tap, the edit button and the
 * remove button each hand the bound FavoritesModel to one of three callbacks given at
 * construction, so the caller decides what selecting, editing or removing does.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.FavoritesModel

class FavoritesListAdapter(
    private val favoritesList: List<FavoritesModel>,
    private val activity: Activity,
    private val onClickListener: (FavoritesModel) -> Unit,
    private val onClickListenerEdit: (FavoritesModel) -> Unit,
    private val onClickListenerRemove: (FavoritesModel) -> Unit
) : RecyclerView.Adapter<FavoritesListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(layout.context).inflate(R.layout.fragment_favorite_item, layout, false)
        return ViewHolder(item)
    }
    override fun getItemCount(): Int {
        return favoritesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val favoriteModel = favoritesList[position]
        val logradouroTitle = favoriteModel.dsLogradouroOrigem
        // The number is appended only when it is neither null nor empty: street "Rua A" with
        // number "12" shows "Rua A, 12", while a null or "" number shows just "Rua A".
        val subTitle = if(favoriteModel.dsNumeroOrigem != "" && favoriteModel.dsNumeroOrigem != null){
            "$logradouroTitle, ${favoriteModel.dsNumeroOrigem}"
        } else {
            logradouroTitle
        }
        holder.listTitle.text = favoriteModel.dsApelido
        holder.listDescription.text = subTitle
        // Listeners are set again on every bind, so a recycled holder reports the item now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener {
            onClickListener(favoriteModel)
        }
        holder.btnEditFav.setOnClickListener {
            onClickListenerEdit.invoke(favoriteModel)
        }
        holder.btnRemoveFav.setOnClickListener {
            onClickListenerRemove.invoke(favoriteModel)
        }




    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val listTitle : TextView = itemView.findViewById(R.id.list_title)
        val listDescription : TextView = itemView.findViewById(R.id.list_description)
        val btnEditFav : ImageButton = itemView.findViewById(R.id.btnEditFav)
        val btnRemoveFav : Button = itemView.findViewById(R.id.btnRemoveFav)


    }
}
