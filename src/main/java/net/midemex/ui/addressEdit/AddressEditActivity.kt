/*
 * Lets the user edit either the pickup or the destination address kept on the application object,
 * then return the edited address to the screen that opened this one. onCreate chooses the address
 * by the "type" extra, wires the listeners and fills the form through setFields. Tapping the
 * address field opens AddressActivity, and its result comes back in onActivityResult, which
 * updates the model and refills the form. The define button runs checkFields, which calls
 * saveAddress only when every required field is filled; saveAddress writes the form into the
 * model, sets the result and finishes.
 */
package net.midemex.ui.addressEdit

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.AddressModel
import net.midemex.service.ConfigService
import net.midemex.ui.address.AddressActivity
import net.midemex.util.Constants

class AddressEditActivity: AppCompatActivity(),
    AddressEditMvpView {

    /**
     * Set in onCreate before any listener can run, and every handler reads and writes this one
     * object.
     */
    private lateinit var addressModel: AddressModel
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private lateinit var mAddressEditPresenter: AddressEditPresenter<AddressEditMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_address_edit)
        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        mAddressEditPresenter = AddressEditPresenter(dataManager)
        // Attaches this activity as the presenter's view right after the presenter is built from
        // the application's data manager.
        mAddressEditPresenter.onAttach(this)

        // Only the exact extra "init" picks the pickup address; any other value, or no extra,
        // picks the destination.
        addressModel = if (intent.getStringExtra("type") == "init") {
            (application as MvpApp).initAddressModel
        } else {
            (application as MvpApp).destinationAddressModel
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Writes the favorite flag to the model as soon as the box is toggled, before any
        // validation, and shows the nickname field only while the box is ticked.
        findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkbox).isChecked
            if (checked) {
                findViewById<TextInputLayout>(R.id.layout_nickname).visibility = View.VISIBLE
                addressModel.favorite = "1"
            } else {
                findViewById<TextInputLayout>(R.id.layout_nickname).visibility = View.GONE
                addressModel.favorite = "0"
            }
        }

        findViewById<Button>(R.id.btnDefineAddress).setOnClickListener{
            checkFields()
        }

        // Both the layout and its edit text open the picker, so a tap on either part of the field
        // works.
        findViewById<TextInputLayout>(R.id.form_address_layout).setOnClickListener {
            openAddressModal()
        }

        findViewById<TextInputEditText>(R.id.form_address).setOnClickListener {
            openAddressModal()
        }

        setFields()
    }

    /**
     * Sends the model's type on, and the picker's answer comes back in onActivityResult under
     * REQUEST_ADDRESS_CODE.
     */
    private fun openAddressModal() {
        val intent = Intent(this, AddressActivity::class.java)
        intent.putExtra("type", addressModel.type)
        startActivityForResult(intent, Constants.REQUEST_ADDRESS_CODE)
    }

    /**
     * Also refreshes the form after a pick. When favorite is not "1", the checkbox and nickname
     * field are left as they are, so a refresh never unticks the box.
     */
    private fun setFields() {
        findViewById<TextInputEditText>(R.id.form_address).setText(addressModel.place)
        findViewById<TextInputEditText>(R.id.form_number).setText(addressModel.number)
        findViewById<TextInputEditText>(R.id.form_reference).setText(addressModel.reference)

        if(addressModel.favorite == "1"){
            findViewById<CheckBox>(R.id.checkbox).isChecked = true
            findViewById<TextInputLayout>(R.id.layout_nickname).visibility = View.VISIBLE
            findViewById<TextInputEditText>(R.id.form_nickname).setText(addressModel.nickname)
        }
    }

    /**
     * Checks every field before returning, so all empty required fields show their error at once
     * rather than only the first.
     */
    private fun checkFields(){
        var valid = true

        if (findViewById<TextInputEditText>(R.id.form_address).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.form_address).error = getString(R.string.field_required)
            valid = false
        }

        // A missing config value makes the number required for origins and optional for
        // destinations; the pickup ("init") takes the origin flag, any other the destination's.
        val numberRequiredOrigin: Boolean = configService.getConfigWithName("numero_obrigatorio_origem")?.toBoolean() ?: true
        val numberRequiredDestiny: Boolean = configService.getConfigWithName("numero_obrigatorio_destino")?.toBoolean() ?: false

        if ((if (intent.getStringExtra("type") == "init") numberRequiredOrigin else numberRequiredDestiny) && findViewById<TextInputEditText>(R.id.form_number).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.form_number).error = getString(R.string.field_required)
            valid = false
        }

        // The nickname counts as required only while its layout is visible, that is, while the
        // checkbox is ticked.
        if (findViewById<TextInputLayout>(R.id.layout_nickname).visibility == View.VISIBLE &&
            findViewById<TextInputEditText>(R.id.form_nickname).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.form_nickname).error = getString(R.string.field_required)
            valid = false
        }

        if (!valid) return
        saveAddress()
    }

    /**
     * Builds completeAddress as the place plus ", number" when a number is given: place "Rua A"
     * with number "10" gives "Rua A, 10", and with an empty number just "Rua A". The lat and lng
     * !! calls throw if no coordinates were ever set.
     */
    private fun saveAddress() {
        addressModel.number = findViewById<TextInputEditText>(R.id.form_number).text.toString()
        addressModel.reference = findViewById<TextInputEditText>(R.id.form_reference).text.toString()
        if (findViewById<CheckBox>(R.id.checkbox).isChecked) {
            addressModel.favorite = "1"
            addressModel.nickname = findViewById<TextInputEditText>(R.id.form_nickname).text.toString()
        }
        addressModel.completeAddress = addressModel.place.orEmpty()
        addressModel.completeAddress += if (addressModel.number == "") "" else ", ${addressModel.number}"

        val intent = Intent()
        intent.putExtra("completeAddress", addressModel.completeAddress)
        intent.putExtra("latitude", addressModel.lat!!)
        intent.putExtra("longitude", addressModel.lng!!)
        intent.putExtra("type", addressModel.type)
        intent.putExtra("place", addressModel.place)
        intent.putExtra("number", addressModel.number)
        // The caller receives RESULT_ADDRESS_CODE together with the address extras above.
        setResult(Constants.RESULT_ADDRESS_CODE, intent)

        finish()
    }

    /**
     * The up button closes the screen without calling setResult, so the caller gets no address
     * back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only a picker result that carries RESULT_ADDRESS_CODE and data. Missing
        // coordinates become 0.0 and a missing id becomes -1.
        if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_ADDRESS_CODE && data != null) {
            addressModel.completeAddress = data.getStringExtra("completeAddress")
            addressModel.lat = data.getDoubleExtra("latitude", 0.0)
            addressModel.lng = data.getDoubleExtra("longitude", 0.0)
            addressModel.id = data.getIntExtra("id", -1)
            // Split "place, number" back into its parts; without ", " the picker's own place and
            // number are taken
            if (addressModel.completeAddress.indexOf(", ") > -1) {
                // Only the first two pieces are used: "Rua A, 10, bloco B" gives place "Rua A" and
                // number "10", and the rest is dropped.
                val paramsAddress: List<String> = addressModel.completeAddress.split(", ")
                addressModel.place = paramsAddress[0]
                addressModel.number = paramsAddress[1]
            } else {
                addressModel.place = data.getStringExtra("place")
                // When the "number" extra is absent, the number falls back to the "addressNumber"
                // extra.
                addressModel.number = data.getStringExtra("number") ?: data.getStringExtra("addressNumber")
            }
            // Refills the form from the updated model, so the number field now shows the number
            // from the pick.
            setFields()
        }
    }
}
