/*
 * Lets the user pick one place from a list of search results and returns the choice to the hosting
 * activity. onCreate reads the search text, type and radius from the activity's intent, and
 * getMoreResults then sends a getPlaces request. The XML reply is parsed into AddressModel rows,
 * which are shown through a ListAdapter. Tapping a row calls clickAddress, which fetches that
 * place's details, stores the address in the application, sets the result intent and finishes the
 * activity. The instance is retained, so myList and listAdapter outlive a rotation and
 * onCreateView puts them on the new view.
 */
package net.midemex.fragments

import android.app.Activity
import android.app.Dialog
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
import java.io.StringReader
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.model.GetGPDModel
import net.midemex.model.GetGPDPlaceModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AddressService
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment keeps the hosting Activity (the one passed in, then the one it is attached to); it
 * is used for the intent extras, the application and for returning the result.
 */
class MoreResultsFragment(private var selectedAddress: AddressModel, private var activity: Activity) : Fragment() {

    /**
     * Built in onAttach for the current activity and shown only while clickAddress waits for the
     * details request.
     */
    private lateinit var dialogLoading: Dialog
    lateinit var mView: View
    /**
     * Holds the rows parsed from the getPlaces reply. The adapter is built on this same list, so a
     * tapped position indexes straight into it.
     */
    private val myList = ArrayList<AddressModel>()
    lateinit var listAdapter: ListAdapter
    /**
     * "destiny" changes the search centre in getMoreResults. "init" and "destiny" choose which
     * application address clickAddress replaces.
     */
    var type: String = "init"
    /**
     * The intent may override this value. The request sends twice the value as nrRaio, so the
     * default 50000 goes out as 100000.
     */
    var radius = 50000
    var searchText: String = ""

    /**
     * Starting country code. Both requests replace it with the lingua_padrao config when that is
     * non-empty, and then with the address's own countryCod when the address is set and has one.
     */
    var countryCode = Utils.getCountryNameCode("55")

    companion object {
        fun newInstance(selectedAddress: AddressModel, activity: Activity) = MoreResultsFragment(selectedAddress, activity)
    }

    // A retained instance is attached again to the recreated activity, which then takes the result
    // and shows the loading dialog.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
        dialogLoading = ProgressDialog.progressDialog(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A retained fragment does not run onCreate again after a configuration change, so the
        // search below runs once per instance.
        retainInstance = true
        // Both extras are asserted non-null, so an intent without searchText or type throws here.
        searchText = activity.intent.getStringExtra("searchText")!!
        type = activity.intent.getStringExtra("type")!!
        radius = activity.intent.getIntExtra("radius", radius)

        // Only the loading state goes to the UI thread. getMoreResults just builds and enqueues
        // the request, and the reply arrives in the Retrofit callback.
        doAsync {
            uiThread {
                Utils.loading(mView)
            }
            getMoreResults()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_near, container, false)
        // After a rotation the retained list goes on the new view's list.
        if (::listAdapter.isInitialized) listAdapter.showIn(mView.findViewById(R.id.list_near))

        return mView
    }

    /**
     * Works out the search centre and country, sends getPlaces, and on a good reply fills myList,
     * builds listAdapter and binds it to the list view. Empty or failed replies end in the no-data
     * state.
     */
    private fun getMoreResults() {

        val dataManager = (activity.application as MvpApp).dataManager
        val configService = (activity.application as MvpApp).configService

        // These stay 0.0 when no address is set and the type is not "destiny".
        var placeLat: Double? = 0.0
        var placeLng: Double? = 0.0

        val dataLogin = dataManager.dataLogin

        val defaultLang = configService.getConfigWithName("lingua_padrao")
        if(defaultLang != null && defaultLang != ""){
            countryCode = Utils.getCountryNameCode(defaultLang)
        }

        if (selectedAddress.isSet && selectedAddress.countryCod != null && selectedAddress.countryCod != "")
            countryCode = selectedAddress.countryCod!!

        // A set address gives the search centre, even for "destiny".
        if (selectedAddress.isSet) {
            placeLat = selectedAddress.lat
            placeLng = selectedAddress.lng
        }

        // Without a selected address, destinations are searched around the pickup address
        if (type == "destiny" && !selectedAddress.isSet) {
            placeLat = (activity.application as MvpApp).initAddressModel.lat
            placeLng = (activity.application as MvpApp).initAddressModel.lng
        }

        // Besides the search fields, cdPessoaCliente falls back to 0 when the login has no client.
        val params = mapOf(
            "opt" to "getPlaces",
            "nrRaio" to radius * 2,
            "dsTermo" to searchText,
            "cdPais" to countryCode,
            "cdFilial" to "228",
            "cdTipoOrigem" to 6,
            "cdApp" to configService.cdApp,
            "uiAPP" to "YOUR_APP_UUID",
            "nrLatitude" to placeLat,
            "nrLongitude" to placeLng,
            "cdReferencia" to "",
            "stGoogle" to "",
            "cdPessoaCliente" to (dataLogin.pessoaCliente ?: 0),
            "nrVersaoApp" to "7.14",
            "cdTipoPlataforma" to 2
        )

        // getGPD wraps the parameter map into the envelope passed to requestWsRepositorio.
        val envelope = GenericModel().getGPD(params)

        RetrofitGenerator.getBaseInterfaceApi().requestWsRepositorio(envelope).enqueue(object : Callback<GenericResponseEnvelope?> {
            override fun onResponse(call: Call<GenericResponseEnvelope?>, response: Response<GenericResponseEnvelope?>) {

                val genericResponse = response.body()
                if (genericResponse != null) {

                    val retorno = genericResponse.body.getGPDResponse.getGPDResult

                    // An empty result or an empty data element means no places, so the code stops
                    // before parsing.
                    if (retorno == "" || retorno == "<data></data>") {
                        Utils.noData(mView)
                        return
                    }

                    val serializerRet = Persister()
                    // The false argument makes the Persister read in non-strict mode, so XML
                    // elements that GetGPDPlaceModel does not map are ignored.
                    val getGPDPlace = serializerRet.read(GetGPDPlaceModel::class.java, StringReader(retorno), false)
                    val listPlace = getGPDPlace.listPlaces

                    var street = ""

                    if (listPlace == null) {
                        Utils.loaded(mView)
                        Utils.noData(mView)
                        return
                    }

                    // Rows are built only for status "1" with at least one place. Any other status
                    // shows no data.
                    if (getGPDPlace.status == "1" && listPlace.size > 0) {
                        for (place in listPlace) {

                            street = place.dsPlace
                            var neighborhood = ""

                            // The text is split on " - " into a street and a neighborhood. For
                            // example, "Main St - Downtown - City" gives "Main St" and "Downtown",
                            // and anything after the second separator is dropped.
                            if (place.dsPlace.contains(" - ")) {
                                street = place.dsPlace.split(" - ")[0]
                                neighborhood = place.dsPlace.split(" - ")[1]
                            }

                            // Only the reference, name and neighborhood are filled here.
                            // Coordinates come later from getDetails in clickAddress.
                            val addressModel = AddressModel("")
                            addressModel.referenceId = place.cdReferencia
                            addressModel.place = street
                            addressModel.completeAddress = neighborhood
                            addressModel.addressType = AddressType.PLACES

                            // Rows are appended, so myList keeps any rows it already held.
                            myList.add(addressModel)
                        }

                    } else {
                        Utils.noData(mView)
                        return
                    }

                    // The click lambda ignores the item and passes only its position to
                    // clickAddress.
                    listAdapter = ListAdapter(myList) { _, position ->
                        clickAddress(position)
                    }

                    // The list view is looked up only after the response arrives; a view already
                    // gone by then (screen left) gets no list.
                    if (view?.findViewById<RecyclerView>(R.id.list_near) != null) {
                        val listView = requireView().findViewById<RecyclerView>(R.id.list_near)

                        listView.layoutManager = LinearLayoutManager(activity)
                        listView.adapter = listAdapter

                        listView.addItemDecoration(DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.list_near).context, DividerItemDecoration.VERTICAL))
                    }

                    // Reached only after rows were added, so this ends the loading state with data
                    // shown.
                    Utils.loaded(mView)
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope?>, t: Throwable) {
                // The stack trace is logged as a string, and the screen switches to the no-data
                // state.
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(mView)
            }
        })

    }

    /**
     * Sends getDetails for the tapped row. On success it stores the filled address in the
     * application and returns it to the activity with RESULT_MORE_RESULTS_CODE. On failure the
     * loading dialog closes and the screen stays open.
     */
    fun clickAddress(position: Int) {

        val configService = (activity.application as MvpApp).configService

        val addressService = AddressService()

        val addressSelected = myList[position]

        // Uses the same country precedence as getMoreResults, but the tapped row's countryCod
        // replaces selectedAddress's.
        val defaultLang = configService.getConfigWithName("lingua_padrao")
        if(defaultLang != null && defaultLang != ""){
            countryCode = Utils.getCountryNameCode(defaultLang)
        }

        if (addressSelected.isSet && addressSelected.countryCod != null && addressSelected.countryCod != "")
            countryCode = addressSelected.countryCod!!

        // Unlike getPlaces, this request carries no coordinates or radius. The row's referenceId
        // identifies the place.
        val addressParam = mapOf(
            "opt" to "getDetails",
            "dsTermo" to searchText,
            "cdPais" to countryCode,
            "cdFilial" to "228",
            "cdTipoOrigem" to 6,
            "cdApp" to configService.cdApp,
            "uiAPP" to "YOUR_APP_UUID",
            "cdReferencia" to addressSelected.referenceId,
            "stGoogle" to ""
        )

        dialogLoading.show()
        addressService.getDetails(addressParam) { returned ->
            if (!activity.isFinishing) dialogLoading.dismiss()

            if (returned.success) {

                // On success the first data item is taken as a GetGPDModel, and setObjectAddress
                // builds the new selectedAddress from it.
                val gpdModel = returned.dataList[0] as GetGPDModel
                selectedAddress = addressService.setObjectAddress(gpdModel, selectedAddress)

                // A street "Main St" with number "12" gives "Main St, 12". A null or empty number
                // leaves the street alone.
                val completeAddress = if (gpdModel.dsNumero != "" && gpdModel.dsNumero != null) "${gpdModel.dsEndereco}, ${gpdModel.dsNumero}" else gpdModel.dsEndereco

                val returnIntent = Intent()
                returnIntent.putExtra("completeAddress", completeAddress)
                returnIntent.putExtra("place", selectedAddress.place)
                // Latitude and longitude are asserted non-null, so a missing value throws.
                returnIntent.putExtra("latitude", gpdModel.nrLatitude!!)
                returnIntent.putExtra("longitude", gpdModel.nrLongitude!!)
                returnIntent.putExtra("type", selectedAddress.type)
                returnIntent.putExtra("addressNumber", gpdModel.dsNumero)
                // Every result from this screen carries source "R".
                returnIntent.putExtra("source", "R")

                // The address is marked as set before it is stored, so later searches treat it as
                // a chosen address.
                selectedAddress.isSet = true

                // "init" replaces the pickup and "destiny" the destination. Any other type stores
                // nothing in the application but still returns the result.
                if (type == "init") (activity.application as MvpApp).initAddressModel = selectedAddress else if (type == "destiny") (activity.application as MvpApp).destinationAddressModel = selectedAddress

                // The result is set before finish, so the caller receives these extras with the
                // RESULT_MORE_RESULTS_CODE result code.
                activity.setResult(Constants.RESULT_MORE_RESULTS_CODE, returnIntent)
                activity.finish()

            }
        }

    }

}
