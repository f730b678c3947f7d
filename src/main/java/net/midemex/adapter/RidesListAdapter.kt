/*
 * Shows a fixed list of rides in a RecyclerView, where the RidesType given at construction decides
 * the row layout, which fields are filled and which callbacks fire. onCreateViewHolder inflates
 * the share layout for SHARE and the in-progress item layout for every other type, so all holders
 * of one adapter share one layout. onBindViewHolder fills the passenger, addresses and a status
 * label on every row, and adds the vacancy label and passenger button only in SHARE mode. Taps
 * hand the row's RidesModel back through the constructor callbacks.
 */
package net.midemex.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.RidesModel
import net.midemex.util.Utils

/**
 * onClickListener serves every type, while onClickListenerButton and onClickListenerAccept are
 * only invoked in SHARE mode through !!, so a SHARE adapter needs both to be non-null or a tap
 * throws.
 */
class RidesListAdapter(
        private val ridesList: List<RidesModel>,
        private val activity: Activity,
        private val type: RidesType,
        private val onClickListener: (RidesModel) -> Unit,
        private val onClickListenerButton: ((RidesModel) -> Unit)?,
        private val onClickListenerAccept: ((RidesModel) -> Unit)?):
    RecyclerView.Adapter<RidesListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        var view = View(activity)
        view = if(type == RidesType.SHARE) {
            LayoutInflater
                .from(layout.context)
                .inflate(R.layout.fragment_share_schedule, layout, false)
        } else {
            LayoutInflater
                .from(layout.context)
                .inflate(R.layout.fragment_in_progress_item, layout, false)
        }
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return ridesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: RidesModel = ridesList[position]
        // RUNNING shows the ride code and opens the ride from its button. The date-based types
        // hide that button, relabel the field as the date and make the whole row clickable. Any
        // other type keeps the layout's defaults.
        when(type) {
            RidesType.RUNNING -> {
                holder.textRideId.text = model.cdCorrida.toString()
                holder.buttonSeeRide.setOnClickListener {
                    onClickListener.invoke(model)
                }
            }
            RidesType.COMPLETED, RidesType.SHARE, RidesType.SCHEDULED -> {
                holder.buttonSeeRide.visibility = View.GONE
                holder.textRideId.text = model.dtCorrida
                holder.labelRideId.text = activity.resources.getString(R.string.date) + ":"
                holder.itemView.setOnClickListener {
                    onClickListener.invoke(model)
                }
            }
            else -> {}
        }

        holder.textPassenger.text = model.dsNomePassageiro
        holder.textInit.text = model.dsLogradouroOrigem
        // A null destination address falls back to the not_informed string.
        holder.textDestination.text = if(model.dsLogradouroDestino != null) model.dsLogradouroDestino else activity.resources.getString(R.string.not_informed)

        // Known status codes map to local strings, with 19 and 2 both giving taxi_on_the_way. Any
        // other code, e.g. 5, shows the model's dsStatus text as it is.
        val status = if(model.cdStatus == 1) activity.resources.getString(R.string.waiting_taxi)
        else if(model.cdStatus == 19 || model.cdStatus == 2) activity.resources.getString(R.string.taxi_on_the_way)
        else if(model.cdStatus == 3) activity.resources.getString(R.string.taxi_on_site)
        else if(model.cdStatus == 4) activity.resources.getString(R.string.passenger_took_ride)
        else model.dsStatus

        holder.textStatus.text = status
        // Utils.getStatusColor turns dsStatusClasse into a colour resource id, which
        // ContextCompat.getColor resolves against the activity.
        holder.textStatus.setBackgroundColor(ContextCompat.getColor(activity, Utils.getStatusColor(model.dsStatusClasse)))

        if(type == RidesType.SHARE) {
            // The safe calls cover layouts that lack these views; in the share layout the listener
            // passes the bound model to the button callback.
            holder.btnShowPassengers?.setOnClickListener {
                onClickListenerButton!!.invoke(model)
            }

            // nrVaga -1 means not available and 0 means no vacancies. Only a positive count offers
            // joining, e.g. 3 renders join_job with "3" and makes the label tappable. A recycled
            // label first gets back its layout look and no listener.
            holder.textShareStatus?.background = null
            holder.shareStatusColors?.let { holder.textShareStatus?.setTextColor(it) }
            holder.textShareStatus?.setOnClickListener(null)
            if(model.nrVaga == -1){
                holder.textShareStatus?.text = activity.resources?.getString(R.string.not_available)
            }else if(model.nrVaga == 0) {
                holder.textShareStatus?.text = activity.resources?.getString(R.string.no_vacancies)
            }else{
                holder.textShareStatus?.text = activity.resources?.getString(R.string.join_job, model.nrVaga.toString())
                holder.textShareStatus?.setBackgroundResource(android.R.color.transparent)
                holder.textShareStatus?.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                holder.textShareStatus?.setOnClickListener {
                    onClickListenerAccept!!.invoke(model)
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textRideId: TextView = itemView.findViewById(R.id.textRideId)
        val labelRideId: TextView = itemView.findViewById(R.id.labelRideId)
        val textPassenger: TextView = itemView.findViewById(R.id.textPassenger)
        val textInit: TextView = itemView.findViewById(R.id.textInit)
        val textDestination: TextView = itemView.findViewById(R.id.textDestination)
        val textStatus: TextView = itemView.findViewById(net.midemex.tucuxi.R.id.textStatus)
        val buttonSeeRide: TextView = itemView.findViewById(R.id.buttonSeeRide)
        val btnShowPassengers: TextView? = itemView.findViewById(R.id.btnShowPassengers)
        val textShareStatus: TextView? = itemView.findViewById(R.id.textShareStatus)
        /**
         * Read once when the holder is built, before any bind changes it, so each bind can restore
         * the layout's own text colour after a joinable row tinted it.
         */
        val shareStatusColors = textShareStatus?.textColors
    }
}
