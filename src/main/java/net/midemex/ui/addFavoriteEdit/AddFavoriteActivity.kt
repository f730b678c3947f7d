/*
 * Creates or edits a saved favorite address through a form. onCreate reads a "type" extra and,
 * unless it is "new", fills the shared addressModel and idFavorite from intent extras, and
 * setFields then copies the model into the form. Tapping the address field opens AddressActivity
 * for a result, and onActivityResult puts the returned address back into the model. Saving reads
 * the form into the model, checkFields validates it, and addFavorite posts it to the web service,
 * finishing with result code 5 on success.
 */
package net.midemex.ui.addFavoriteEdit

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.ui.address.AddressActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class AddFavoriteActivity : AppCompatActivity(), AddFavoriteMvpView {
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService

    lateinit var addressModel: AddressModel
    /**
     * Stays empty for a new favorite and is sent that way as cdPessoaCorridaFavorito; edit mode
     * replaces it with the "id" extra.
     */
    var idFavorite: String = ""

    private lateinit var mAddFavoritePresenter: AddFavoritePresenter<AddFavoriteMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_edit)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService

        // The presenter shares the application's dataManager and is attached before any view
        // setup.
        mAddFavoritePresenter = AddFavoritePresenter(dataManager)
        mAddFavoritePresenter.onAttach(this)

        // Any value other than "new", including null when the extra is missing, takes the edit
        // branch below.
        val type = intent.getStringExtra("type")

        // The model's type "favorite" is what openAddressModal forwards to AddressActivity.
        addressModel = AddressModel("favorite")

        //ativa o botão de voltar na parte superior
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        //desativa o checkbox utilizado para definicao de origem ou de destino
        findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        //ativa o campo referente ao apelido do favorito
        findViewById<TextInputLayout>(R.id.layout_nickname).visibility = View.VISIBLE

        if (type == "new")
            findViewById<Button>(R.id.btnDefineAddress).text = resources.getString(R.string.add)
        else{
            findViewById<Button>(R.id.btnDefineAddress).text = resources.getString(R.string.edit)
            // The !! makes an edit launch without an "id" extra throw a NullPointerException here.
            idFavorite = intent.getStringExtra("id")!!

            addressModel.place = intent.getStringExtra("place")
            addressModel.number = intent.getStringExtra("number")
            addressModel.completeAddress = intent.getStringExtra("completeAddress")
            // Coordinates fall back to 0.0 when the caller sends none.
            addressModel.lat = intent.getDoubleExtra("lat", 0.0)
            addressModel.lng = intent.getDoubleExtra("lng", 0.0)
            addressModel.nickname = intent.getStringExtra("nickname")
            addressModel.reference = intent.getStringExtra("reference")
        }

        // The button and the Enter key on the nickname field both go through saveAddress, so
        // validation always runs before sending.
        findViewById<Button>(R.id.btnDefineAddress).setOnClickListener { saveAddress() }

        findViewById<TextInputLayout>(R.id.form_address_layout).setOnClickListener { openAddressModal() }
        findViewById<TextInputEditText>(R.id.form_address).setOnClickListener { openAddressModal() }
        // Only the key-up of Enter is consumed; key-down and other keys return false and keep
        // their default handling.
        findViewById<TextInputEditText>(R.id.form_nickname).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                saveAddress()
                true
            } else false
        }

        // Runs after the edit branch so the form shows the caller's values; in new mode it writes
        // the model's initial values.
        setFields()
    }

    private fun openAddressModal(){
        val intent = Intent(this, AddressActivity::class.java)
        intent.putExtra("type", addressModel.type)
        // The chosen address comes back in onActivityResult under this same request code.
        startActivityForResult(intent, Constants.REQUEST_ADDRESS_CODE)
    }

    private fun setFields(){
        // The background block does nothing but post the field updates to the main thread, so they
        // are applied after the current callback returns.
        doAsync {
            uiThread {
                findViewById<TextInputEditText>(R.id.form_address).setText(addressModel.place)
                findViewById<TextInputEditText>(R.id.form_number).setText(addressModel.number)
                findViewById<TextInputEditText>(R.id.form_reference).setText(addressModel.reference)
                findViewById<TextInputEditText>(R.id.form_nickname).setText(addressModel.nickname)
            }
        }
    }

    private fun saveAddress(){

        // Place is never read from the form; it comes only from intent extras or onActivityResult,
        // while form_address is only checked for emptiness.
        addressModel.number = findViewById<TextInputEditText>(R.id.form_number).text.toString()
        addressModel.reference = findViewById<TextInputEditText>(R.id.form_reference).text.toString()
        addressModel.nickname = findViewById<TextInputEditText>(R.id.form_nickname).text.toString()

        // For example, place "Rua A" with number "10" gives "Rua A, 10", and an empty number gives
        // just "Rua A".
        addressModel.completeAddress = addressModel.place+
                if (addressModel.number != "") ", ${addressModel.number}" else ""

        // The model is already overwritten with the form values even when validation then fails.
        checkFields()
    }

    private fun checkFields(){
        // Every check below runs, so all empty fields get their error at once rather than only the
        // first.
        var fieldsOK = true

        if (findViewById<TextInputEditText>(R.id.form_address).text.toString().isEmpty()){
            findViewById<TextInputEditText>(R.id.form_address).error = getString(R.string.field_required)
            fieldsOK = false
        }

        // Missing configs default to true for origin and false for destination, and toBoolean
        // gives true only for "true" in any case. So with no configs the number is required, and
        // it becomes optional only when neither value reads as true.
        val originNumberRequired = configService.getConfigWithName("numero_obrigatorio_origem")?.toBoolean() ?: true
        val destinationNumberRequired = configService.getConfigWithName("numero_obrigatorio_destino")?.toBoolean() ?: false

        if ((originNumberRequired || destinationNumberRequired) && findViewById<TextInputEditText>(R.id.form_number).text.toString().isEmpty()){
            findViewById<TextInputEditText>(R.id.form_number).error = getString(R.string.field_required)
            fieldsOK = false
        }

        if (findViewById<TextInputEditText>(R.id.form_nickname).text.toString().isEmpty()){
            findViewById<TextInputEditText>(R.id.form_nickname).error =  getString(R.string.field_required)
            fieldsOK = false
        }

        // Nothing is sent while any field has an error.
        if (!fieldsOK) return

        addFavorite()
    }

    //Salva um favorito novo ou edita um já existente
    private fun addFavorite(){

        // The logged-in user's id and email identify the owner of the favorite.
        val dataLogin = dataManager.getDataLogin()

        // The address goes into the origin keys and the unused trip fields are sent as empty
        // strings; in edit mode idFavorite selects the record to update.
        var jsonParam = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "dsUsuario" to dataLogin.email,
            "cdTipoOrigem" to 6,
            "cdPessoaCorridaFavorito" to idFavorite,

            "nrLatitudeOrigem" to addressModel.lat,
            "nrLongitudeOrigem" to addressModel.lng,
            "dsLogradouroOrigem" to addressModel.place,
            "dsNumeroOrigem" to addressModel.number,
            "nrCepOrigem" to addressModel.zipCode,
            "dsReferenciaOrigem" to addressModel.reference,
            "dsApelido" to addressModel.nickname,

            "cdPaisTelefone" to "",
            "nrTelefone" to "",
            "dsNomePassageiro" to "",
            "dsLogradouroDestino" to "",
            "cdFormaPagamento" to "",
            "nrCepDestino" to ""
        )

        val addFavoriteEnvelope = GenericModel().salvarPessoaCorridaFavorito(jsonParam)
        // The call is asynchronous; Retrofit on Android delivers both callbacks on the main
        // thread, so touching views and dialogs there is allowed.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(addFavoriteEnvelope)
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    // A network failure is only logged; the user sees nothing and the form stays
                    // open.
                    Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    val addFavoriteResponse = response.body()

                    // A null body, as Retrofit returns for non-2xx responses, is ignored without
                    // any message.
                    if (addFavoriteResponse != null) {

                        val dataResult =  addFavoriteResponse.body.saveFavoriteResponse.saveFavoriteResult

                        // Status "0" shows the server's msg and keeps the form open; every other
                        // status is treated as success.
                        if(dataResult.status =="0"){
                            Utils.showBasicDialog(
                                this@AddFavoriteActivity,
                                getString(R.string.attention),
                                dataResult.msg,
                                { }
                            )
                        }
                        else{
                            Toast.makeText(this@AddFavoriteActivity, resources.getString(R.string.favorite_success), Toast.LENGTH_SHORT).show()

                            val intent = Intent()
                            // The empty intent with result code 5 tells the launching screen that
                            // the favorite was saved.
                            setResult(5, intent)
                            finish()
                        }

                    }
                }

            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button leaves without saving and without setting a result.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("TAG_FAV", "$requestCode $resultCode")
        // Any result code is accepted as long as data is present; a cancel that returns no data
        // leaves the model unchanged.
        if(requestCode == Constants.REQUEST_ADDRESS_CODE && data != null){

            addressModel.completeAddress = data.getStringExtra("completeAddress")
            addressModel.lat = data.getDoubleExtra("latitude", 0.0)
            addressModel.lng = data.getDoubleExtra("longitude", 0.0)

            // Splits on ", ", which the address ends with before its number; an address without
            // it, even with a bare comma, takes place and number from the extras. An address with
            // three or more parts keeps only the first two, and everything after the second
            // separator is dropped from place and number.
            if(addressModel.completeAddress.indexOf(", ")>-1){
                val completeAddressSplit = addressModel.completeAddress.split(", ")
                addressModel.place = completeAddressSplit[0]
                addressModel.number = completeAddressSplit[1]
            } else{
                addressModel.place = data.getStringExtra("place")
                addressModel.number = data.getStringExtra("addressNumber")
            }

            // Refreshes the form so the new place and number appear.
            setFields()
        }
    }
}
