/*
 * Loads authorized persons from a generic web service page by page and shows them in a
 * RecyclerView. Each call to getSearchAuthorizeds resets the list and paging state, wires the
 * RecyclerView with a scroll listener and an adapter, then requests the first page. startSearch
 * sends the range nrInicial..nrFinal through Retrofit, appends the returned rows to myList and
 * refreshes the adapter. isLoading and isLastPage are shared by the scroll listener and the
 * callbacks. Together they keep one scroll-triggered request pending at a time and stop paging
 * after an empty page or a failure.
 */
package net.midemex.ui.searchAuthorized

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.SearchAuthorizedAdapter
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.SearchAuthorizedModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AuthorizationService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchAuthorizedPresenter<V : SearchAuthorizedMvpView>(dataManager: DataManager) : BasePresenter<V>(
    dataManager), SearchAuthorizedMvpPresenter<V> {

    private var mActivity: Activity = SearchAuthorizedActivity()
    lateinit var recyclerView: RecyclerView
    lateinit var listAdapter: SearchAuthorizedAdapter

    /**
     * Holds the rows of every page loaded for the current search text, and the adapter is always
     * given this whole list.
     */
    private var myList : ArrayList<SearchAuthorizedModel> = ArrayList()
    var arrayOptions : List<String> = ArrayList()
    lateinit var authorizationService : AuthorizationService
    var selectefField = SearchAuthorizedModel()
    var searchString = ""
    val mLayoutManager = LinearLayoutManager(mActivity)
    var isLoading = false
    var isLastPage = false
    /**
     * Width of each requested range, while initial is the first row index of the next request.
     */
    var pagination = 10
    var initial = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    var pastVisiblesItems: Int = 0

    override fun getSearchAuthorizeds(activity: Activity, searchText: String, currentPage: Int, index: Int) {

        mActivity = activity
        searchString = searchText
        //clear stored data
        myList = ArrayList()
        arrayOptions = ArrayList()


        initial = 0
        isLastPage = false


        //manager for authorization service
        authorizationService = (activity.application as MvpApp).authorizationService

        // Get RecyclerView
        recyclerView = activity.findViewById<View>(R.id.list_recyclerview) as RecyclerView

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) { //check for scroll down
                    visibleItemCount = mLayoutManager.childCount
                    totalItemCount = mLayoutManager.itemCount
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition()

                    if (!isLoading && !isLastPage) {
                        // With 10 rows loaded, 6 child views on screen and first visible position
                        // 4, 6 + 4 >= 10 asks for the next page. isLoading is set first, so later
                        // scroll events do nothing until a response or failure clears it.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {

                            isLoading = true
                            startSearch(false)

                        }
                    }
                }
            }
        })


        // The SearchAuthorizedAdapter will take data from a source and use it to
        // populate the RecyclerView it's attached to.
        listAdapter  = SearchAuthorizedAdapter(ArrayList(), activity, {searchAuthorizedModel : SearchAuthorizedModel ->
            //1. create return intent
            val returnIntent = Intent()
            //2. creat data with selected model selected
            returnIntent.putExtra("cdPessoaAutorizado", searchAuthorizedModel.cdPessoaAutorizado)
            returnIntent.putExtra("dsEmail", searchAuthorizedModel.dsEmail)
            returnIntent.putExtra("nrCelular", searchAuthorizedModel.nrCelular)
            returnIntent.putExtra("dsNomeSolicitante", searchAuthorizedModel.dsNomeSolicitante)
            returnIntent.putExtra("dsValorCampoUnico", searchAuthorizedModel.dsValorCampoUnico)
            //3. set the result and return to original activity
            mActivity.setResult(Constants.RESULT_SEARCH_CODE, returnIntent)
            mActivity.finish() // go back to previous screen
        })
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = listAdapter

        doAsync {

            uiThread {
                // Shows the emptied list at once, so rows from the previous search go away while
                // the new request runs.
                listAdapter.updateData(myList)
            }

            //perform search action
            startSearch(true)
        }



    }

    private fun startSearch(firstLoading : Boolean){

        if(firstLoading) {
            // A first load always starts the range at row 0, whatever earlier pages advanced it
            // to.
            initial = 0
        }

        //data for service
        val dataLogin = (mActivity.application as MvpApp).dataManager.dataLogin
        // With pagination 10, the first request asks for 0..10. Afterwards initial becomes 11, so
        // the next request asks for 11..21.
        val dataMap = mapOf<String, Any?>(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdPaisIdioma" to dataLogin.pais,
            "cdTipoOrigem" to 6,
            "nrInicial" to initial, //la primera vez el inicial es 0 sucesivamente es inicial = inicial + (pagination+ 1)
            "nrFinal" to initial + pagination, //ponemos el final a 10 para obtener los primeros 10, la priemra vez tra hasta la 10
            "dsValor" to searchString //string to search (string in topBar)
        )


        val envelope : RequestGenericEnvelope = GenericModel().pesquisaAutorizado(dataMap)



        // A reply that comes after a newer search replaced myList belongs to the old text
        val list = myList
        //Service
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)

        //RUN SERVICE WITH CALLS TO LISTENERS
        call.enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {

                isLoading = false
                if (list !== myList) return

                val responseEnvelope = response!!.body()
                if(responseEnvelope!=null){
                    val result = responseEnvelope.body.searchAuthorizedsResponse.searchAuthorizedsResult
                    if(result.size == 0){
                        // Any empty page ends scroll paging for this search, until a new search
                        // resets isLastPage.
                        isLastPage = true

                    }


                    // If the first page is empty, the no-data state is shown and the method
                    // returns before the list, adapter or initial change.
                    if(result.size==0 && firstLoading) { //si no hay resultados y es primera carga
                        Utils.noData(mActivity)
                        return
                    }


                    // Advances past the inclusive end of the range just requested: 0 + 10 + 1 =
                    // 11.
                    initial += pagination + 1

                    //populate array data
                    for (searchAuthorizedModel in result) {
                            myList.add(searchAuthorizedModel)
                    }

                    //update data
                    listAdapter.updateData(myList)


                    // Only the first page switches the screen to its loaded state, and later pages
                    // just extend the list.
                    if(firstLoading) {
                        Utils.loaded(mActivity)
                    }

                }else{
                    // A missing body on a later page leaves the rows already shown and does not
                    // set isLastPage, so scrolling again sends the same range.
                    if(firstLoading) {
                        Utils.noData(mActivity)
                    }
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                isLoading = false
                if (list !== myList) return
                // Any failure, even on a later page, shows the no-data state and stops further
                // scroll loading for this search.
                isLastPage = true
                Utils.noData(mActivity)
                Log.e("search_authorized", t!!.stackTrace.contentDeepToString())
            }
        })
    }

}
