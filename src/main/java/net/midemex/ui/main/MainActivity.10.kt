/*
 * Handles the server's reply to a ride request and moves the main screen through its numbered
 * steps. checkRequestReturn resets the fast-boarding data and loading state, saves address history
 * in the background, then acts on the returned status code: it shows dialogs, starts a payment
 * countdown, goes back to step one or follows the new ride. For an existing ride,
 * dialogRunningRide lets the user request again with some checks cleared, or follow that ride.
 * setupStep records the previous and current step, then hands each step to the presenter.
 */
package net.midemex.ui.main

import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.util.Calendar
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.DriverByCodeModel
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.model.SolicitationModel
import net.midemex.service.AttendanceService
import net.midemex.service.UserService
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class MainActivity : AppCompatActivity(), OnMapReadyCallback,
    MainMvpView, NavigationView.OnNavigationItemSelectedListener,
    ConnectivityReceiver.ConnectivityReceiverListener {

    companion object {
        var instance: MainActivity? = null
    }

    lateinit var dataManager: DataManager
    lateinit var attendanceService: AttendanceService
    private lateinit var userService: UserService
    private lateinit var dialogLoading: Dialog

    /**
     * Cleared to false each time step two is set up.
     */
    private var referenceAsked = false

    /**
     * Cleared when a request result arrives and when step two is set up.
     */
    private var isSolicitationRunning = false

    /**
     * Only setupStep writes these two, so lastStep always holds the step that was current before
     * the latest setupStep call.
     */
    private var currentStep: String? = null
    private var lastStep: String? = null

    private var objectSolicitation: SolicitationModel? = null

    /**
     * These public verify flags are set back to true after every failed result and every
     * successful result except status "2"; dialogRunningRide clears some of them before it
     * requests again.
     */
    var verifyFixedPrice: Boolean = false

    var verifyClassificator = false

    var verifySurvey = false

    var selectedContract: String? = null
    var verifyDuplicity = false

    /**
     * Replaced with an empty DriverByCodeModel at step one and after every request result, in both
     * cases together with clearing the fast-boarding flag.
     */
    private var fastBoardingData: DriverByCodeModel? = null

    /**
     * Always dismisses the loading dialog and clears the running flag first, so no branch below
     * leaves the screen blocked.
     */
    fun checkRequestReturn(returned: ReturnModel) {
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()

        dialogLoading.dismiss()

        isSolicitationRunning = false

        if (returned.success) {
            // Only the first element of dataList is read, and it must be a GenericModel or the
            // cast throws.
            val data = returned.dataList[0] as GenericModel

            // Status "2" leaves the flags as they are so that dialogRunningRide can decide which
            // ones to clear.
            if (data.status != "2") {
                verifyClassificator = true
                verifySurvey = true
                selectedContract = ""
                verifyFixedPrice = true
                verifyDuplicity = true
                objectSolicitation = SolicitationModel()
            }

            // Runs for every successful result, status "2" included, and stores the start and
            // destination addresses off the main thread.
            doAsync {
                userService.setAddressHistoric(mapHelper.getInitAddressModel(), mapHelper.getDestinationAddressModel())
            }

            when (data.status) {
                // the user already has a ride in progress
                "2" -> {
                    verifyClassificator = false
                    dialogRunningRide(data.msg, data.id)
                }
                "3" -> {
                }
                "4" -> Utils.showBasicDialog(
                    this@MainActivity,
                    resources.getString(R.string.attention),
                    getString(R.string.validate_user_sms)
                ) { openSmsConfirmationActivity(dataManager.getDataLogin().email, SmsValidationInitiator.NEW_RIDE) }

                // ride waiting for payment confirmation, cancelled after 180 seconds
                "63" -> {
                    // The deadline is now plus 180 seconds in epoch milliseconds; for example, a
                    // reply at 10:00:00 stores the instant 10:03:00.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.SECOND, 180)
                    dataManager.setTimeToCancelpendingPaymentRide(calendar.timeInMillis)
                    dataManager.setPendingPaymentRideId(data.id)
                    dataManager.setPendingPaymentRideUrl(data.aux)
                    val btnConfirm = dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)
                    // The confirm button shows only when aux holds a non-empty payment URL.
                    if (data.aux == "" || data.aux == null) {
                        btnConfirm.visibility = View.GONE
                    } else {
                        btnConfirm.visibility = View.VISIBLE
                    }
                    dialogLoadingPayment.show()
                    Utils.showBasicDialog(
                        this@MainActivity,
                        resources.getString(R.string.attention),
                        data.msg
                    ) {
                        openPaymentConfirmUrl(data.aux)
                    }
                }
                "32" -> Utils.showBasicDialog(
                    this@MainActivity,
                    resources.getString(R.string.attention),
                    data.msg
                ) { setupStep("1") }
                "0" -> Utils.showBasicDialog(
                    this@MainActivity,
                    getString(R.string.attention),
                    data.msg
                ) {
                }

                else -> {
                    Toast.makeText(
                        this@MainActivity,
                        resources.getString(R.string.successfully_registered),
                        Toast.LENGTH_SHORT
                    ).show()

                    menuHelper.updateMenus()

                    // Scheduled rides return to step one once the user acknowledges the dialog;
                    // immediate rides start following at once.
                    if (attendanceService.isSchedule()) {
                        Utils.showBasicDialog(
                            this@MainActivity,
                            resources.getString(R.string.successfully_scheduled),
                            resources.getString(R.string.successfully_scheduled_text)
                        ) { setupStep("1") }
                    } else {
                        Utils.showBasicDialog(
                            this@MainActivity,
                            resources.getString(R.string.successfully_registered),
                            resources.getString(R.string.successfully_registered_text)

                        ) {
                        }

                        // Called right after the dialog is shown, not from its callback, so
                        // following starts without waiting for the user.
                        followRide(data.id)
                    }
                }
            }
        } else {
            // A failed request resets the same flags as a successful non-"2" result, and the
            // dialog shows the server's message.
            verifyClassificator = true
            selectedContract = ""
            verifyFixedPrice = true
            verifyDuplicity = true
            verifySurvey = true
            objectSolicitation = SolicitationModel()

            Utils.showBasicDialog(
                this@MainActivity,
                getString(R.string.attention),
                returned.message
            ) {
            }
        }
    }

    fun dialogRunningRide(ride: String, id: String) {
        // ride is "status|initial|destination|date"
        val values = ride.split("|")

        var message = ""
        message += resources.getString(R.string.already_have_ride) + ": \n"
        message += resources.getString(R.string.initial) + ": " + values[1] + "\n"
        if (values[2] != "")
            message += resources.getString(R.string.destination) + ": " + values[2] + "\n"
        message += resources.getString(R.string.date) + ": " + values[3] + "\n"
        message += "Status: " + values[0] + "\n"
        message += resources.getString(R.string.request_new_or_view) + "\n"
        Utils.showViewDialog(
            this,
            resources.getString(R.string.attention),
            message,
            R.drawable.ic_warning_black_24dp,
            null,
            resources.getString(R.string.request_new),
            resources.getString(R.string.to_current),
            {
                // "Request new" clears these two checks before starting again, and
                // verifyClassificator stays false as the status "2" branch left it.
                verifyFixedPrice = false

                verifyDuplicity = false

                startRideRequest()
            },
            {
                // "To current" restores every check and follows the existing ride by its id.
                verifyClassificator = true
                verifySurvey = true
                selectedContract = ""
                verifyFixedPrice = true
                verifyDuplicity = true
                followRide(id)
            })

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A call starts only for this request code and only when the first permission was granted;
        // a denial or an empty result does nothing beyond the call to super.
        if (requestCode == 1112) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCall()
            }
        }
    }

    /**
     * The step history is updated even for a step string that matches no branch, in which case no
     * setup runs.
     */
    override fun setupStep(step: String) {
        lastStep = currentStep
        currentStep = step
        when (step) {
            "mapDestination" -> setupDestinationStepOne()
            "1" -> setupStepOne()
            "2" -> setupStepTwo()
            "3" -> setupStepThree()

        }
    }

    private fun setupStepOne() {
        // Leaving any ride flow resets fast boarding and hides the chat bubble before the
        // presenter sets up step one.
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        findViewById<Button>(R.id.buttonBubbleChat).visibility = View.GONE
        checkEstimativeText(false)
        mMainPresenter.setupStepOne(this)
    }

    private fun setupStepTwo() {

        // Step two allows a new request again, so the running flag and referenceAsked are cleared
        // and the button label is reset.
        isSolicitationRunning = false
        mMainPresenter.setupStepTwo(this@MainActivity, mapHelper.getInitAddressModel())

        findViewById<Button>(R.id.btnRequest).text = resources.getString(R.string.request_taxi)

        referenceAsked = false

        // The category layout is built on a background thread, so it may finish after this method
        // returns.
        doAsync { createCategoryLayout() }
    }

    private fun setupStepThree() {
        mMainPresenter.setupStepThree(this)
    }

    private fun setupDestinationStepOne() {
        mMainPresenter.setupDestinationStepOne(this)
    }


}
