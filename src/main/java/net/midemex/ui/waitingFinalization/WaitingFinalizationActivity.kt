/*
 * Shows a paged list of attest records awaiting finalization and opens a ride's details when one
 * is tapped. On creation it attaches a pagination scroll listener, then loads classificator fields
 * in the background. Only when that field list is non-empty does it build the adapter and request
 * the first page. Each page request sends a range from initial to initial plus pagination, and the
 * results are appended to the adapter. The isLoading and isLastPage flags are shared with the
 * scroll listener so it can hold off requests.
 */
package net.midemex.ui.waitingFinalization

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_recycleview.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AttestListAdapter
import net.midemex.adapter.RidesType
import net.midemex.components.PaginationScrollListener
import net.midemex.data.DataManager
import net.midemex.model.AttestModel
import net.midemex.model.FieldsClassificatorModel
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.UserService
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WaitingFinalizationActivity : AppCompatActivity() {
    private lateinit var dataManager: DataManager
    var isLastPage = false
    /**
     * Set to true by the scroll listener before a page request and cleared in both network
     * callbacks, so the listener can see that a request is still pending.
     */
    var isLoading = false
    private lateinit var userService: UserService

    /**
     * Start index of the next page request; begins at 0 and advances after each response that has
     * a body.
     */
    var initial = 0
    private lateinit var listAdapter: AttestListAdapter
    private var myList: MutableList<AttestModel> = ArrayList()

    /**
     * The same manager instance is given to the scroll listener and to the recycler view, so the
     * listener reads positions from the layout that actually shows the items.
     */
    val linearLayout: LinearLayoutManager = LinearLayoutManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recycleview)
        dataManager = (application as MvpApp).dataManager
        userService = UserService(dataManager, (application as MvpApp).configService)
        list_recyclerview.setPadding(28, 28, 28, 28)
        list_recyclerview.addOnScrollListener(object : PaginationScrollListener(linearLayout) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            // Later pages pass false, so an empty or missing later page does not switch the screen
            // to the no-data state.
            override fun loadMoreItems() {
                isLoading = true
                getRides(false)
            }

        })

        dataManager = (application as MvpApp).dataManager

        //Toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // loadFields runs off the main thread, and the empty uiThread block does nothing.
        doAsync {
            uiThread { }
            loadFields()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //Actions onClick
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Filled by loadFields and passed to the adapter as the same list instance.
     */
    var fields: ArrayList<FieldsClassificatorModel> = ArrayList()

    private fun loadFields() {
        userService.listClassificatorFields { returned ->
            if (returned.dataList.size > 0) {
                for (item: Any in returned.dataList) {
                    fields.add(item as FieldsClassificatorModel)
                }

                listAdapter = AttestListAdapter(
                        myList,
                        fields,
                        RidesType.FINALIZATION,
                        { clickRide(it) },
                        { },
                        { }
                )
                list_recyclerview.layoutManager = linearLayout
                list_recyclerview.adapter = listAdapter

                // The first page is requested only after the adapter exists, because onResponse
                // appends to listAdapter.
                getRides(true)

            }
        }
    }

    /**
     * Page width, added to initial to form nrFinal.
     */
    var pagination = 10;
    private fun getRides(firstLoading: Boolean) {
        val dataManager = (application as MvpApp).dataManager
        val configServico = (application as MvpApp).configService
        val dataUsuario = dataManager.getDataLogin()
        // With initial 0, the first request asks for nrInicial 0 and nrFinal 10.
        val envelope = GenericModel().getListaNFinalizadas(
                mapOf(
                        "cdPessoaUsuario" to dataUsuario.id,
                        "cdPessoaCliente" to dataUsuario.pessoaCliente,
                        "cdPessoaAutorizado" to dataUsuario.pessoaAutorizado,
                        "cdTipoOrigem" to 6,
                        "cdApp" to configServico.cdApp,
                        "cdPerfil" to dataUsuario.perfil,
                        "cdStatus" to "",
                        "dsColOrder" to "",
                        "nrColOrder" to "",
                        "nrInicial" to initial,
                        "nrFinal" to (initial + pagination)
                )
        )

        RetrofitGenerator.getBaseInterfaceApi().requestWsNFinalizado(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        isLoading = false
                        Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                        // A failure shows the no-data state on any page, not only the first.
                        Utils.noData(this@WaitingFinalizationActivity)
                    }

                    override fun onResponse(
                            call: Call<GenericResponseEnvelope>,
                            response: Response<GenericResponseEnvelope>
                    ) {
                        isLoading = false
                        val output = response.body()
                        if (output != null) {
                            val allAttest =
                                    output.body.getAttestResponse.getAttestResult
                            // An empty first page shows the no-data state and returns without
                            // advancing initial. Empty later pages fall through and still advance
                            // it.
                            if (allAttest.size == 0 && firstLoading) {
                                Utils.noData(this@WaitingFinalizationActivity)
                                return
                            }
                            // Steps by pagination plus one: 0 becomes 11, so the next request
                            // covers 11 to 21, then 22 to 32.
                            initial += pagination + 1
                            listAdapter.addData(allAttest)
                            // Only the first load switches the screen to its loaded state.
                            if (firstLoading) Utils.loaded(this@WaitingFinalizationActivity)
                        } else if (firstLoading) Utils.noData(this@WaitingFinalizationActivity)
                    }
                })
    }

    /**
     * Only cdCorrida is copied into a new RidesModel, which is sent to the details screen as JSON
     * under the "ride" extra with request code 14.
     */
    fun clickRide(attest: AttestModel) {
        val rides = RidesModel()
        rides.cdCorrida = attest.cdCorrida
        val i = Intent( this@WaitingFinalizationActivity, RideDetailsActivity::class.java)
        i.putExtra(
                "ride",
                Gson().toJson(rides)
        )
        startActivityForResult(i, 14)
    }

}
