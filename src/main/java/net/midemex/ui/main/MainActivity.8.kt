package net.midemex.ui.main

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import net.midemex.R
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.util.Utils

/**
 * Activity that serves as map callback, MVP view, navigation drawer listener and connectivity
 * listener. The dialogs shown here gather the extra input a ride request may need (address
 * reference, fixed-price consent, contract number), adjust the verify and referenceAsked flags,
 * and then call startRideRequest again.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener,
    ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shown while a contract number is checked and hidden in that check's callback; it must be
     * initialized before validContractNumber runs or access throws.
     */
    private lateinit var dialogLoading: Dialog

    /**
     * Its selectedPayment must be non-null when validContractNumber runs, because the !! there
     * throws a NullPointerException otherwise.
     */
    lateinit var attendanceService: AttendanceService

    private lateinit var solicitationService: SolicitationService

    /**
     * Holds the contract entered by the user while ClassificatorsActivity is open; it stays null
     * until openClassificatorsPage sets it.
     */
    private var selectedContract: String? = null

    private fun dialogReference() {

        val contentView = layoutInflater.inflate(R.layout.form_reference, null)

        val address = mapHelper.initAddressModel.completeAddress

        val editText = contentView.findViewById(R.id.editText) as EditText
        editText.requestFocus()

        val imm = getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is forced open for the focused field, so every way out of the dialog below
        // hides it again with the same window token; otherwise it would stay on screen after the
        // dialog closes.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)

        // Enter is acted on only at key-up, where it just hides the keyboard and consumes the
        // event, so it neither submits the dialog nor adds a newline; every other key event
        // returns false.
        editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {

                imm.hideSoftInputFromWindow(
                    contentView.windowToken,
                    0)

                return@setOnKeyListener true
            }
            false
        }

        Utils.showViewDialog(
            this,
            resources.getString(R.string.confirm_address),
            address + ". \n" + resources.getString(R.string.add_reference),
            R.drawable.ic_warning_black_24dp,
            contentView,
            resources.getString(R.string.confirm),
            resources.getString(R.string.cancel),
            {
                // Only an exactly empty text is refused when requiredReference is set, so a
                // reference of "  " passes; when it is not set, an empty reference is stored as
                // is.
                if (requiredReference && editText.text.toString() == "") {
                    Toast.makeText(this, resources.getString(R.string.reference_required), Toast.LENGTH_SHORT).show()
                } else {
                    // Set before the retry so startRideRequest can see that the reference step has
                    // been done.
                    referenceAsked = true
                    mapHelper.initAddressModel.reference = editText.text.toString()
                    startRideRequest()
                }
                imm.hideSoftInputFromWindow(
                    contentView.windowToken,
                    0)

            },
            {
                referenceAsked = false
                imm.hideSoftInputFromWindow(
                    contentView.windowToken,
                    0)
            })
    }

    /**
     * The message is rendered as HTML. Confirming turns verifyFixedPrice off and verifyDuplicity
     * on before retrying; cancelling leaves verifyFixedPrice true so the next attempt checks the
     * price again.
     */
    private fun dialogFixedPrice(message: String) {

        val contentView = layoutInflater.inflate(R.layout.form_text, null)

        val textView = contentView.findViewById<TextView>(R.id.textViewForm)
        Utils.textViewHtml(textView, message)

        Utils.showViewDialog(
            this,
            resources.getString(R.string.attention),
            "",
            R.drawable.ic_warning_black_24dp,
            contentView,
            resources.getString(R.string.confirm),
            resources.getString(R.string.cancel),
            {
                verifyFixedPrice = false
                verifyDuplicity = true
                startRideRequest()
            },
            {
                verifyFixedPrice = true
            }
        )
    }

    private fun dialogContractNumber() {

        val contentView = layoutInflater.inflate(R.layout.form_reference, null)

        val editText = contentView.findViewById(R.id.editText) as EditText
        editText.requestFocus()

        val imm = getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)

        Utils.showViewDialog(
            this,
            resources.getString(R.string.contract_number),
            resources.getString(R.string.enter_contract_number),
            R.drawable.ic_warning_black_24dp,
            contentView,
            resources.getString(R.string.submit),
            resources.getString(R.string.cancel),
            {
                // An empty number is refused only when requiredReference is set; any other input
                // goes to the server check.
                if (requiredReference && editText.text.toString() == "") {
                    Toast.makeText(this, resources.getString(R.string.contract_number_required), Toast.LENGTH_SHORT).show()
                } else {
                    validContractNumber(editText.text.toString())
                }
                imm.hideSoftInputFromWindow(
                    contentView.windowToken,
                    0
                )
            },
            {
                imm.hideSoftInputFromWindow(
                    contentView.windowToken,
                    0
                )
            }
        )
    }

    private fun validContractNumber(contract: String) {

        dialogLoading.show()

        // The payment form code is sent with the contract so the server checks the pair.
        val paymentForm = attendanceService.selectedPayment!!

        solicitationService.validContractNumber(this, contract, paymentForm.cdFormaPagamento, { validResponse ->

            dialogLoading.hide()
            // The selected contract is cleared before the response is read, so a failed check
            // leaves no earlier contract in place; only the accepted, non-"1" path stores the new
            // one.
            setSelectedContract("")

            if (!validResponse.success) {

                Utils.showBasicDialog(this,
                    getString(R.string.attention),
                    validResponse.message,
                    { })

            } else {

                // "1" means the contract needs classificators to be chosen first
                if (validResponse.data == "1")
                   openClassificatorsPage(contract)
                else {
                    setSelectedContract(contract)
                    // Both checks are turned off so the retried startRideRequest goes straight on
                    // with the validated contract.
                    verifyClassificator = false
                    verifyDuplicity = false
                    startRideRequest()
                }
            }
        })
    }

    private fun openClassificatorsPage(contract: String) {
        selectedContract = contract
        val intent = Intent(this, ClassificatorsActivity::class.java)
        // Request code 22 marks this result for onActivityResult; the intent carries no contract,
        // so it is kept in selectedContract instead.
        startActivityForResult(intent, 22)
    }

}
