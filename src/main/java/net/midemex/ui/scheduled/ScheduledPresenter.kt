/*
 * Fetches the user's scheduled rides from a web service and binds them into the activity's
 * RecyclerView. getScheduledRides stores the activity and shows a loading state. getRides then
 * builds the request from the stored login data and app config. The Retrofit callback shows either
 * the list or an empty state. Tapping a row opens the ride-details screen for result, so its reply
 * lands in that activity's onActivityResult.
 */
package net.midemex.ui.scheduled

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.tucuxi.R
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduledPresenter<V : ScheduledMvpView>
internal constructor(dataManager: DataManager) : BasePresenter<V>(dataManager),
    ScheduledMvpPresenter<V> {
    lateinit var listAdapter: RidesListAdapter
    /**
     * Shared by getRides, the callback and clickRide, and replaced on every getScheduledRides
     * call, so responses and taps go to the most recently passed activity.
     */
    var mActivity: Activity = ScheduledActivity()

    override fun getScheduledRides(activity: Activity) {
        mActivity = activity
        // Only the loading call is posted to the UI thread; getRides runs here in the background,
        // and enqueue returns at once.
        doAsync {
            uiThread { Utils.loading(mActivity) }
            getRides()
        }
    }

    private fun getRides() {
        val mApp = mActivity.application as MvpApp
        val dataManager = mApp.getDataManager()
        val configService = mApp.getConfigService()

        val dataLogin = dataManager.getDataLogin()
        // cdTipoOrigem and cdFilial are the same for every user; the other values come from the
        // stored login and the app config.
        val data = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdFilial" to "228",
            "cdApp" to configService.getCdApp(),
            "cdPerfil" to dataLogin.perfil
        )
        val envelope = GenericModel().listaCorridaAgendada(
            data
        )

        // On Android, Retrofit runs these callbacks on the main thread by default, which is why
        // they can touch views directly.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                // A network failure shows the same empty state as an empty list or a missing body,
                // so the user cannot tell them apart.
                Utils.noData(mActivity)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                // body() is null for a non-2xx response, which sends that case to the else branch.
                val genericResponseEnvelope = response.body()
                if (genericResponseEnvelope != null) {
                    val scheduledRidesResult = genericResponseEnvelope.body.scheduledRidesResponse.scheduledRidesResult

                    // Returning early here means no adapter is built, so listAdapter stays
                    // uninitialized if the first load is empty.
                    if (scheduledRidesResult.isEmpty()) {
                        Utils.noData(mActivity)
                        return
                    }

                    val recyclerView = mActivity.findViewById<RecyclerView>(R.id.list_recyclerview)
                    // Only the first callback, a row tap, does anything; the other two are no-ops
                    // on this screen.
                    listAdapter = RidesListAdapter(scheduledRidesResult,
                        mActivity,
                        RidesType.SCHEDULED,
                        { ride -> clickRide(ride) } ,
                        {},
                        {}
                    )
                    val layoutManager = LinearLayoutManager(mActivity)
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = listAdapter
                    Utils.loaded(mActivity)
                } else {
                   Utils.noData(mActivity)
                }
            }
        })
    }


    /**
     * The ride goes over as JSON so the details screen can rebuild it, and canRating is false for
     * scheduled rides.
     */
    private fun clickRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)
        intent.putExtra("ride", Gson().toJson(ride))
        intent.putExtra("canRating", false)
        // The result comes back to ScheduledActivity.onActivityResult, which reloads the list on
        // result code 15.
        mActivity.startActivityForResult(intent, Constants.REQUEST_SCHEDULED_CODE)
    }
}
