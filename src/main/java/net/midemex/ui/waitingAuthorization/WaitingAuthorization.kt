/*
 * Shows a paged list of rides waiting for pre-authorization and lets the user open, approve or
 * reprove each one through the same pre-authorization web service. onCreate wires the scroll
 * listener and then starts loading the classificator fields and the reprove motives. The fields
 * callback builds the adapter and asks for the first page, so no ride request is made before the
 * fields arrive. The paging state (initial, isLoading, isLastPage) is shared between getRides and
 * the scroll listener. Approve and reprove each send one request and then, unless the server
 * refuses, recreate the activity, which rebuilds the list from the first page.
 */
package net.midemex.ui.waitingAuthorization

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AttestListAdapter
import net.midemex.adapter.RidesType
import net.midemex.components.PaginationScrollListener
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AttestModel
import net.midemex.model.FieldsClassificatorModel
import net.midemex.model.GenericModel
import net.midemex.model.ReprovePreAutModel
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

class WaitingAuthorization : AppCompatActivity() {


    private lateinit var dataManager: DataManager
    /**
     * Start offset sent as nrInicial; after each non-empty page it grows by pagination + 1, so it
     * goes 0, then 11, then 22.
     */
    var initial = 0
    /**
     * Set to true by the scroll listener before a page request and cleared in both callbacks, so
     * the listener can tell a request is in flight.
     */
    var isLoading = false
    /**
     * Set when an empty page arrives or a request fails, and never reset here, so paging stays
     * stopped until recreate builds a fresh instance.
     */
    var isLastPage = false
    /**
     * Passed to AttestListAdapter when loadFields builds it.
     */
    private var myList: MutableList<AttestModel> = mutableListOf()
    /**
     * Set only in loadFields; getRides calls addData on it, which holds because the first getRides
     * call comes from that same callback.
     */
    lateinit var listAdapter: AttestListAdapter
    private lateinit var userService : UserService
    /**
     * Created with the activity as context, passed to the PaginationScrollListener and later set
     * as the RecyclerView's layout manager, so both use the same instance.
     */
    val linearLayout = LinearLayoutManager(this)
    /**
     * Filled once by loadFields and handed to the adapter.
     */
    var fields = arrayListOf<FieldsClassificatorModel>()
    /**
     * Page size: each request spans nrInicial to nrInicial + 10.
     */
    var pagination = 10
    /**
     * Filled by getReproveMotives with a placeholder at index 0 followed by the server motives; it
     * stays empty if the server returns none or the call fails.
     */
    var motiveReprove = arrayListOf<ReprovePreAutModel>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycleview)

        dataManager = (application as MvpApp).dataManager
        val configService = (application as MvpApp).configService

        userService= UserService(dataManager, configService)

        val padding = 28
        // The same padding value goes on all four sides, in pixels.
        findViewById<RecyclerView>(R.id.list_recyclerview).setPadding(padding, padding, padding, padding)

        findViewById<RecyclerView>(R.id.list_recyclerview).addOnScrollListener(object : PaginationScrollListener(linearLayout) {
            // Fetches the next page with firstLoading false, so an empty result here only sets
            // isLastPage and does not switch to the no-data screen.
            override fun loadMoreItems() {
                isLoading = true
                getRides(false)
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })

        dataManager = (application as MvpApp).dataManager

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The uiThread block is posted to the main thread, while loadFields and getReproveMotives
        // are called right away on the background thread; both only start asynchronous requests.
        doAsync {
            uiThread {
                // A ride passed as JSON under "ride" inside the "extras" bundle has its details
                // opened at once, without waiting for the list; only on the first start, not when
                // the activity is recreated (approval, reproval or rotation).
                val extra = intent.getBundleExtra("extras")
                if (savedInstanceState == null && extra!= null && extra.getString("ride") != null) {
                    val rideString = extra.getString("ride")
                    val clickedRide = Gson().fromJson(rideString, AttestModel::class.java)
                    clickRide(clickedRide)
                }
            }
            loadFields()
            getReproveMotives()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The adapter and the first page request are created only inside this callback, after the
     * fields are in place; if the field list is empty, no adapter is built and no rides are
     * requested.
     */
    private fun loadFields(){
        userService.listClassificatorFields({
            returnModel ->
            if(returnModel.dataList.size > 0){
                for ( data in returnModel.dataList){
                    // Each element is cast, so any other element type would throw
                    // ClassCastException.
                    fields.add(data as FieldsClassificatorModel)
                }
                listAdapter = AttestListAdapter(myList, fields, RidesType.AUTHORIZATION, { clickRide(it) }, { clickApprove(it) }, { clickReprove(it) })
                val recyclerView = findViewById<RecyclerView>(R.id.list_recyclerview)
                recyclerView.layoutManager = linearLayout
                recyclerView.adapter = listAdapter
                getRides(true)
            }

        })

    }

    /**
     * Builds the list request from the stored login and the current paging window; firstLoading
     * decides whether an empty or null result switches the screen to the no-data state.
     */
    fun getRides(firstLoading: Boolean){
        val dataManager = (application as MvpApp).dataManager
        val configService = (application as MvpApp).configService

        val loginModel = dataManager.getDataLogin()

        // With initial 11 and pagination 10, this asks for nrInicial 11 and nrFinal 21.
        val map = mapOf(
            "cdPessoaUsuario" to loginModel.id,
            "cdPessoaCliente" to loginModel.pessoaCliente,
            "cdPessoaAutorizado" to loginModel.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdApp" to configService.cdApp,
            "cdPerfil" to loginModel.perfil,
            "cdStatus" to "",
            "dsColOrder" to "",
            "nrColOrder" to "",
            "nrInicial" to initial,
            "nrFinal" to initial + pagination
        )

        val envelope = GenericModel().getLista(map)

        val call = RetrofitGenerator.baseInterfaceApi.requestWsPreAut(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // Cleared first so the scroll listener can request again whatever the outcome.
                isLoading = false
                val body = response.body()
                if (body != null) {
                    val attestListResult = body.body.getAttestResponse.getAttestResult
                    // An empty page ends paging; on the first load it also shows no data, while on
                    // later loads the list keeps what it already has.
                    if(attestListResult.size == 0){
                        isLastPage = true
                    }
                    if (attestListResult.size == 0 && firstLoading) {
                        Utils.noData(this@WaitingAuthorization)
                    } else {
                        // Example: after a first page from 0, initial becomes 0 + 10 + 1 = 11.
                        initial += pagination + 1
                        listAdapter.addData(attestListResult)
                        if(firstLoading) Utils.loaded(this@WaitingAuthorization)
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful responses; later pages then fail
                    // silently and isLastPage stays false, so further scrolling asks again.
                    if(firstLoading) Utils.noData(this@WaitingAuthorization)
                }
            }

            // Any transport failure ends paging and shows no data, even when rows are already
            // listed.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                isLoading = false
                isLastPage = true
                Log.e("GET_LISTA", t.stackTrace.contentDeepToString())
                Utils.noData(this@WaitingAuthorization)
            }
        })
    }

    /**
     * Only cdCorrida is copied into a fresh RidesModel; the details screen gets it as JSON under
     * "ride" and is started for a result with request code 14.
     */
    fun clickRide(ride: AttestModel){
        val bean = RidesModel()
        bean.cdCorrida = ride.cdCorrida
        val json = Gson().toJson(bean)
        val intent = Intent(this, RideDetailsActivity::class.java)
        intent.putExtra("ride", json)
        startActivityForResult(intent, 14)
    }

    /**
     * The dialog is dismissed on any reply; a status "0" shows the server's message, any other
     * HTTP response recreates the activity; on failure only the dialog closes and the list stays
     * as it was.
     */
    fun clickApprove(ride: AttestModel){

        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()
        val loginModel = dataManager.getDataLogin()

        val map = mapOf(
            "cdPessoaUsuario" to loginModel.id,
            "cdPessoaCliente" to loginModel.pessoaCliente,
            "cdPessoaAutorizado" to loginModel.pessoaAutorizado,
            "dsUsuario" to loginModel.email,
            "cdCorrida" to ride.cdCorrida,
            "cdTipoOrigem" to "6",
            "cdPerfil" to loginModel.perfil
        )

        val envelope = GenericModel().preAutAprova(map)

        val call = RetrofitGenerator.baseInterfaceApi.requestWsPreAut(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                dialog.dismiss()
                Utils.recreateUnlessRefused(this@WaitingAuthorization, response.body()?.body?.approvalResponse?.approvalResult)
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                dialog.dismiss()
                Log.e("ERROR_CALL", t.message.toString())
            }
        })
    }


    /**
     * Runs once per activity instance; clickReprove reads motiveReprove when the form opens, so
     * opening it before this response arrives gives an empty spinner.
     */
    private fun getReproveMotives(){
        val loginModel = dataManager.getDataLogin()

        val map = mapOf(
            "cdPessoaUsuario" to loginModel.id,
            "cdPessoaCliente" to loginModel.pessoaCliente,
            "cdPessoaAutorizado" to loginModel.pessoaAutorizado,
            "cdTipoOrigem" to "6"
        )

        val envelope = GenericModel().getListaTipoDesaprovacao(map)

        val call = RetrofitGenerator.baseInterfaceApi.requestWsPreAut(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val body = response.body()
                if (body != null) {
                    val result = body.body.getListReprovePreAutResponse.getListAttestReprovePreAutResult
                    if(result.size > 0){
                        // A code-0 entry with the localized "select" text goes ahead of the server
                        // motives, so the spinner's default position means no choice.
                        val reproveModel = ReprovePreAutModel()
                        reproveModel.cdTipoCorridaDesaprovacao = 0
                        reproveModel.dsTipoCorridaDesaprovacao = resources.getString(R.string.select)
                        motiveReprove.add(reproveModel)
                        motiveReprove.addAll(result)
                    }
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
                Log.e("ERROR_CALL", t.message.toString())
            }
        })
    }

    /**
     * Builds the reprove form from the current motiveReprove and shows it in a dialog; only
     * confirming with a real motive sends a request, while cancel does nothing.
     */
    fun clickReprove(attest: AttestModel){

        // Informações de exibição do form de desaprovação
        val view = layoutInflater.inflate(R.layout.form_reprove, null)

        val motiveSpinner = view.findViewById<Spinner>(R.id.motiveSpinner)
        // The text field id is taken from net.midemex.tucuxi.R, not from the net.midemex.R
        // used elsewhere.
        val motiveText = view.findViewById<EditText>(net.midemex.tucuxi.R.id.textMotive)

        //Carrega a lista dos elementos no adapter
        val motiveListReprove = arrayListOf<String>()
        for(rmotive in motiveReprove){
            motiveListReprove.add(rmotive.dsTipoCorridaDesaprovacao)
        }
        // Shared by the listener and the confirm lambda; a spinner position matches the index in
        // motiveReprove because the strings were added in the same order.
        var motiveSelected = 0
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, motiveListReprove)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        motiveSpinner.adapter = adapter
        motiveSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                motiveSelected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        // Esta dialog exibirá um aviso de cancelar desaprovação. Se o cancelamento for feito nada acontece senão, o processo de desaprovação é iniciado.

        Utils.showViewDialog(
            this, resources.getString(R.string.enter_reason), "",
            R.drawable.ic_warning_black_24dp, view, resources.getString(R.string.submit), resources.getString(R.string.cancel),
            {
                // Index 0 is the "select" placeholder, so a real motive must be chosen
                if (motiveSelected > 0) {
                    reprove(motiveText.text.toString(), motiveReprove[motiveSelected], attest)
                }
            },
            {}
        )
    }

    /**
     * Sends the reprove with the typed text and the chosen motive code, and sends
     * cdTipoCorridaAtestoReprova as an empty string; the response is handled as in clickApprove.
     */
    fun reprove(motiveText: String, motive: ReprovePreAutModel, attest: AttestModel){

        val dialog  = ProgressDialog.progressDialog(this)
        dialog.show()

        val loginModel = dataManager.getDataLogin()

        val map = mapOf(
            "cdPessoaUsuario" to loginModel.id,
            "cdPessoaCliente" to loginModel.pessoaCliente,
            "cdPessoaAutorizado" to loginModel.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdCorrida" to attest.cdCorrida,
            "dsUsuario" to loginModel.email,
            "dsPreAutMotivoObs" to motiveText,
            "cdTipoCorridaDesaprovacao" to motive.cdTipoCorridaDesaprovacao,
            "cdTipoCorridaAtestoReprova" to ""
        )

        val envelope = GenericModel().preAutReprova(map)

        val call = RetrofitGenerator.baseInterfaceApi.requestWsPreAut(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                dialog.dismiss()
                Utils.recreateUnlessRefused(this@WaitingAuthorization, response.body()?.body?.approvalResponse?.approvalResult)
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                dialog.dismiss()
                Log.e("ERROR_CALL", t.message.toString())
            }
        })
    }
}
