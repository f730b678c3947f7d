/*
 * Runs the passenger app's main screen under Robolectric against the standIn backend, with the
 * MainScreen object holding the steps these tests share. Before each test, host() starts the
 * Picasso and Firebase providers, waits for the config from standIn, grants the location
 * permission and simulates a GPS fix at LAT, LNG. After each test, restore() runs. A test logs a
 * passenger in if it needs one, launches MainActivity and polls the screen with await, because
 * replies arrive asynchronously. Settings changed through config() are recorded in changed so that
 * restore() can write the earlier values back.
 */
package net.midemex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.squareup.picasso.PicassoProvider
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.service.ConfigService
import net.midemex.service.ConnectXmpp
import net.midemex.service.UserService
import net.midemex.ui.main.MainActivity
import net.midemex.ui.updateScreen.UpdateScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The host and the passenger for the main-screen tests (shared with LiveLinkTest). */
internal object MainScreen {
    val app get() = Screens.app as MvpApp
    val standIn get() = Backend.standIn
    /**
     * Maps each setting name to the value standIn held before this test first changed it;
     * restore() empties it.
     */
    private val changed = mutableMapOf<String, String>()
    const val LAT = -3.0943
    const val LNG = -60.0226 // Amazonas Shopping: two cars of the stand-in within the app's 3 km square

    /**
     * Polls up to 500 rounds. Each round lets Screens.idle(20) run and returns as soon as done()
     * is true; otherwise it sleeps 20 ms. The sleeps alone add up to 10 s before the error names
     * what timed out.
     */
    fun await(what: String, done: () -> Boolean) {
        repeat(500) { Screens.idle(20); if (done()) return; Thread.sleep(20) }
        error("timed out: $what")
    }

    /** The host's part (Picasso, Firebase, the device's location) and the app's config from the stand-in. */
    fun host() {
        providers()
        standIn
        await("the start's config") { app.configService.isReady }
        // A second ConfigService loads the config again, and host() goes on only once that load is
        // ready.
        ConfigService(app).let { await("config") { it.isReady() } }
        // The permission is granted before the fix is simulated, so the app may read the location
        // it is given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = LAT; longitude = LNG; accuracy = 5f; time = System.currentTimeMillis() })
    }

    /** The providers Robolectric does not start (Picasso, Firebase). */
    fun providers() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // FirebaseApp.initializeApp for the default app throws if one already exists, so it runs
        // only when the app has none yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("tucuxi").setApiKey("AIza" + "0".repeat(35)).build())
    }

    /** The host runs the live link the app started (Robolectric only records the start). */
    fun runLiveLink() = generateSequence { shadowOf(app).nextStartedService }.filter { it.component!!.className == ConnectXmpp::class.java.name }
        .forEach { (app as TestMvpApp).xmpp.onStartCommand(it, 0, 1) }

    /** The operator changes a setting; the app loads its config again. */
    fun config(name: String, value: String) {
        // putIfAbsent keeps the value from before the first change, so changing one name twice in
        // a test still restores the original. A name standIn lacks is recorded as an empty string.
        changed.putIfAbsent(name, standIn.config(name).orEmpty()); standIn.setConfig(name, value)
        ConfigService(app).let { await("config") { it.isReady() } }
    }

    /**
     * Writes each recorded value back and clears the map, so the next test starts with nothing to
     * restore.
     */
    fun restore() { changed.forEach { (k, v) -> standIn.setConfig(k, v) }; changed.clear() }

    /** A new passenger, logged in as the app stores a login. */
    fun login(email: String): Int {
        // Reuses the passenger already stored under this email, so reruns add no duplicate. A new
        // passenger gets random last four digits from 1000 to 9999, e.g. (92) 98000-4821.
        val id = standIn.user(email)?.id ?: standIn.addUser(email, "segredo1", "Rita Pinheiro", "(92) 98000-${(1000..9999).random()}")
        UserService(app.dataManager, app.configService).setLoginData(Robolectric.buildActivity(android.app.Activity::class.java).get(), "$id", "comum") {}
        // setLoginData's callback is ignored; the login counts as stored once the data manager
        // holds this id as a string.
        await("login") { app.dataManager.dataLogin.id == "$id" }
        app.dataManager.setLoggedIn()
        return id
    }

    fun main(): MainActivity = Screens.launch(MainActivity::class.java)

    /** The count the drawer's hamburger shows. */
    fun badge(main: MainActivity) = ((main.findViewById<View>(R.id.toolbar) as androidx.appcompat.widget.Toolbar).navigationIcon as BadgeDrawerArrowDrawable).text

    fun street(main: MainActivity) = main.findViewById<TextView>(R.id.txtAddressStreet).text.toString()
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val standIn get() = MainScreen.standIn

    @Before fun host() = MainScreen.host()
    @After fun restore() = MainScreen.restore()

    private fun menu(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).menu

    /**
     * Runs the menu item's action, lets Screens.idle(300) pass and takes the intent the main
     * screen started. nextStartedActivity consumes that intent, so a later call sees only a later
     * start, and the result is null if nothing started.
     */
    private fun drawer(main: MainActivity, item: Int): Intent {
        menu(main).performIdentifierAction(item, 0)
        Screens.idle(300)
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun j03_anOldVersionOpensTheUpdateScreen() {
        // The drawer below shows the app at 7.14. These assertions need 7.14 to count as below a
        // minimum of 7.2 but not below a minimum of 7.14, where nothing starts.
        MainScreen.config("nrVersaoMinima", "7.2")
        val update = Screens.next(MainScreen.main()) as UpdateScreenActivity
        Screens.click(update, R.id.bntUpdateNow)
        assertEquals("market://details?id=net.midemex.tucuxi", shadowOf(update).nextStartedActivity.dataString)
        Screens.click(update, R.id.bntUpdateLater)
        assertTrue(update.isFinishing)
        MainScreen.config("nrVersaoMinima", "7.14")
        assertEquals(null, shadowOf(MainScreen.main()).nextStartedActivity)
    }

    @Test
    fun j18_pickupIsTheDeviceLocationAndNextGoesToStepTwo() {
        MainScreen.login("rita.j18@example.com")
        val main = MainScreen.main()
        // The pickup first comes from the simulated fix at LAT, LNG. It then follows the map's
        // centre when the camera moves and returns to the fix on btnMyLocation.
        MainScreen.await("pickup") { MainScreen.street(main).startsWith("Av. Djalma Batista") }
        main.mapHelper.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-3.1303, -60.0234), 16.5f))
        MainScreen.await("map moved") { MainScreen.street(main).startsWith("Av. Eduardo Ribeiro") }
        Screens.click(main, R.id.btnMyLocation)
        MainScreen.await("recentred") { MainScreen.street(main).startsWith("Av. Djalma Batista") }
        Screens.click(main, R.id.btnMainNext)
        assertEquals("2", main.currentStep)
    }

    @Test
    fun drawerShowsGrantedItemsAndCountsPendingOnes() {
        val id = MainScreen.login("rita.menu@example.com")
        // Two bookings, one dated two days ahead; both count toward the badge of 2 checked below.
        standIn.book(id, 0, 3)
        standIn.book(id, 1, 4, LocalDateTime.now().plusDays(2))
        val main = MainScreen.main()
        MainScreen.await("menu") { MainScreen.badge(main) == "2" && menu(main).findItem(R.id.nav_rides).isVisible }
        assertFalse(menu(main).findItem(R.id.nav_autorization).isVisible)
        assertEquals("v 7.14", menu(main).findItem(R.id.nav_version).actionView!!.findViewById<TextView>(R.id.textVersion).text)
        Screens.settle() // each menu reply sets the next poll 20 s after it: the last one is in before the clock moves on
        standIn.book(id, 2, 5)
        // Moves the clock past the 20 s poll, so the third booking raises the count to 3 without
        // reopening the screen.
        Screens.idle(20000)
        MainScreen.await("menu polled") { MainScreen.badge(main) == "3" }
    }

    @Test
    fun j54to57_drawerItemsBuildTheirIntentsFromTheConfig() {
        val main = MainScreen.main()
        // The share and suggestion items start a chooser; the intent checked is the one wrapped in
        // its EXTRA_INTENT.
        val share = drawer(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://tucuxi.example/app Peça seu táxi em Manaus pelo Tucuxi!", share.getStringExtra(Intent.EXTRA_TEXT))
        val terms = drawer(main, R.id.nav_terms)
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("${standIn.state.baseUrl}termos", terms.dataString)
        val mail = drawer(main, R.id.nav_suggestion).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:suggestions%40company.example?subject=RideApp%20-%20Sugest%C3%A3o&cc=sugestoes@tucuxi.example", mail.dataString)
        val dial = drawer(main, R.id.nav_central_phone)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel: (92) 3232-4000", dial.dataString)
        assertEquals("Central Tucuxi", menu(main).findItem(R.id.nav_central_phone).title)
    }
}
