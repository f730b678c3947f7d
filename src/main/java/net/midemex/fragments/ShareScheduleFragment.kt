/*
 * Fetches the logged-in user's scheduled rides from the web service and lists them in a
 * RecyclerView. It switches the screen between loading, loaded and no-data states through Utils.
 * onCreate shows the loading state and starts the request, and the reply's ride list goes into a
 * RidesListAdapter. Tapping a ride sends it as JSON to RideDetailsActivity for a result, and a
 * result code of 15 reloads the list. closeRunnig ends the host activity with result code 13 and
 * the ride id.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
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
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareScheduleFragment(
    private var mActivity: Activity,
    private val dataManager: DataManager
) : Fragment() {

    private lateinit var recyclerView: RecyclerView
    lateinit var mView: View
    lateinit var listAdapter: RidesListAdapter

    // A retained instance is attached again to the recreated activity, which then opens the ride
    // and takes the result.
    override fun onAttach(context: Context) { super.onAttach(context); mActivity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A retained instance is kept when the host is recreated, so onCreate and its request do
        // not run again then.
        retainInstance = true

        // The loading state is posted to the UI thread, and the request is then enqueued from the
        // background block; Retrofit runs the call and delivers its callbacks itself.
        doAsync {
            uiThread {
                Utils.loading(mView)
            }
            getScheduledRides()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.activity_recycleview, container, false)
        // The id comes from the net.midemex.tucuxi R class, not from the R imported above.
        recyclerView = mView.findViewById(net.midemex.tucuxi.R.id.list_recyclerview)
        // setPadding takes raw pixels, so this is 16px on every side whatever the screen density.
        recyclerView.setPadding(16, 16, 16, 16)
        // After a rotation the retained list goes on the new view's list.
        if (::listAdapter.isInitialized) { recyclerView.layoutManager = LinearLayoutManager(mActivity); recyclerView.adapter = listAdapter }

        return mView
    }

    private fun getScheduledRides() {


        run {
            val confService: ConfigService = (mActivity.application as MvpApp).configService


            val dataLogin = dataManager.dataLogin
            // User, client, authorized person and profile come from the stored login, and cdApp
            // comes from the config service; the other entries are fixed values sent unchanged.
            val filters = mapOf<String, Any>(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdFilial" to "228",
                "cdApp" to confService.cdApp,
                "cdPerfil" to dataLogin.perfil,
                "dsOpt" to "S"
            )

            val envelope : RequestGenericEnvelope = GenericModel().listaCorridaAgendada(filters)

            RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                        // Any transport failure logs the stack trace and leaves the screen in the
                        // no-data state.
                        Log.e("GET_FAVORITES", t!!.stackTrace.contentDeepToString())
                        Utils.noData(mView)

                    }

                    override fun onResponse(
                        call: Call<GenericResponseEnvelope>?,
                        response: Response<GenericResponseEnvelope>?
                    ) {

                        // A response without a parsed body falls through to the run block below
                        // and shows no-data.
                        response!!.body()?.let {
                            val rides =
                                it.body.scheduledRidesResponse.scheduledRidesResult

                            // An empty list returns before Utils.loaded, so the screen stays in
                            // the no-data state.
                            if (rides.size == 0) {
                                Utils.noData(mView)
                                return
                            } else {


                                // Only the first callback opens the ride; the other two do
                                // nothing.
                                listAdapter = RidesListAdapter(
                                    rides, mActivity, RidesType.SCHEDULED,
                                    { ride -> clickRide(ride) },
                                    { },
                                    { }
                                )

                                recyclerView.layoutManager = LinearLayoutManager(mActivity)
                                recyclerView.adapter = listAdapter
                            }

                            Utils.loaded(mView)

                        } ?: kotlin.run {
                            Utils.noData(mView)
                        }

                    }
                })

        }
    }

    fun clickRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)
        // The ride is passed as a JSON string under "ride", with rating turned off, and request
        // code 14 is used.
        val jsonRide = Gson().toJson(ride)
        intent.putExtra("canRating", false)
        intent.putExtra("ride", jsonRide)
        mActivity.startActivityForResult(intent, Constants.REQUEST_SCHEDULED_CODE)
    }

    fun closeRunnig(msg: String, idRide : Int) {

        val intent = Intent()
        // The id is sent as a string, so 42 arrives as "42".
        intent.putExtra("idRide", idRide.toString())
        mActivity.setResult(13, intent)
        mActivity.finish()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG_SCHEDULE", "shareFrag onActivityResult $resultCode")
        // Only resultCode 15 reloads the list, whatever the requestCode was.
        if (resultCode == Constants.RESULT_SCHEDULED_CODE) {
            getScheduledRides()
        }
    }

}
