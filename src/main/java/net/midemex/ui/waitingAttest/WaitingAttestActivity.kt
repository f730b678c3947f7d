/*
 * Shows a paged list of rides awaiting attestation and lets the user open, approve or reprove each
 * one, sending every request as an envelope from GenericModel through requestWsAtesto. onCreate
 * shows a loading dialog and, from a background block, starts the requests for classificator
 * fields and reprove motives. The fields callback builds the adapter and loads the first page, and
 * later scrolling loads more pages by advancing initial. Approving or reproving posts a request
 * and then, unless the server refuses, recreates the activity, so the offset, the flags and the
 * lists all start over. The reprove form reads motiveReprove, which getReproveMotives fills with
 * a placeholder at index 0.
 */
package net.midemex.ui.waitingAttest

import android.app.Dialog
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
import net.midemex.model.ReproveAttestModel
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

class WaitingAttestActivity : AppCompatActivity() {
    /**
     * Handed to the adapter as its starting list; it starts empty and rows arrive only through
     * listAdapter.addData.
     */
    private val myList: MutableList<AttestModel> = mutableListOf()
    /**
     * True while a page request is in flight: set in loadMoreItems and cleared in both getRides
     * callbacks, and reported to the scroll listener through isLoading().
     */
    var isLoading: Boolean = false
    /**
     * Becomes true once a page comes back empty or a page request fails, and stays true until the
     * activity is recreated.
     */
    var isLastPage: Boolean = false
    /**
     * The same manager is given to PaginationScrollListener here and set on the recycler view in
     * getFields.
     */
    val linearLayout = LinearLayoutManager(this@WaitingAttestActivity)
    var fields = arrayListOf<FieldsClassificatorModel>()
    lateinit var listAdapter: AttestListAdapter
    /**
     * Start offset sent as nrInicial; nrFinal is initial + pagination. For example, the first page
     * asks for 0..10, then initial becomes 11 and the next page asks for 11..21.
     */
    var initial: Int = 0
    var pagination: Int = 10
    /**
     * Filled by getReproveMotives with a placeholder at index 0 followed by the server's motives;
     * clickReprove indexes it by spinner position.
     */
    var motiveReprove = arrayListOf<ReproveAttestModel>()
    private lateinit var dataManager: DataManager
    private lateinit var userService: UserService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycleview)
        dataManager = (application as MvpApp).getDataManager()
        val configService = (application as MvpApp).getConfigService()

        userService = UserService(dataManager, configService)

        // Set layout appearance, pagination and scroll.
        findViewById<RecyclerView>(R.id.list_recyclerview).setPadding(28, 28, 28, 28)
        findViewById<RecyclerView>(R.id.list_recyclerview).addOnScrollListener(
            object : PaginationScrollListener(linearLayout) {
                override fun loadMoreItems() {
                    this@WaitingAttestActivity.isLoading = true
                    getRides(false)
                }
                override fun isLoading() = this@WaitingAttestActivity.isLoading
                override fun isLastPage() = this@WaitingAttestActivity.isLastPage
            }
        )
        dataManager = (application as MvpApp).getDataManager()

        // ActionBar.
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)

        // The dialog is created and shown on the UI thread and passed to Utils.loadingDialog; the
        // first-load path of getRides later calls Utils.loaded or Utils.noData. Both requests are
        // only enqueued here, so their callbacks can arrive in either order.
        doAsync {
            uiThread {
                val loading: Dialog = ProgressDialog.progressDialog(it)
                loading.show()
                Utils.loadingDialog(it, loading)
            }
            getFields()
            getReproveMotives()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getFields() {
        // When the classificator list is empty, no adapter is set and the first page is never
        // requested. Each element is cast to FieldsClassificatorModel, and the adapter's three
        // callbacks route row actions to clickRide, clickApprove and clickReprove.
        userService.listClassificatorFields { returned ->
            if (returned.dataList.size > 0) {
                for (element in returned.dataList) {
                    fields.add(element as FieldsClassificatorModel)
                }
                listAdapter = AttestListAdapter(myList, fields, RidesType.ATTEST, { attest ->
                    clickRide(attest)
                }, { attest ->
                    clickApprove(attest)
                }, { attest ->
                    clickReprove(attest)
                })
                val recyclerView = findViewById<RecyclerView>(R.id.list_recyclerview)
                recyclerView.layoutManager = linearLayout
                recyclerView.adapter = listAdapter

                // Finishing loading dialog.
                getRides(true)
            }
        }
    }

    /**
     * firstLoading is true only for the call from getFields. Only that call reports Utils.noData
     * for an empty or null result and calls Utils.loaded; scroll-triggered calls stay silent.
     * Login data is read afresh on every call.
     */
    fun getRides(firstLoading: Boolean) {
        val dataManager = (application as MvpApp).getDataManager()
        val configService = (application as MvpApp).getConfigService()
        val data = dataManager.getDataLogin()

        val params = mapOf(
            "cdPessoaUsuario" to data.id,
            "cdPessoaCliente" to data.pessoaCliente,
            "cdPessoaAutorizado" to data.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdApp" to configService.getCdApp(),
            "cdPerfil" to data.perfil,
            "cdStatus" to "",
            "dsColOrder" to "",
            "nrColOrder" to "",
            "nrInicial" to initial,
            "nrFinal" to initial + pagination
        )

        val envelope = GenericModel().getListaAtesto(params)
        // Retrofit runs enqueue asynchronously and delivers the callbacks on the Android main
        // thread, so the flags and the adapter are updated there.
        RetrofitGenerator.getBaseInterfaceApi().requestWsAtesto(envelope).enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                isLoading = false
                // A failure on any page also ends paging, so further scrolling does not retry.
                isLastPage = true
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(this@WaitingAttestActivity)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                isLoading = false
                if (response.body() != null) {
                    val list = response.body()!!.body.getAttestResponse.getAttestResult

                    // Pagination flags.
                    if (list.size == 0) isLastPage = true
                    // Returning before the offset moves means an empty first page leaves initial
                    // at 0.
                    if (list.size == 0 && firstLoading) {
                        Utils.noData(this@WaitingAttestActivity)
                        return
                    }
                    // The offset advances only after a non-empty page; see the example at the
                    // initial field.
                    initial += pagination + 1

                    // Adding data to the adapter.
                    listAdapter.addData(list)

                    // Finishing loading dialog.
                    if (firstLoading) Utils.loaded(this@WaitingAttestActivity)
                } else {
                    // With a null body on a later page, nothing is shown and isLastPage is
                    // unchanged, so the next scroll asks for the same offset again.
                    if (firstLoading) Utils.noData(this@WaitingAttestActivity)
                }
            }
        })
    }

    /**
     * Only cdCorrida is copied into the RidesModel. The model is serialized to JSON under the
     * extra "ride", and the activity is started with request code 14.
     */
    fun clickRide(attest: AttestModel) {
        val model = RidesModel()
        model.cdCorrida = attest.cdCorrida

        val intent = Intent(this, RideDetailsActivity::class.java)
        intent.putExtra("ride", Gson().toJson(model))
        startActivityForResult(intent, 14)
    }

    /**
     * Both callbacks dismiss the progress dialog. onResponse shows the server's message for a
     * status "0" and otherwise recreates the activity, which reloads the fields, the motives and
     * the list from offset 0.
     */
    fun clickApprove(attest: AttestModel) {
        val dialog: Dialog = ProgressDialog.progressDialog(this)
        dialog.show()

        val data = dataManager.getDataLogin()
        val params = mapOf(
            "cdPessoaUsuario" to data.id,
            "cdPessoaCliente" to data.pessoaCliente,
            "cdPessoaAutorizado" to data.pessoaAutorizado,
            "dsUsuario" to data.email,
            "cdCorrida" to attest.cdCorrida,
            "cdTipoOrigem" to "6",
            "cdPerfil" to data.perfil
        )
        val envelope = GenericModel().atestoAprova(params)
        RetrofitGenerator.getBaseInterfaceApi().requestWsAtesto(envelope).enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                dialog.dismiss()
                Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                dialog.dismiss()
                Utils.recreateUnlessRefused(this@WaitingAttestActivity, response.body()?.body?.approvalResponse?.approvalResult)
            }
        })
    }

    private fun getReproveMotives() {
        val data = dataManager.getDataLogin()
        val params: Map<String, Any?> = mapOf(
            "cdPessoaUsuario" to data.id,
            "cdPessoaCliente" to data.pessoaCliente,
            "cdPessoaAutorizado" to data.pessoaAutorizado,
            "cdTipoOrigem" to "6"
        )
        val envelope = GenericModel().getListaTipoAtestoReprova(params)
        RetrofitGenerator.getBaseInterfaceApi().requestWsAtesto(envelope).enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
                val message: String? = t.message
                if (message != null) Log.e("ERROR_CALL", message)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                // When the server's list is empty nothing is added, so motiveReprove stays empty
                // and the spinner has no entries. Otherwise a placeholder with code 0 and the
                // "select" text is put first.
                if (response.body() !== null) {
                    val list: List<ReproveAttestModel> =
                        response.body()!!.body.getListAttestReproveResponse.getListAttestReproveResult
                    if (list.size > 0) {
                        val model = ReproveAttestModel()
                        model.cdTipoCorridaAtestoReprova = 0
                        model.dsTipoCorridaAtestoReprova = resources.getString(R.string.select)
                        motiveReprove.add(model)
                        // Each call appends to the list; a recreate gives a fresh activity whose
                        // motiveReprove starts empty.
                        motiveReprove.addAll(list)
                    }
                }
            }
        })
    }

    /**
     * Spinner items mirror motiveReprove in the same order, so a spinner position is also an index
     * into motiveReprove.
     */
    fun clickReprove(attest: AttestModel) {
        val formView = layoutInflater.inflate(R.layout.form_reprove, null)
        val spinner: Spinner = formView.findViewById(R.id.motiveSpinner)
        // This id is resolved from net.midemex.tucuxi.R, while the layout and the spinner id
        // come from net.midemex.R.
        val textMotive: EditText = formView.findViewById(net.midemex.tucuxi.R.id.textMotive)
        val items: ArrayList<String?> = ArrayList()
        // Selected motive index, shared by the spinner listener and the submit action.
        var idMotive = 0
        for (i in motiveReprove.indices) {
            items.add(motiveReprove[i].dsTipoCorridaAtestoReprova)
        }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                idMotive = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        Utils.showViewDialog(
            this,
            resources.getString(R.string.enter_reason),
            "",
            R.drawable.ic_warning_black_24dp,
            formView,
            resources.getString(R.string.submit),
            resources.getString(R.string.cancel),
            {
                // Runs only on submit and reads the typed text at that moment; the cancel action
                // does nothing. Without motives loaded it sends code 0, as the placeholder does.
                reprove(textMotive.text.toString(), motiveReprove.getOrElse(idMotive) { ReproveAttestModel() }, attest)
            },
            {}
        )
    }

    /**
     * Sends the typed note as dsPreAutMotivoObs and the chosen entry's cdTipoCorridaAtestoReprova,
     * which is 0 when the placeholder is left selected. cdTipoCorridaDesaprovacao is sent empty.
     */
    fun reprove(motiveText: String, motive: ReproveAttestModel, attest: AttestModel) {
        // Starting loading dialog.
        val dialog: Dialog = ProgressDialog.progressDialog(this)
        dialog.show()

        val data = dataManager.getDataLogin()
        val params = mapOf(
            "cdPessoaUsuario" to data.id,
            "cdPessoaCliente" to data.pessoaCliente,
            "cdPessoaAutorizado" to data.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdCorrida" to attest.cdCorrida,
            "dsUsuario" to data.email,
            "dsPreAutMotivoObs" to motiveText,
            "cdTipoCorridaDesaprovacao" to "",
            "cdTipoCorridaAtestoReprova" to motive.cdTipoCorridaAtestoReprova
        )
        val envelope = GenericModel().atestoReprova(params)
        RetrofitGenerator.getBaseInterfaceApi().requestWsAtesto(envelope).enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                dialog.dismiss()
                Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                // Like approval, any response dismisses the dialog; a refusal shows its message,
                // anything else recreates the activity.
                dialog.dismiss()
                Utils.recreateUnlessRefused(this@WaitingAttestActivity, response.body()?.body?.approvalResponse?.approvalResult)
            }
        })
    }
}
