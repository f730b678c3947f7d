/*
 * Lists preferences as rows with a title and a checkbox, each checkbox starting from the model's
 * isSelected. A tap on the title, the row or the box ends in the box's click listener, which
 * passes the preference and the box's checked state to the callback. The model's isSelected is not
 * changed here.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.PreferenceModel

class PreferenceAdapter(private val preferencesList: List<PreferenceModel>, private val onClickListener: (preference: PreferenceModel, isChecked: Boolean) -> Unit ) : RecyclerView.Adapter<PreferenceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): PreferenceAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(layout.context).inflate(R.layout.fragment_preference_item, layout, false))
    }

    override fun getItemCount() = preferencesList.size

    override fun onBindViewHolder(holder: PreferenceAdapter.ViewHolder, position: Int) {

        holder.titlePreference.text = preferencesList[position].dsAtendimentoPreferencia
        holder.checkBox.isChecked = preferencesList[position].isSelected

        holder.titlePreference.setOnClickListener {
            // A real tap toggles the box before its click listener runs, but callOnClick does not
            // toggle. Toggling first makes a title tap report the same state as a tap on the box.
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            holder.checkBox.callOnClick()
        }

        holder.itemView.setOnClickListener{
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            holder.checkBox.callOnClick()
        }

        holder.checkBox.setOnClickListener {
            // The lambda captures the position given to this bind, and the list entry at that
            // position is what gets reported.
            onClickListener(preferencesList.get(position), holder.checkBox.isChecked)
        }



    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titlePreference: TextView = itemView.findViewById(R.id.titlePreference)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    }
}
