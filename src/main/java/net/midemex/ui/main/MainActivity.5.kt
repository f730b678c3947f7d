/*
 * Handles results from screens the activity launched, matching each request and result code pair
 * to a follow-up step, then redraws parts of the ride request panel. The payment, estimate,
 * preference, request button and schedule controls are all drawn from state held in
 * attendanceService: the chosen category, payment, preferences and scheduled date.
 * setClassificators rebuilds the solicitation and resets the verification flags before
 * startRideRequest reads them. currentStep decides whether the request button label may change.
 * The activity result handler is the usual entry point, and each branch calls one or more of the
 * refresh helpers.
 */
package net.midemex.ui.main

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.DriverByCodeModel
import net.midemex.model.SolicitationModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.ui.meowalletWebview.MeowalletWebview

// This file shows part 5 of the MainActivity class. It covers activity result handling,
// classificator setup, ride following, payment and schedule display, and preference summaries.
// Members used here but declared in other parts:
//   fun getMMainPresenter(): MainPresenter<MainMvpView>
//   fun getMenuHelper(): MenuHelper
//   fun getMapHelper(): MapHelper
//   fun getDialogLoadingPayment(): Dialog
//   private fun checkUserIsLoggedIn(showAuthorizations: Boolean)
//   fun checkEstimativeType()
//   private fun startRideRequest()
//   private fun setSolicitationData()
//   fun setupStep(step: String)
//   fun startFastBoarding(driverByCodeModel: DriverByCodeModel)
//   fun checkPendingPayment()
//   private fun openSmsConfirmationActivity(email: String, initiator: SmsValidationInitiator)
class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Holds the user's current choices (category, payment, preferences, scheduled date), which
     * every refresh helper reads instead of keeping its own copy.
     */
    lateinit var attendanceService: AttendanceService

    lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private lateinit var solicitationService: SolicitationService
    /**
     * While this equals "1", checkLabelButton returns early and leaves the request button text as
     * it is.
     */
    private var currentStep: String? = null
    /**
     * Replaced by a new SolicitationModel on every setClassificators call, so earlier
     * authorization entries never carry over.
     */
    private lateinit var objectSolicitation: SolicitationModel
    /**
     * setClassificators sets this flag and verifyClassificator to false and verifyDuplicity to
     * true, just before startRideRequest runs.
     */
    private var verifyFixedPrice: Boolean = false
    private var verifyClassificator: Boolean = false
    /**
     * Set from the "uiSurvey" extra when request 38 returns result 39, before setSolicitationData
     * is called.
     */
    private var uiSurvey: String? = null
    private var verifyDuplicity: Boolean = false


    /**
     * A branch runs only when both codes match, and the first match in order wins. Request 4 leads
     * two ways: result 5 moves an address and result 49 opens the destination step. The last
     * branch checks only result 51, so it runs for any request code that no earlier branch
     * matched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 4 && resultCode == 5) {
            if (data != null) {
                mapHelper.setAddressPosition(data)
            }
        }
        else if (requestCode == 2 && resultCode == 3) {
            menuHelper.checkMenuLayout()
            // With no result intent, showAuthorizations is true. With an intent that lacks the
            // extra, it is false.
            this.checkUserIsLoggedIn(data?.getBooleanExtra("showAuthorizations", false) ?: true)
            mapHelper.getLocationByWs(mapHelper.getInitAddressModel())


        }
        else if (requestCode == 43 && resultCode == 43) {
            this.checkUserIsLoggedIn(data?.getBooleanExtra("showAuthorizations", false) ?: true)
        }
        else if (requestCode == 2 && resultCode == 43) {
            menuHelper.checkMenuLayout()
        }
        else if (requestCode == 6 && resultCode == 7) {
            // Takes a snapshot of the current selection as the last preferences. checkPreferences
            // then merges this list back in and redraws the label.
            attendanceService.lastPreferencesList.clear()
            attendanceService.lastPreferencesList.addAll(attendanceService.selectedPreferences)
            checkPreferences()
        }
        else if (requestCode == 8 && resultCode == 9) {
            if (data != null) {
                val validDate = data.getBooleanExtra("schedule", false)
                checkSchedule(validDate)
            }
        }
        else if (requestCode == 10 && resultCode == 11) {
            checkPayment()

        }
        else if (requestCode == 12 && resultCode == 13) {
            if (data != null) {
                // Expects an "idRide" extra; the !! throws if the returned intent does not carry
                // it.
                followRide(data.getStringExtra("idRide")!!)
            }
        }
        else if (requestCode == 18 && resultCode == 19) {
            menuHelper.checkMenuLayout()
            setupStep("1")

        } else if (requestCode == 34 && resultCode == 35) {
            menuHelper.checkMenuLayout()
            setupStep("1")
        } else if (requestCode == 22 && resultCode == 23) {
            setClassificators()

        } else if (requestCode == 24 && resultCode == 25) {
            menuHelper.checkMenuLayout()
            val valida_usuario_sms: String? = configService.getConfigWithName("valida_usuario_sms")
            // parseBoolean gives true only for "true" in any letter case, so any other value skips
            // the SMS confirmation.
            if (valida_usuario_sms != null && java.lang.Boolean.parseBoolean(valida_usuario_sms)) {
                val email: String = dataManager.dataLogin.email
                openSmsConfirmationActivity(email, SmsValidationInitiator.PROFILE)
            }

        } else if (requestCode == 38 && resultCode == 39) {
            if (data != null) {
                uiSurvey = data.getStringExtra("uiSurvey")!!
            }
            this.setSolicitationData()
        } else if (requestCode == 47 && resultCode == 48) {
            if (data != null) {
                // Expects a serializable DriverByCodeModel under "driverByCode", which starts fast
                // boarding straight away.
                val driver = data.getSerializableExtra("driverByCode") as DriverByCodeModel
                this.startFastBoarding(driver)
            }
        }
        else if (requestCode == 4 && resultCode == 49) {
            setupStep("mapDestination")
        } else if (resultCode == 51) {
            val intent = data
            // A missing intent or a missing extra counts as success, so only an explicit false
            // takes the failure branch.
            val st_sucesso = intent?.getBooleanExtra(MeowalletWebview.EXTRA_ST_SUCESSO, true) ?: true
            if (st_sucesso) {
                // On success, both dialog buttons are hidden while checkPendingPayment checks the
                // payment again.
                val btnPos = dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)
                btnPos.visibility = View.GONE

                val btnNeg = dialogLoadingPayment.findViewById<TextView>(R.id.btnNegative)
                btnNeg.visibility = View.GONE
                checkPendingPayment()
            } else {
                // On failure, the dialog is closed, the stored pending payment is cleared and the
                // screen returns to step "1" before the error toast is shown.
                dialogLoadingPayment.dismiss()
                dataManager.clearPedingPaymentData()
                setupStep("1")

                Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Copies the authorization forms from the application-wide service into solicitationService.
     * Each form is then stored on the new solicitation at a 1-based position, so three forms go to
     * positions 1, 2 and 3.
     */
    fun setClassificators() {
        val app: MvpApp = application as MvpApp
        val classificatorsFormService = app.classificatorsFormService
        solicitationService.setAutorizations(classificatorsFormService.arrayFormAut)

        objectSolicitation = SolicitationModel()
        if (solicitationService.arrayFormAut.isNotEmpty()) {
            for ((i, item) in solicitationService.arrayFormAut.withIndex()) {
                objectSolicitation.setAutorization(i + 1, item)
            }
        }
        verifyClassificator = false
        verifyFixedPrice = false
        verifyDuplicity = true
        startRideRequest()
    }

    /**
     * Moves the screen to step "3" first, then loads the ride's chat messages and asks the
     * presenter for its status, all with the same ride id.
     */
    fun followRide(idRide: String) {
        setupStep("3")

        solicitationService.loadChatMessages(idRide)

        mMainPresenter.getStatusRide(this, idRide)

    }


    /**
     * With neither a current nor a last payment, shows the default label and icon and stops.
     * Otherwise the selected method is checked by attendanceService, and its callback decides what
     * the button shows.
     */
    fun checkPayment() {
        if (attendanceService.selectedPayment == null) {
            if (attendanceService.lastSelectedPayment == null) {
                findViewById<TextView>(R.id.btnPaymentText).setText(resources.getString(R.string.payment))
                findViewById<ImageView>(R.id.btnPaymentImage).setImageResource(R.drawable.home_pagamento)
                return
            }
        }

        val paymentMethod = attendanceService.selectedPayment!!
        attendanceService.checkIfPaymentExists(paymentMethod) {
            if (it.success) {
                findViewById<TextView>(R.id.btnPaymentText).text = paymentMethod.dsFormaPagamento

                val drawableStringID = paymentMethod.imageClass
                // Looks up the drawable by the name in imageClass while the app runs;
                // getIdentifier returns 0 when no drawable has that name.
                val imgId = resources.getIdentifier(drawableStringID, "drawable", packageName)

                findViewById<ImageView>(R.id.btnPaymentImage).setImageResource(imgId)

            } else {
                findViewById<TextView>(R.id.btnPaymentText).setText(resources.getString(R.string.payment))
                findViewById<ImageView>(R.id.btnPaymentImage).setImageResource(R.drawable.home_pagamento)
            }
        }
    }

    /**
     * The estimate text is visible only when show is true and the category is not fixed price
     * (StPrecoFechado "1"). Otherwise it is INVISIBLE, which keeps its space, when a category is
     * chosen and a destination is set, and GONE in every other case. For example, show true with a
     * fixed-price category and a set destination gives INVISIBLE.
     */
    fun checkEstimativeText(show: Boolean) {
        var value1 = show

        if (attendanceService.categorySelected != null && attendanceService.categorySelected!!.StPrecoFechado == "1") {
            value1 = false
        }

        var viewVisible = View.GONE

        if (attendanceService.categorySelected != null) {
            viewVisible = if (mapHelper.destinationAddressModel.isSet) {
                View.INVISIBLE
            } else {
                View.GONE
            }
        }

        findViewById<TextView>(R.id.textEstimative).visibility =
            if (value1) {
                View.VISIBLE
            } else {
                viewVisible
            }

        // With a category chosen, the preference button and request label are refreshed instead.
        // Only without a category, and only for estimated values, does the rate text follow the
        // same visibility.
        if (attendanceService.categorySelected != null) {
            checkShowPreference()
            checkLabelButton()
        }
        else if (attendanceService.isEstimatedValue()) {
            findViewById<TextView>(R.id.textEstimativeRate).visibility = if (value1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The preference button is shown when NrPreferencia is at least 1 and this is not a fast
     * boarding. A null NrPreferencia leaves the button's visibility unchanged.
     */
    private fun checkShowPreference() {
        if (attendanceService.categorySelected != null && (attendanceService.categorySelected!!.NrPreferencia != null)) {
            val nrPreferencia = attendanceService.categorySelected!!.NrPreferencia?.toInt()!!

            findViewById<LinearLayout>(R.id.btnPreference).visibility = if (nrPreferencia >= 1) {
                if (dataManager.isFastBoarding) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }else {
                View.GONE
            }
        }
    }

    /**
     * Relabels the button as the request text plus the category name, only when
     * botao_pedir_corrida is exactly "CATEGORIA" and the step is not "1".
     */
    private fun checkLabelButton() {
        if (currentStep == "1") return
        val config: String? = configService.getConfigWithName("botao_pedir_corrida")
        if (config != null && config == "CATEGORIA") {
            if (attendanceService.categorySelected!!.name != null) {
                val buttonName = "${resources.getString(R.string.request)} ${attendanceService.categorySelected!!.name}"
                findViewById<Button>(R.id.btnRequest).text = buttonName
            }
        }
    }

    fun checkPreferences() {
        // This is the same list object as selectedPreferences, so additions made in the callback
        // below change the service's selection too.
        var preferences = attendanceService.selectedPreferences

        if (attendanceService.lastPreferencesList.size > 0) {
            attendanceService.getPreferences(this) {
                preferences.addAll(attendanceService.lastPreferencesList)
            }
        }

        // Joins the descriptions with ", " and skips the separator after the last one, so A and B
        // give "A, B". An empty list shows the default preferences text.
        if (preferences.size > 0) {
            var name = ""
            preferences.forEach {
                name += it.dsAtendimentoPreferencia
                if (it != preferences.last()) {
                    name += ", "
                }
            }
            findViewById<TextView>(R.id.btnPreferenceText).text = name
        } else {
            findViewById<TextView>(R.id.btnPreferenceText).setText(resources.getString(R.string.preferences))
        }
    }

    /**
     * A valid schedule is shown as a two-digit day, month and year with 24-hour time. The estimate
     * is checked again only when a destination is set; otherwise the default schedule text is
     * restored.
     */
    fun checkSchedule(schedule: Boolean) {
        if (schedule) {
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm")
            findViewById<TextView>(R.id.btnScheduleText).setText(dateFormat.format(attendanceService.scheduledDate))
            if (mapHelper.destinationAddressModel.isSet) {
                checkEstimativeType()
            }
        } else {
            findViewById<TextView>(R.id.btnScheduleText).setText(resources.getString(R.string.schedule))
        }
    }
}
