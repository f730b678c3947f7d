/*
 * Shows a list of candidate addresses for the host activity to pick from, and returns the chosen
 * one. For type "ll", onCreate loads up to five stored history entries on a background thread and
 * then calls getNearbyPlaces, so nearby venues from a venue-search request are appended after the
 * history in myList. For "query", getNearbyPlaces searches venues that match text taken from the
 * activity's intent. Each stage builds a ListAdapter over the shared myList and binds it on the UI
 * thread. Tapping a row calls clickAddress, which sets the activity result, stores the address on
 * the application and finishes the activity.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.model.AddressModel
import net.midemex.model.NearModel
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.net.URL
import java.net.URLEncoder

/**
 * selectedAddress.type ("init", "destiny" or other) controls history sorting and where the picked
 * address is stored. type ("ll" or "query") picks the request, the no-data rules and the result
 * code.
 */
class NearFragment(
    private val selectedAddress: AddressModel,
    internal val type: String,
    internal var hostActivity: Activity
) : Fragment() {
    lateinit var mView: View
    lateinit var listAdapter: ListAdapter
    /**
     * clickAddress sets this, and once it is true a late venue response no longer binds to the
     * list.
     */
    var clicked = false
    /**
     * Set to true as soon as getNearbyPlaces begins.
     */
    var isLoaded = false
    /**
     * Shared by the history load, the venue load and clickAddress, so an adapter position is a
     * direct index into this list.
     */
    internal val myList: MutableList<AddressModel> = ArrayList()
    /**
     * Filled from the intent extra "searchText" only when type is "query".
     */
    var searchText = ""

    // A retained instance is attached again to the recreated activity, which then takes the result.
    override fun onAttach(context: Context) { super.onAttach(context); hostActivity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained fragment keeps myList and listAdapter across activity recreation, which is
        // why onAttach and onCreateView rebind them.
        retainInstance = true
        // Only "ll" loads history when the fragment is created.
        if (type == "ll") {
            getHistoric()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_near, container, false)
        // After a rotation the retained list goes on the new view's list.
        if (::listAdapter.isInitialized) listAdapter.showIn(mView.findViewById(R.id.list_near))

        return mView
    }

    companion object {

        fun newInstance(selectedAddress: AddressModel, type: String, activity: Activity): NearFragment {
            return NearFragment(selectedAddress, type, activity)
        }
    }

    private fun getHistoric() {
        //como maximo 5 direcciones del historial
        doAsync {
            val application = hostActivity.application as MvpApp
            val historicAddress = application.dataManager.historicAddress
            val gson = Gson()
            val list = ArrayList<AddressModel>()
            for (address in historicAddress) {
                val historicAddressObj = gson.fromJson(address, AddressModel::class.java)
                historicAddressObj.addressType = AddressType.HISTORIC
                historicAddressObj.source = "H"
                historicAddressObj.isSet = true

                // Distance is computed only for "init", because that is the only case that sorts
                // by it.
                if (selectedAddress.type == "init") {
                    historicAddressObj.calcDistance(selectedAddress.lat, selectedAddress.lng)
                }

                list.add(historicAddressObj)
            }
            // For "init", entries are sorted nearest first. Otherwise they are reversed: stored
            // [A..G] becomes [G..A], and G, F, E, D, C are kept.
            if (list.size > 0) {
                if (selectedAddress.type == "init") {
                    if (list.size > 1) {
                        list.sortBy { it.distance }
                    }
                } else {
                    list.reverse()
                }
                for (address in list) {
                    // The cap of five counts everything already in myList, not just the history
                    // entries added here.
                    if (myList.size < 5) {
                        myList.add(address)
                    }
                }
                val recyclerView by lazy { mView.findViewById(net.midemex.tucuxi.R.id.list_near) as RecyclerView } // read on the UI thread, once the view exists
                listAdapter = ListAdapter(myList) { _, position -> clickAddress(position) }
                uiThread {
                    recyclerView.layoutManager = LinearLayoutManager(hostActivity)
                    recyclerView.adapter = listAdapter
                }
            }
            // Runs even when there is no history, so venues always follow the history in myList.
            getNearbyPlaces()
        }

    }

    fun getNearbyPlaces() { //los mas cercanos, desde foursquare
        isLoaded = true

        val isSet = selectedAddress.isSet
        // A missing address gives 0.0, which selects the application's init address below. A set
        // address whose latitude is exactly 0.0 takes the same fallback.
        var dLat: Double? = if (isSet) selectedAddress.lat else 0.0
        var dLng: Double? = if (isSet) selectedAddress.lng else 0.0

        if (dLat == 0.0) {
            dLat = (hostActivity.application as MvpApp).initAddressModel.lat
            dLng = (hostActivity.application as MvpApp).initAddressModel.lng
        }

        var url =
            "${hostActivity.getString(R.string.foursquare_url)}v2/venues/search?ll=$dLat,$dLng&oauth_token=YOUR_FOURSQUARE_OAUTH_TOKEN&v=20160105&limit=20"
        // The search text is URL-encoded, for example "café bar" becomes "caf%C3%A9+bar".
        if (type == "query") {
            searchText = hostActivity.intent.getStringExtra("searchText")!!
            url =
                "${hostActivity.getString(R.string.foursquare_url)}v2/venues/search?ll=$dLat,$dLng&query=" + URLEncoder.encode(
                    searchText,
                    "UTF-8"
                ) + "&oauth_token=YOUR_FOURSQUARE_OAUTH_TOKEN&v=20160105&limit=20"
        }
        doAsync {
            if (type == "query") {
                uiThread { Utils.loading(mView) }
            }
            try {
                val responseString = String(URL(url).readBytes())
                val nearInfo = Gson().fromJson(responseString, NearModel.NearInfo::class.java)
                // && binds tighter than ||, so no-data shows when a query finds no venues, or when
                // "ll" finds none and myList is empty. An "ll" search with history but no venues
                // goes to the else branch and rebinds the history.
                if (nearInfo.response.venues.count() == 0 && type == "query" || nearInfo.response.venues.count() == 0 && myList.count() == 0 && type == "ll") {
                    uiThread { Utils.noData(mView) }
                } else {
                    for (venue in nearInfo.response.venues) {
                        val completeAddress = venue.location.address
                        // Venues whose address is null, empty or the literal text "null" are
                        // skipped.
                        if (completeAddress != null && completeAddress != "" && completeAddress != "null") {
                            val addressModel = AddressModel(selectedAddress.type)
                            // The number is the second comma-separated part: "Main St, 12, City"
                            // gives "12". An address with no ", " gives an empty number.
                            val number = if (completeAddress.contains(", ")) completeAddress.split(", ")[1] else ""
                            addressModel.number = number
                            addressModel.place = venue.name
                            addressModel.completeAddress = completeAddress
                            addressModel.lat = venue.location.lat
                            addressModel.lng = venue.location.lng
                            addressModel.addressType = AddressType.NEAR
                            addressModel.source = "P"
                            addressModel.isSet = true
                            myList.add(addressModel)
                        }
                    }
                    uiThread {
                        listAdapter = ListAdapter(myList) { _, position -> clickAddress(position) }
                        // Binds only if no row was clicked yet and the fragment's current view
                        // still holds the list.
                        if (!clicked && view?.findViewById(R.id.list_near) as RecyclerView? != null) {
                            val recyclerView = view!!.findViewById(R.id.list_near) as RecyclerView
                            recyclerView.layoutManager = LinearLayoutManager(hostActivity)
                            recyclerView.adapter = listAdapter
                            // A new divider is added each time this binding runs.
                            recyclerView.addItemDecoration(
                                DividerItemDecoration(
                                    (view!!.findViewById(R.id.list_near) as RecyclerView).context,
                                    DividerItemDecoration.VERTICAL
                                )
                            )
                        }
                        // Called whether or not the list was bound.
                        Utils.loaded(mView)
                    }
                }
            } catch (e: Exception) {
                uiThread {
                    if (type == "query") {
                        Utils.noData(mView)
                    }
                }
            }
        }

    }


    /**
     * position indexes myList directly, history rows first and venues after.
     */
    internal fun clickAddress(position: Int) {
        clicked = true
        val model = myList[position]
        val intent = Intent()
        intent.putExtra("completeAddress", model.completeAddress)
        intent.putExtra("latitude", model.lat!!)
        intent.putExtra("longitude", model.lng!!)
        intent.putExtra("type", selectedAddress.type)
        intent.putExtra("source", model.source)
        intent.putExtra("place", model.place)
        intent.putExtra("number", model.number)

        // Separate result codes let the caller tell a text search from a nearby pick.
        if (type == "query") {
            hostActivity.setResult(Constants.RESULT_MORE_RESULTS_CODE, intent)
        } else {
            hostActivity.setResult(Constants.RESULT_ADDRESS_CODE, intent)
        }

        // The model takes the selected type before it is stored. Only "init" and "destiny" are
        // saved on the application, and other types are returned only through the intent.
        model.type = selectedAddress.type
        if (selectedAddress.type == "init") {
            (hostActivity.application as MvpApp).initAddressModel = model
        } else if (selectedAddress.type == "destiny") {
            (hostActivity.application as MvpApp).destinationAddressModel = model
        }

        // Finishing the activity delivers the result set above to its caller.
        hostActivity.finish()
    }
}
