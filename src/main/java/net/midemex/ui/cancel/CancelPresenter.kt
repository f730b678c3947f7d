/*
 * Loads cancellation reasons from the web service and submits a ride cancellation, updating the
 * calling activity directly. getCancelOptions must run first: it stores the activity in mActivity
 * and fills myList, and cancelRide later reads both, using the chosen row as an index into myList.
 * Both requests go through the same generic requestWS call. They are handled in Retrofit
 * callbacks, which on Android run on the main thread, so they can touch views and finish the
 * activity directly.
 */
package net.midemex.ui.cancel

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CancelOptionsModel
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelPresenter<V : CancelMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), CancelMvpPresenter<V> {

    /**
     * Options from the last successful load. Their order matches the ListView rows, so a row
     * position picks the matching option.
     */
    private var myList: MutableList<CancelOptionsModel> = ArrayList()
    var mActivity: Activity = CancelActivity()

    override fun getCancelOptions(activity: Activity) {
        mActivity = activity

        // The loading indicator is posted to the UI thread. getOptions itself only builds the
        // request and enqueues it, so the work on this background thread is short.
        doAsync {
            uiThread { Utils.loading(mActivity) }
            getOptions()
        }
    }

    private fun getOptions() {

        val configMap = (mActivity.application as MvpApp).configService
        val data = dataManager.dataLogin
        val map = mapOf(
                "cdPessoaUsuario" to data.id,
                "cdPessoaCliente" to data.pessoaCliente,
                "cdPessoaAutorizado" to data.pessoaAutorizado,
                "cdPerfil" to data.perfil,
                "cdFilial" to "228",
                "cdApp" to configMap.cdApp
        )

        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().getTipoCorridaCancelamento(map)).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
                Log.e("ERROR_CALL", t.message.toString())
                Utils.noData(mActivity)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val result = response.body()

                // A null body, which Retrofit returns for unsuccessful HTTP responses, shows the
                // no-data state instead of a list.
                if (result != null) {
                    myList = result.body.cancelOptionsResponse.cancelOptionsResult

                    // criando lista de itens para popular o adapter
                    val list = ArrayList<String>()
                    // Each row shows the option's description, and the rows keep myList's order.
                    for (optionsModel in myList)
                        list.add(optionsModel.dsTipoCorridaCancelamento)

                    mActivity.findViewById<ListView>(net.midemex.tucuxi.R.id.list_view).adapter = ArrayAdapter(mActivity,
                            android.R.layout.simple_list_item_1, list)

                    Utils.loaded(mActivity)
                } else {
                    Utils.noData(mActivity)
                }
            }
        })
    }

    override fun cancelRide(activity: Activity, idRide: Int, selectedId: Int) {
        val mProgressDialog = ProgressDialog.progressDialog(activity)
        // Precondition: selectedId is a row position from the list that getOptions filled, so it
        // indexes myList directly.
        val myOption = myList[selectedId]
        mProgressDialog.show()

        val configMap = (mActivity.application as MvpApp).configService
        val addressModel = (mActivity.application as MvpApp).initAddressModel
        val data = dataManager.dataLogin

        // The request carries the user from dataLogin, the ride, the chosen option's code and the
        // free-text reason from the activity's EditText. Missing coordinates are sent as 0.
        val map = mapOf(
                "opt" to "cancela",
                "cdPessoaUsuario" to data.id,
                "cdPessoaCliente" to data.pessoaCliente,
                "cdPessoaAutorizado" to data.pessoaAutorizado,
                "dsUsuario" to data.email,
                "cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "nrLatitude" to (addressModel.lat ?: 0),
                "nrLongitude" to (addressModel.lng ?: 0),
                "dsMotivo" to activity.findViewById<EditText>(R.id.textMotive).text,
                "cdTipoCorridaCancelamento" to myOption.cdTipoCorridaCancelamento,
                "cdFilial" to "228",
                "cdApp" to configMap.cdApp
        )

        val envelope = GenericModel().corridaTrocaStatus(map)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable?) {
                        Log.e("ERROR_CALL", t?.message.toString())
                        mProgressDialog.hide()
                    }

                    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                        val result = response.body()

                        // The dialog is hidden before the body is checked, so it also closes when
                        // the body is null and nothing else happens.
                        mProgressDialog.hide()

                        if (result != null) {
                            // A status of "0" shows the server's msg in a dialog and keeps the
                            // screen open. Any other status shows the cancelled toast, returns
                            // result 35 with updateMenu set to true and finishes the activity.
                            if (result.body.changeStatusResponse.changeStatusResult.status == "0") {
                                Utils.showBasicDialog(activity, activity.getString(R.string.attention), result.body.changeStatusResponse.changeStatusResult.msg) { }
                            } else {
                                Toast.makeText(activity, mActivity.resources.getString(R.string.ride_canceled), Toast.LENGTH_SHORT).show()

                                val intent = Intent()
                                intent.putExtra("updateMenu", true)
                                mActivity.setResult(Constants.RESULT_CANCEL_CODE, intent)
                                mActivity.finish()
                            }
                        }
                    }
                })
    }

    /**
     * Forwards the ride's cdCorrida to the attached view's closeRunnig with an empty message.
     */
    private fun clickRide(ride: RidesModel) {
        mvpView!!.closeRunnig("", ride.cdCorrida)
    }
}
