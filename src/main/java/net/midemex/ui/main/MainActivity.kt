/*
 * Main screen of the app. It keeps the ride-request state (step markers, required-field flags, the
 * solicitation object and fast-boarding driver data) in public fields that collaborators read and
 * write, and binds to a local ConnectXmpp service through mConnection. Broadcast receivers follow
 * the lifecycle: onResume registers the app-local push, chat and jabber-id receivers and the
 * connectivity receiver, then checks for a pending payment. onPause unregisters the connectivity
 * receiver and marks the activity paused. onDestroy saves the last known location, unregisters the
 * other receivers and resets fast-boarding state.
 */
package net.midemex.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import com.stanfy.gsonxml.GsonXmlBuilder
import com.stanfy.gsonxml.XmlParserCreator
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.AddressType
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.fragments.RatingBottomSheetFragment
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.MapHelper
import net.midemex.helpers.MenuHelper
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.AutorizationsModel
import net.midemex.model.CarMarkerModel
import net.midemex.model.ChatModel
import net.midemex.model.DriverByCodeModel
import net.midemex.model.EstimatedRate
import net.midemex.model.GenericModel
import net.midemex.model.GeocodeModel
import net.midemex.model.LoginModel
import net.midemex.model.PushMapper
import net.midemex.model.ReturnModel
import net.midemex.model.RidesModel
import net.midemex.model.SolicitationModel
import net.midemex.model.XmppMapper
import net.midemex.model.XmppMsgMapper
import net.midemex.receiver.LocationReceiver
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.ConnectXmpp
import net.midemex.service.CreditCardService
import net.midemex.service.LocalBinder
import net.midemex.service.SolicitationService
import net.midemex.service.SurveyService
import net.midemex.service.TimerService
import net.midemex.service.UserService
import net.midemex.ui.addressEdit.AddressEditActivity
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.ui.completed.CompletedActivity
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.fastBoarding.FastBoardingActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.ui.messages.MessagesActivity
import net.midemex.ui.network.NetworkActivity
import net.midemex.ui.payment.PaymentActivity
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.preference.PreferenceActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.running.RunningActivity
import net.midemex.ui.schedule.ScheduleActivity
import net.midemex.ui.scheduled.ScheduledActivity
import net.midemex.ui.shareSchedule.ShareScheduleActivity
import net.midemex.ui.survey.SurveyActivity
import net.midemex.ui.updateScreen.UpdateScreenActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.ui.waitingAttest.WaitingAttestActivity
import net.midemex.ui.waitingAuthorization.WaitingAuthorization
import net.midemex.ui.waitingFinalization.WaitingFinalizationActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Because the activity implements these callback interfaces itself, it passes itself as the
 * listener, as onResume does for ConnectivityReceiver.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private val TAG = "TAG_MAINACTIVITY"
    private lateinit var dialogLoading: Dialog
    private var snackBar: Snackbar? = null
    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * This is true only between onServiceConnected and onServiceDisconnected. Check it before
     * using mService, which is lateinit and throws if read before the first connection.
     */
    private var mBounded: Boolean = false
    private lateinit var mService: ConnectXmpp
    private lateinit var configService: ConfigService
    private lateinit var userService: UserService
    lateinit var menuHelper: MenuHelper
    lateinit var mapHelper: MapHelper
    lateinit var mMainPresenter: MainPresenter<MainMvpView>

    lateinit var dataManager: DataManager
    private lateinit var updateTimeReceiver: UpdateTimeReceiver
    private lateinit var locationReceiver: LocationReceiver
    var referenceAsked: Boolean = false
    var mActivity: MainActivity = this
    var isActivityPaused: Boolean = false
    /**
     * Both step markers are string identifiers and start at "1".
     */
    var currentStep: String = "1"
    var lastStep: String = "1"
    var requiredNumberOrigin: Boolean = true
    var requiredNumberDestination: Boolean = false
    var requiredDestination: Boolean = false
    var requiredReference: Boolean = false
    var favoriteOriginNumberUpdated: Boolean = false
    var favoriteDestinationNumberUpdated: Boolean = false
    var isSolicitationRunning: Boolean = false
    var askReference: Boolean = true
    var objectSolicitation: SolicitationModel = SolicitationModel()
    var verifyFixedPrice: Boolean = true
    var verifyClassificator: Boolean = true
    var verifySurvey: Boolean = true
    var selectedContract: String = ""
    var verifyDuplicity: Boolean = true
    var uiSurvey: String = ""

    var lastGeoCodeStatus: Int = 1

    var vehicleType: String = "1"
    lateinit var dialogLoadingPayment: Dialog
    var fastBoardingData: DriverByCodeModel = DriverByCodeModel()
    /**
     * A Handler created without a Looper binds to the thread that creates the activity, which is
     * the main thread.
     */
    private val mHandler = Handler()
    var rideTimerStarted: Boolean = false
    var rideTime: Double = 0.0
    private lateinit var serviceTimerIntent: Intent
    private lateinit var badgeDrawable: BadgeDrawerArrowDrawable
    lateinit var attendanceService: AttendanceService
    private lateinit var solicitationService: SolicitationService
    private lateinit var connectivityReceiver: ConnectivityReceiver
    var icon_moto: Bitmap? = null
    var icon_car: Bitmap? = null
    var icon_tow_truck: Bitmap? = null
    var showCancelFab: Boolean = true
    var showChatFab: Boolean = true
    var showModelAndPlate: Boolean = true
    var driverPhoneType: String = "S"

    companion object {
        private lateinit var instance: MainActivity
        fun getInstance(): MainActivity {
            return instance
        }
    }

    /**
     * The connection flips mBounded and stores the service instance taken from the binder.
     */
    val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            mBounded = false
            Log.d("TAG_SERVICE", "onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Type arguments are erased at runtime, so the cast checks only LocalBinder; a binder
            // of another class throws ClassCastException here.
            mService = (service as LocalBinder<ConnectXmpp>).service
            mBounded = true
            Log.d("TAG_SERVICE", "onServiceConnected")
        }
    }

    override fun onDestroy() {
        // The guard avoids reading the current location before any location has been set; when it
        // is set, the next session can read the coordinates back from dataManager.
        if (mapHelper.isCurrentLocationInitialized) {
            dataManager.setLastLat(mapHelper.getCurrentLocation().latitude)
            dataManager.setLastLng(mapHelper.getCurrentLocation().longitude)
        }

        if (mBounded) unbindService(mConnection)
        // The isInitialized guards skip unregistering receivers whose lateinit fields were never
        // assigned.
        if (::updateTimeReceiver.isInitialized) {
            unregisterReceiver(updateTimeReceiver)
        }
        if (::locationReceiver.isInitialized) {
            unregisterReceiver(locationReceiver)
        }
        // Fast boarding is cleared both in stored data and in the in-memory model, so a new
        // activity starts without it.
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        super.onDestroy()
    }

    override fun onPause() {
        // This flag is set first so code reacting to later events can tell the activity is in the
        // background.
        isActivityPaused = true
        if (::connectivityReceiver.isInitialized) {
            unregisterReceiver(connectivityReceiver)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isActivityPaused = false
        // The listener is set on every resume so connectivity callbacks reach the current
        // instance.
        ConnectivityReceiver.setConnectivityReceiverListener(this)

        // RECEIVER_NOT_EXPORTED limits these three actions to broadcasts sent from inside the app,
        // and one locationReceiver handles all of them. Each resume first drops the earlier
        // registration, so each broadcast arrives once; the receiver still hears them while
        // paused, as the ride's pushes come here while another screen of the app is on top.
        unregisterReceiver(locationReceiver)
        registerReceiver(locationReceiver, IntentFilter("net.midemex.update.location"))
        ContextCompat.registerReceiver(
            this,
            locationReceiver,
            IntentFilter("net.midemex.update.pushmessage"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            locationReceiver,
            IntentFilter("net.midemex.update.newchatmessage"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            locationReceiver,
            IntentFilter("net.midemex.update.jabberid"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // The connectivity receiver uses the platform registerReceiver, and onPause unregisters
        // it, so it is active only while the activity is resumed.
        registerReceiver(
            connectivityReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )

        // The check runs after the receivers are registered, each time the activity returns to the
        // foreground.
        checkPendingPayment()
    }

    /**
     * ConnectivityReceiver calls this with the new connection state, and showNetworkMessage
     * handles what the user sees.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showNetworkMessage(isConnected)
    }

    /*
     * Builds the main map screen of the rider app. onCreate connects the activity to the
     * application-wide DataManager, ConfigService, AttendanceService and SolicitationService, and
     * creates a MainPresenter and MapHelper. It registers receivers for location and timer broadcasts.
     * It reads server config keys that set the marker colour, which driver details are visible and the
     * default vehicle type. Every clickable view is bound to an on...Click handler that receives
     * the clicked view. A push message in the launch intent is handed to receivedMessage before the login
     * check and the pending-payment check run, and a static instance makes the activity reachable
     * through getInstance.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the light theme before the layout is inflated, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Set first so getInstance already works for callbacks fired during the rest of onCreate.
        // Each new MainActivity overwrites it.
        instance = this
        val mvpApp = application as MvpApp
        dataManager = mvpApp.dataManager
        mMainPresenter = MainPresenter(dataManager)
        // The presenter must be attached before setupStepOne is called below.
        mMainPresenter.onAttach(this)
        mapHelper = MapHelper(dataManager, this)
        configService = mvpApp.configService
        userService = UserService(dataManager, configService)
        attendanceService = mvpApp.attendanceService
        solicitationService = mvpApp.solicitationService
        locationReceiver = LocationReceiver()
        // Location updates arrive as broadcasts with this action string and stay registered for
        // the activity's lifetime.
        registerReceiver(locationReceiver, IntentFilter("net.midemex.update.location"))
        connectivityReceiver = ConnectivityReceiver()
        updateTimeReceiver = UpdateTimeReceiver()
        registerReceiver(updateTimeReceiver, IntentFilter("timerUpdated"))
        serviceTimerIntent = Intent(applicationContext, TimerService::class.java)
        // Must come before every findViewById call and before mapHelper.setupMap, which need the
        // inflated views.
        setContentView(R.layout.activity_main)
        // Pickup and destination are kept in MvpApp, so they survive the activity being recreated.
        mapHelper.setInitAddressModel(mvpApp.initAddressModel)
        mapHelper.setDestinationAddressModel(mvpApp.destinationAddressModel)
        // Runs the periodic task once per second, starting immediately
        val executor = Executors.newSingleThreadScheduledExecutor()
        // The scheduled task, onConfigReady, gets a handle to its own executor.
        // The task runs on the executor's background thread, not the UI thread. With a fixed rate,
        // a run longer than one second delays the next run instead of overlapping it.
        executor.scheduleAtFixedRate(
            { onConfigReady(executor) },
            0L, 1L, TimeUnit.SECONDS
        )
        dialogLoading = ProgressDialog.progressDialog(this)
        // The first callback reopens the pending payment URL. The second cancels: it dismisses the
        // dialog, clears the stored pending-payment data and returns the flow to step "1".
        dialogLoadingPayment = ProgressDialog.waitingPaymentProgressDialog(
            this,
            getString(R.string.waiting_payment_approval),
            {
                openPaymentConfirmUrl(dataManager.pendingPaymentRideUrl)
            },
            {
                dialogLoadingPayment.dismiss()
                dataManager.clearPedingPaymentData()
                setupStep("1")
            }
        )
        if (dataManager.loggedInMode) {
            // The login data is passed only when pessoaCliente is non-empty. Otherwise null is
            // passed, so authorization changes without a client record.
            if (dataManager.dataLogin.pessoaCliente != "") {
                userService.changeAuthorization(
                    AutorizationsModel(),
                    dataManager.dataLogin,
                    true
                )
            } else {
                userService.changeAuthorization(AutorizationsModel(), null, true)
            }
        }
        mMainPresenter.setupStepOne(this, false)
        // Hides the step 2 and step 3 panels so that only step one shows at start.
        Utils.slidUpHide(findViewById<FrameLayout>(R.id.frameTop2))
        Utils.slidDownHide(findViewById<FrameLayout>(R.id.frameBottom2))
        Utils.slidUpHide(findViewById<FrameLayout>(R.id.frameTop3))
        Utils.slidDownHide(findViewById<CoordinatorLayout>(R.id.frameBottom3))
        var markerPrefix = "car_marker"
        val corDoTaxi = configService.getConfigWithName("cor_do_taxi")
        // For example, "white" gives "car_marker_white", while null, "" or "yellow" keep the plain
        // "car_marker".
        if (corDoTaxi != null && corDoTaxi != "yellow" && corDoTaxi != "") {
            markerPrefix = "car_marker_$corDoTaxi"
        }
        // Car markers are scaled to 19 by 31 and moto and tow-truck markers to 20 by 33.
        icon_car = resizeMapIcons(markerPrefix, 19.0f, 31.0f)
        icon_moto = resizeMapIcons("moto_marker", 20.0f, 33.0f)
        icon_tow_truck = resizeMapIcons("tow_truck_marker", 20.0f, 33.0f)
        mapHelper.setupMap()
        // The map is configured before location tracking starts, so the first fixes have a map to
        // draw on.
        mapHelper.startLocation()
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        toggle.drawerArrowDrawable.color = android.graphics.Color.BLACK
        badgeDrawable = BadgeDrawerArrowDrawable(this)
        // The badge drawable replaces the toggle's default icon so a count can show on the menu
        // button. It starts at "0".
        toggle.drawerArrowDrawable = badgeDrawable
        badgeDrawable.text = "0"
        drawerLayout.addDrawerListener(toggle)
        // syncState runs after the listener is added, so the icon matches the drawer's current
        // open or closed state.
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        menuHelper = MenuHelper(dataManager, this)
        // The menu layout is checked before loggedMenu is read.
        menuHelper.checkMenuLayout()
        menuHelper.getLoggedMenu()
        val mostraChat = configService.getConfigWithName("mostra_chat")
        if (mostraChat != null) {
            showChatFab = mostraChat.toBoolean()
        }
        val mostraModeloEPlaca = configService.getConfigWithName("mostra_modelo_e_placa")
        if (mostraModeloEPlaca != null) {
            showModelAndPlate = mostraModeloEPlaca.toBoolean()
        }
        findViewById<TextView>(R.id.driverCarInfo).visibility =
            if (showModelAndPlate) View.VISIBLE else View.GONE
        val telefoneMotorista = configService.getConfigWithName("telefone_motorista")
        if (telefoneMotorista != null) {
            driverPhoneType = telefoneMotorista
        }
        findViewById<TextView>(R.id.driverPhone).visibility =
            if (driverPhoneType == "S") View.VISIBLE else View.GONE
        changeDriverPhone()
        // An outdated app version opens the update screen, but onCreate carries on setting up the
        // screen.
        if (configService.checkIsOldAppVersion()) {
            openUpdateScreen()
        }
        var defaultVehicleType = "1"
        val tipoVeiculo = configService.getConfigWithName("tipo_veiculo")
        if (tipoVeiculo != null) {
            defaultVehicleType = tipoVeiculo
        }
        vehicleType = defaultVehicleType
        // Each handler gets the activity and the clicked view. Their logic lives in the matching
        // on...Click method.
        findViewById<Button>(R.id.btnMainNext).setOnClickListener { onNextClick(it) }
        findViewById<Button>(R.id.btnMyLocation).setOnClickListener { onMyLocationClick(it) }
        findViewById<CardView>(R.id.address_card_view).setOnClickListener { onInitAddressClick(it) }
        findViewById<ImageButton>(R.id.btnPrevStep).setOnClickListener { onFastBoardingClick(it) }
        findViewById<ImageButton>(R.id.btnPrevStep3).setOnClickListener { onStepOneClick(it) }
        findViewById<ImageButton>(R.id.btnPrevStepDest).setOnClickListener { onStepTwoClick(it) }
        findViewById<Button>(R.id.btnSetDestination).setOnClickListener { onDestinationNextClick(it) }
        findViewById<Button>(R.id.btnEditDestination).setOnClickListener { onEditDestinationClick(it) }
        findViewById<LinearLayout>(R.id.btnPayment).setOnClickListener { onPaymentsClick(it) }
        findViewById<LinearLayout>(R.id.btnPreference).setOnClickListener { onPreferencesClick(it) }
        findViewById<LinearLayout>(R.id.btnSchedule).setOnClickListener { onScheduleClick(it) }
        findViewById<Button>(R.id.bntDestination).setOnClickListener { onNewDestinationClick(it) }
        findViewById<Button>(R.id.btnRequest).setOnClickListener { onRideRequestClick(it) }
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).setOnMenuButtonClickListener { onFloatingMenuClick(it) }
        findViewById<FloatingActionButton>(R.id.floatInfo).setOnClickListener { onInfoFabClick(it) }
        findViewById<FloatingActionButton>(R.id.floatCancel).setOnClickListener { onCancelFabClick(it) }
        findViewById<FloatingActionButton>(R.id.floatChat).setOnClickListener { onChatFabClick(it) }
        findViewById<ImageButton>(R.id.buttonChatUs).setOnClickListener { onChatMenuClick(it) }
        findViewById<FloatingActionButton>(R.id.floatCall).setOnClickListener { onCallFabClick(it) }
        findViewById<ImageButton>(R.id.buttonCallUs).setOnClickListener { onCallOnlyClick(it) }
        findViewById<FloatingActionButton>(R.id.floatRating).setOnClickListener { onRatingClick(it) }
        findViewById<Button>(R.id.buttonBubbleChat).setOnClickListener { onBubbleChatClick(it) }
        findViewById<ImageView>(R.id.imageDriverOffline).setOnClickListener { onOfflineClick(it) }
        findViewById<LinearLayout>(R.id.buttonPersonalInf).setOnClickListener { onPersonalInfoClick(it) }
        findViewById<CardView>(R.id.cardRideInfo).setOnClickListener { onZoomRouteClick(it) }
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The profile and auth blocks sit in the drawer header view, not in the activity layout,
        // so they are looked up through getHeaderView(0).
        val headerLayout = navigationView.getHeaderView(0)
        val profileBlock = headerLayout.findViewById<LinearLayout>(R.id.bloc_info_perfil)
        val authBlock = headerLayout.findViewById<LinearLayout>(R.id.bloc_auth)
        profileBlock.setOnClickListener { onDrawerPersonalInfoClick(it) }
        authBlock.setOnClickListener { onDrawerAuthorizationsClick(it) }
        // From API 33 the typed getSerializableExtra overload is used. Older versions fall back to
        // the untyped, deprecated one.
        val messagePush = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent!!.getSerializableExtra("messagePush", PushMapper::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent!!.getSerializableExtra("messagePush")
        }
        // Only a non-null extra is forwarded to receivedMessage.
        if (messagePush != "" && messagePush != null) {
            receivedMessage(messagePush)
        }
        // The login check runs only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            checkUserIsLoggedIn(true)
        }
        // Fills the providing_a_car string resource with the given name as its format argument.
        findViewById<TextView>(R.id.txtSearchingDriver).text =
            resources.getString(R.string.providing_a_car, "Taxi Exemplo")
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        // Runs last, after dialogLoadingPayment and the views it may need have been created.
        checkPendingPayment()
    }

    /*
     * Drives the main ride-request screen. Its click handlers route user actions to the map helper,
     * the presenter, the menu helper and the config, solicitation, user and attendance services. State
     * is shared through a few fields: currentStep gates route zoom and rating checks, showCancelFab
     * and showChatFab decide which floating buttons stay visible, and snackBar holds the offline
     * message until connectivity returns. Config-dependent work waits until configService reports
     * ready. Login checks run their service calls on a background thread.
     */

    // Caso as configurações ainda não estiverem prontas aguarda um tempo e realiza as validàções
    private fun onConfigReady(executor: ScheduledExecutorService) {
        // If config is not ready, this returns without effect and leaves the executor running.
        // Shutting it down before getConfigurations stops further runs of this check once the work
        // has been done.
        if (configService.isReady()) {
            executor.shutdown()

            getConfigurations()

            if (requiredDestination) runOnUiThread {
                findViewById<Button>(R.id.btnMainNext)
                    .text = getString(R.string.set_destination)
            }

        }
    }

    private fun onNextClick(view: View) {
        onNext()
    }
    private fun onMyLocationClick(view: View) {
        mapHelper.moveToCurrentLocation()
    }

    private fun onInitAddressClick(view: View) {
        // Opens the address modal for the pickup address model.
        openAddressModal(mapHelper.initAddressModel)
    }
    private fun onFastBoardingClick(view: View) {
        // Acts as a toggle: an active fast boarding is cancelled, otherwise the flow restarts at
        // step "1".
        if (dataManager.isFastBoarding) {
            cancelFastBoarding()
        } else {
            setupStep("1")
        }
    }
    private fun onStepOneClick(view: View) {
        setupStep("1")
    }

    private fun onStepTwoClick(view: View) {
        setupStep("2")
    }

    private fun onDestinationNextClick(view: View) {
        // A hidden error label means the destination street is valid, so the map is positioned on
        // it; a visible error makes the button behave like back.
        if (findViewById<TextView>(R.id.txtDestAddressStreetError).visibility == View.GONE) {
            mapHelper.setAddressPosition(mapHelper.destinationAddressModel)
        } else {
            onBackPressed()
        }
    }
    private fun onEditDestinationClick(view: View) {
        mMainPresenter.openEditMapAddress(this, "edit", AddressType.DESTINY)
    }
    private fun onPaymentsClick(view: View) {
        openPayments()
    }
    private fun onPreferencesClick(view: View) {
        showPreferences()
    }
    private fun onScheduleClick(view: View) {
        openSchedule()
    }
    private fun onNewDestinationClick(view: View) {
        // The destination is cleared with an empty GeocodeModel and the marker is reset before the
        // modal reopens, so the user starts from a blank destination.
        mapHelper.destinationAddressModel.setAddress(GeocodeModel(), "M")
        mMainPresenter.resetDestinationAddressMarker()
        openAddressModal(mapHelper.destinationAddressModel)
    }
    private fun onRideRequestClick(view: View) {
        startRideRequest()
    }
    private fun onFloatingMenuClick(view: View) {
        // Unwanted buttons are hidden before the toggle so they never flash while the menu
        // animates open.
        if (!showCancelFab) {
            findViewById<FloatingActionButton>(R.id.floatCancel)
                .visibility = View.GONE
        }
        if (!showChatFab) {
            findViewById<FloatingActionButton>(R.id.floatChat)
                .visibility = View.GONE
        }
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu)
            .toggle(true)
    }
    private fun onInfoFabClick(view: View) {
        // Each menu action closes the floating menu without animation before running, so the menu
        // does not stay open behind the next screen.
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openInfo()
    }
    private fun onCancelFabClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        checkCancel()
    }
    private fun onChatFabClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openChat()
    }

    private fun onChatMenuClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openChat()
    }
    private fun onCallFabClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        // A missing setting falls back to "app". For example, "app" with driverPhoneType "C" calls
        // the central phone only when mostra_contato_central exists, whatever its value. "app"
        // with any other type opens a call, and any other setting such as "api" goes to
        // makeCallApi.
        val callConfig = configService.getConfigWithName("mecanismo_ligacao_telefonica") ?: "app"
        if (callConfig == "app") {
            if (driverPhoneType == "C") {
                val showPhone = configService.getConfigWithName("mostra_contato_central")

                if (showPhone != null) {
                    callCentralPhone()
                }

            }
            else
            {
                openCall()
            }

        }
        else
        {
            makeCallApi()
        }
    }
    private fun onCallOnlyClick(view: View) {
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openCall()
    }
    private fun onRatingClick(view: View) {
        // Passes true so the ride status is checked before the rating sheet opens.
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).close(false)
        openRatingBottomSheet(true)
    }
    private fun onBubbleChatClick(view: View) {
        findViewById<Button>(R.id.buttonBubbleChat).visibility = View.GONE
        openChat()
    }
    private fun onOfflineClick(view: View) {
        toggleDriverOffline()
    }
    private fun onPersonalInfoClick(view: View) {
        openPersonalInf()
    }
    private fun onZoomRouteClick(view: View) {
        // Route zoom only applies in step "3"; other steps ignore the click.
        if (currentStep == "3") {
            mapHelper.zoomRoute()
        }
    }

    private fun onDrawerPersonalInfoClick(view: View) {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

        openPersonalInf()
    }
    private fun onDrawerAuthorizationsClick(view: View) {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        showAuthorizations()
    }

    /**
     * verify matters only in step "3" with ride status 1: in that case a wait dialog is shown
     * instead of the sheet. Every other path builds the same rating sheet for the current ride.
     * Its requestNewRide callback refreshes the menu and sends the screen back to step "1".
     */
    fun openRatingBottomSheet(verify: Boolean) {
        if (verify) {
            if (currentStep == "3") {
                if (solicitationService.rideInfo.cdStatus == 1) {
                   // avisa que o a corrida ainda nao comecou
                    Utils.showBasicDialog(this, resources.getString(R.string.attention), resources.getString(R.string.wait_driver), {})
                } else {
                    val idRide = solicitationService.currentIdRide.toInt()

                    val bottomFragment = RatingBottomSheetFragment(this, idRide, null) {
                        menuHelper.checkMenuLayout()
                        setupStep("1")
                    }
                    bottomFragment.show(supportFragmentManager, bottomFragment.tag)
                }
            } else {
                val idRide = solicitationService.currentIdRide.toInt()

                val bottomFragment = RatingBottomSheetFragment(this, idRide, null) {
                    menuHelper.checkMenuLayout()
                    setupStep("1")
                }
                bottomFragment.show(supportFragmentManager, bottomFragment.tag)
            }
        } else {
            val idRide = solicitationService.currentIdRide.toInt()

            val bottomFragment = RatingBottomSheetFragment(this, idRide, null) {
                menuHelper.checkMenuLayout()
                setupStep("1")
            }
            bottomFragment.show(supportFragmentManager, bottomFragment.tag)
        }
    }

    private fun openUpdateScreen() {
        // Opens the update screen on top of this activity.
        val intent = Intent(this, UpdateScreenActivity::class.java)
        startActivity(intent)
    }

    // <editor-fold desc="Network Status">
    // Mostra e esconde mensagem de erro de rede
    private fun showNetworkMessage(isConnected: Boolean) {
        if (!isConnected) {

            // The message starts as LENGTH_LONG but is switched to indefinite below, so it stays
            // until dismissed when connectivity returns.
            snackBar = Snackbar.make(
                findViewById(R.id.main_layout),
                resources.getString(R.string.you_are_offline),
                Snackbar.LENGTH_LONG
            )

            snackBar?.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            snackBar?.view?.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            snackBar?.show()
        } else {
            // On reconnection the stored message is dismissed, which does nothing if none was
            // shown, and the XMPP connection is re-established.
            snackBar?.dismiss()

            userService.reConnectXmpp(this)
        }
    }
    // </editor-fold desc="Network Status">

    private fun checkUserIsLoggedIn(showAuthorizations: Boolean = true) {
        // The logged-in branch runs inside doAsync, so its service calls run off the main thread.
        if (dataManager.loggedInMode) {
            // chama a api para atualizar dadosdo usuario
            doAsync {
                userService.verifyLoginData(this@MainActivity, menuHelper)

                val loginDataFromPreferences: LoginModel = dataManager.dataLogin

                val user: String = loginDataFromPreferences.id
                // check push id
                userService.checkPushId(user)

                // Anonymous logins skip the authorization query; others query it only when
                // showAuthorizations is true.
                if (loginDataFromPreferences.tipoLogin != "anonimo") {
                    if (showAuthorizations) {
                        userService.getAuthorizations(0, loginDataFromPreferences, false, { checkAuthorizations(it) })
                    }
                }

                attendanceService.getPayments(this@MainActivity, { menuHelper.checkMenuLayout() })

                // consulta o token do app
                val creditService = CreditCardService(dataManager, configService)

                try {
                    // The token value is discarded; the getter is read for its side effect, and
                    // any exception is only logged under TAG_DEBUG.
                    creditService.getTokenAPP()
                } catch (e: Exception) {
                    Log.d("TAG_DEBUG", "tipoLogin $e")
                }
            }
        } else {
            // <editor-fold desc="Tipo de tela inicial">
            // 1 - solicitar corrida
            // 2 - fazer login
            var tipoTelaInicial = "1"
            // A null or empty setting keeps the default "1", so only an explicit "2" sends the
            // user to login. The XMPP connection below is opened in both cases with a random
            // 15-character token.
            val telaInicial = configService.getConfigWithName("tipo_tela_inicial")
            if (telaInicial != null) {
                if (telaInicial != "") {
                    tipoTelaInicial = telaInicial
                }
            }
            if (tipoTelaInicial == "2") {
                openLoginActivity(false)
            }
            // </editor-fold desc="Tipo de tela inicial">
            val token = Utils.randonString(15)

            // Conecta ao servidor XMPP
            userService.connectXmpp(this, token, "")
        }
    }

    internal fun checkAuthorizations(returned: ReturnModel) {
        // A failed result changes nothing. A successful one enables the authorizations menu entry
        // when its list is not empty. It also refreshes the menu, and opens the authorizations
        // screen when extra is "showAuthorizations".
        if (returned.success && returned.extra == "showAuthorizations") {
            if (returned.dataList.size > 0) {
                attendanceService.setShowAuthorizationsMenu(true)
            }
            menuHelper.checkMenuLayout()
            showAuthorizations()
        } else if (returned.success) {
            if (returned.dataList.size > 0) {
                attendanceService.setShowAuthorizationsMenu(true)
            }
            menuHelper.checkMenuLayout()
        }
    }

    fun setMenuBadge(count: String) {
        var menuBadge = count

        // count must be integer text, or toInt throws. For example, "150" becomes "99+", while "7"
        // is shown as is.
        if (menuBadge.toInt() > 99) {
            menuBadge = "99+"
        }
        badgeDrawable.setText(menuBadge)
    }

    // <editor-fold desc="Map ready">
    override fun onMapReady(googleMap: GoogleMap) {
        // Map setup is delegated entirely to the map helper once Google Maps delivers the map.
        mapHelper.onMapReady(googleMap)
    }
    // </editor-fold>

    /*
     * Serves as the ride app's main screen: it routes navigation-drawer choices to other screens,
     * decides what the back button does from the current booking step, and builds outside intents
     * (dialer, email, share, browser) from values read through configService. Most screens are started
     * for a result with fixed request codes, and several of them share a code. currentStep is the
     * shared state: onBackPressed and openRating read it, and setupStep and cancelFastBoarding are
     * called to move between steps. A drawer choice first closes the drawer, and its action then runs
     * 200 ms later on mHandler.
     */

    /**
     * The checks run in a fixed order, so in steps "2", "3" or "mapDestination" back changes the
     * step even if the drawer is open. For example, step "3" without fast boarding goes to step
     * "1", and "mapDestination" goes to "2".
     */
    override fun onBackPressed() {

        if (currentStep == "2" || currentStep == "3") {
            if (dataManager.getIsFastBoarding()) {
                cancelFastBoarding()
            } else
                setupStep("1")
        } else if (currentStep == "mapDestination") {
            setupStep("2")
        } else if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Log.d("onCreateOptionsMenu", "onCreateOptionsMenu")
        // The menu resource comes from menuHelper.menuChoose when the menu is inflated, so the
        // options shown follow that value.
        menuInflater.inflate(menuHelper.menuChoose, menu)
        return true
    }

    /**
     * Returning true marks the item as handled, and the drawer is closed at once below while the
     * chosen action waits 200 ms on mHandler. The lambda captures item, so the id chosen at tap
     * time is the one used.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        mHandler.postDelayed({
            // Handle navigation view item clicks here.
            when (item.itemId) {
                R.id.nav_login ->
                    doAsync {
                        loginTask(activity = this@MainActivity)
                    }

                R.id.nav_fast_boarding ->
                    showFastBoarding()

                R.id.nav_rides ->
                    showRides()
                R.id.nav_completed ->
                    showCompletedRides()
                R.id.nav_favorite -> {
                    showFavorites()
                }

                R.id.nav_share ->
                    openShare()

                R.id.nav_terms ->
                    showTerms()

                R.id.nav_suggestion ->
                    sendSuggestion()

                R.id.nav_central_phone ->
                    callCentralPhone()

                R.id.nav_authorization -> {
                    showAuthorizations()
                }

                R.id.nav_payments -> {
                    showPaymentMethods()
                }

                R.id.nav_accredited -> {
                    showNetwork()
                }

                R.id.nav_messages -> {
                    showMessages()
                }

                R.id.nav_schedule -> {
                    showScheduledRides()
                }
                R.id.nav_autorization -> {
                    showPreAut()
                }
                R.id.nav_finalization -> {
                    showNotFinalized()
                }
                R.id.nav_ateste -> {
                    showAttest()
                }

                R.id.nav_exit -> {
                    // logout receives both dataManager and menuHelper, so signing out can reach
                    // the stored data and the menu choice.
                    userService.logout(dataManager, menuHelper)
                }
                else -> {
                }
            }

        }, 200)

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

        return true
    }

    // Expands or collapses the "no driver signal" notice, tracking the state in the image tag
    private fun toggleDriverOffline() {
        // The image tag records whether the notice is expanded; the layout starts it at "0". Only
        // "0" expands it, and any other tag takes the collapse branch and sets "0".
        if (findViewById<ImageView>(R.id.imageDriverOffline).tag == "0") {
            findViewById<ImageView>(R.id.imageDriverOffline).setImageResource(R.drawable.ic_expand_less_black_24dp)
            findViewById<ImageView>(R.id.imageDriverOffline).tag = "1"
            findViewById<TextView>(R.id.textDriverOffline).text = resources.getString(R.string.no_driver_sinal_text)
        } else {
            findViewById<ImageView>(R.id.imageDriverOffline).setImageResource(R.drawable.ic_expand_more_black_24dp)
            findViewById<ImageView>(R.id.imageDriverOffline).tag = "0"
            findViewById<TextView>(R.id.textDriverOffline).text = resources.getString(R.string.no_driver_sinal)
        }
    }

    /**
     * An empty configured number is treated the same as a missing one. ACTION_DIAL only fills in
     * the dialer and places no call, so it needs no CALL_PHONE permission, unlike startCall.
     */
    fun callCentralPhone() {
        val phone = configService.getConfigWithName("numero_telefonico")
        var callNumber: String? = null
        if (phone != null && phone != "") {
            callNumber = phone
        }

        val uri = Uri.parse("tel: $callNumber")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = uri
        startActivity(intent)

    }

    private fun sendSuggestion() {

        // The configured address is used only when it is non-empty, and only as the cc; the
        // recipient is always the fixed address below.
        val suggestionMail = configService.getConfigWithName("email_sugestao_radio")
        var email: String? = null
        if (suggestionMail != null && suggestionMail != "") {
            email = suggestionMail
        }
        val to = "suggestions@company.example"
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        val intent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
        var uri = Uri.parse("mailto:" + Uri.encode(to) + "?subject=" + Uri.encode("RideApp - " + resources.getString(R.string.suggestion)))
        if (email != null) {
            // The cc is appended as a second query parameter after the encoded subject.
            uri = Uri.parse(uri.toString() + "&cc=" + email)
        }
        intent.data = uri
        startActivity(Intent.createChooser(intent, resources.getString(R.string.choose_client)))
    }

    /**
     * Both config values fall back to "", and the extra text is the link, a space and then the
     * text. For example, link "L" and text "T" give "L T"; with both missing, only a single space
     * is sent.
     */
    private fun openShare() {
        val shareText = configService.getConfigWithName("texto_compartilhar")
        var shareTextChosen = ""
        if (shareText != null && shareText != "") {
            shareTextChosen = shareText
        }

        val shareLink = configService.getConfigWithName("link_compartilhar")
        var shareLinkChosen = ""
        if (shareLink != null && shareLink != "") {
            shareLinkChosen = shareLink
        }

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "$shareLinkChosen $shareTextChosen")
        startActivity(Intent.createChooser(intent, "Send to"))

    }

    /**
     * A missing or empty config value leaves termsSelected as "", and that is what gets parsed as
     * the view URI.
     */
    private fun showTerms() {
        val terms = configService.getConfigWithName("link_termos_de_uso")
        var termsSelected = ""
        if (terms != null && terms != "") {
            termsSelected = terms
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(termsSelected)
        startActivity(intent)
    }

    /**
     * The confirmation text comes from the ride's dsMsgConfirmaCancelamento when it is non-null
     * and non-empty, and from the local string otherwise. Confirming opens CancelActivity, and
     * dismissing does nothing.
     */
    private fun checkCancel() {

        var confirmMessage = resources.getString(R.string.cancel_ride_ask)

        if (solicitationService.rideInfo.dsMsgConfirmaCancelamento != null) {

            if (solicitationService.rideInfo.dsMsgConfirmaCancelamento != "") {
                confirmMessage = solicitationService.rideInfo.dsMsgConfirmaCancelamento
            }
        }

        Utils.showConfirmDialog(this,
                resources.getString(R.string.cancel_ride),
                confirmMessage, {
            openCancel()
        }, {})

    }

    /**
     * canBack defaults to true and reaches LoginActivity as the "canGoBack" extra.
     */
    private fun openLoginActivity(canBack: Boolean? = true) {

        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("canGoBack", canBack)
        startActivityForResult(loginIntent, Constants.REQUEST_LOGIN_CODE)
    }

    private fun loginTask(activity: MainActivity) = activity.runOnUiThread { activity.openLoginActivity() }

    /**
     * Only the address type is passed on, not the model. Request code 4 is shared with
     * openAddressEditModal and showFavorites, so their results arrive under the same code.
     */
    fun openAddressModal(addressObject: AddressModel) {
        val addressEditIntent = Intent(this, AddressNew::class.java)
        addressEditIntent.putExtra("type", addressObject.type)
        startActivityForResult(addressEditIntent, Constants.REQUEST_ADDRESS_CODE)
    }

    fun openAddressEditModal(addressObject: AddressModel) {
        val addressEditIntent = Intent(this, AddressEditActivity::class.java)
        addressEditIntent.putExtra("type", addressObject.type)
        startActivityForResult(addressEditIntent, Constants.REQUEST_ADDRESS_CODE)
    }

    private fun openPayments() {
        startActivityForResult(Intent(this, PaymentActivity::class.java), Constants.REQUEST_PAYMENT_CODE)
    }

    private fun showPreferences() {
        startActivityForResult(Intent(this, PreferenceActivity::class.java), Constants.REQUEST_PREFERENCE_CODE)
    }

    private fun openSchedule() {
        startActivityForResult(Intent(this, ScheduleActivity::class.java), Constants.REQUEST_SCHEDULE_CODE)
    }

    /**
     * The model sent to RideDetailsActivity carries only cdCorrida, set from the current ride id
     * and serialized to JSON with Gson. canRating false is passed along with it.
     */
    private fun openInfo() {

        val ride = RidesModel()
        ride.cdCorrida = solicitationService.currentIdRide.toInt()
        val rideDetailsIntent = Intent(this, RideDetailsActivity::class.java)
        rideDetailsIntent.putExtra("ride", Gson().toJson(ride))
        rideDetailsIntent.putExtra("canRating", false)
        startActivityForResult(rideDetailsIntent, Constants.REQUEST_INFO_CODE)

    }

    /**
     * Request code 2 is also used by the login, authorization and payment-method screens.
     */
    private fun openChat() {

        val idRide = solicitationService.currentIdRide.toInt()

        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("idRide", idRide)
        startActivityForResult(intent, 2)
    }

    private fun openPersonalInf() {

        startActivityForResult(Intent(this, PerfilActivity::class.java), Constants.REQUEST_PERFIL_CODE)

    }

    private fun openCall() {

        // Utils.isPermissionGranted is given request code 1112. The call starts here only when it
        // returns true; otherwise this method does nothing more.
        if(Utils.isPermissionGranted(this@MainActivity, Manifest.permission.CALL_PHONE,Constants.REQUEST_CALL_PHONE)){
            startCall()
        }
    }

    private fun startCall() {

        // ACTION_CALL dials straight away and needs CALL_PHONE. A SecurityException is caught and
        // ignored, so a refused permission leaves the screen as it was.
        try {
            val number = solicitationService.rideInfo.nrTelefone
            val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel: $number"))
            startActivity(callIntent)

        } catch (e: SecurityException) {

        }
    }

    private fun openCancel() {

        val idRide = solicitationService.currentIdRide.toInt()

        val intent = Intent(this, CancelActivity::class.java)
        intent.putExtra("idRide", idRide)
        startActivityForResult(intent, Constants.REQUEST_CANCEL_CODE)
    }

    /**
     * The wait check runs only when verify is true and the step is "3". There, cdStatus 1 shows
     * the wait dialog and returns without opening the rating. With verify false, the rating screen
     * always opens.
     */
    fun openRating(verify: Boolean) {
        if (verify && currentStep == "3") {
            if (solicitationService.rideInfo.cdStatus == 1) {

                Utils.showBasicDialog(this,
                        resources.getString(R.string.attention),
                        resources.getString(R.string.wait_driver), {})
                return
            }
        }

        val idRide = solicitationService.currentIdRide.toInt()
        val intent = Intent(this, RatingActivity::class.java)
        intent.putExtra("idRide", idRide)
        startActivityForResult(intent, Constants.REQUEST_RATING_CODE)
    }

    private fun showAuthorizations() {
        val authorizationIntent = Intent(this, AuthorizationActivity::class.java)
        // FLAG_ACTIVITY_SINGLE_TOP reuses an AuthorizationActivity already at the top of the task
        // instead of stacking another one.
        authorizationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(authorizationIntent, Constants.REQUEST_LOGIN_CODE)
    }

    private fun showPaymentMethods() {
        val creditCardIntent = Intent(this, CreditCardActivity::class.java)
        // The "menu" type extra tells CreditCardActivity it was opened from the drawer.
        creditCardIntent.putExtra("type", "menu")
        startActivityForResult(creditCardIntent, 2)
    }

    private fun showMessages() {
        startActivityForResult(Intent(this, MessagesActivity::class.java), Constants.REQUEST_MESSAGES_CODE)
    }

    /**
     * Running and completed rides both use request code 12.
     */
    private fun showRides() {
        startActivityForResult(Intent(this, RunningActivity::class.java), Constants.REQUEST_IN_PROGRESS_CODE)
    }

    /**
     * The attest, pre-authorization, finalization and network screens start without a request
     * code, so no result comes back from them.
     */
    private fun showAttest() {
        startActivity(Intent(this, WaitingAttestActivity::class.java))
    }

    private fun showPreAut() {
        startActivity(Intent(this, WaitingAuthorization::class.java))
    }

    private fun showNotFinalized() {
        startActivity(Intent(this, WaitingFinalizationActivity::class.java))
    }

    private fun showScheduledRides() {
        // String.toBoolean is true only for "true", in any case. A missing key, "1" or "yes" all
        // open ScheduledActivity, and only "true" opens ShareScheduleActivity.
        val sheduleShared = configService.getConfigWithName("compartilha_agendamento")
        var shedule = false
        if (sheduleShared != null) {
            shedule = sheduleShared.toBoolean()
        }

        startActivityForResult(if (shedule) Intent(this, ShareScheduleActivity::class.java)
        else Intent(this, ScheduledActivity::class.java), Constants.REQUEST_SCHEDULED_CODE)
    }

    private fun showCompletedRides() {
        startActivityForResult(Intent(this, CompletedActivity::class.java), Constants.REQUEST_IN_PROGRESS_CODE)
    }

    private fun showFastBoarding() {
        // Fast boarding has its own request code 47, separate from the other drawer screens.
        startActivityForResult(Intent(this, FastBoardingActivity::class.java), Constants.REQUEST_FAST_BOARDING)
    }

    private fun showFavorites() {
        startActivityForResult(Intent(this, FavoritesActivity::class.java), Constants.REQUEST_ADDRESS_CODE)
    }

    private fun showNetwork() {
        startActivity(Intent(this, NetworkActivity::class.java))
    }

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

    /**
     * A branch runs only when both codes match, and the first match in order wins. Request 4 leads
     * two ways: result 5 moves an address and result 49 opens the destination step. The last
     * branch checks only result 51, so it runs for any request code that no earlier branch
     * matched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_ADDRESS_CODE) {
            if (data != null) {
                mapHelper.setAddressPosition(data)
            }
        }
        else if (requestCode == Constants.REQUEST_LOGIN_CODE && resultCode == Constants.RESULT_LOGIN_CODE) {
            menuHelper.checkMenuLayout()
            // With no result intent, showAuthorizations is true. With an intent that lacks the
            // extra, it is false.
            this.checkUserIsLoggedIn(data?.getBooleanExtra("showAuthorizations", false) ?: true)
            mapHelper.getLocationByWs(mapHelper.getInitAddressModel())

        }
        else if (requestCode == Constants.REQUEST_MESSAGES_CODE && resultCode == Constants.RESULT_MESSAGES_CODE) {
            this.checkUserIsLoggedIn(data?.getBooleanExtra("showAuthorizations", false) ?: true)
        }
        else if (requestCode == Constants.REQUEST_LOGIN_CODE && resultCode == Constants.RESULT_LOGIN_AUTHORIZATION_CODE) {
            menuHelper.checkMenuLayout()
        }
        else if (requestCode == Constants.REQUEST_PREFERENCE_CODE && resultCode == Constants.RESULT_PREFERENCE_CODE) {
            // Takes a snapshot of the current selection as the last preferences. checkPreferences
            // then merges this list back in and redraws the label.
            attendanceService.lastPreferencesList.clear()
            attendanceService.lastPreferencesList.addAll(attendanceService.selectedPreferences)
            checkPreferences()
        }
        else if (requestCode == Constants.REQUEST_SCHEDULE_CODE && resultCode == Constants.RESULT_SCHEDULE_CODE) {
            if (data != null) {
                val validDate = data.getBooleanExtra("schedule", false)
                checkSchedule(validDate)
            }
        }
        else if (requestCode == Constants.REQUEST_PAYMENT_CODE && resultCode == Constants.RESULT_PAYMENT_CODE) {
            checkPayment()

        }
        else if (requestCode == Constants.REQUEST_IN_PROGRESS_CODE && resultCode == Constants.RESULT_IN_PROGRESS_CODE) {
            if (data != null) {
                // Expects an "idRide" extra; the !! throws if the returned intent does not carry
                // it.
                followRide(data.getStringExtra("idRide")!!)
            }
        }
        else if (requestCode == Constants.REQUEST_RATING_CODE && resultCode == Constants.RESULT_RATING_CODE) {
            menuHelper.checkMenuLayout()
            setupStep("1")

        } else if (requestCode == Constants.REQUEST_CANCEL_CODE && resultCode == Constants.RESULT_CANCEL_CODE) {
            menuHelper.checkMenuLayout()
            setupStep("1")
        } else if (requestCode == Constants.REQUEST_CLASSIFICATORS_CODE && resultCode == Constants.RESULT_CLASSIFICATORS_CODE) {
            setClassificators()

        } else if (requestCode == Constants.REQUEST_PERFIL_CODE && resultCode == Constants.RESULT_PERFIL_CODE) {
            menuHelper.checkMenuLayout()
            val valida_usuario_sms: String? = configService.getConfigWithName("valida_usuario_sms")
            // parseBoolean gives true only for "true" in any letter case, so any other value skips
            // the SMS confirmation.
            if (valida_usuario_sms != null && java.lang.Boolean.parseBoolean(valida_usuario_sms)) {
                val email: String = dataManager.dataLogin.email
                openSmsConfirmationActivity(email, SmsValidationInitiator.PROFILE)
            }

        } else if (requestCode == Constants.REQUEST_SURVEY_RESULTS_CODE && resultCode == Constants.RESULT_SURVEY_RESULTS_CODE) {
            if (data != null) {
                uiSurvey = data.getStringExtra("uiSurvey")!!
            }
            this.setSolicitationData()
        } else if (requestCode == Constants.REQUEST_FAST_BOARDING && resultCode == Constants.RESULT_FAST_BOARDING) {
            if (data != null) {
                // Expects a serializable DriverByCodeModel under "driverByCode", which starts fast
                // boarding straight away.
                val driver = data.getSerializableExtra("driverByCode") as DriverByCodeModel
                this.startFastBoarding(driver)
            }
        }
        else if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_SET_DESTINATION_MAP) {
            setupStep("mapDestination")
        } else if (resultCode == Constants.RESULT_WEBVIEW_MEOWALLET_CODE) {
            // A missing intent or a missing extra counts as success, so only an explicit false
            // takes the failure branch.
            val st_sucesso = data?.getBooleanExtra(MeowalletWebview.EXTRA_ST_SUCESSO, true) ?: true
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
        var showEstimate = show

        if (attendanceService.categorySelected != null && attendanceService.categorySelected!!.StPrecoFechado == "1") {
            showEstimate = false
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
            if (showEstimate) {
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
            findViewById<TextView>(R.id.textEstimativeRate).visibility = if (showEstimate) {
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

    /*
     * Drives the ride-request map screen: it fetches a fare estimate and draws its route, asks for
     * nearby vehicle positions around the pickup point, and turns incoming push, XML and JSON messages
     * into service updates or marker moves. Work is handed to the service objects and the presenter,
     * and results come back through callbacks. The chosen vehicle type and the three marker bitmaps
     * are shared across calls. A successful registerJabberId triggers getVehicle, and updateMarker
     * needs the bitmaps set and the presenter initialized before markers actually move.
     */

    /**
     * The selected category index is saved only once the recycler exists, so the rebuilt layout
     * can restore it; the rebuild runs off the main thread.
     */
    fun checkEstimativeType() {

        if (mMainPresenter.recyclerIsSet)
            mMainPresenter.lastCategoryPos = mMainPresenter.categoryAdapter.getSelectedCategoryIndex()
        doAsync {
            createCategoryLayout()
        }
    }

    /**
     * Requests the estimate from the service; on failure it shows the server message in a dialog
     * and leaves everything else untouched.
     */
    fun getRouteValue() {
        attendanceService.getEstimatedRate(this, mapHelper) {
            if (!it.success) {
                Utils.showBasicDialog(this, getString(R.string.attention), it.message) {}
                return@getEstimatedRate
            }

            // Treats the first entry as the rate; an empty list would throw here.
            val resultRate = it.dataList[0] as EstimatedRate

            // A missing final value stops here with a toast, before any estimate state is stored
            // or the text is shown.
            if (resultRate.vlMedioFinal == null) {
                Toast.makeText(
                    this@MainActivity, resources.getString(R.string.error_rate),
                    Toast.LENGTH_SHORT
                ).show()
                return@getEstimatedRate
            }

            attendanceService.setEstimatedValue(true)

            // Falls back to "R$" when the configuration has no default currency.
            val currency = configService.getConfigWithName("moeda_padrao") ?: "R$"

            // Builds HTML so that only the amount appears in bold, followed by an asterisk.
            val message = resources.getString(R.string.estimated_value) +  ": " +
                    "$currency <strong>${resultRate.vlMedioFinal}</strong>*"

            Utils.textViewHtml(
                findViewById<TextView>(R.id.textEstimativeRate),
                message
            )

            attendanceService.setEstimatedValue(resultRate.vlMedioFinal)
            attendanceService.setEstimatedDistance(resultRate.nrDistancia)
            attendanceService.setCdTaximeterValueEstimated(resultRate.cdTaximetroValorEstimado)

            checkEstimativeText(true)

            // The route string has the form "lat,lng;lat,lng". For example, "1.0,2.0;3.0,4.0"
            // yields a single polyline with two points, which is wrapped in a one-element list for
            // setRoutePath.
            if (resultRate.dsTrajetoLatLng != "" && resultRate.dsTrajetoLatLng != null) {
                val arrayRoutePoly: MutableList<List<LatLng>> = arrayListOf()

                val dsTrajList = resultRate.dsTrajetoLatLng.split(";")
                var poly: MutableList<LatLng> = arrayListOf()
                for (item in dsTrajList) {
                    val dspoint = item.split(",")
                    poly.add(LatLng(dspoint[0].toDouble(), dspoint[1].toDouble()))
                }

                arrayRoutePoly.add(poly)
                mapHelper.setRoutePath(arrayRoutePoly, true)
            }

        }
    }

    override fun getVehicle() {
        // Without a pickup latitude there is nothing to search around, so the call returns
        // quietly; longitude is assumed present once latitude is.
        val latitude = mapHelper.initAddressModel.lat ?: return
        val longitude = mapHelper.initAddressModel.lng!!
        val latLng = LatLng(latitude, longitude)

        // Search polygon: the corners of a square around the origin
        val dist = 1504.52
        // Offsetting dist·√2 at bearings 45° and 225° gives opposite corners of a square with
        // half-side dist. For example, 1504.52 × 1.41421 ≈ 2127.7 m along each diagonal, so the
        // square is about 3009 m on each side.
        val NE = SphericalUtil.computeOffset(latLng, dist * sqrt(2.0), 45.0)
        val SW = SphericalUtil.computeOffset(latLng, dist * sqrt(2.0), 225.0)
        // Sent as "neLat,neLng;swLat,swLng".
        val bounds = "${NE.latitude},${NE.longitude};${SW.latitude},${SW.longitude}"

        val jabberId = dataManager.jabberId!!
        var cdTipoVeiculo = "1"

        // The ride's own vehicle type takes precedence, then the configured type, then "1".
        cdTipoVeiculo = if (solicitationService.rideInfo.cdTipoVeiculo != "" && solicitationService.rideInfo.cdTipoVeiculo != null) {
            solicitationService.rideInfo.cdTipoVeiculo
        } else {
            configService.getConfigWithName("tipo_veiculo") ?: "1"
        }

        val params = mapOf(
            "dsJabberID" to jabberId,
            "nrLatitude" to latitude,
            "nrLongitude" to longitude,
            "cdCorrida" to "",
            "dsPoligono" to bounds,
            "cdTipoOrigem" to 6,
            "cdVersao" to "7.14",
            "cdFilial" to "228",
            "cdApp" to configService.cdApp,
            "uiAPP" to "YOUR_APP_UUID",
            "cdTipoVeiculo" to cdTipoVeiculo
        )

        val model = GenericModel().reqMotoPosicao(params)
        // The request runs on a background thread; cdTipoVeiculo is passed along so the reply can
        // be matched to the requested type.
        doAsync {
            reqMarker(model, cdTipoVeiculo)
        }

    }

    private fun reqMarker(model: RequestGenericEnvelope, cdTipoVeiculo: String) = mMainPresenter.getVehicles(this, model, mapHelper.mMap,
        when (cdTipoVeiculo) { "2" -> icon_moto!!; "3" -> icon_tow_truck!!; else -> icon_car!! })

    /**
     * Finds the drawable by name at runtime and scales it to the given dp size, converted to
     * pixels, without filtering.
     */
    private fun resizeMapIcons(iconName: String, width: Float, height: Float): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(
            iconName, "drawable", packageName))
        return Bitmap.createScaledBitmap(imageBitmap, Utils.convertDpToPixel(width, this),
            Utils.convertDpToPixel(height, this),
            false)
    }

    fun receivedMessage(body: Serializable) {
        // A body that is not a PushMapper throws ClassCastException here.
        val data = body as PushMapper
        solicitationService.receivedPushMessage(data, this)
    }

    fun newChatMessage(message: ChatModel) {
        // Buffers the message for the chat screen and shows the chat bubble so the user notices
        // it.
        solicitationService.arrayChat.add(message)
        findViewById<Button>(R.id.buttonBubbleChat).visibility = View.VISIBLE
    }

    fun registerJabberId(id: String) {
        // Vehicle positions are only requested after the server accepts the ID.
        userService.registerJabberId(id) {
            if (it.success) {
                getVehicle()
            }
        }
    }

    /**
     * Parses the XML into XmppMsgMapper, keeps the raw body via setCValues, and then takes the
     * same path as receivedMessage.
     */
    fun activitiesXML(body: String) {
        val parserFactory = XmlParserCreator { XmlPullParserFactory.newInstance().newPullParser() }
        val gson = GsonXmlBuilder()
            .setXmlParserCreator(parserFactory)
            .create()

        val data = gson.fromXml(body, XmppMsgMapper::class.java)
        data.setCValues(body)

        val push = PushMapper(data)

        solicitationService.receivedPushMessage(push, this)
    }

    fun updateMarker(body: String) {
        // Only the first array element is used.
        if (body.isEmpty()) return
        try {
            val data = Gson().fromJson(body, Array<XmppMapper>::class.java)

            // Updates are ignored unless fx or tv equals 1.
            if (data[0].fx != 1 && data[0].tv != 1) return

            val carMarkerModel = CarMarkerModel(mapOf("lat" to data[0].lt,
                "lng" to data[0].lg, "cp" to data[0].cp, "cf" to data[0].cf,
                "cs" to data[0].cs, "fx" to data[0].fx, "tv" to data[0].tv,
                "statusType" to (data[0].st ?: "")))

            if (carMarkerModel.tv != "" && carMarkerModel.tv != null)
                vehicleType = carMarkerModel.tv

            // If the presenter is not ready yet, the update is dropped, but vehicleType has still
            // been recorded.
            if (this::mMainPresenter.isInitialized) {
                // "2" selects icon_moto, "3" selects icon_tow_truck, and anything else, including
                // null, selects icon_car.
                if (vehicleType == "2") {
                    mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_moto!!)
                } else if (vehicleType == "3") {
                    mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_tow_truck!!)
                } else {
                    mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_car!!)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON, an empty array or an unset bitmap all end up here and are logged
            // instead of crashing the activity.
            Log.e(TAG, "Error " + e)
        }
    }

    /*
     * Drives the ride request on the main screen: it loads required-field flags from ConfigService,
     * asks the presenter for ride categories and walks a fixed chain of checks before a request is
     * sent. createCategoryLayout builds the category query from the logged-in user, the origin and
     * destination coordinates and a reference time. startRideRequest stops at the first unmet
     * condition and opens a screen or dialog for it. Only when every check passes does it reach
     * setSolicitationData. The address dialog writes typed text back into the origin model and moves
     * the screen to step "2".
     */

    fun createCategoryLayout() {

        val dataLogin = dataManager.dataLogin

        val destinationAdrrModel = mapHelper.destinationAddressModel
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
                "nrLatOrigem" to mapHelper.initAddressModel.lat,
                "nrLngOrigem" to mapHelper.initAddressModel.lng,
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

        if (!dataManager.loggedInMode) {
            openLoginActivity()
            return
        }

        val dataLogin = dataManager.dataLogin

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

        if (requiredNumberOrigin && (mapHelper.initAddressModel.number == "" || mapHelper.initAddressModel.number == null)) {
            Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
            openAddressEditModal(mapHelper.initAddressModel)
            favoriteOriginNumberUpdated = mapHelper.initAddressModel.source == "F"
            return
        }

        // The destination number is checked only when destination text exists, so an empty
        // destination passes here and is left to the next check.
        if (requiredNumberDestination && mapHelper.destinationAddressModel.completeAddress != "" && (mapHelper.destinationAddressModel.number == "" || mapHelper.destinationAddressModel.number == null)) {

            Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
            openAddressEditModal(mapHelper.destinationAddressModel)
            favoriteDestinationNumberUpdated = mapHelper.destinationAddressModel.source == "F"
            return
        }

        // && binds tighter than ||, so a destination is needed when the global flag is set or when
        // the selected category has StObrigaDestino equal to 1.
        if (requiredDestination || attendanceService.categorySelected != null && attendanceService.categorySelected!!.StObrigaDestino == 1) {
            if (!mapHelper.destinationAddressModel.isSet) {
                Toast.makeText(this, resources.getString(R.string.enter_destination), Toast.LENGTH_SHORT).show()
                openAddressModal(mapHelper.destinationAddressModel)
                return
            }
        }

        // In fast boarding the reference prompt is skipped entirely.
        if (!dataManager.isFastBoarding) {
            if ((askReference || requiredReference) && !referenceAsked && mapHelper.initAddressModel.reference == "") {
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
                startActivityForResult(surveyActivity, Constants.REQUEST_SURVEY_RESULTS_CODE)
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
        mapHelper.initAddressModel.place = place
        mapHelper.initAddressModel.number = number
        mapHelper.initAddressModel.completeAddress = completeAddress
        mapHelper.initAddressModel.source = "N"
        mapHelper.initAddressModel.type = "init"
        setupStep("2")
    }

    /*
     * Activity that serves as map callback, MVP view, navigation drawer listener and connectivity
     * listener. The dialogs shown here gather the extra input a ride request may need (address
     * reference, fixed-price consent, contract number), adjust the verify and referenceAsked flags,
     * and then call startRideRequest again.
     */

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
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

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
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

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
            selectedContract = ""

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
                    selectedContract = contract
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
        startActivityForResult(intent, Constants.REQUEST_CLASSIFICATORS_CODE)
    }

    /*
     * Builds a ride request from the logged-in user, device identifiers, the chosen origin and
     * destination, attendance choices and app config, and sends it through solicitationService.
     * setSolicitationData fills objectSolicitation section by section (personal, address, preference,
     * internal and fast boarding data), and only then checks isSolicitationRunning. So the shared
     * model is refreshed on every call, but at most one request is in flight at a time. The loading
     * dialog is shown before the request, and the completion callback dismisses it and clears the
     * flag.
     */

    private fun setSolicitationData() {

        // With no authorizations counted, the method starts from a blank model. Otherwise the
        // earlier object is kept and the setters below are applied to it again.
        if (solicitationService.autorizationCount == 0) {
            this.objectSolicitation = SolicitationModel()
        }

        val dataLogin = dataManager.dataLogin

        // Although it is sent under the nrIMEI key, this value is the Settings.Secure.ANDROID_ID
        // string.
        @SuppressLint("HardwareIds")
        val imei = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)

        val tm = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Stays empty without READ_PHONE_NUMBERS or when the line number is null.
        var msisdn = ""
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            if (tm.line1Number != null)
                msisdn = tm.line1Number
        }

        var simNumber = ""
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // On API 29 and later the SIM serial is never read, so simNumber stays empty there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (tm.simSerialNumber != null)
                    simNumber = tm.simSerialNumber
            }
        }

        // dsJIDUsuario uses !!, so a null jabberId throws before any request is sent.
        val personalData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "dsUsuario" to dataLogin.email,
            "nrTelefone" to dataLogin.celular,
            "dsNomePassageiro" to dataLogin.nome,
            "nrTelefoneReal" to msisdn,
            "dsDadosTelefone" to "",
            "nrIMEI" to imei,
            "nrTelefoneSim" to simNumber,
            "cdTipoPlataforma" to 2,
            "dsJIDUsuario" to dataManager.jabberId!!
        )

        objectSolicitation.setPersonalData(personalData)

        val initAddress = mapHelper.initAddressModel
        val finalAddress = mapHelper.destinationAddressModel

        // Without a place name, use the street part of the complete address
        var originName = initAddress.place
        // For example, a completeAddress of "Street X, 12 - District Y" is cut at " - " to give
        // "Street X, 12" and then at the comma to give "Street X". An address without " - " is
        // used whole.
        if (originName == null || originName == "") {
            originName = if (initAddress.completeAddress.contains(" - "))
                initAddress.completeAddress.split(" - ")[0].let { nome -> if (nome.contains(",")) nome.split(",")[0] else nome }
            else
                initAddress.completeAddress

        }

        // The real coordinates fall back to empty strings when no current location is known. An
        // unset destination sends 0 for its coordinates and empty strings for its other fields.
        val addressData = mapOf(
            "cdEnderecoOrigem" to initAddress.id,
            "dsLogradouroOrigem" to originName,
            "nrLatitudeOrigem" to initAddress.lat,
            "nrLongitudeOrigem" to initAddress.lng,
            "dsNumeroOrigem" to initAddress.number,
            "dsBairroOrigem" to initAddress.neighborhood,
            "nrCepOrigem" to initAddress.zipCode,
            "dsCidadeOrigem" to initAddress.city,
            "dsReferenciaOrigem" to initAddress.reference,
            "nrLatitudeReal" to (if (mapHelper.isCurrentLocationInitialized) mapHelper.currentLocation.latitude else ""),
            "nrLongitudeReal" to (if (mapHelper.isCurrentLocationInitialized) mapHelper.currentLocation.longitude else ""),
            "dsLogradouroDestino" to (if (finalAddress.isSet) finalAddress.completeAddress else ""),
            "nrLatitudeDestino" to if (finalAddress.isSet) finalAddress.lat else 0,
            "nrLongitudeDestino" to if (finalAddress.isSet) finalAddress.lng else 0,
            "dsCidadeDestino" to (if (finalAddress.isSet) finalAddress.city else ""),
            "dsBairroDestino" to (if (finalAddress.isSet) finalAddress.neighborhood else ""),
            "dsSourceOrigem" to (initAddress.source),
            "dsSourceDestino" to (if (finalAddress.isSet) finalAddress.source else ""),
            "cdEnderecoDestino" to (if (finalAddress.isSet) finalAddress.id else ""),
            "stAtualizarFavoritoOrigem" to if (favoriteOriginNumberUpdated) "1" else "0",
            "stAtualizarFavoritoDestino" to if (favoriteDestinationNumberUpdated) "1" else "0"
        )

        objectSolicitation.setAddressData(addressData)

        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val hourFormat = SimpleDateFormat("HH:mm")

        val preferencesString = attendanceService.getPreferencesString()
        var estimatedValue = attendanceService.estimatedValue
        var estimatedDistance = attendanceService.estimatedDistance
        var cdTaximeterValueEstimated = attendanceService.cdTaximeterValueEstimated

        // A selected category replaces the service-level value, distance and taximeter estimate
        // with its own figures.
        attendanceService.categorySelected?.let { category ->
            estimatedValue = category.VlEstimado
            estimatedDistance = category.VlDistancia
            cdTaximeterValueEstimated = category.CdTaximetroValorEstimado
        }

        val selectedPayment = attendanceService.getSelectedPayment()

        var date = ""
        var time = ""

        // Date and time both come from the same scheduledDate in the default time zone, so a
        // schedule at 14:05 gives hrAgenda "14:05". Unscheduled rides send empty strings for both.
        if (attendanceService.isSchedule) {
            date = dateFormat.format(attendanceService.scheduledDate)
        }

        if (attendanceService.isSchedule) {
            time = hourFormat.format(attendanceService.scheduledDate)

        }

         // selectedPayment!! requires a payment to be chosen, otherwise it throws here.
         // nrAutorizacao repeats the count that decided at the top whether to reuse the model.
         val preferenceData = mapOf(
            "cdAtendimentoCategoria" to attendanceService.cdCategorySelected,
            "cdFormaPagamento" to selectedPayment!!.cdFormaPagamento,
            "stAgendamento" to if (attendanceService.isSchedule) 1 else 0,
            "dtAgenda" to date,
            "hrAgenda" to time,
            "stFavorito" to initAddress.favorite,
            "dsFavoritoApelido" to (initAddress.nickname),
            "cdAtendimentoPreferencia" to preferencesString,
            "vlEstimado" to estimatedValue,
            "vlDistancia" to estimatedDistance,
            "nrContrato" to selectedContract,
            "nrAutorizacao" to solicitationService.autorizationCount,
            "cdTaximetroValorEstimado" to cdTaximeterValueEstimated
        )

        objectSolicitation.setPreferenceData(preferenceData)

        // dsHashIns is built anew on every call, so a repeated call sends a different value.
        val internalData = mapOf(
            "dsHashIns" to Utils.randonString(32),
            "stVerificadoDuplicidade" to if (!verifyDuplicity) 1 else 0,
            "nrVersaoApp" to "7.14",
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "uiEnqueteRegistro" to uiSurvey)
        objectSolicitation.setInternalData(internalData)

        // This local map shadows the field of the same name, which is why the driver codes are
        // read through this.fastBoardingData.
        val fastBoardingData = mapOf(
            "stEmbarqueRapido" to if (dataManager.getIsFastBoarding()) 1 else 0,
            "cdFilialMotoristaEmbarqueRapido" to this.fastBoardingData.cdFilialMotorista,
            "cdPessoaMotoristaEmbarqueRapido" to this.fastBoardingData.cdPessoaMotorista
        )
        objectSolicitation.setFastBoardingData(fastBoardingData)

        if (isSolicitationRunning)
            return

        isSolicitationRunning = true
         dialogLoading.show()

        // checkRequestReturn performs the cleanup. Clearing the flag lets the next call send again, and
        // the dialog shown above is dismissed.
        solicitationService.requestRide(objectSolicitation) { checkRequestReturn(it) }
    }

    /*
     * Handles the server's reply to a ride request and moves the main screen through its numbered
     * steps. checkRequestReturn resets the fast-boarding data and loading state, saves address history
     * in the background, then acts on the returned status code: it shows dialogs, starts a payment
     * countdown, goes back to step one or follows the new ride. For an existing ride,
     * dialogRunningRide lets the user request again with some checks cleared, or follow that ride.
     * setupStep records the previous and current step, then hands each step to the presenter.
     */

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
        if (requestCode == Constants.REQUEST_CALL_PHONE) {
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

    /*
     * The main screen drives a passenger's ride flow. It moves the booking steps forward based on
     * login and fast-boarding state, shows or hides the schedule and call buttons from remote config,
     * runs a ride timer service, reacts to push intents and ride reprogramming, checks pending
     * payments and places driver calls through a configured HTTP integration. dataManager holds the
     * session, the pending payment ride and the fast-boarding flag, and onNext, startFastBoarding and
     * cancelFastBoarding all read it. configService supplies the string values that pick button
     * labels, visibility and the call URL.
     */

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

        celular= solicitationService.rideInfo.nrTelefone
        val passageiro = dataManager.dataLogin.celular

        urlApi = configService.getConfigWithName("url_api_ligacao").orEmpty()

        val paramPassageiro:String = configService.getConfigWithName("param_tel_passageiro_api_ligacao").orEmpty()

        val paramMotorista:String = configService.getConfigWithName("param_tel_motorista_api_ligacao").orEmpty()
        val paramToken:String = configService.getConfigWithName("param_token_api_ligacao").orEmpty()
        val token:String = configService.getConfigWithName("token_api_ligacao").orEmpty()

        // All five config values are required; if any is missing or empty, only the configuration
        // dialog is shown and no request is sent.
        if(!urlApi.isEmpty() && !paramPassageiro.isEmpty() && !paramMotorista.isEmpty() && !paramToken.isEmpty() && !token.isEmpty())
        {
            urlApi = urlApi.replace(paramPassageiro+"=", paramPassageiro+"="+ Uri.encode(passageiro))
            urlApi = urlApi.replace(paramMotorista+"=", paramMotorista+"="+ Uri.encode(celular))
            urlApi = urlApi.replace(paramToken+"=", paramToken+"="+ token)
            // Runs after the substitutions, so a template stored with HTML-escaped ampersands
            // still gives a usable query string.
            urlApi = urlApi.replace("&amp;", "&")

            Toast.makeText(applicationContext,  getString(R.string.calling_driver), Toast.LENGTH_LONG).show()

            // The response counts as failed only when "code" is non-empty and not "200". Even
            // then, a dialog appears only if "error_description" has text.
            val successListener = Response.Listener<String?> { s ->
                val json = JSONObject(s)
                val code = json.getString("code")

                if (!code.isEmpty()) {
                    if (code != "200") {
                        val error = json.getString("error_description")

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

        if (dataManager.loggedInMode) {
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
                fastBoardingData = (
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
            startActivityForResult(intent, Constants.REQUEST_WEBVIEW_MEOWALLET_CODE)

        }
    }
    /**
     * Asks the presenter for the ride status only when there is a non-null, non-empty pending ride
     * id and a logged-in user id.
     */
    fun checkPendingPayment() {
        if (dataManager.getPendingPaymentRideId() != null) {
            if(dataManager.getPendingPaymentRideId() != ""){
                if(dataManager.getDataLogin().id != ""){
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

    override fun errorResponse(message:String) {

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
