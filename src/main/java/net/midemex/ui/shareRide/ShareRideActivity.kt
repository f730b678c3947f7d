/*
 * Shows a ride received as JSON together with the logged-in user's name and phone, and requires
 * both of those fields to be non-empty before it opens ClassificatorsActivity for a result. When
 * that activity returns the expected result code, setClassificators builds a request from the
 * stored login, the ride id and the authorization form values, and sends it asynchronously while a
 * progress dialog is showing. The calls run in this order: onCreate, the button, checkFields,
 * follow, onActivityResult, then setClassificators. The ride, dataManager and solicitationService
 * are set in onCreate and read later by setClassificators.
 */
package net.midemex.ui.shareRide

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.service.SolicitationService
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.util.Constants

class ShareRideActivity: AppCompatActivity() {

    /**
     * Parsed from the "ride" extra in onCreate; setClassificators later reads its cdCorrida.
     */
    private lateinit var ride: RidesModel

    private lateinit var dataManager: DataManager

    private lateinit var solicitationService: SolicitationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_ride)
        dataManager = (application as MvpApp).dataManager
        solicitationService = (application as MvpApp).solicitationService
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeButtonEnabled(true);

        // The caller must put the ride under the "ride" extra as JSON that maps onto RidesModel.
        this.ride= Gson().fromJson(
            intent.getStringExtra("ride"),
            RidesModel::class.java
        )

        val login= dataManager.dataLogin

        // The name and phone are prefilled from the stored login, and the schedule and addresses
        // from the ride.
        findViewById<TextInputEditText>(R.id.form_name).setText(login.nome)
        findViewById<TextInputEditText>(R.id.form_cellphone).setText(login.celular)
        findViewById<TextInputEditText>(R.id.form_scheduled).setText(ride.dtCorrida)
        findViewById<TextInputEditText>(R.id.form_init).setText(ride.dsLogradouroOrigem)
        findViewById<TextInputEditText>(R.id.form_destiny).setText(ride.dsLogradouroDestino)

        findViewById<Button>(R.id.btnDefine).setOnClickListener {
            checkFields() }

    }


    /**
     * Checks the name first and stops at the first empty field, so only one error shows at a time;
     * whitespace counts as filled.
     */
    private fun checkFields(){
        if(findViewById<TextInputEditText>(R.id.form_name).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.form_name)
                .error = getString(R.string.field_required)
            return
        }


        if(findViewById<TextInputEditText>(R.id.form_cellphone).text.toString().isEmpty()) {
            findViewById<TextInputEditText>(R.id.form_cellphone)
                .error = getString(R.string.field_required)
            return
        }
        follow()
    }

    private fun follow(){
        val i = Intent(this, ClassificatorsActivity::class.java)
        // Passed as false so the classificators screen is opened without adding, and this activity
        // waits for its result.
        i.putExtra("canAdd",false)
        startActivityForResult(i, Constants.REQUEST_CLASSIFICATORS_CODE)
    }


   fun setClassificators(){
       val progressDialog = ProgressDialog.progressDialog(this)
       progressDialog.show()


       val login= dataManager.dataLogin

       // The values come from dataLogin and the ride, not from the text fields; cdTipoOrigem is
       // fixed at 6 and dsNomeSolicitante is an empty string.
       val param = hashMapOf<String, Any?>("cdPessoaUsuario" to login.id,
           "cdPessoaCliente" to login.pessoaCliente,
           "cdPessoaAutorizado" to login.pessoaAutorizado,
           "cdTipoOrigem" to 6,
           "dsUsuario" to login.email,
           "cdCorrida" to ride.cdCorrida,
           "nrTelefone" to login.celular,
           "dsNomePassageiro" to login.nome,
           "dsNomeSolicitante" to ""
       )

       val classificatorsFormService= (application as MvpApp).classificatorsFormService
       // Copies the classificators form service's authorization forms into solicitationService
       // before they are read below.
       this.solicitationService.setAutorizations(classificatorsFormService.arrayFormAut)
       if(this.solicitationService.arrayFormAut.size >0){
           // merge every authorization form's fields into the request parameters
           for(item in this.solicitationService.arrayFormAut){
               for(entry in  item.entries) {
                   // HashMap.put replaces existing keys, so a form key such as "nrTelefone"
                   // overrides the login phone, and a later form overrides an earlier one.
                   param.put(entry.key, entry.value)
               }
            }
       }

       val envelope = GenericModel().registraAgendaCaronaCorrida(param)


       // Runs asynchronously; ShareRideCallback gets the dialog shown above along with this
       // activity.
       RetrofitGenerator.getBaseInterfaceApi()
           .requestWS(envelope)
           .enqueue(ShareRideCallback(progressDialog, this,this))
   }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the request code and the result code must match; any other result, such as going
        // back, sends nothing.
        if(requestCode == Constants.REQUEST_CLASSIFICATORS_CODE){
            if(resultCode == Constants.RESULT_CLASSIFICATORS_CODE) {
                setClassificators()
            }
        }
    }


}
