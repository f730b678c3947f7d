/*
 * RecyclerView adapter whose rows are bound by AuthorizationItemAdapter with one shared click
 * callback. The list passed in is used as the backing list and is changed in place.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.midemex.model.AutorizationsModel

class AuthorizationListAdapter(
    private val list: ArrayList<AutorizationsModel>,
    private val onClickListener: (AutorizationsModel) -> Unit
) : RecyclerView.Adapter<AuthorizationItemAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AuthorizationItemAdapter(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: AuthorizationItemAdapter, position: Int) = holder.bind(list[position], onClickListener)

    override fun getItemCount() = list.size

    /**
     * Appends after the current end and announces only the new range. For example, 10 rows plus 5
     * new ones gives notifyItemRangeInserted(10, 5).
     */
    fun addData(items: ArrayList<AutorizationsModel>) {
        val start = list.size
        list.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }
}
