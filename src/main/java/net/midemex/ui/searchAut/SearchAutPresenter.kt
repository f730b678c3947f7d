/*
 * Backs a searchable, paged list for picking one option of a form field and returning it to the
 * calling screen. getSearchAuts resets paging state, reads the chosen field and its parent's value
 * from the app's classificatorsFormService, wires scroll and click listeners on the ListView, then
 * starts the first request. startSearch builds the query parameters and enqueues a Retrofit call
 * whose callback appends rows to myList and the adapter together. isLoading and isLastPage gate
 * the scroll-triggered loads of further pages.
 */
package net.midemex.ui.searchAut

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.recyclerview.widget.LinearLayoutManager

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ClassificatorsFormService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Constants
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchAutPresenter<V : SearchAutMvpView>(
        dataManager: DataManager
) : BasePresenter<V>(dataManager), SearchAutMvpPresenter<V> {

    // Controlar as requisicoes
    var isLoading = false
    /**
     * The scroll listener sets isLoading before a next-page request and both callbacks clear it;
     * isLastPage is set on an empty page or a failure and reset by getSearchAuts.
     */
    var isLastPage = false

    /**
     * Replaced by the activity passed to getSearchAuts.
     */
    internal var mActivity: Activity = SearchAutActivity()

    /**
     * myList and arrayOptions (filled through listAdapter) grow in step, so a clicked position
     * indexes the matching FormAuthorization.
     */
    private var myList: MutableList<FormAuthorization> = ArrayList<FormAuthorization>()
    lateinit var listAdapter: ArrayAdapter<String>
    var arrayOptions: MutableList<String> = ArrayList<String>()

    lateinit var classificatorsFormService: ClassificatorsFormService
    var selectefField = FormAuthorization()
    var searchString = ""
    /**
     * A request asks for rows initial to initial+pagination; after each non-empty page initial
     * advances by pagination+1, so with 10 the windows are 0–10, 11–21, 22–32.
     */
    var initial: Int = 0
    var pagination: Int = 10
    /**
     * 0 means no parent field; otherwise it is a 1-based position in the same page, hence the -1
     * below.
     */
    var parentField: Int = 0
    var parentValue: String = ""

    /**
     * Built at construction from the initial mActivity, so it does not follow later reassignments.
     */
    val linearLayout = LinearLayoutManager(mActivity)

    override fun getSearchAuts(activity: Activity, searchText: String, currentPage: Int, index: Int) {
        mActivity = activity
        searchString = searchText

        // New list instances make replies still pending from an earlier search fail the identity
        // check in startSearch's callbacks.
        myList = ArrayList<FormAuthorization>()
        arrayOptions = ArrayList<String>()

        initial = 0
        isLastPage = false

        classificatorsFormService = (mActivity.application as MvpApp).classificatorsFormService

        // Takes field number index from page currentPage of arrayFormAut; a missing page or a bad
        // index throws IndexOutOfBoundsException.
        selectefField = classificatorsFormService.arrayFormAut[currentPage][index]
        parentField = selectefField.cdTipoCampoPai
        if (parentField!=0)
            parentValue = classificatorsFormService.arrayFormAut[currentPage][parentField-1].dsPessoaCampoLista

        // Requests the next page only when scrolling stops with the last row visible (count equals
        // lastVisiblePosition+1) and no request is pending and the end has not been reached.
        mActivity.findViewById<ListView>(R.id.list_recyclerview).setOnScrollListener(object : AbsListView.OnScrollListener{
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    val end = mActivity.findViewById<ListView>(R.id.list_recyclerview).count
                    val curVisible = mActivity.findViewById<ListView>(R.id.list_recyclerview).lastVisiblePosition + 1
                    if (isLoading || isLastPage)
                    {
                        return
                    }
                    else{
                        // Chegou ao fim da lista: carrega a proxima pagina
                        if (end == curVisible)
                        {
                            isLoading = true
                            startSearch(false)
                        }
                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,totalItemCount: Int) {

            }

        })

        // Relies on rows being appended to myList and the adapter in the same order.
        mActivity.findViewById<ListView>(R.id.list_recyclerview).setOnItemClickListener { parent, view, position, id ->
            val selected = myList[position]

            val intent = Intent()
            intent.putExtra("cdPessoaCampoLista", selected.cdPessoaCampoLista)
            intent.putExtra("dsPessoaCampoLista", selected.dsPessoaCampoLista)
            intent.putExtra("stSaldo", selected.stSaldo)
            intent.putExtra("vlSaldo", selected.vlSaldo)
            intent.putExtra("index", index)
            mActivity.setResult(Constants.RESULT_SEARCH_CODE, intent)
            mActivity.finish()
        }

        // Configure the list adapter
        listAdapter = ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, arrayOptions)
        mActivity.findViewById<ListView>(R.id.list_recyclerview).adapter = listAdapter


        // The spinner is shown on the UI thread; startSearch only enqueues the call, and Retrofit
        // delivers its callbacks on the Android main thread.
        doAsync() {
            uiThread {
                // Loading....
                Utils.loading(mActivity)
            }

            startSearch(true)
        }
    }
    /**
     * firstLoading marks the initial search: it resets initial and drives the loading and no-data
     * screens, which later pages leave alone.
     */
    private fun startSearch(firstLoading : Boolean) {
        if (firstLoading)
            initial = 0
        val dataLogin = (mActivity.application as MvpApp).dataManager.getDataLogin()

        // O nome do solicitante nao e um dsClassificador; usa o tipo de campo 1
        val tpDiv = if (selectefField.dsTipoCampo != "dsNomeSolicitante") {
            (selectefField.dsTipoCampo.replace("dsClassificador", "").toInt() + 1)
        } else {
            1
        }

        val params = listOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdPaisIdioma" to dataLogin.pais,
                "cdTipoOrigem" to 6,
                "cdTipoCampo" to tpDiv,
                "dsValor" to searchString,
                "nrInicial" to initial,
                "nrFinal" to initial + pagination,
                "cdTipoCampoPai" to parentField,
                "dsValorPai" to parentValue
        ).toMap()
        // A reply that comes after a newer search replaced myList belongs to the old text
        val list = myList
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().listaAutorizadoClassificador(params))
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // Cleared before the stale check, so even an outdated reply unblocks scrolling.
                isLoading = false
                if (list !== myList) return
                val responseBase = response.body()
                if (responseBase != null) {
                    val value = responseBase.body.listClassificatorResponse.listClassificatorResult

                    // An empty page ends paging; on the first load it shows the no-data state
                    // instead of the list.
                    if (value.size == 0) isLastPage = true

                    if (value.size == 0 && firstLoading) {
                        Utils.noData(mActivity)
                    } else {
                        // Moves only after a non-empty page, so an empty page leaves the window
                        // where it was.
                        initial += (pagination+1)
                        for (auth in value.iterator()) {
                            myList.add(auth)
                            listAdapter.add(auth.dsPessoaCampoLista)
                        }
                        // Rows are added one at a time through the adapter, then the list is
                        // redrawn once.
                        listAdapter.notifyDataSetChanged()

                        if (firstLoading)
                            Utils.loaded(mActivity)
                    }
                } else {
                    // A null body also leaves isLastPage unchanged, so scrolling to the end can
                    // retry the same window.
                    if (firstLoading)
                        Utils.noData(mActivity)
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                isLoading = false
                if (list !== myList) return
                // A failure stops further paging for this search and shows the no-data state even
                // when earlier pages already loaded.
                isLastPage = true

                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(mActivity)
            }
        })
    }

}
