/*
 * Robolectric tests that take a requested ride through what the driver side does next and check
 * what the passenger's screens, services and broadcasts show in response. Each test calls
 * `following` first, because it sets `main` and `ride` and every later step reads them. Most tests
 * then call `accepted` and drive `standIn` events such as arrive, board, finish, chat and calls,
 * waiting on `MainScreen.await` until the app reacts. The h1200dp qualifier gives every test a
 * tall screen.
 */
package net.midemex

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import net.midemex.fragments.RatingBottomSheetFragment
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.service.TimerService
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.main.DriverPositionCallback
import net.midemex.ui.main.MainActivity
import net.midemex.ui.main.VehiclesCallback
import net.midemex.ui.rideDetails.RideDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException

/** J33 to J38: during a ride, the driver side acting through the stand-in and its events arriving over XMPP. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RideTest {
    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    fun restore() = Ui.restore()

    /**
     * These are getters rather than stored values, so each read gets the current backend,
     * application and main screen.
     */
    private val standIn get() = Backend.standIn
    private val app get() = Screens.app as MvpApp
    /**
     * Each read builds a fresh list of the texts the main screen shows. Reading it before
     * `following` has set `main` throws UninitializedPropertyAccessException.
     */
    private val texts get() = Screens.texts(main)
    private lateinit var main: MainActivity
    /**
     * Stays 0 until `following` reads the ride id the app was given.
     */
    private var ride = 0

    /** A passenger requests a ride from the main screen, with the live link the app starts run by the host, and follows it. */
    private fun following(vararg config: Pair<String, String>) {
        // Any pairs the test passes are applied in the same call, after pede_referencia.
        Ui.config("pede_referencia" to "false", *config)
        main = Ui.step2(Ui.main()).also { Ui.pay(it, "Dinheiro") }
        MainScreen.runLiveLink()
        // The request is only made once `standIn` knows a non-empty jabber id for the logged-in
        // email. Without that wait, the driver's events sent later could have no one to reach.
        MainScreen.await("jid") { standIn.user(app.dataManager.dataLogin.email)!!.jabberId.isNotEmpty() }
        Screens.click(main, R.id.btnRequest)
        MainScreen.await("step 3") { main.currentStep == "3" }
        Ui.confirm()
        // The ride id comes from the app's own solicitation service, converted to Int so it can be
        // used in the `standIn` calls.
        ride = app.solicitationService.currentIdRide.toInt()
    }

    private fun accepted(): String {
        standIn.accept(ride)
        MainScreen.await("accepted") { Ui.str(R.string.taxi_on_the_way) in texts }
        // Returns the name `standIn` holds for the driver it assigned to this ride, so callers can
        // look for it on screen.
        return standIn.state.driver(standIn.ride(ride)!!.driver)!!.name
    }

    @Test
    fun j33FollowTheRideThroughItsStatuses() {
        following("mostra_modelo_e_placa" to "true")
        assertTrue(Ui.str(R.string.waiting_taxi) in texts)
        var timer: Intent? = null
        // Sleeps in real time, then advances the main looper by 30 s so that delayed posts have
        // run before the started services are searched.
        Thread.sleep(1100); Screens.idle(30_000)
        // Robolectric only records startService. `nextStartedService` takes recorded intents one
        // at a time, dropping those for other services, until it finds TimerService's.
        MainScreen.await("timer started") { timer = shadowOf(app).nextStartedService?.takeIf { it.component!!.className == TimerService::class.java.name }; timer != null }
        // The test starts the timer service itself from the intent it captured.
        Robolectric.buildService(TimerService::class.java, timer).create().startCommand(0, 1)
        val start = main.findViewById<TextView>(R.id.textTimer).text.toString()
        MainScreen.await("timer") { main.findViewById<TextView>(R.id.textTimer).text.toString() != start }
        // Each try moves driver 102 again and lets 200 ms pass, until some free car's marker has a
        // blink handler.
        MainScreen.await("a free car blinks") { standIn.moveDriver(102, -3.1290, -60.0220); Screens.idle(200); main.mMainPresenter.arrayMarkers.any { it.blinkInterval != null } }
        // The blink handlers are kept so the test can check after acceptance that none still has a
        // pending message.
        val blinks = main.mMainPresenter.arrayMarkers.mapNotNull { it.blinkInterval }
        val driver = accepted()
        MainScreen.await("driver") { driver in texts }
        Screens.click(main, R.id.imageDriverOffline) // the "no driver signal" notice: a tap explains it
        assertEquals(Ui.str(R.string.no_driver_sinal_text), main.findViewById<TextView>(R.id.textDriverOffline).text.toString())
        MainScreen.await("route") { main.mapHelper.mMap.polylines.isNotEmpty() }
        assertTrue(blinks.none { it.hasMessages(0) }) // the other cars are gone, and so is their blinking
        standIn.arrive(ride)
        MainScreen.await("arrived") { Ui.str(R.string.taxi_on_site) in texts }
        standIn.board(ride)
        MainScreen.await("boarded") { Ui.str(R.string.passenger_took_ride) in texts }
        // 3725.4 s is shown as 62:05, because 62 × 60 + 5 = 3725. Minutes go past 59 without an
        // hour field, and the fraction is dropped.
        UpdateTimeReceiver().onReceive(main, Intent("timerUpdated").putExtra("timerExtra", 3725.4))
        assertEquals("62:05", main.findViewById<TextView>(R.id.textTimer).text.toString())

        // a poll whose request fails is posted again
        val presenter = main.mMainPresenter
        // The Call is only needed as onFailure's argument; Retrofit sends nothing just because a
        // Call is created.
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsTerminal(GenericModel().reqMotoPosicao(mapOf()))
        // Pending posts are cleared first, so a message found afterwards can only have been posted
        // by the failure handlers.
        listOf(presenter.handlerDriver, presenter.handlerVehicles).forEach { it.removeCallbacksAndMessages(null) }
        DriverPositionCallback(main.mapHelper, presenter, "$ride").onFailure(call, IOException("offline"))
        VehiclesCallback(presenter, main.mapHelper.mMap, main.icon_car!!).onFailure(call, IOException("offline"))
        assertTrue(presenter.handlerDriver.hasMessages(0) && presenter.handlerVehicles.hasMessages(0))
    }

    @Test
    fun j34ChatWithTheDriver() {
        following()
        accepted()
        // The chat bubble stays hidden while there is no unread driver message.
        assertFalse(main.findViewById<View>(R.id.buttonBubbleChat).isShown)
        Screens.click(main, R.id.buttonChatUs)
        val chat = Ui.open(main) as ChatActivity
        // Sending with an empty message field only shows a toast.
        Screens.click(chat, R.id.btnSend)
        assertEquals(Ui.str(R.string.enter_message), Ui.toast())
        chat.findViewById<EditText>(R.id.textChatMessage).setText("Estou na portaria")
        Screens.click(chat, R.id.btnSend)
        // Waits until `standIn` has the passenger's message recorded for this ride.
        MainScreen.await("sent") { standIn.state.chat.any { it.ride == ride && !it.fromDriver && it.text == "Estou na portaria" } }
        standIn.driverSays(ride, "Chego em 2 minutos")
        MainScreen.await("in the chat") { "Chego em 2 minutos" in Screens.texts(chat) }
        // Lets background work finish before counting, so a late second copy of the driver's
        // message would be caught.
        Screens.settle()
        assertEquals(1, Screens.texts(chat).count { it == "Chego em 2 minutos" })
        chat.finish()
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(chat); callActivityOnPause(main); callActivityOnResume(main) } // as a device pauses them
        standIn.driverSays(ride, "Cheguei")
        // With the chat closed and main resumed, a new driver message shows the bubble on the main
        // screen.
        MainScreen.await("bubble") { main.findViewById<View>(R.id.buttonBubbleChat).isShown }
        Screens.settle()
        // The message is stored only once, even though it arrived while screens were pausing.
        assertEquals(1, app.solicitationService.arrayChat.count { it.dsMsg == "Cheguei" })
        // The new-message broadcast is limited to the app's own package.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last { it.action == "net.midemex.update.newchatmessage" }.`package`)
    }

    @Test
    fun j35CallTheDriverByPhoneOrThroughTheCallBridge() {
        following()
        accepted()
        // With CALL_PHONE granted, the call button starts ACTION_CALL directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        Screens.click(main, R.id.buttonCallUs)
        val call = shadowOf(main).nextStartedActivity
        // The number is trimmed before comparing, so spaces around the driver's phone in the tel:
        // data do not matter.
        assertEquals(Intent.ACTION_CALL to standIn.state.driver(standIn.ride(ride)!!.driver)!!.phone, call.action to call.data!!.schemeSpecificPart.trim())

        // Under the api setting, the floating call button goes through `standIn`'s call bridge
        // instead of the dialer.
        Ui.config("mecanismo_ligacao_telefonica" to "api")
        Screens.click(main, R.id.floatCall)
        MainScreen.await("bridged") { standIn.calls().any { it.second == standIn.state.driver(standIn.ride(ride)!!.driver)!!.phone } }
        // With an empty token, the bridge is not called, and the second text of the dialog reports
        // the misconfiguration.
        Ui.config("token_api_ligacao" to "")
        Screens.click(main, R.id.floatCall)
        assertEquals("A integração não foi configurada corretamente", Ui.dialogTexts()[1])
    }

    @Test
    fun j36CancelWithAReason() {
        following()
        Screens.click(main, R.id.floatCancel)
        Ui.confirm()
        val cancel = Ui.open(main) as CancelActivity
        val reasons = cancel.findViewById<ListView>(R.id.list_view)
        // The test waits for more than one reason, so that position 1 below exists.
        MainScreen.await("reasons") { (reasons.adapter?.count ?: 0) > 1 }
        // Confirming with no reason selected only shows a toast.
        Screens.click(cancel, R.id.btnCancel)
        assertEquals(Ui.str(R.string.select_reason), Ui.toast())
        shadowOf(reasons).performItemClick(1)
        Screens.click(cancel, R.id.btnCancel)
        Ui.back(cancel, main)
        assertEquals(0, standIn.ride(ride)!!.status)
        // After the cancellation, the main screen is back at step 1.
        assertEquals("1", main.currentStep)
    }

    @Test
    fun j37And38DetailsThenRateInTheSheet() {
        following()
        accepted()
        Screens.click(main, R.id.floatInfo)
        val details = Ui.open(main) as RideDetailsActivity
        // The details screen lists the ride as a text starting with "# ", then the ride id, then a
        // space.
        MainScreen.await("details") { Screens.texts(details).any { it.startsWith("# $ride ") } }
        // Three events in a row take the ride from accepted to finished, which opens the rating
        // sheet.
        standIn.arrive(ride); standIn.board(ride); standIn.finish(ride)
        MainScreen.await("sheet") { main.supportFragmentManager.fragments.any { it is RatingBottomSheetFragment } }
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<RatingBottomSheetFragment>().single().requireView()
        MainScreen.await("stars") { sheet.findViewById<View>(R.id.ratingStart4).isShown }
        // Picks 4 stars and an option at the first step; the assertion below checks that this
        // option is gone once 5 is chosen instead.
        sheet.findViewById<View>(R.id.ratingStart4).performClick(); sheet.findViewById<View>(R.id.ratingOption1).performClick()
        // Each pass sets one step's stars and sends. The 5, 3 and 4 chosen here are expected on
        // ratings C, M and V, in that order.
        for (stars in listOf(R.id.ratingStart5, R.id.ratingStart3, R.id.ratingStart4)) {
            MainScreen.await("stars") { sheet.findViewById<View>(stars).isShown }
            sheet.findViewById<View>(stars).performClick(); Screens.idle()
            // The pause lets each send finish before the next step's stars are awaited.
            sheet.findViewById<View>(R.id.sendRating).performClick(); Ui.pause(300)
        }
        MainScreen.await("rated") { Ui.toast() == Ui.str(R.string.rating_success) }
        assertEquals(listOf(5, 3, 4), listOf("C", "M", "V").map { standIn.ride(ride)!!.ratings[it]!!.level })
        assertEquals("the option picked at 4 stars goes at 5", emptyList<Int>(), standIn.ride(ride)!!.ratings["C"]!!.items)
        assertEquals("1", main.currentStep)

        // A ride with no rating items (none found): the sheet shows no step, and send does nothing.
        RatingBottomSheetFragment(main, 0, null) {}.show(main.supportFragmentManager, "none"); Screens.settle()
        // Nothing is asserted here: the step passes as long as tapping send on an empty sheet
        // throws nothing.
        main.supportFragmentManager.findFragmentByTag("none")!!.requireView().findViewById<View>(R.id.sendRating).performClick(); Screens.settle()
    }
}
