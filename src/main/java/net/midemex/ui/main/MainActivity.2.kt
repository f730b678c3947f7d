/*
 * Builds the main map screen of the rider app. onCreate connects the activity to the
 * application-wide DataManager, ConfigService, AttendanceService and SolicitationService, and
 * creates a MainPresenter and MapHelper. It registers receivers for location and timer broadcasts.
 * It reads server config keys that set the marker colour, which driver details are visible and the
 * default vehicle type. Every clickable view is bound to an onCreateLambdaN handler that receives
 * the activity. A push message in the launch intent is handed to receivedMessage before the login
 * check and the pending-payment check run, and a static instance makes the activity reachable
 * through getInstance.
 */
package net.midemex.ui.main

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.MapHelper
import net.midemex.helpers.MenuHelper
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AutorizationsModel
import net.midemex.model.DriverByCodeModel
import net.midemex.model.PushMapper
import net.midemex.receiver.LocationReceiver
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.service.TimerService
import net.midemex.service.UserService
import net.midemex.util.Utils

/**
 * Implements the map-ready, MVP view, drawer-item and connectivity callbacks, so the presenter,
 * map and receivers all call back into this one screen.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener,
    ConnectivityReceiver.ConnectivityReceiverListener {
    
    /**
     * Taken from MvpApp in onCreate rather than built here, so its state is shared with the rest
     * of the app.
     */
    internal lateinit var attendanceService: AttendanceService
    private lateinit var badgeDrawable: BadgeDrawerArrowDrawable
    /**
     * Stays false when "mostra_chat" is absent. String.toBoolean gives true only for "true",
     * ignoring case, so any other value also leaves it false.
     */
    private var showChatFab = false
    /**
     * Controls the driverCarInfo view. It follows the same rule as showChatFab, read from
     * "mostra_modelo_e_placa".
     */
    private var showModelAndPlate = false
    private lateinit var configService: ConfigService
    private lateinit var connectivityReceiver: ConnectivityReceiver
    
    internal lateinit var dataManager: DataManager
    /**
     * Null unless "telefone_motorista" is configured. The driverPhone view is shown only when the
     * value is exactly "S".
     */
    private var driverPhoneType: String? = null
    /**
     * The marker bitmaps are built once in onCreate by resizeMapIcons. Only the car icon depends
     * on the "cor_do_taxi" config.
     */
    private lateinit var icon_car: Bitmap
    private lateinit var icon_moto: Bitmap
    private lateinit var icon_tow_truck: Bitmap
    
    private lateinit var locationReceiver: LocationReceiver
    /**
     * Only prepared here to target TimerService. onCreate never starts the service with it.
     */
    private lateinit var serviceTimerIntent: Intent
    private lateinit var solicitationService: SolicitationService
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var updateTimeReceiver: UpdateTimeReceiver
    private lateinit var userService: UserService
    /**
     * Holds "1" unless "tipo_veiculo" is configured.
     */
    private lateinit var vehicleType: String
    /**
     * Reset to an empty DriverByCodeModel on every onCreate, together with the fast-boarding flag
     * in DataManager.
     */
    private var fastBoardingData: DriverByCodeModel? = null
    private var dialogLoading: Dialog? = null
    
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
        val objectRef = Ref.ObjectRef<ScheduledExecutorService>()
        val newSingleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        // objectRef gives the scheduled task, onCreateLambda0, a handle to its own executor.
        objectRef.element = newSingleThreadScheduledExecutor
        // The task runs on the executor's background thread, not the UI thread. With a fixed rate,
        // a run longer than one second delays the next run instead of overlapping it.
        newSingleThreadScheduledExecutor.scheduleAtFixedRate(
            { onCreateLambda0(this, objectRef) },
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
        // loggedInMode is unwrapped with !!, so a null value throws here.
        if (dataManager.loggedInMode!!) {
            // The login data is passed only when pessoaCliente is non-empty. Otherwise null is
            // passed, so authorization changes without a client record.
            if (dataManager.dataLogin_2.pessoaCliente != "") {
                userService.changeAuthorization(
                    AutorizationsModel(),
                    dataManager.dataLogin_2,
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
        val actionBarDrawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        toggle = actionBarDrawerToggle
        actionBarDrawerToggle.drawerArrowDrawable.color = android.graphics.Color.BLACK
        badgeDrawable = BadgeDrawerArrowDrawable(this)
        // The badge drawable replaces the toggle's default icon so a count can show on the menu
        // button. It starts at "0".
        toggle.drawerArrowDrawable = badgeDrawable
        badgeDrawable.text = "0"
        val drawerLayout2 = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout2.addDrawerListener(toggle)
        // syncState runs after the listener is added, so the icon matches the drawer's current
        // open or closed state.
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        menuHelper = MenuHelper(dataManager, this)
        // The menu layout is checked before loggedMenu is read.
        menuHelper.checkMenuLayout()
        menuHelper.loggedMenu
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
        // onCreateLambdaN method.
        findViewById<Button>(R.id.btnMainNext).setOnClickListener { onCreateLambda6(this, it) }
        findViewById<Button>(R.id.btnMyLocation).setOnClickListener { onCreateLambda7(this, it) }
        findViewById<CardView>(R.id.address_card_view).setOnClickListener { onCreateLambda8(this, it) }
        findViewById<ImageButton>(R.id.btnPrevStep).setOnClickListener { onCreateLambda9(this, it) }
        findViewById<ImageButton>(R.id.btnPrevStep3).setOnClickListener { onCreateLambda10(this, it) }
        findViewById<ImageButton>(R.id.btnPrevStepDest).setOnClickListener { onCreateLambda11(this, it) }
        findViewById<Button>(R.id.btnSetDestination).setOnClickListener { onCreateLambda12(this, it) }
        findViewById<Button>(R.id.btnEditDestination).setOnClickListener { onCreateLambda13(this, it) }
        findViewById<LinearLayout>(R.id.btnPayment).setOnClickListener { onCreateLambda14(this, it) }
        findViewById<LinearLayout>(R.id.btnPreference).setOnClickListener { onCreateLambda15(this, it) }
        findViewById<LinearLayout>(R.id.btnSchedule).setOnClickListener { onCreateLambda16(this, it) }
        findViewById<Button>(R.id.bntDestination).setOnClickListener { onCreateLambda17(this, it) }
        findViewById<Button>(R.id.btnRequest).setOnClickListener { onCreateLambda18(this, it) }
        findViewById<FloatingActionMenu>(R.id.floatingActionMenu).setOnMenuButtonClickListener { onCreateLambda19(this, it) }
        findViewById<FloatingActionButton>(R.id.floatInfo).setOnClickListener { onCreateLambda20(this, it) }
        findViewById<FloatingActionButton>(R.id.floatCancel).setOnClickListener { onCreateLambda21(this, it) }
        findViewById<FloatingActionButton>(R.id.floatChat).setOnClickListener { onCreateLambda22(this, it) }
        findViewById<ImageButton>(R.id.buttonChatUs).setOnClickListener { onCreateLambda23(this, it) }
        findViewById<FloatingActionButton>(R.id.floatCall).setOnClickListener { onCreateLambda26(this, it) }
        findViewById<ImageButton>(R.id.buttonCallUs).setOnClickListener { onCreateLambda27(this, it) }
        findViewById<FloatingActionButton>(R.id.floatRating).setOnClickListener { onCreateLambda28(this, it) }
        findViewById<Button>(R.id.buttonBubbleChat).setOnClickListener { onCreateLambda29(this, it) }
        findViewById<ImageView>(R.id.imageDriverOffline).setOnClickListener { onCreateLambda30(this, it) }
        findViewById<LinearLayout>(R.id.buttonPersonalInf).setOnClickListener { onCreateLambda31(this, it) }
        findViewById<CardView>(R.id.cardRideInfo).setOnClickListener { onCreateLambda32(this, it) }
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The profile and auth blocks sit in the drawer header view, not in the activity layout,
        // so they are looked up through getHeaderView(0).
        val headerLayout = navigationView.getHeaderView(0)
        val linearLayout = headerLayout.findViewById<LinearLayout>(R.id.bloc_info_perfil)
        val linearLayout2 = headerLayout.findViewById<LinearLayout>(R.id.bloc_auth)
        linearLayout.setOnClickListener { onCreateLambda33(this, it) }
        linearLayout2.setOnClickListener { onCreateLambda34(this, it) }
        // From API 33 the typed getSerializableExtra overload is used. Older versions fall back to
        // the untyped, deprecated one.
        val messagePush = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent!!.getSerializableExtra("messagePush", PushMapper::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent!!.getSerializableExtra("messagePush")
        }
        // Only a non-null extra is forwarded to receivedMessage.
        if (messagePush != "" && messagePush != null) {
            receivedMessage(messagePush)
        }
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
    
    companion object {
        /**
         * lateinit, so calling getInstance before any MainActivity has run onCreate throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MainActivity
        
        fun getInstance(): MainActivity = instance
    }
}
