/*
 * Shows a read-only list of historic records, with no click handling: each fragment_historic_item
 * row gets the record's numeric id as text, its operation date, its status and its observation.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.HistoricModel

class HistoricListAdapter(
    private val historicList: List<HistoricModel>
) : RecyclerView.Adapter<HistoricListAdapter.ViewHolder>() {

    /**
     * Passing the parent with attachToRoot false lets the row take the parent's layout params
     * while RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(layout.context).inflate(R.layout.fragment_historic_item, layout, false)
        return ViewHolder(item)
    }
    override fun getItemCount(): Int {
        return historicList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The id goes through toString before display; the date, status and observation are set as
        // stored, with no formatting.
        holder.textHistoricId.text = historicList[position].cdCorridaAtividade.toString()
        holder.textDate.text = historicList[position].dtOperacao

        holder.textStatus.text = historicList[position].dsStatus
        holder.textObservation.text = historicList[position].dsObs
    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once, when the holder is created, so each bind only assigns text.
         */
        val textHistoricId : TextView = itemView.findViewById(R.id.textHistoricId)
        /**
         * These two ids come from the net.midemex.tucuxi R class while the others use
         * net.midemex.R; both must exist in fragment_historic_item or findViewById returns
         * null and the non-null property fails.
         */
        val textDate : TextView = itemView.findViewById(net.midemex.tucuxi.R.id.textDate)
        val textStatus : TextView = itemView.findViewById(net.midemex.tucuxi.R.id.textStatus)
        val textObservation : TextView = itemView.findViewById(R.id.textObservation)


    }
}
