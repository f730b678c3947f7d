/*
 * Loads the logged-in user's favorite rides from a web service and lists their origin addresses,
 * and returns a tapped address to the host activity as its result. onCreate retains the instance
 * and calls getFavorites on a background thread. The Retrofit callback turns each FavoritesModel
 * into an AddressModel in myList, builds listAdapter over that list and attaches it to the current
 * view's RecyclerView. clickAddress reads myList at the tapped position and fills a result Intent,
 * adding the type taken from selectedAddress. It stores the model on the application for "init" or
 * "destiny", then sets the result and finishes the activity.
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.model.AddressModel
import net.midemex.model.FavoritesModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * selectedAddress only supplies the type copied into the result, and hostActivity is replaced
 * whenever the fragment attaches.
 */
class FavoritesFragment(
    private val selectedAddress: AddressModel?,
    private var hostActivity: Activity
) : Fragment() {
    companion object {
        fun newInstance(selectedAddress: AddressModel?, activity: Activity) =
            FavoritesFragment(selectedAddress, activity)
    }

    /**
     * Only onResponse appends to this list, and clickAddress indexes it by adapter position, so
     * both must keep the same order.
     */
    private val myList: MutableList<AddressModel> = mutableListOf()
    private lateinit var mView: View
    /**
     * Set only after a non-empty response, which is why onCreateView checks isInitialized before
     * reusing it.
     */
    lateinit var listAdapter: ListAdapter

    // A retained instance is attached again to the recreated activity, which then takes the result.
    override fun onAttach(context: Context) { super.onAttach(context); hostActivity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the instance across rotation preserves myList and listAdapter, so onCreateView
        // can reattach them instead of fetching again.
        setRetainInstance(true)
        doAsync {
            uiThread {
                Utils.loading(mView)
            }
            getFavorites()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val fragmentView: View = inflater.inflate(R.layout.fragment_near, container, false)
        // The network callbacks use this view to switch between the loading, loaded and no-data
        // states.
        mView = fragmentView
        // After a rotation the retained list goes on the new view's list.
        if (::listAdapter.isInitialized) listAdapter.showIn(fragmentView.findViewById(R.id.list_near))
        return fragmentView
    }

    private fun getFavorites() {
        val app = hostActivity.application as MvpApp
        val dataLogin = app.dataManager.dataLogin

        // Every user key comes from the stored login data; cdTipoOrigem is always sent as 6.
        val requestParams = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to 6
        )

        val envelope = GenericModel().listaCorridaFavorito(requestParams)

        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {
                // On a network failure the stack trace is logged and the no-data state is shown.
                Log.e("GET_FAVORITES", t!!.stackTrace.contentDeepToString())
                Utils.noData(mView)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>?,
                response: Response<GenericResponseEnvelope>?
            ) {
                // A null body, such as from an unsuccessful response, falls through to the no-data
                // branch below.
                val envelopeResponse = response!!.body()

                if (envelopeResponse != null) {
                    val favoritesResponse: ArrayList<FavoritesModel> =
                        envelopeResponse.body.favoritesResponse.favoritesResult

                    // With no favorites the adapter is never created, so listAdapter stays
                    // uninitialized.
                    if (favoritesResponse.size == 0) {
                        // empty list of favorites
                        Utils.noData(mView)
                        return
                    }
                    for (favorite in favoritesResponse) {
                        // For example, a street of "Rua A" with number "10" becomes "Rua A, 10". A
                        // null or empty number leaves only the street.
                        var addressComplement = favorite.dsLogradouroOrigem

                        if (favorite.dsNumeroOrigem != null && favorite.dsNumeroOrigem!!.isNotEmpty()) {
                            addressComplement += ", " + favorite.dsNumeroOrigem
                        }

                        val addressModel = AddressModel("")
                        addressModel.number = favorite.dsNumeroOrigem
                        addressModel.place = favorite.dsLogradouroOrigem
                        addressModel.nickname = favorite.dsApelido
                        addressModel.completeAddress = addressComplement
                        addressModel.lat = favorite.nrLatitudeOrigem.toDouble()
                        addressModel.lng = favorite.nrLongitudeOrigem.toDouble()
                        addressModel.addressType = AddressType.FAVORITE
                        addressModel.id = favorite.cdPessoaCorridaFavorito
                        myList.add(addressModel)
                    }

                    // set to list
                    listAdapter = ListAdapter(myList) { _, position -> clickAddress(position) }
                    // A view already gone (screen left) gets no list.
                    val recycler = view?.findViewById<RecyclerView?>(R.id.list_near)

                    recycler?.run {
                        layoutManager = LinearLayoutManager(hostActivity)
                        adapter = listAdapter
                        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                    }
                    // The loaded state is shown even when the view is gone and no list was
                    // attached.
                    Utils.loaded(mView)
                } else {
                    Utils.noData(mView)
                }
            }
        })
    }

    /**
     * Handle click events for single row of RecyclerView
     * @param position Item position
     */
    internal fun clickAddress(position: Int) {
        // The position comes from the adapter's click handler, which is built over this same list.
        val addressModel = myList[position]
        val valueIntent = Intent()

        valueIntent.putExtra("completeAddress", addressModel.completeAddress)
        valueIntent.putExtra("latitude", addressModel.lat)
        valueIntent.putExtra("longitude", addressModel.lng)
        // Throws if the fragment was created with a null selectedAddress; after this line the
        // compiler treats it as non-null, which the assignment below relies on.
        valueIntent.putExtra("type", selectedAddress!!.type)
        // "F" marks the result as coming from the favorites list.
        valueIntent.putExtra("source", "F")
        valueIntent.putExtra("place", addressModel.place)
        valueIntent.putExtra("number", addressModel.number)
        valueIntent.putExtra("id", addressModel.id)

        addressModel.type = selectedAddress.type
        addressModel.isSet = true

        // Any other type leaves the application untouched, and the address reaches the caller only
        // through the Intent.
        when (addressModel.type) {
            "init" -> {
                (hostActivity.application as MvpApp).initAddressModel = addressModel
            }
            "destiny" -> {
                (hostActivity.application as MvpApp).destinationAddressModel = addressModel
            }
        }

        // The activity that started hostActivity receives this Intent with RESULT_ADDRESS_CODE
        // once finish closes it.
        hostActivity.setResult(Constants.RESULT_ADDRESS_CODE, valueIntent)
        hostActivity.finish()
    }
}
