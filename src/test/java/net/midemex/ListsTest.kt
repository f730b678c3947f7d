package net.midemex

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import net.midemex.service.ConfigService
import net.midemex.stubs.server.ratingItemId
import net.midemex.service.UserService
import net.midemex.ui.completed.CompletedActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.shareSchedule.ShareScheduleActivity
import net.midemex.ui.shareRide.ShareRideActivity
import net.midemex.ui.classificators.ClassificatorsActivity
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertNull
import net.midemex.ui.scheduled.ScheduledActivity
import net.midemex.ui.cancel.CancelActivity
import android.widget.ListView
import java.time.LocalDateTime
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.fragments.RideHistoricFragment
import com.google.android.material.tabs.TabLayout
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate

/** Test support for the list, card and company jobs (ListsTest, CardTest, CompanyTest). */
internal object Job {
    /**
     * The cast to MvpApp gives access to dataManager and configService.
     */
    val app get() = Screens.app as MvpApp
    val standIn get() = Backend.standIn

    /** The host's part: the config the app loads at its start, and the providers (MainScreen.providers). */
    fun host() {
        // Waits until the config service the app created at its start reports ready, before any
        // screen relies on it.
        await("the start's config") { app.configService.isReady }
        MainScreen.providers()
    }

    /**
     * Makes at most 300 checks with Thread.sleep(20) between them, so at least about 6 seconds of
     * sleep pass before it fails. It then throws IllegalStateException, naming what it waited for;
     * it returns as soon as the condition holds.
     */
    fun await(what: String, done: () -> Boolean) {
        repeat(300) { Screens.idle(20); if (done()) return; Thread.sleep(20) }
        error("timed out: $what")
    }

    /**
     * The nanoTime suffix gives each call its own email, so a test can create several users (j46
     * creates three). The returned id is used as an Int by login and book.
     */
    fun newUser(client: Int = 0, authorized: Int = 0, profile: Int = 1) =
        standIn.addUser("lista${System.nanoTime()}@tucuxi.example", "tucuxi123", "Lia Moraes", "(92) 98000-1234", true, client, authorized, profile)

    fun login(id: Int) {
        // A fresh ConfigService is awaited so that the login below has config to work with.
        ConfigService(app).let { c -> await("config") { c.isReady } }
        // setLoginData gets a Robolectric activity that is built but not created, and an empty
        // callback; completion is detected by polling dataLogin.id instead.
        UserService(app.dataManager, app.configService).setLoginData(Robolectric.buildActivity(Activity::class.java).get(), "$id", "comum") {}
        await("login") { app.dataManager.dataLogin.id == "$id" }
        // setLoggedIn is called only after the login data has arrived.
        app.dataManager.setLoggedIn()
    }

    /** The user taps a drawer item once the menu shows it. */
    fun tap(main: MainActivity, item: Int): MainActivity {
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Items can stay hidden until the login state loads, so the tap waits until the item is
        // visible; flags 0 runs the item's normal handler.
        await("menu item") { menu.findItem(item)?.isVisible == true }
        menu.performIdentifierAction(item, 0)
        Screens.idle(250)
        return main
    }

    /**
     * Throws if the tap started no screen.
     */
    fun drawer(main: MainActivity, item: Int): Activity = Screens.next(tap(main, item))!!

    /** The main screen starts with the user acting for themselves; they pick their company in the authorizations screen. */
    fun actForCompany(main: MainActivity): MainActivity {
        val auth = drawer(main, R.id.nav_authorization)
        val list = auth.findViewById<RecyclerView>(R.id.list_recyclerview)
        // The first authorization row is chosen once the list has rows.
        await("authorizations") { list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.buttonSelect).performClick()
        await("chosen") { auth.isFinishing }
        Screens.returnResult(auth, main)
        // A pessoaCliente of "0" means the user still acts for themselves; the wait ends once the
        // returned result has switched it.
        await("acting for the company") { app.dataManager.dataLogin.pessoaCliente != "0" }
        return main
    }

    /**
     * Pre-order walk: for a group with two leaf children, the result is [group, child0, child1].
     */
    fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Unlike findViewById, this returns every match, which is needed where an id repeats in each
     * list row.
     */
    fun views(screen: Activity, id: Int) = all(screen.window.decorView).filter { it.id == id }
}

/** J41 to J46: ride lists, history, details, scheduled and shared rides. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ListsTest {
    private val app get() = Job.app
    private val standIn get() = Job.standIn
    private val places get() = standIn.state.places

    @Before
    fun host() = Job.host()

    /** A ride of [user] from place [from], [daysAgo] days ago, that the driver side finished or cancelled. */
    private fun pastRide(user: Int, from: Int, daysAgo: Long, finished: Boolean): Int {
        val state = standIn.state; val now = state.clock
        state.clock = { now().minusDays(daysAgo) }
        try {
            val r = standIn.book(user, from, 3)
            // The && chain stops at the first step that fails, and check then throws; a ride that
            // is not finished is cancelled by the driver instead.
            if (finished) check(standIn.accept(r) && standIn.arrive(r) && standIn.board(r) && standIn.finish(r)) else standIn.driverCancel(r)
            return r
        } finally { state.clock = now }
    }

    /**
     * Only the rows laid out are counted; the tall h1600dp configuration lets every row in these
     * tests be laid out.
     */
    private fun rows(screen: Activity): List<View> =
        screen.findViewById<RecyclerView>(R.id.list_recyclerview).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The pickup lines of the rows shown (none while the list is hidden). */
    private fun listed(screen: Activity) = if (screen.findViewById<View>(R.id.list_layout).visibility != View.VISIBLE) emptyList()
        else rows(screen).map { it.findViewById<TextView>(R.id.textInit).text.toString() }

    @Test
    fun j41RunningRideIsFollowed() {
        val user = Job.newUser()
        Job.login(user)
        // The ride is booked before the main screen launches, so the running-rides list already
        // has it.
        val ride = standIn.book(user, 0, 3)
        val main = Screens.launch(MainActivity::class.java)
        val running = Job.drawer(main, R.id.nav_rides)
        Job.await("rows") { rows(running).isNotEmpty() }
        rows(running)[0].findViewById<View>(R.id.buttonSeeRide).performClick()
        // The "see ride" button hands back the ride id, and the main screen follows that ride into
        // step 3.
        assertEquals("$ride", shadowOf(running).resultIntent.getStringExtra("idRide"))
        Screens.returnResult(running, main)
        Job.await("following") { main.currentStep == "3" && app.getString(R.string.waiting_taxi) in Screens.texts(main) }
    }

    @Test
    fun j42HistoryWithDateAndStatusFilters() {
        val user = Job.newUser()
        // Three past rides: a finished 2 days ago, b finished 10 days ago, and c cancelled 20 days
        // ago.
        pastRide(user, 0, 2, true); pastRide(user, 1, 10, true); pastRide(user, 2, 20, false)
        val (a, b, c) = (0..2).map { places[it].addr.line }
        Job.login(user)
        val screen = Screens.launch(CompletedActivity::class.java)
        // The first load is expected to show only a and b, limited to those in the current month;
        // for example, on the 8th b falls in the previous month and only a is expected.
        val thisMonth = listOf(a to 2L, b to 10L).filter { LocalDate.now().minusDays(it.second).month == LocalDate.now().month }.map { it.first }
        Job.await("first load") { listed(screen) == thisMonth }
        // Lets work still pending from the first load run out before the spinners change.
        Thread.sleep(300); Screens.idle(300)
        fun filter(date: Int, status: Int, expected: List<String>) {
            screen.findViewById<Spinner>(R.id.dateSpinner).setSelection(date, false)
            screen.findViewById<Spinner>(R.id.statusSpinner).setSelection(status, false)
            Job.await("filter $date/$status") { listed(screen) == expected }
        }
        // Worked from the expected lists: date index 1 keeps only a, and index 2 keeps all three.
        // Status index 1 keeps the finished a and b, and status index 2 keeps the cancelled c.
        filter(1, 0, listOf(a))
        filter(2, 0, listOf(a, b, c))
        filter(2, 1, listOf(a, b))
        filter(2, 2, listOf(c))

        screen.findViewById<Spinner>(R.id.statusSpinner).setSelection(0, false)
        // Date index 5 opens the interval dialog read just below.
        screen.findViewById<Spinner>(R.id.dateSpinner).setSelection(5, false)
        Screens.idle(100)
        val interval = ShadowAlertDialog.getLatestAlertDialog()
        // The interval runs from 15 to 5 days ago: b (10 days) falls inside, while a (2 days) and
        // c (20 days) fall outside, so only b is expected.
        for ((field, daysAgo) in listOf(R.id.txtInitial to 15L, R.id.txtFinal to 5L)) {
            interval.findViewById<View>(field).performClick()
            val day = LocalDate.now().minusDays(daysAgo)
            (ShadowAlertDialog.getLatestAlertDialog() as DatePickerDialog).run {
                // DatePickerDialog months are 0-based, hence monthValue - 1.
                updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        interval.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Job.await("interval") { listed(screen) == listOf(b) }
    }

    /** The details of [ride] (booked today), opened from the history as the user would. */
    private fun detailsFromHistory(ride: Int): RideDetailsActivity {
        val history = Screens.launch(CompletedActivity::class.java)
        Job.await("history") { listed(history).isNotEmpty() }
        rows(history)[0].performClick()
        // The trailing space in "# $ride " stops ride 12 from matching a header for ride 123.
        return (Screens.next(history) as RideDetailsActivity).also { d -> Job.await("details") { text(d, R.id.rideDateInfo).startsWith("# $ride ") } }
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun j43DetailsAndActivityHistory() {
        val user = Job.newUser()
        // daysAgo 0 books the ride today, so the history's first load already lists it.
        val ride = pastRide(user, 4, 0, true)
        Job.login(user)
        val details = detailsFromHistory(ride)
        val driver = standIn.state.driver(standIn.ride(ride)!!.driver)!!
        assertEquals(places[4].addr.full, text(details, R.id.rideInit))
        assertEquals(driver.name, text(details, R.id.driverName))
        // A finished ride offers no cancel button.
        assertEquals(View.GONE, details.findViewById<View>(R.id.btnCancelRide).visibility)
        details.findViewById<TabLayout>(R.id.tabs_ride).getTabAt(1)!!.select()
        val log = details.supportFragmentManager.fragments.filterIsInstance<RideHistoricFragment>().single().requireView()
        // Five log rows, one for the booking and one for each of the four driver steps in
        // pastRide.
        Job.await("history rows") { log.findViewById<RecyclerView>(R.id.list_recyclerview).childCount == 5 }
        assertEquals(listOf("Corrida registrada pelo aplicativo", "Aceita por ${driver.name}", "Motorista chegou ao local de embarque",
            "Passageiro embarcou", "Corrida finalizada pelo motorista"),
            log.findViewById<RecyclerView>(R.id.list_recyclerview).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.textObservation).text.toString() } })
    }

    @Test
    fun j44RateFinishedRideOnFullScreen() {
        val user = Job.newUser()
        val ride = pastRide(user, 5, 0, true)
        Job.login(user)
        val details = detailsFromHistory(ride)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.newRating).visibility)
        details.findViewById<View>(R.id.buttonNewRating).performClick()
        val rating = Screens.next(details) as RatingActivity
        Job.await("stars") { rating.findViewById<View>(R.id.ratingStart5).visibility == View.VISIBLE }
        Screens.click(rating, R.id.ratingStart5); Screens.click(rating, R.id.ratingOption2) // then changes to 4 stars
        // Each round picks a star level, option 1, and sends; the levels stored for "C", "M" and
        // "V" come out as 4, 2 and 5, matching the order of the rounds.
        for (stars in listOf(R.id.ratingStart4, R.id.ratingStart2, R.id.ratingStart5)) {
            Job.await("stars") { rating.findViewById<View>(stars).visibility == View.VISIBLE }
            Screens.click(rating, stars)
            Screens.click(rating, R.id.ratingOption1)
            Screens.click(rating, R.id.sendRating)
        }
        Job.await("sent") { rating.isFinishing }
        assertEquals(app.getString(R.string.rating_success), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(4, 2, 5), listOf("C", "M", "V").map { standIn.ride(ride)!!.ratings[it]!!.level })
        // Only the option chosen after switching to 4 stars is kept for "C"; the option picked at
        // 5 stars is dropped.
        assertEquals(listOf(ratingItemId("C", 4, 0)), standIn.ride(ride)!!.ratings["C"]!!.items)
        Screens.returnResult(rating, details)
        // Once the rating result returns, the details show the rating block and hide the "new
        // rating" prompt.
        Job.await("rating shown") { details.findViewById<View>(R.id.blocRatingV).visibility == View.VISIBLE }
        assertEquals(View.GONE, details.findViewById<View>(R.id.newRating).visibility)

        // Rated from a ride the backend doesn't know: no options come, and the send still reaches it
        val unknown = Screens.launch(RatingActivity::class.java, Intent(app, RatingActivity::class.java).putExtra("idRide", 987654))
        Screens.settle()
        Screens.click(unknown, R.id.sendRating)
        Job.await("refused") { runCatching { "Corrida não encontrada." in Ui.dialogTexts() }.getOrDefault(false) }
    }

    @Test
    fun j45ScheduledRideCancelledFromItsDetails() {
        val user = Job.newUser()
        Job.login(user)
        // Rides tomorrow at 9:00 and the day after, so the scheduled list shows place 6 before
        // place 7.
        val at = LocalDateTime.now().plusDays(1).withHour(9).withMinute(0)
        val first = standIn.book(user, 6, 3, at); standIn.book(user, 7, 3, at.plusDays(1))
        val scheduled = Job.drawer(Screens.launch(MainActivity::class.java), R.id.nav_schedule) as ScheduledActivity
        Job.await("scheduled") { listed(scheduled) == listOf(places[6].addr.line, places[7].addr.line) }
        rows(scheduled)[0].performClick()
        // Left before its answer (the backend held meanwhile), then opened again and turned: the cancel answers the screen now shown.
        val opened = shadowOf(scheduled).nextStartedActivity
        synchronized(standIn.state) { Robolectric.buildActivity(RideDetailsActivity::class.java, opened).setup().pause().stop().destroy() }
        // Anything held back then arrives only after that screen is gone.
        Screens.settle()
        val shown = Robolectric.buildActivity(RideDetailsActivity::class.java, opened).setup()
        Job.await("details") { text(shown.get(), R.id.rideDateInfo).startsWith("# $first ") }
        // recreate() replaces the activity, so the cancel result must reach the new instance.
        val details = shown.recreate().get()
        Screens.click(details, R.id.btnCancelRide)
        val cancel = Screens.next(details) as CancelActivity
        val reasons = cancel.findViewById<ListView>(R.id.list_view)
        // Reads as (count ?: 0) > 1: with no adapter yet the count is 0, and item 1 must exist
        // before it is clicked.
        Job.await("reasons") { reasons.adapter?.count ?: 0 > 1 }
        shadowOf(reasons).performItemClick(1)
        Screens.click(cancel, R.id.btnCancel)
        Job.await("cancelled") { cancel.isFinishing }
        Screens.returnResult(cancel, details)
        // The details finish once the cancel result comes back, and the scheduled list then
        // reloads without place 6.
        assertEquals(true, details.isFinishing)
        Screens.returnResult(details, scheduled)
        Job.await("reloaded") { listed(scheduled) == listOf(places[7].addr.line) }
        assertEquals(0, standIn.ride(first)!!.status)
    }

    @Test
    fun j46ShareScheduledRideAndJoinIt() {
        // Sharing of scheduled rides is switched on for this test only; finally sets it back to
        // "false" even when an assertion fails.
        standIn.setConfig("compartilha_agendamento", "true")
        try {
            // Two rides by other users of client 502. The second has its seats set to 0, so it
            // shows "no vacancies" instead of a join offer.
            val ride = standIn.book(Job.newUser(502, 0, 2), 8, 14, LocalDateTime.now().plusDays(2).withHour(7).withMinute(30))
            standIn.ride(standIn.book(Job.newUser(502, 0, 2), 9, 14, LocalDateTime.now().plusDays(3).withHour(8).withMinute(0)))!!.seats = 0
            val me = Job.newUser(502, 611, 2)
            Job.login(me)
            val share = Job.drawer(Job.actForCompany(Screens.launch(MainActivity::class.java)), R.id.nav_schedule) as ShareScheduleActivity
            share.findViewById<TabLayout>(R.id.tabs_ride).getTabAt(1)!!.select()
            val join = app.getString(R.string.join_job, "3")
            Job.await("shared ride") { join in Screens.texts(share) }
            // The status text repeats in every row, so the one view whose text is the join offer
            // with 3 seats is picked.
            Job.views(share, R.id.textShareStatus).single { (it as TextView).text == join }.performClick()
            val shareRide = Screens.next(share) as ShareRideActivity
            assertEquals(places[8].addr.line, text(shareRide, R.id.form_init))
            val name = shareRide.findViewById<EditText>(R.id.form_name)
            name.setText("")
            Screens.click(shareRide, R.id.btnDefine)
            // An empty name shows the required-field error and starts no screen.
            assertEquals(app.getString(R.string.field_required), name.error)
            assertNull(shadowOf(shareRide).peekNextStartedActivity())
            name.setText("Lia Moraes")
            Screens.click(shareRide, R.id.btnDefine)
            val forms = Screens.next(shareRide) as ClassificatorsActivity
            // The form has two fields, and the second one is filled.
            Job.await("form") { Job.views(forms, R.id.field_form).size == 2 }
            (Job.views(forms, R.id.field_form)[1] as EditText).setText("Quarto 512")
            Screens.click(forms, R.id.btnCallCab)
            Screens.returnResult(forms, shareRide)
            Job.await("joined") { shareRide.isFinishing }
            // The rider is stored with the name typed and the phone every newUser gets.
            assertEquals(listOf("Lia Moraes" to "(92) 98000-1234"), standIn.ride(ride)!!.riders)
            Screens.returnResult(shareRide, share)
            // Joining takes one seat, so the offer drops from 3 to 2 seats.
            Job.await("seats left") { app.getString(R.string.join_job, "2") in Screens.texts(share) }
            fun status(text: String) = Screens.row(Job.views(share, R.id.textShareStatus).single { (it as TextView).text == text })
            val joinable = status(app.getString(R.string.join_job, "2")); val full = status(app.getString(R.string.no_vacancies))
            // Binding the joinable row's holder to the full ride's position mimics reuse during
            // scrolling; the click must then follow the ride now bound to it and start nothing.
            Screens.rebind(joinable, (full.parent as RecyclerView).getChildAdapterPosition(full)) // reused (as on scrolling) for the full ride: no joining
            shadowOf(share).clearNextStartedActivities()
            joinable.findViewById<View>(R.id.textShareStatus).performClick()
            assertNull(shadowOf(share).nextStartedActivity)
        } finally {
            standIn.setConfig("compartilha_agendamento", "false")
        }
    }
}
