/*
 * Loads one ride's history from the backend when the view is created and shows it in a
 * RecyclerView. The request carries the signed-in person's ids from DataManager and the ride's
 * cdCorrida. The callback either shows the no-data state or binds a HistoricListAdapter and ends
 * the loading state.
 */
package net.midemex.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.HistoricListAdapter
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.ui.base.requestWS
import net.midemex.util.Utils

/** The activity log of one ride, listed with HistoricListAdapter. */
class RideHistoricFragment(private val ride: RidesModel, private val activity: Activity) : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // retainInstance keeps this fragment object across configuration changes, so the ride and
        // activity given to the constructor survive a rotation.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_recycleview, container, false)
        // Reads the login through MvpApp's shared DataManager, so the ids are those of the last
        // saved login.
        val login = (activity.application as MvpApp).dataManager.dataLogin
        Utils.loading(view)
        requestWS(GenericModel().listaCorridaHistorico(mapOf(
            "cdPessoaUsuario" to login.id,
            "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdCorrida" to ride.cdCorrida
        ))) {
            val list = it?.rideHistoryResponse?.rideHistoryResult
            // A null response, a null result or an empty list all take this path, which returns
            // before Utils.loaded.
            if (list.isNullOrEmpty()) return@requestWS Utils.noData(view)
            view.findViewById<RecyclerView>(R.id.list_recyclerview).run {
                layoutManager = LinearLayoutManager(activity)
                adapter = HistoricListAdapter(list)
            }
            Utils.loaded(view)
        }
        return view
    }
}
