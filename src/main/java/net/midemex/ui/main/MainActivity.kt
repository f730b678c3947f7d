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

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import net.midemex.data.DataManager
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.MapHelper
import net.midemex.helpers.MenuHelper
import net.midemex.model.DriverByCodeModel
import net.midemex.model.SolicitationModel
import net.midemex.receiver.LocationReceiver
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.ConnectXmpp
import net.midemex.service.LocalBinder
import net.midemex.service.SolicitationService
import net.midemex.service.UserService

/**
 * Because the activity implements these callback interfaces itself, it passes itself as the
 * listener, as onResume does for ConnectivityReceiver.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private val TAG = "TAG_MAINACTIVITY"
    private var dialogLoading: Dialog? = null
    private var snackBar: Snackbar? = null
    private var toggle: ActionBarDrawerToggle? = null
    /**
     * This is true only between onServiceConnected and onServiceDisconnected. Check it before
     * using mService, which is lateinit and throws if read before the first connection.
     */
    private var mBounded: Boolean = false
    private lateinit var mService: ConnectXmpp
    private var configService: ConfigService? = null
    private var userService: UserService? = null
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
    private var serviceTimerIntent: Intent? = null
    private var badgeDrawable: BadgeDrawerArrowDrawable? = null
    private var attendanceService: AttendanceService? = null
    private var solicitationService: SolicitationService? = null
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
    private val mConnection = object : ServiceConnection {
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
        ConnectivityReceiver.Companion.setConnectivityReceiverListener(this)

        // RECEIVER_NOT_EXPORTED limits these three actions to broadcasts sent from inside the app,
        // and one locationReceiver handles all of them.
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
}
