/*
 * Shows Google Places autocomplete predictions for a search term taken from the host activity's
 * intent, then returns the address the user picks as that activity's result. getPlaces reads the
 * term and sets up the Places client on the shared addressService. It biases the query around the
 * selected or application-level start position and fills myList, which backs the list adapter.
 * Tapping a row calls clickAddress, which tries addressService.getDetails first and
 * addressService.getGoogleDetails if that reports failure. getPlaces must run after onCreateView,
 * because its callbacks use mView and requireView.
 */
package net.midemex.fragments

import android.app.Activity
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

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.GetGPDModel
import net.midemex.service.AddressService
import net.midemex.util.Constants
import net.midemex.util.Utils

/**
 * selectedAddress is the address being edited: its position biases the search, its type decides
 * which application-level address is replaced, and clickAddress reassigns it with the backend
 * details.
 */
class GoogleSearchFragment(private var selectedAddress: AddressModel, private var mActivity: Activity) : Fragment() {

    /**
     * Set to true as soon as getPlaces starts, before any prediction arrives.
     */
    var isLoaded = false
    lateinit var mView: View
    lateinit var listAdapter: ListAdapter
    /**
     * Predictions in the order the Places response gives them, so a row position from the adapter
     * is also an index into this list for clickAddress.
     */
    private val myList: MutableList<AddressModel> = mutableListOf()

    val addressService = AddressService()
    var searchText = ""
    /**
     * Starting country code; clickAddress may replace it from the configured language or from the
     * picked item's own country code.
     */
    var countryCode = Utils.getCountryNameCode("55")

    companion object {
        fun newInstance(selectedAddress: AddressModel, activity: Activity) = GoogleSearchFragment(selectedAddress, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so myList, searchText and the Places client, across
        // configuration changes of the host activity.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_near, container, false)
        return mView
    }

    fun getPlaces() {
        // Throws NullPointerException if the activity was started without the "searchText" extra.
        searchText = mActivity.intent.getStringExtra("searchText")!!
        isLoaded = true

        val config = (mActivity.application as MvpApp).configService.getConfigWithName("api_key_google")

        val googleApiKey: String = config ?: "YOUR_GOOGLE_API_KEY"

        Places.initialize(mActivity.applicationContext, googleApiKey)

        addressService.placesClient = Places.createClient(mActivity)
        // The !! reads happen only when isSet is true, so an unset address never touches a null
        // lat or lng.
        var latitude = if (selectedAddress.isSet) selectedAddress.lat!! else 0.0
        var longitude = if (selectedAddress.isSet) selectedAddress.lng!! else 0.0

        // Without a selected position, bias the search around the pickup address
        if (latitude == 0.0) {
            // Only latitude is tested, so a selected position whose latitude is exactly 0.0 is
            // replaced too, longitude included.
            latitude = (mActivity.application as MvpApp).initAddressModel.lat ?: 0.0
            longitude = (mActivity.application as MvpApp).initAddressModel.lng ?: 0.0
        }

        // A new session token is created on each call and kept on addressService, the same object
        // that later resolves details for the picked row.
        addressService.token = AutocompleteSessionToken.newInstance()
        // Both corners are the same point, so the bias is a zero-size rectangle at that position,
        // for example (0.0, 0.0) when neither address has coordinates.
        val bounds = RectangularBounds.newInstance(
            LatLng(latitude, longitude),
            LatLng(latitude, longitude)
        )

        val request = FindAutocompletePredictionsRequest.builder()
            .setLocationBias(bounds)
            .setSessionToken(addressService.token)
            .setQuery(searchText)
            .build()


        // The request is asynchronous; the list and the loaded or empty state are only updated
        // inside these listeners.
        addressService.placesClient!!.findAutocompletePredictions(request)
            .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                if (response.autocompletePredictions.size > 0) {

                    for (prediction in response.autocompletePredictions) {

                        // Passing null asks for plain text without style spans; primary text
                        // becomes place, secondary becomes completeAddress, and the full text is
                        // later sent to the backend as dsEnderecoCompleto.
                        var place = prediction.getPrimaryText(null).toString()
                        var complete = prediction.getSecondaryText(null).toString()
                        var formatedAddress = prediction.getFullText(null).toString()

                        val addressModel = AddressModel("")
                        // The Places id is kept so clickAddress can send it as cdReferencia.
                        addressModel.referenceId = prediction.placeId
                        addressModel.place = place
                        addressModel.completeAddress = complete
                        addressModel.addressType = AddressType.PLACES
                        addressModel.formatedAddress = formatedAddress
                        addressModel.source = "G"

                        myList.add(addressModel)
                    }

                    // The adapter is rebuilt on each successful response, and its click lambda
                    // hands only the row position to clickAddress.
                    listAdapter =
                        ListAdapter(myList) { _, position -> clickAddress(position) }

                    // The list is only wired when the layout contains list_near; Utils.loaded runs
                    // either way.
                    if (requireView().findViewById<RecyclerView?>(R.id.list_near) != null) {

                        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list_near)

                        recyclerView.layoutManager = LinearLayoutManager(mActivity)
                        recyclerView.adapter = listAdapter
                        recyclerView.addItemDecoration(
                            DividerItemDecoration(
                                requireView().findViewById<RecyclerView>(
                                    R.id.list_near
                                ).context, DividerItemDecoration.VERTICAL
                            )
                        )
                    }

                    Utils.loaded(mView)

                } else {
                    Utils.noData(mView)
                }
            }.addOnFailureListener { exception: Exception ->
                val apiException = exception as ApiException
                // Logs the Places status code and message, then shows the no-data state in place
                // of results.
                Log.e("TAG_DEBUG", "Place not found: " + apiException.statusCode)
                Log.e("TAG_DEBUG", "Place not found: " + apiException.message)
                Utils.noData(mView)
            }
    }


    // ----- RESOLVE THE CLICKED ADDRESS AND RETURN IT AS THE ACTIVITY RESULT
    internal fun clickAddress(position: Int) {

        val dataManager = (mActivity.application as MvpApp).dataManager
        val configService = (mActivity.application as MvpApp).configService

        val dataLogin = dataManager.getDataLogin()

        // Indexes myList directly, relying on the adapter rows matching its order.
        val adapterItem = myList[position]

        // Country code precedence: the initial default, then the configured language if it is
        // non-empty, then the item's own countryCod when the item is set and has one.
        val language = configService.getConfigWithName("lingua_padrao")

        if (!language.isNullOrEmpty()) {
            countryCode = Utils.getCountryNameCode(language)
        }

        if (adapterItem.isSet && !adapterItem.countryCod.isNullOrEmpty()) {
            countryCode = adapterItem.countryCod!!
        }

        // Backend detail request for the picked row; a missing logged-in client id is sent as 0
        // for cdPessoaCliente.
        val details = mapOf(
            "opt" to "getDetails",
            "dsTermo" to searchText,
            "cdPais" to countryCode,
            "cdFilial" to "228",
            "cdTipoOrigem" to 6,
            "cdApp" to configService.getCdApp(),
            "uiAPP" to "YOUR_APP_UID",
            "cdReferencia" to adapterItem.referenceId,
            "stGoogle" to 1,
            "dsEnderecoCompleto" to adapterItem.formatedAddress,
            "cdPessoaCliente" to (dataLogin.pessoaCliente ?: 0)
        )

        // The progress dialog stays up until one of the lookups answers, and is only dismissed
        // while the activity is not finishing.
        val dialog = ProgressDialog.progressDialog(mActivity)
        dialog.show()

        addressService.getDetails(details) { returned ->
            if (returned.success) {
                if (!mActivity.isFinishing) {
                    dialog.dismiss()
                }

                // Only the first returned entry is used, read as a GetGPDModel.
                val resp = returned.dataList[0] as GetGPDModel

                // The backend result is merged into selectedAddress, which keeps its type for the
                // switch below.
                selectedAddress = addressService.setObjectAddress(resp, selectedAddress)

                val intent = Intent()

                intent.putExtra("completeAddress", selectedAddress.completeAddress)
                intent.putExtra("place", selectedAddress.place)
                // The !! here requires setObjectAddress to have filled lat and lng, otherwise this
                // throws.
                intent.putExtra("latitude", selectedAddress.lat!!)
                intent.putExtra("longitude", selectedAddress.lng!!)
                intent.putExtra("addressNumber", selectedAddress.number)
                intent.putExtra("type", selectedAddress.type)
                intent.putExtra("source", "R")

                // Only the types "init" and "destiny" update the application-level addresses; any
                // other type is returned through the intent alone.
                when (selectedAddress.type) {
                    "init" -> {
                        (mActivity.application as MvpApp).setInitAddressModel(selectedAddress)
                    }

                    "destiny" -> {
                        (mActivity.application as MvpApp).setDestinationAddressModel(selectedAddress)
                    }
                }

                // The result must be set before finish so the caller receives these extras.
                mActivity.setResult(Constants.RESULT_MORE_RESULTS_CODE, intent)
                mActivity.finish()

            } else {

                // Backend lookup failed, fall back to Google's place details
                addressService.getGoogleDetails(searchText, adapterItem) { returned ->

                    if (!mActivity.isFinishing) {
                        dialog.dismiss()
                    }

                    if (returned.success) {
                        // The Google result gets the type of the address being edited and is
                        // marked set before being stored on the application.
                        val gmaps = returned.dataList[0] as AddressModel

                        gmaps.type = selectedAddress.type
                        gmaps.isSet = true

                        val intent = Intent()

                        intent.putExtra("completeAddress", gmaps.completeAddress)
                        intent.putExtra("latitude", gmaps.lat!!)
                        intent.putExtra("longitude", gmaps.lng!!)
                        intent.putExtra("type", selectedAddress.type)
                        intent.putExtra("source", "G")
                        intent.putExtra("addressNumber", gmaps.number)
                        intent.putExtra("place", gmaps.place)

                        when (selectedAddress.type) {
                            "init" -> {
                                (mActivity.application as MvpApp).setInitAddressModel(gmaps)
                            }

                            "destiny" -> {
                                (mActivity.application as MvpApp).setDestinationAddressModel(gmaps)
                            }
                        }

                        // When this fallback also fails, no result is set and the activity stays
                        // open with the list still shown.
                        mActivity.setResult(Constants.RESULT_MORE_RESULTS_CODE, intent)
                        mActivity.finish()
                    }
                }
            }
        }
    }
}
