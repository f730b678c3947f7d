package net.midemex

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.RemoteMessage
import net.midemex.model.PushMapper
import net.midemex.service.FirebaseService
import net.midemex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Step 8: the XMPP link with the nearby vehicles (J18) and push messages (J17). */
@RunWith(RobolectricTestRunner::class)
class LiveLinkTest {
    private val app get() = MainScreen.app
    private val standIn get() = MainScreen.standIn

    @Before fun host() = MainScreen.host()
    @After fun restore() = MainScreen.restore()

    /**
     * The live link is started only after the main screen exists.
     */
    private fun mainWithXmpp(): MainActivity = MainScreen.main().also { MainScreen.runLiveLink() }

    /**
     * Markers are matched by their cp string equal to the driver id; the result is null when no
     * such car is shown.
     */
    private fun car(main: MainActivity, driver: Int) = main.mMainPresenter.arrayMarkers.firstOrNull { it.cp == "$driver" }?.marker?.position

    @Test
    fun vehiclesNearThePickupShowAndMoveOverXmpp() {
        val main = mainWithXmpp()
        MainScreen.await("jid") { app.dataManager.jabberId.endsWith("@localhost") }
        MainScreen.await("cars") { car(main, 102) != null && car(main, 103) != null }
        assertEquals(LatLng(-3.0921, -60.0268), car(main, 103))
        // A report with no course field must still add the car.
        main.updateMarker("""[{"lt":-3.0930,"lg":-60.0260,"cp":"901","cf":"228","fx":1,"tv":1}]""") // a report with no course
        assertTrue(car(main, 901) != null)
        standIn.moveDriver(103, -3.0950, -60.0250)
        // The screen is idled inside the condition so position updates get applied; the car counts
        // as moved once the absolute latitude and longitude differences add up to less than 1e-4.
        MainScreen.await("car moved") { Screens.idle(200); car(main, 103)!!.let { Math.abs(it.latitude + 3.0950) + Math.abs(it.longitude + 60.0250) < 1e-4 } }
    }

    /**
     * Only the user's latest push is sent, carrying its status code, the ride id and a title.
     */
    private fun push(ride: Int) = RemoteMessage.Builder("tucuxi@fcm.googleapis.com").setData(standIn.pushes(standIn.ride(ride)!!.user).last()
        .let { mapOf("tipo" to "status_corrida", "status" to it.code, "id" to "${it.ride}", "title" to "Tucuxi") }).build()

    private fun arrivedRide(): Int {
        val ride = standIn.book(MainScreen.login("rita.push@example.com"), 8, 4)
        // Accepted and then arrived, the ride's push produces the "Táxi no local" dialog.
        assertTrue(standIn.accept(ride) && standIn.arrive(ride))
        return ride
    }

    /**
     * Reads the title of the latest alert dialog.
     */
    private fun arrivedDialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString() == "Táxi no local"

    @Test
    fun j17_pushReachesTheMainScreenOrTheNotifications() {
        val ride = arrivedRide()
        val main = MainScreen.main()
        val firebase = Robolectric.buildService(FirebaseService::class.java).create().get()
        firebase.onMessageReceived(push(ride))
        MainScreen.await("dialog") { arrivedDialog() }
        // The update broadcast is limited to the app's own package.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last { it.action == "net.midemex.update.pushmessage" }.`package`)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick() // "Acompanhar corrida"
        MainScreen.await("followed") { main.currentStep == "3" }

        main.finish()
        // Resetting the dialogs ensures the next arrivedDialog check sees only a dialog opened
        // after the tap.
        ShadowAlertDialog.reset()
        // Marking the app's only process as cached makes it look backgrounded, so the push is
        // posted as a notification.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        firebase.onMessageReceived(push(ride))
        val note = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The main screen is launched with the intent the notification would send.
        Screens.launch(MainActivity::class.java, shadowOf(note.contentIntent).savedIntent)
        MainScreen.await("dialog after the tap") { arrivedDialog() }
        assertTrue(standIn.board(ride)) // a second push: its notification opens the newer status
        firebase.onMessageReceived(push(ride))
        // Still a single notification: the newer push replaces the earlier one instead of being
        // added.
        val newer = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("4", (shadowOf(newer.contentIntent).savedIntent.getSerializableExtra("messagePush") as PushMapper).status)
    }
}
