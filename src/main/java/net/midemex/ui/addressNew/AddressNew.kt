/*
 * Builds an address picker from the stored history: each JSON entry is parsed, ranked by distance
 * to the address already chosen for the same type, cut to five and listed. Choosing one, or any
 * address that search or favourites hand back with the address result, ends the screen with that
 * result and this screen's type attached.
 */
package net.midemex.ui.addressNew

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.databinding.ActivityAddressNewBinding
import net.midemex.model.AddressModel
import net.midemex.ui.address.AddressActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.util.Constants

/**
 * Picks the pickup ("type" init) or destination ("destiny") address: up to five recent addresses,
 * the full search, the favourites or, for a destination, marking it on the map. Returns result 5
 * with the address extras, or 49 for "mark on map".
 */
class AddressNew : AppCompatActivity() {
    private lateinit var binding: ActivityAddressNewBinding
    private lateinit var type: String
    private val recent = ArrayList<AddressModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra means pickup; only "destiny" shows the map option.
        type = intent.getStringExtra("type") ?: "init"

        binding.backButton.setOnClickListener { finish() }
        // The frame holds only a hint label; tapping it, like btnDefine, opens the full search
        // instead of typing here.
        binding.frameSearch.addView(TextView(this).apply {
            hint = getString(R.string.type_to_search)
            setPadding(24, 24, 24, 24)
        })
        binding.frameSearch.setOnClickListener { openSearch() }
        binding.btnDefine.setOnClickListener { openSearch() }
        binding.goToFavorites.setOnClickListener {
            // Favourites share the search request code, so onActivityResult relays both replies
            // the same way.
            startActivityForResult(Intent(this, FavoritesActivity::class.java).putExtra("type", type).putExtra("showPopup", false), Constants.REQUEST_ADDRESS_CODE)
        }
        binding.markDestinationMap.visibility = if (type == "destiny") View.VISIBLE else View.GONE
        binding.markDestinationMap.setOnClickListener {
            setResult(Constants.RESULT_SET_DESTINATION_MAP)
            finish()
        }
        showRecent()
    }

    private fun openSearch() = startActivityForResult(Intent(this, AddressActivity::class.java).putExtra("type", type), Constants.REQUEST_ADDRESS_CODE)

    private fun showRecent() {
        val app = application as MvpApp
        val selected = if (type == "init") app.initAddressModel else app.destinationAddressModel
        // Each entry is a JSON AddressModel written by setAddressHistoric, tagged here as historic
        // with source "H".
        app.dataManager.historicAddress.mapTo(recent) {
            Gson().fromJson(it, AddressModel::class.java).apply {
                addressType = AddressType.HISTORIC
                source = "H"
                // Distance to the already chosen address of this type, used to rank below.
                calcDistance(selected.lat, selected.lng)
            }
        }
        // With a known position the nearest come first; otherwise reversing the oldest-first
        // history puts the newest first.
        if (selected.lat != null) recent.sortBy { it.distance } else recent.reverse()
        // Drops from the end until five remain, so twelve entries keep the five nearest or newest.
        while (recent.size > 5) recent.removeAt(recent.lastIndex)
        binding.listNear.layoutManager = LinearLayoutManager(this)
        binding.listNear.adapter = ListAdapter(recent) { _, position -> select(recent[position]) }
        // Empty history shows the status text in place of the list.
        binding.textStatusAdd.visibility = if (recent.isEmpty()) View.VISIBLE else View.GONE
        binding.listLayout.visibility = if (recent.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun select(address: AddressModel) {
        setResult(Constants.RESULT_ADDRESS_CODE, Intent()
            .putExtra("completeAddress", address.completeAddress)
            .putExtra("latitude", address.lat)
            .putExtra("longitude", address.lng)
            .putExtra("type", type)
            .putExtra("source", address.source)
            .putExtra("place", address.place)
            .putExtra("number", address.number))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picked address with data is relayed; a cancelled search or favourites screen
        // leaves this picker open.
        if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_ADDRESS_CODE && data != null) {
            // The type is overwritten with this screen's own, so the reply matches what was asked
            // for.
            setResult(Constants.RESULT_ADDRESS_CODE, data.putExtra("type", type))
            finish()
        }
    }
}
