/*
 * Loads the logged-in user's rides in progress from the web service and shows them in the calling
 * activity's list. getRunningRides stores the activity in mActivity, shows the loading state on
 * the UI thread and calls getRides from a background thread. getRides builds the request from the
 * stored login data and enqueues it with Retrofit, whose callbacks run on the main thread on
 * Android, so they can touch views. A null body or an empty list shows the no-data state.
 * Otherwise an adapter is built whose tap handler calls back to the attached view.
 */
package net.midemex.ui.running

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_recycleview.*
import net.midemex.MvpApp
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RunningPresenter<V : RunningMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), RunningMvpPresenter<V> {

    /**
     * Every later step reads the application, views and loading helpers through this field, so
     * getRunningRides must replace it before getRides runs.
     */
    private var mActivity: Activity = RunningActivity()
    /**
     * Set only when the service returns at least one ride, so reading it earlier throws.
     */
    lateinit var listAdapter: RidesListAdapter

    override fun getRunningRides(activity: Activity) {
        mActivity = activity
        // getRides only builds the request and enqueues it, so the background thread finishes
        // without waiting for the network.
        doAsync {
            uiThread { Utils.loading(mActivity) }

            getRides()
        }
    }

    private fun getRides() {
        val dataManager = (mActivity.application as MvpApp).dataManager
        val configService = (mActivity.application as MvpApp).configService

        // The login record supplies the user, client, authorized person and profile ids sent
        // below.
        val dataLogin = dataManager.dataLogin

        // The map mixes Int and String values, and its keys are the field names the service
        // request expects.
        val params = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdFilial" to "228",
                "cdApp" to configService.cdApp,
                "cdPerfil" to dataLogin.perfil
        )

        val envelope = GenericModel().listaCorridaEmAndamento(params)

        RetrofitGenerator.baseInterfaceApi.requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                        Log.e("GET_FAVORITES", t!!.stackTrace.contentDeepToString())

                        Utils.noData(mActivity)
                    }

                    override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                        // Retrofit returns a null body for a non-2xx status, so such a response
                        // ends in the no-data state like an empty list does.
                        val body = response!!.body()

                        if (body != null) {

                            val ridesResult = body.body.ridesResponse.ridesResult

                            if (ridesResult.size == 0) {
                                Utils.noData(mActivity)
                            } else {
                                mActivity.list_recyclerview.also {
                                    // clickRide is the tap handler for each row. The two empty
                                    // lambdas leave the adapter's other callbacks doing nothing.
                                    listAdapter = RidesListAdapter(ridesResult, mActivity, RidesType.RUNNING, ::clickRide, {}, {})
                                    it.layoutManager = LinearLayoutManager(mActivity)
                                    it.adapter = listAdapter
                                }

                                Utils.loaded(mActivity)
                            }
                        } else {
                            Utils.noData(mActivity)
                        }
                    }
                })
    }

    /**
     * mvpView must still be attached when a row is tapped. The ride's cdCorrida becomes the id
     * returned to the caller.
     */
    private fun clickRide(ride: RidesModel) {
        mvpView!!.closeRunnig("", ride.cdCorrida)
    }
}
