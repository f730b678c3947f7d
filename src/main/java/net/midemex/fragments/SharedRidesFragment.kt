/*
 * Fetches scheduled rides with dsOpt "C" when the view is created and lists them with
 * RidesListAdapter in SHARE mode. The login ids come from the DataManager passed in, and cdApp
 * comes from the app's ConfigService. Every click target ends in open(), which serializes the ride
 * and starts a screen for a result on the hosting activity.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.ui.base.requestWS
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.shareRide.ShareRideActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

/** Colleagues' scheduled rides open for sharing (dsOpt "C"): a row or its passengers open the ride, "join" opens ShareRideActivity. */
class SharedRidesFragment(private val mActivity: Activity, private val dataManager: DataManager) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_recycleview, container, false)
        val login = dataManager.dataLogin
        Utils.loading(view)
        // cdTipoOrigem and cdFilial are sent as fixed values, together with the login's ids and
        // profile.
        requestWS(GenericModel().listaCorridaAgendada(mapOf(
            "cdPessoaUsuario" to login.id, "cdPessoaCliente" to login.pessoaCliente, "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdTipoOrigem" to 6, "cdFilial" to "228", "cdApp" to (mActivity.application as MvpApp).configService.cdApp,
            "cdPerfil" to login.perfil, "dsOpt" to "C"
        ))) {
            val rides = it?.scheduledRidesResponse?.scheduledRidesResult
            // A missing response, a missing result or an empty list shows the no-data state and
            // skips Utils.loaded.
            if (rides.isNullOrEmpty()) return@requestWS Utils.noData(view)
            view.findViewById<RecyclerView>(R.id.list_recyclerview).run {
                layoutManager = LinearLayoutManager(mActivity)
                // The two ::open references use the default screen, RideDetailsActivity. Only the
                // third callback names ShareRideActivity.
                adapter = RidesListAdapter(rides, mActivity, RidesType.SHARE, ::open, ::open) { ride -> open(ride, ShareRideActivity::class.java) }
            }
            Utils.loaded(view)
        }
        return view
    }

    /**
     * The ride travels as a Gson JSON extra with canRating set to false. startActivityForResult is
     * called on mActivity, not on this fragment, so the REQUEST_SCHEDULED_CODE result reaches that
     * activity's onActivityResult.
     */
    private fun open(ride: RidesModel, screen: Class<*> = RideDetailsActivity::class.java) =
        mActivity.startActivityForResult(Intent(mActivity, screen).putExtra("ride", Gson().toJson(ride)).putExtra("canRating", false), Constants.REQUEST_SCHEDULED_CODE)
}
