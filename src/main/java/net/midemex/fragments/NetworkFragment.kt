/*
 * Shows a list of network entries fetched from a web service, in one of two modes chosen by type:
 * "all" loads page by page as the user scrolls, while "near" sends one request with no range
 * bounds. onCreateView sets up the list and starts the first load. getNetwork builds the request
 * from app-wide login, config and location data, enqueues it, and passes the results to the
 * adapter. The scroll listener and the response callback share the isLoading and isLastPage flags.
 * Tapping an item opens a contact screen.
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
import kotlinx.android.synthetic.main.activity_recycleview.view.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.NetworkListAdapter
import net.midemex.components.PaginationScrollListener
import net.midemex.model.GenericModel
import net.midemex.model.NetworkModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.networkContact.NetworkContactActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkFragment(private var mActivity: Activity, private val type: String) : Fragment() {
    private var myList: MutableList<NetworkModel> = ArrayList()
    lateinit var listAdapter: NetworkListAdapter
    // One per view: a LayoutManager serves a single RecyclerView.
    lateinit var linearLayout: LinearLayoutManager
    /**
     * Page width used to build nrFinal. After each response initial moves on by pagination + 1, so
     * the requests cover 0..10, then 11..21, then 22..32.
     */
    var pagination = 10
    /**
     * Set by the scroll listener and cleared by both callback branches, so only one page request
     * is in flight at a time.
     */
    var isLoading = false
    /**
     * Once true, the scroll listener stops asking for more pages. It is set by an empty page or by
     * a failed request.
     */
    var isLastPage = false
    var initial = 0

    // A retained instance is attached again to the recreated activity, which then opens the contact.
    override fun onAttach(context: Context) { super.onAttach(context); mActivity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes; its new view loads the list again.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.activity_recycleview, container, false)
        linearLayout = LinearLayoutManager(mActivity)

        rootView.list_recyclerview.setPadding(28, 28, 28, 28)

        // Only "all" pages on scroll; "near" gets no listener and loads once.
        if (type == "all") {
            rootView.list_recyclerview.addOnScrollListener(object : PaginationScrollListener(linearLayout) {
                override fun isLastPage(): Boolean { return isLastPage }
                override fun isLoading(): Boolean { return isLoading }

                override fun loadMoreItems() {
                    isLoading = true
                    getNetwork(false, rootView)
                }
            })
        }

        // A new view (after a rotation) loads its list again from the first page.
        myList.clear(); isLastPage = false
        listAdapter = NetworkListAdapter(myList){ item -> clickNetwork(item) }
        rootView.list_recyclerview.layoutManager = linearLayout
        rootView.list_recyclerview.adapter = listAdapter

        // The uiThread block is empty. Only getNetwork runs in the background, and its enqueue
        // call returns at once.
        doAsync {
            uiThread {

            }
            getNetwork(true, rootView)
        }

        return rootView
    }

    private fun getNetwork(firstLoading: Boolean, rootView: View) {
        // A first load restarts the range at 0. Later pages keep the offset left by the previous
        // response.
        if (firstLoading) {
            initial = 0
        }

        val dataLogin = (mActivity.application as MvpApp).dataManager.dataLogin
        val configService = (mActivity.application as MvpApp).configService
        val itemLocalization = (mActivity.application as MvpApp).initAddressModel

        // For "near" both bounds are sent as empty strings. If no location is set, latitude and
        // longitude are sent as 0.
        val auth = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.cdFilial,
            "nrInicial" to if (type == "near"){""} else {initial},
            "nrFinal" to if (type == "near") {""} else {initial + pagination},
            "nrLatitude" to if (itemLocalization.isSet) {itemLocalization.lat} else {0},
            "nrLongitude" to if (itemLocalization.isSet) {itemLocalization.lng} else {0}
        )

        val generic = GenericModel()
        // The body defaults to the near-list request and is replaced for "all".
        var requestBody = generic.listaRCProximo(auth)
        if (type == "all") {
            requestBody = generic.listaRCTodos(auth)
        }
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(requestBody)

        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                isLoading = false
                // A failed request also ends paging, so scrolling does not retry it.
                isLastPage = true
                Log.e("ERROR", t.stackTrace.contentDeepToString())
                Utils.noData(mActivity)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                isLoading = false
                response.body()?.let {
                    // The offset moves forward even when the page turns out to be empty.
                    initial += pagination + 1
                    var result = ArrayList<NetworkModel>()
                    if (type == "near") {
                        result = it.body.listRCNearResponse.listRCNearResult
                    } else {
                        result = it.body.listRCAllResponse.listRCAllResult
                    }
                    if (result.size == 0) {
                        isLastPage = true
                    }
                    // An empty first load shows the no-data state. An empty later page is passed
                    // to addData and ends paging without any message.
                    if (result.size == 0 && firstLoading) {
                        Utils.noData(mActivity)
                    } else {
                        listAdapter.addData(result)
                        if (firstLoading) {
                            Utils.loaded(mActivity)
                        }
                    }
                } ?: Utils.noData(mActivity)
            }
        })
    }

    private fun clickNetwork(item: NetworkModel) {
        val i = Intent(mActivity, NetworkContactActivity::class.java)
        i.putExtra("cdPessoa", item.cdPessoa)
        // The activity starts the contact screen, so request code 14 comes back to the activity's
        // result handler, not to this fragment.
        mActivity.startActivityForResult(i, 14)
    }

    companion object {
        fun newInstance(mActivity: Activity, type: String): NetworkFragment = NetworkFragment(mActivity, type)
    }

}
