/*
 * Loads the signed-in user's completed rides and shows them in the activity's list.
 * getCompletedRides stores the calling activity, shows a loading state and builds a request from
 * login data, config, the date range and a paging window. The request is sent with Retrofit. A
 * non-empty result fills the recycler view, and anything else shows the no-data state. Tapping a
 * ride opens the details screen with that ride as JSON.
 */
package net.midemex.ui.completed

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
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompletedPresenter<V: CompletedMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), CompletedMvpPresenter<V> {

    /**
     * Replaced by the caller's activity in getCompletedRides, which must run before getRides or
     * clickRide use it.
     */
    var mActivity: Activity = CompletedActivity()
    val TAG = "TAG_COMPLETED_PRESENTER"

    /**
     * Sent unchanged as the cdStatus filter of each request.
     */
    var status: String = ""

    /**
     * Paging start: each request asks for initial through initial + 100, so the reset to 0
     * requests rows 0 to 100.
     */
    var initial: Int = 0
    /**
     * The literal 01 in the pattern pins the start to the first day of the month, while finalDate
     * keeps the real day.
     */
    var initialDate: String = Utils.getDates(0, "01/MM/yyyy")
    var finalDate: String = Utils.getDates(0, "dd/MM/yyyy")
    /**
     * Assigned only when a response has rides, so it stays uninitialized after empty or failed
     * loads.
     */
    lateinit var listAdapter: RidesListAdapter

    override fun getCompletedRides(activity: Activity) {
        initial = 0
        mActivity = activity

        doAsync {
            // Switches back to the UI thread for the loading state, while the request is built on
            // the background thread.
            uiThread {
                Utils.loading(mActivity)
            }

            getRides()
        }
    }

    private fun getRides() {
        val dataManager: DataManager = (mActivity.application as MvpApp).dataManager
        val configService = (mActivity.application as MvpApp).configService
        val loginData = dataManager.getDataLogin()

        val locale = Utils.getCurrentLocale(mActivity.applicationContext).language

        val params = mapOf(
            "cdPessoaUsuario" to loginData.id,
            "cdPessoaCliente" to loginData.pessoaCliente,
            "cdPessoaAutorizado" to loginData.pessoaAutorizado,
            "cdPerfil" to loginData.perfil,
            "cdTipoOrigem" to 6,
            "cdFilial" to "228",
            "cdApp" to configService.cdApp,
            "cdStatus" to status,
            "dsColOrder" to "",
            "nrColOrder" to "",
            "dtInicial" to initialDate,
            "dtFinal" to finalDate,
            "nrInicial" to initial,
            "nrFinal" to initial + 100,
            "cdPaisTraducao" to Utils.getCountryCode(locale)
        )

        val envelope = GenericModel().listaCorridaConcluida(params)

        // Failure, a null body and an empty list all end in Utils.noData, and only a non-empty
        // list reaches Utils.loaded.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope?> {
            override fun onFailure(call: Call<GenericResponseEnvelope?>, t: Throwable) {
                Log.e(TAG, t.stackTrace.contentDeepToString())
                Utils.noData(mActivity)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope?>, response: Response<GenericResponseEnvelope?>) {
                val result = response.body()
                if (result != null){
                    val listResult = result.body.completedResponse.completedResult

                    if (listResult.size == 0){
                        Utils.noData(mActivity)
                        return
                    }

                    val recyclerView = mActivity.findViewById(R.id.list_recyclerview) as RecyclerView
                    // Only the click handler is wired, and the two other callbacks do nothing for
                    // completed rides.
                    listAdapter = RidesListAdapter(listResult, mActivity, RidesType.COMPLETED, { ride -> clickRide(ride) }, { }, { })
                    recyclerView.layoutManager = LinearLayoutManager(mActivity)
                    recyclerView.adapter = listAdapter

                    Utils.loaded(mActivity)
                } else {
                    Utils.noData(mActivity)
                }
            }
        })
    }

    internal fun clickRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)

        // The ride is passed as a JSON string under the "ride" extra rather than as a parcel.
        val jsonRide = Gson().toJson((ride))

        intent.putExtra("ride", jsonRide)
        mActivity.startActivityForResult(intent, 14)
    }

}
