/*
 * The main screen drives a passenger's ride flow. It moves the booking steps forward based on
 * login and fast-boarding state, shows or hides the schedule and call buttons from remote config,
 * runs a ride timer service, reacts to push intents and ride reprogramming, checks pending
 * payments and places driver calls through a configured HTTP integration. dataManager holds the
 * session, the pending payment ride and the fast-boarding flag, and onNext, startFastBoarding and
 * cancelFastBoarding all read it. configService supplies the string values that pick button
 * labels, visibility and the call URL.
 */
package net.midemex.ui.main

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.github.clans.fab.FloatingActionButton
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.io.Serializable
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.AddressModel
import net.midemex.model.DriverByCodeModel
import net.midemex.model.PushMapper
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Utils
import org.json.JSONObject

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {



    /**
     * Set while the activity is in the background; startRideTimer does nothing while it is true.
     */
    private var isActivityPaused = false

    //used for check if there is a required destination.
    private var requiredDestination = false

    /**
     * Must be assigned before startRideTimer or resetRideTimer runs, or reading this lateinit
     * property throws.
     */
    private lateinit var serviceTimerIntent: Intent
    private var rideTime = 0.0
    /**
     * Guards against a second startService call until resetRideTimer clears it.
     */
    private var rideTimerStarted = false



    /**
     * Replaced with an empty model whenever fast boarding is cancelled or the user is logged out,
     * so old driver data is not reused.
     */
    private var fastBoardingData = DriverByCodeModel()

    lateinit var mMainPresenter: MainPresenter<MainMvpView>

    internal lateinit var dataManager: DataManager


    private lateinit var  configService:ConfigService
    private lateinit var solicitationService: SolicitationService

    private var driverPhoneType: String = ""


    /**
     * Builds the call URL by filling empty query values in the configured template. For example,
     * with the template "...?a=&b=&c=" and parameter names a, b and c, the result is
     * "...?a=<passenger>&b=<driver>&c=<token>". It then sends one GET request through a new Volley
     * queue.
     */
    private fun makeCallApi()
    {
        var urlApi:String
        var celular:String

        celular= solicitationService.getRideInfo().nrTelefone
        val passageiro = dataManager.dataLogin_2.celular

        urlApi = configService.getConfigWithName("url_api_ligacao").orEmpty()

        val paramPassageiro:String = configService.getConfigWithName("param_tel_passageiro_api_ligacao").orEmpty()

        val paramMotorista:String = configService.getConfigWithName("param_tel_motorista_api_ligacao").orEmpty()
        val paramToken:String = configService.getConfigWithName("param_token_api_ligacao").orEmpty()
        val token:String = configService.getConfigWithName("token_api_ligacao").orEmpty()

        // All five config values are required; if any is missing or empty, only the configuration
        // dialog is shown and no request is sent.
        if(!urlApi.isEmpty() && !paramPassageiro.isEmpty() && !paramMotorista.isEmpty() && !paramToken.isEmpty() && !token.isEmpty())
        {
            urlApi = urlApi.replace(paramPassageiro+"=", paramPassageiro+"="+ passageiro)
            urlApi = urlApi.replace(paramMotorista+"=", paramMotorista+"="+ celular)
            urlApi = urlApi.replace(paramToken+"=", paramToken+"="+ token)
            // Runs after the substitutions, so a template stored with HTML-escaped ampersands
            // still gives a usable query string.
            urlApi = urlApi.replace("&amp;", "&")

            Toast.makeText(applicationContext,  getString(R.string.calling_driver), Toast.LENGTH_LONG).show()

            // The response counts as failed only when "code" is non-empty and not "200". Even
            // then, a dialog appears only if "error_description" has text.
            val successListener = Response.Listener<String?> { s ->
                val `object` = JSONObject(s)
                val code = `object`.getString("code")

                if (!code.isEmpty()) {
                    if (code != "200") {
                        val error = `object`.getString("error_description")

                        if (!error.isEmpty()) {

                            Utils.showBasicDialog(this, getString(R.string.attention), error) { }
                        }
                    }
                }
            }

            // Network or HTTP failures from Volley show a toast only; nothing is retried.
            val errorListener = Response.ErrorListener { error ->
                Toast.makeText(this, getString(R.string.calling_driver_failed), Toast.LENGTH_LONG).show()
            }

            //Chama o telefone
            val stringRequest = object : StringRequest(Request.Method.GET, urlApi, successListener, errorListener) {}

            val requestQueue = Volley.newRequestQueue(this)
            requestQueue.add(stringRequest)


        }
        else
        {
            Utils.showBasicDialog(this, getString(R.string.attention), "A integração não foi configurada corretamente") { }
        }
    }



    companion object {
        private lateinit  var instance: MainActivity
        /**
         * Returns the stored lateinit instance; reading it before it is assigned throws.
         */
        fun getInstance(): MainActivity {
            return instance
        }
    }




    fun startRideTimer()
    {
        if (isActivityPaused) {
            //activity in background.
            return
        }
        if(!rideTimerStarted ) {
            rideTimerStarted = true
            // The elapsed time so far goes to the service as "timerExtra", so the service can
            // continue from rideTime instead of zero.
            serviceTimerIntent.putExtra("timerExtra", rideTime)
            startService(serviceTimerIntent)
         }

    }

    /**
     * Stops the service and zeroes both the stored time and the on-screen display, so the next
     * startRideTimer begins fresh.
     */
    fun resetRideTimer()
    {
        stopService(serviceTimerIntent)
        rideTime = 0.0
        findViewById<TextView>(R.id.textTimer).text = "00:00"
        rideTimerStarted = false

    }


    fun onNext() {
        // In fast boarding, the schedule button follows the config rule; otherwise it is always
        // shown.
        if (dataManager.getIsFastBoarding()) {
            executeFastBoardingScheduleRule()
        } else {
            toggleScheduleButton(false)
        }

        // The !! throws if the logged-in mode was never set.
        if (dataManager.loggedInMode!!) {
            if (!mapHelper.initAddressModel.isSet && !mapHelper.isCurrentLocationInitialized) {
                dialogAddress()
            } else {
                // A required destination opens the destination modal, unless fast boarding is
                // active.
                if (requiredDestination && !dataManager.getIsFastBoarding()) {
                    openAddressModal(AddressModel("destiny"))
                } else {
                    setupStep("2")
                }
            }


        }
        else {
            // A logged-out user loses any fast-boarding state before the login screen opens.
            dataManager.setIsFastBoarding(false)
            toggleScheduleButton(dataManager.getIsFastBoarding())
            this.fastBoardingData = DriverByCodeModel()
            openLoginActivity()
        }
    }


    /**
     * The flag is set before onNext, so onNext applies the fast-boarding schedule rule. onNext
     * runs right away without waiting for the dialog; the destination modal opens only when the
     * dialog's callback fires.
     */
    fun startFastBoarding(driverByCodeModel: DriverByCodeModel) {
        this.fastBoardingData = driverByCodeModel
        dataManager.setIsFastBoarding(true)
        var msg = this.getString(R.string.driver_identified)
        // The driver's own message replaces the default text when present.
        if(driverByCodeModel.msg != null){
            msg = driverByCodeModel.msg
        }
        Utils.showBasicDialog(this, resources.getString(R.string.fast_boarding), msg,  { ->
            openAddressModal(mapHelper.destinationAddressModel)

        })

        onNext()

    }

    private fun cancelFastBoarding() {
        // Only the confirm callback clears the state and goes back; the empty trailing lambda
        // makes cancel do nothing.
        Utils.showConfirmDialog(this,
            resources.getString(R.string.fast_boarding),
            this.getString(R.string.cancel_fast_boarding),
            {
                setFastBoardingData(
                    DriverByCodeModel()
                )
                dataManager.setIsFastBoarding(false)
                toggleScheduleButton(dataManager.getIsFastBoarding())
                onBackPressed()
            }
        ) { }

    }


    /**
     * "S" shows the driver-call label. "N" hides the button. Any other value leaves the button
     * unchanged.
     */
    private fun changeDriverPhone(){

        when (driverPhoneType) {

            "S" -> {
                findViewById<FloatingActionButton>(R.id.floatCall).labelText = resources.getString(R.string.call_driver)

                findViewById<FloatingActionButton>(R.id.floatCall).visibility = View.VISIBLE
            }
            "C" -> {
                val central = configService.getConfigWithName("mostra_contato_central")

                // With no "mostra_contato_central" config, the button stays as it was. With
                // "true", the configured title is used if present; otherwise the existing label is
                // kept. Any other value uses the central_phone string.
                if(central != null) {

                    if(central.toBoolean()) {

                        val title = configService.getConfigWithName("titulo_telefone_central")
                        if (title != null)
                            findViewById<FloatingActionButton>(R.id.floatCall).labelText = title
                    }
                    else
                        findViewById<FloatingActionButton>(R.id.floatCall).labelText = resources.getString(R.string.central_phone)

                    findViewById<FloatingActionButton>(R.id.floatCall).visibility = View.VISIBLE

                }
            }

            "N" -> {
                findViewById<FloatingActionButton>(R.id.floatCall).visibility = View.GONE
            }

        }
    }

    private fun openPaymentConfirmUrl(url: String?) {

        if (url != "" && url != null) {
            Log.d("PagamentoPendente", "Link de confirmação do pagamento: " +  url )



            val intent = Intent(this, MeowalletWebview::class.java)
            intent.putExtra(MeowalletWebview.EXTRA_URL, url)

            // The result comes back under request code 50.
            startActivityForResult(intent, 50)



        }
    }
    /**
     * Asks the presenter for the ride status only when there is a non-null, non-empty pending ride
     * id and a logged-in user id.
     */
    fun checkPendingPayment() {
        if (dataManager.getPendingPaymentRideId() != null) {
            if(dataManager.getPendingPaymentRideId() != ""){
                if(dataManager.getDataLogin_2().id != ""){
                    mMainPresenter.getStatusRide(this, dataManager.getPendingPaymentRideId()!!)
                }
            }

        }

    }


    private fun openSmsConfirmationActivity(email: String, initiator: SmsValidationInitiator) {
        val intent = Intent(this, UserSmsValidationActivity::class.java)
        intent.putExtra("email", email)
        intent.putExtra("initiator", initiator)
            startActivity(intent)
    }


    /**
     * Vibration and following the ride always happen; the dialog appears only when the app is in
     * the foreground.
     */
    fun onRideReprogram(rideId: String) {
        Utils.vibrate(500, this)

        if(Utils.appInForeground(this)) {


            Utils.showBasicDialog(
                this, resources.getString(R.string.attention), getString(R.string.ride_has_been_reprogramed)
            ) { }
        }

        followRide(rideId)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so that later calls to getIntent return the push intent and not the launch
        // intent.
        setIntent(intent)

        val serializableExtra: Serializable?
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later need the typed overload; older versions use the untyped one.
            serializableExtra = intent!!.getSerializableExtra("messagePush", PushMapper::class.java)
        }
        else{
            serializableExtra = intent!!.getSerializableExtra("messagePush")
        }

        // Only a non-null push payload is passed on.
        if (serializableExtra != "" && serializableExtra != null) {
            receivedMessage(serializableExtra)
        }

    }

    override fun errorResponse(msg:String) {

    }

    fun toggleScheduleButton(hide: Boolean){
        if(hide){
            // GONE also removes the button's space from the layout.
            findViewById<LinearLayout>(R.id.btnSchedule).visibility = View.GONE


        }
        else {
            findViewById<LinearLayout>(R.id.btnSchedule).visibility = View.VISIBLE
        }
    }

    fun executeFastBoardingScheduleRule() {

        // toBoolean is true only for "true" in any letter case. So "TRUE" shows the button, while
        // "1" or "yes" hides it. A missing key also hides it.
        val allowScheduleInFastBoarding = configService.getConfigWithName(
            "habilita_agendamento_embarque_rapido")

        if (allowScheduleInFastBoarding != null) {
            toggleScheduleButton(!allowScheduleInFastBoarding.toBoolean())
        }
        else{
            toggleScheduleButton(true)
        }

    }



    }
