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
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HistoricFragment(private val selectedAddress: AddressModel?, private var activity: Activity) : Fragment() {
    private val myList: MutableList<AddressModel> = mutableListOf()
    lateinit var listAdapter: ListAdapter
    private lateinit var mView: View

    companion object {
        fun newInstance(activity: Activity) = HistoricFragment(null, activity)
    }

    // A retained instance is attached again to the recreated activity, which then takes the result.
    override fun onAttach(context: Context) { super.onAttach(context); activity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps myList and the adapter across configuration changes instead
        // of reloading the history.
        retainInstance = true
        getHistoric()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_near, container, false)
        mView = view
        // After a rotation the retained list goes on the new view's list.
        if (::listAdapter.isInitialized) listAdapter.showIn(view.findViewById(R.id.list_near))
        return view
    }

    private fun getHistoric() {
        doAsync {
            val app: MvpApp = activity.application as MvpApp
            val storage = app.dataManager.getHistoricAddress()
            val gson = Gson()
            for (e in storage) {
                val address: AddressModel = gson.fromJson(e, AddressModel::class.java)
                // Every entry takes the type of the selected address, so a null selectedAddress
                // leaves the type null on all entries.
                address.type = selectedAddress?.type
                address.addressType = AddressType.HISTORIC
                address.isSet = true

                if (selectedAddress?.type == "init") {
                    // Only "init" lookups get a distance, and it needs lat and lng on the selected
                    // address to be non-null.
                    address.calcDistance(selectedAddress.lat!!, selectedAddress.lng!!)
                }

                myList.add(address)
            }
            if (myList.size > 0) {
                // Si selectedAddress es Init ordeno el listado (si mas de 1 elemento); en caso contrario se invierte el orden
                // porque el último elemento insertado en el JSON es el más reciente
                if (selectedAddress?.type == "init") {
                    // Nearest first: each entry's distance is computed from the init address
                    // before this sort, so entries are ordered by that value ascending.
                    if (myList.size > 1) myList.sortBy { it.distance }
                } else {
                    // Stored entries are appended oldest to newest, so reversing puts the most
                    // recent address at the top.
                    myList.reverse()
                }

                listAdapter = ListAdapter(myList) { _, position -> clickAddress(position) }

                // The RecyclerView is wired on the main thread because this loop runs in the
                // background; a view already gone (screen left) is skipped.
                uiThread {
                    if (view == null) return@uiThread
                    view!!.findViewById<RecyclerView>(R.id.list_near).layoutManager = LinearLayoutManager(activity)
                    view!!.findViewById<RecyclerView>(R.id.list_near).adapter = listAdapter
                    view!!.findViewById<RecyclerView>(R.id.list_near).addItemDecoration(DividerItemDecoration(view!!.findViewById<RecyclerView>(R.id.list_near).context, DividerItemDecoration.VERTICAL))

                    Utils.loaded(mView)
                }

            } else uiThread { Utils.noData(mView) }
        }
    }

    /**
     * CallBacks
     */
    internal fun clickAddress(position: Int) {
        val address = myList[position]
        val mIntent = Intent().apply {
            putExtra("completeAddress", address.completeAddress)
            putExtra("latitude", address.lat!!)
            putExtra("longitude", address.lng!!)
            putExtra("number", address.number)
            putExtra("addressNumber", address.number)
            putExtra("place", address.place)
            // A fragment built by newInstance has no selected address and returns a null type.
            putExtra("type", selectedAddress?.type)
            putExtra("source", "H")
        }

        // Only "init" and "destiny" update the app-wide address; other types just return the
        // result.
        when(selectedAddress?.type) {
            "init" -> {
                (activity.application as MvpApp).setInitAddressModel(address)
            }

            "destiny" -> {
                (activity.application as MvpApp).setDestinationAddressModel(address)
            }
        }

        // Result code 5 carries the chosen address back to the caller, and finish closes the host
        // activity.
        activity.setResult(Constants.RESULT_ADDRESS_CODE, mIntent)
        activity.finish()
    }
}
