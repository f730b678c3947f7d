/*
 * Drives the ride request on the main screen: it loads required-field flags from ConfigService,
 * asks the presenter for ride categories and walks a fixed chain of checks before a request is
 * sent. createCategoryLayout builds the category query from the logged-in user, the origin and
 * destination coordinates and a reference time. startRideRequest stops at the first unmet
 * condition and opens a screen or dialog for it. Only when every check passes does it reach
 * setSolicitationData. The address dialog writes typed text back into the origin model and moves
 * the screen to step "2".
 */
package net.midemex.ui.main

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import java.util.Date
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.GenericModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.SurveyService
import net.midemex.ui.survey.SurveyActivity
import net.midemex.util.Utils

/**
 * Acts as the map callback, the MVP view, the navigation drawer listener and the connectivity
 * listener at once, so all of those events arrive on this one activity.
 */
class MainActivity : AppCompatActivity(),
        OnMapReadyCallback,
        MainMvpView,
        NavigationView.OnNavigationItemSelectedListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Being lateinit, this must be assigned before createCategoryLayout runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMainPresenter: MainPresenter<MainMvpView>

    internal lateinit var dataManager: DataManager

    internal lateinit var attendanceService: AttendanceService

    private lateinit var configService: ConfigService

    /**
     * Set to true when a missing house number sends the user to edit an address whose source is
     * "F".
     */
    private var favoriteOriginNumberUpdated = false
    private var favoriteDestinationNumberUpdated = false
    /**
     * While this is false and the origin reference is empty, startRideRequest always stops at
     * dialogReference, so it must become true for the flow to pass that check.
     */
    private var referenceAsked = false
    /**
     * These five flags are filled by getConfigurations and stay false when their key is absent.
     */
    private var requiredDestination = false
    private var requiredNumberDestination = false
    private var requiredReference = false
    private var requiredNumberOrigin = false
    private var askReference = false

    /**
     * These flags enable the fixed-price, classifier and survey checks near the end of
     * startRideRequest.
     */
    private var verifyFixedPrice: Boolean = false
    private var verifyClassificator = false
    private var verifySurvey = false
    private var uiSurvey: String? = null

    fun createCategoryLayout() {

        val dataLogin = dataManager.dataLogin_2

        val destinationAdrrModel = mapHelper!!.destinationAddressModel
        // Formats as two-digit day/month, four-digit year, then 24-hour time, which is the form
        // sent as dtReferencia.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        var referateDate = Date()

        // A scheduled ride is priced against its scheduled time instead of the current time.
        if (attendanceService.isSchedule) {
            //Attendance service is schedule
            referateDate = attendanceService.scheduledDate
        }

        val dtReferencia = dateFormat.format(referateDate)

        // When no destination is set, both destination coordinates are sent as 0.
        val categories = GenericModel().getAtendimentoCategoria(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdFilial" to "228",
                "nrLatOrigem" to mapHelper!!.initAddressModel.lat,
                "nrLngOrigem" to mapHelper!!.initAddressModel.lng,
                "nrLatDestino" to if (destinationAdrrModel.isSet) destinationAdrrModel.lat else 0,
                "nrLngDestino" to if (destinationAdrrModel.isSet) destinationAdrrModel.lng else 0,
                "nrVersao" to "7.14",
                "dtReferencia" to dtReferencia,
                "uiApp" to "YOUR_UI_APP_ID",
                "cdApp" to configService.cdApp

        ))

        mMainPresenter.getCategories(categories, this, dataManager)

    }

    private fun getConfigurations() {
        // A null result leaves the flag at its previous value. String.toBoolean is true only for
        // "true" in any letter case, so a value such as "1" gives false.
        var configCurrent = configService.getConfigWithName("numero_obrigatorio_origem")

        if (configCurrent != null) {
            requiredNumberOrigin = configCurrent.toBoolean()
        }

        configCurrent = configService.getConfigWithName("numero_obrigatorio_destino")

        if (configCurrent != null) {
            requiredNumberDestination = configCurrent.toBoolean()
        }

        configCurrent = configService.getConfigWithName("destino_obrigatorio")

        if (configCurrent != null) {
            requiredDestination = configCurrent.toBoolean()
        }

        configCurrent = configService.getConfigWithName("pede_referencia")

        if (configCurrent != null) {
            askReference = configCurrent.toBoolean()
        }

        configCurrent = configService.getConfigWithName("referencia_obrigatoria")

        if (configCurrent != null) {
            requiredReference = configCurrent.toBoolean()
        }

    }

    /**
     * The checks run in a fixed order and each unmet one returns at once, so one call raises at
     * most one prompt and the user must start the request again after fixing it.
     */
    private fun startRideRequest() {

        if (!dataManager.loggedInMode!!) {
            openLoginActivity()
            return
        }

        val dataLogin = dataManager.dataLogin_2

        // A null or empty name or mobile number sends the user to fill in personal data first.
        if (dataLogin.nome == "" || dataLogin.celular == "" || dataLogin.nome == null || dataLogin.celular == null) {
            openPersonalInf()
            return
        }

        if (attendanceService.selectedPayment == null) {
            Toast.makeText(this, resources.getString(R.string.select_payment), Toast.LENGTH_SHORT).show()
            openPayments()
            return
        }

        if (requiredNumberOrigin && (mapHelper!!.initAddressModel.number == "" || mapHelper!!.initAddressModel.number == null)) {
            Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
            val addressModel = mapHelper!!.initAddressModel
            openAddressEditModal(addressModel)
            favoriteOriginNumberUpdated = mapHelper!!.initAddressModel.source == "F"
            return
        }

        // The destination number is checked only when destination text exists, so an empty
        // destination passes here and is left to the next check.
        if (requiredNumberDestination && mapHelper!!.destinationAddressModel.completeAddress != "" && (mapHelper!!.destinationAddressModel.number == "" || mapHelper!!.destinationAddressModel.number == null)) {

            Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
            val addressModel = mapHelper!!.destinationAddressModel
            openAddressEditModal(addressModel)
            favoriteDestinationNumberUpdated = mapHelper!!.destinationAddressModel.source == "F"
            return
        }

        // && binds tighter than ||, so a destination is needed when the global flag is set or when
        // the selected category has StObrigaDestino equal to 1.
        if (requiredDestination || attendanceService.categorySelected != null && attendanceService.categorySelected!!.StObrigaDestino == 1) {
            if (!mapHelper!!.destinationAddressModel.isSet) {
                Toast.makeText(this, resources.getString(R.string.enter_destination), Toast.LENGTH_SHORT).show()
                openAddressModal(mapHelper!!.destinationAddressModel)
                return
            }
        }

        // In fast boarding the reference prompt is skipped entirely.
        if (!dataManager.isFastBoarding) {
            if ((askReference || requiredReference) && !referenceAsked && mapHelper!!.initAddressModel.reference == "") {
                dialogReference()
                return
            }
        }

        if (verifyFixedPrice && attendanceService.categorySelected != null) {
            // A null term text is treated as empty, and an empty text opens no dialog.
            val textoPrecoFechado: String = if (attendanceService.categorySelected!!.DsPrecoFechadoTermo == null) "" else attendanceService.categorySelected!!.DsPrecoFechadoTermo
            if (textoPrecoFechado != "") {
                dialogFixedPrice(textoPrecoFechado)
                return
            }
        }

        // selectedPayment was already required to be non-null above, and these !! uses rely on
        // that earlier return.
        if (verifyClassificator && attendanceService.selectedPayment!!.stClassificador == "1") {
            openClassificatorsPage("0")
            return
        }

        if (verifyClassificator && attendanceService.selectedPayment!!.stContrato == 1) {
            val contratoTemp = attendanceService.selectedPayment!!.nrContrato
            // A stored contract of "0" leads to dialogContractNumber. Any other value is passed on
            // to openClassificatorsPage.
            if (contratoTemp == "0") {
                dialogContractNumber()
            } else {
                openClassificatorsPage(contratoTemp)

            }
            return
        }

        // Cleared on every attempt that gets this far.
        uiSurvey = ""
        if (verifySurvey && attendanceService.categorySelected != null && attendanceService.categorySelected!!.CdEnquete != null) {
            checkCategorySurvey()
            return
        }


        // Reached only when every earlier check has passed.
        setSolicitationData()

    }

    private fun checkCategorySurvey() {
        // Fetches the survey asynchronously. On failure the server message is shown in a dialog.
        // On success the same SurveyService instance, now holding the survey array, is stored on
        // the application object before the survey screen starts.
        val surveyService = SurveyService(dataManager)
        val surveyCode = attendanceService.categorySelected!!.CdEnquete
        surveyService.getSurvey(surveyCode!!) { returned ->
            if (!returned.success) {
                Utils.showBasicDialog(this, getString(R.string.attention), returned.message) {}
            } else {
                val surveyArray = returned.dataList
                surveyService.setSurveyArray(surveyArray)

                val app = application as MvpApp
                app.setSurveyService(surveyService)

                val surveyActivity = Intent(this, SurveyActivity::class.java)
                // The result comes back through onActivityResult with request code 38.
                startActivityForResult(surveyActivity, 38)
            }
        }
    }

    private fun dialogAddress() {

        val dialogView = layoutInflater.inflate(R.layout.form_address_not_found, null)

        val editTextAddress = dialogView.findViewById<View>(R.id.editTextAddress) as EditText
        val editTextNumber = dialogView.findViewById<View>(R.id.editTextNumber) as EditText

        editTextAddress.requestFocus()

        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open so the user can type into the focused address field at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        // Hide the keyboard when enter is released on the number field
        editTextNumber.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // Returning true consumes the Enter release so it is not also handled as ordinary
                // input.
                imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                return@OnKeyListener true
            }
            false
        })

        val title = resources.getString(R.string.address_not_found)
        val message = resources.getString(R.string.address_not_found_text)
        val icon = R.drawable.ic_warning_black_24dp
        val confirmText = resources.getString(R.string.change)
        val cancelText = resources.getString(R.string.cancel)


        // Both the confirm and cancel actions hide the keyboard, so it does not stay open after
        // the dialog closes.
        Utils.showViewDialog(this, title, message, icon, dialogView, confirmText, cancelText, {
            val place = editTextAddress.text.toString()
            verifyAddressDialog(place, editTextNumber.text.toString())
            imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
        }, {
            imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
        })


    }

    internal fun verifyAddressDialog(place: String?, number: String?) {

        // For example, place "Rua A" with number "12" gives "Rua A, 12", while a null or empty
        // number gives just "Rua A".
        val completeAddress = place + if (number != null && number != "") ", $number" else ""

        // The typed values overwrite the origin model before setupStep("2") runs, so the next step
        // works with the corrected address.
        mapHelper!!.initAddressModel.place = place
        mapHelper!!.initAddressModel.number = number
        mapHelper!!.initAddressModel.completeAddress = completeAddress
        mapHelper!!.initAddressModel.source = "N"
        mapHelper!!.initAddressModel.type = "init"
        setupStep("2")
    }

}
