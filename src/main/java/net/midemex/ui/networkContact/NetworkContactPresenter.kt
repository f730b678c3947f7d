/*
 * Loads one contact's details and fills an activity's views with them. On a background thread it
 * builds request headers from the stored login, the app config and the given id. It wraps the
 * headers in an envelope and sends it asynchronously with Retrofit. On a reply it writes name,
 * address, city, phone, email and site into the activity and wires the email and site fields to
 * intents. Results never pass through the attached view. A failure is only logged.
 */
package net.midemex.ui.networkContact

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.TextView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkContactPresenter<V : NetworkContactMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), NetworkContactMvpPresenter<V> {
    /**
     * Returns at once, because all work runs inside doAsync and the enqueued callback.
     */
    override fun getNetworkInfo(cdPessoa: Int, mActivity: Activity) {
        doAsync {
            val appDataManager = (mActivity.application as MvpApp).dataManager
            val configService = (mActivity.application as MvpApp).configService
            // The login record supplies the user, client and authorized-person ids for the
            // headers.
            val mDataLogin = appDataManager.dataLogin

            // The caller's id is sent as cdPessoaFilial, alongside the branch and app codes from
            // config.
            val headersMap = mapOf("cdPessoaUsuario" to mDataLogin.id,
                    "cdPessoaCliente" to mDataLogin.pessoaCliente,
                    "cdPessoaAutorizado" to mDataLogin.pessoaAutorizado,
                    "cdTipoOrigem" to 6,
                    "cdFilial" to configService.cdFilial,
                    "cdApp" to configService.cdApp,
                    "cdPessoaFilial" to cdPessoa)

            val envelope = GenericModel().getDetEmpresaTaxi(headersMap)

            // enqueue does not block. Retrofit delivers Android callbacks on the main thread by
            // default, which is where the view updates below run.
            RetrofitGenerator.getBaseInterfaceApi()
                    .requestWS(envelope)
                    .enqueue(object : Callback<GenericResponseEnvelope> {
                        override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                            // Only the stack trace is logged, and the views keep whatever text
                            // they already had.
                            Log.e("ERROR", t!!.stackTrace.contentDeepToString())
                        }

                        override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                            val afterLoadingResponse = response!!.body()
                            // A reply with no parsed body, such as an error status, leaves every
                            // view unchanged.
                            if (afterLoadingResponse != null) {
                                val result = afterLoadingResponse.body.listRCDetailsResponse.listRCDetailsResult

                                mActivity.findViewById<TextView>(R.id.textName).text = result.dsNomeFantasia
                                mActivity.findViewById<TextView>(R.id.textAddress).text = result.dsEndereco
                                // Joins city and postal code, e.g. a city "X" with code "12345"
                                // becomes "X, 12345".
                                mActivity.findViewById<TextView>(R.id.textCidade).text = result.dsCidade + ", " + result.nrCep
                                // With no phone, the field keeps its layout text. Otherwise it
                                // shows the localized "phone" label, ": " and the number.
                                if (result.dsTel1 != null) {
                                    mActivity.findViewById<TextView>(R.id.textPhone).text = mActivity.resources.getString(R.string.phone) + ": " + result.dsTel1
                                }
                                mActivity.findViewById<TextView>(R.id.textEmail).text = result.dsEmail
                                mActivity.findViewById<TextView>(R.id.textWeb).text = result.dsSite
                                // The click opens a chooser for a send intent that has the
                                // contact's address as its only recipient.
                                mActivity.findViewById<TextView>(R.id.textEmail).setOnClickListener {
                                    val emailIntent = Intent(Intent.ACTION_SEND)
                                    emailIntent.type = "text/html"
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(result.dsEmail))
                                    mActivity.startActivity(Intent.createChooser(emailIntent, "Send Email"))
                                }
                                mActivity.findViewById<TextView>(R.id.textWeb).setOnClickListener {
                                    val goWebIntent = Intent(Intent.ACTION_VIEW)
                                    // The site is opened with whatever app handles that URI; one
                                    // without a scheme is taken as http, and no site opens nothing.
                                    if (result.dsSite.isNullOrEmpty()) return@setOnClickListener
                                    goWebIntent.data = Uri.parse(if (result.dsSite.contains("://")) result.dsSite else "http://" + result.dsSite)
                                    mActivity.startActivity(goWebIntent)
                                }
                            }
                        }
                    })
        }
    }

}
