package net.midemex

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.Job.await
import net.midemex.Job.standIn
import net.midemex.adapter.AttestListAdapter
import net.midemex.adapter.NetworkListAdapter
import net.midemex.model.AttestModel
import net.midemex.model.NetworkModel
import net.midemex.stubs.server.Op
import net.midemex.ui.main.MainActivity
import net.midemex.ui.messages.MessagesActivity
import net.midemex.ui.network.NetworkActivity
import net.midemex.ui.networkContact.NetworkContactActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.waitingAttest.WaitingAttestActivity
import net.midemex.ui.waitingAuthorization.WaitingAuthorization
import net.midemex.ui.waitingFinalization.WaitingFinalizationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** J49 to J53: messages, accredited network, approval queues. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CompanyTest {
    private val places get() = standIn.state.places

    /** The company's queues hold only the seeded rides and this test's (other test classes book rides for it too). */
    @Before
    fun host() { Job.host(); synchronized(standIn.state) { standIn.state.rides.removeIf { it.client == 501 && it.id > 906 } } }

    /**
     * The login must come before the launch, so MainActivity starts as that user.
     */
    private fun main(user: Int): MainActivity { Job.login(user); return Screens.launch(MainActivity::class.java) }

    /**
     * Gathers the children currently attached to every list_recyclerview on the screen. Only rows
     * that have been laid out count, and the tall h1600dp screen gives room for more of them.
     */
    private fun rows(screen: Activity) = Job.views(screen, R.id.list_recyclerview).flatMap { rv -> (rv as RecyclerView).let { r -> (0 until r.childCount).map { r.getChildAt(it) } } }

    /**
     * Reads a TextView's text below v. It fails if id is missing there.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The row of the ride that starts at place [from]. */
    private fun row(screen: Activity, from: Int) = rows(screen).firstOrNull { text(it, R.id.textInit) == places[from].addr.line }

    /** A queue screen from the drawer, kept with its controller since approving recreates it. */
    private fun <T : Activity> queue(user: Int, item: Int, cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls, shadowOf(Job.tap(Job.actForCompany(main(user)), item)).nextStartedActivity).setup()

    /** A colleague's ride from place [from] (client 501; awaiting pre-authorization, or by a manager and finished by the driver side). */
    private fun colleagueRide(from: Int, finished: Boolean = false): Int {
        // Books from [from] with 3 as its last argument, for a new user of client 501. The
        // finished case uses a different user.
        val r = standIn.book(if (finished) Job.newUser(501, 603, 3) else Job.newUser(501, 602, 2), from, 3)
        if (finished) check(standIn.accept(r) && standIn.arrive(r) && standIn.board(r) && standIn.finish(r))
        return r
    }

    @Test
    fun j49MessagesWithHtmlAndImage() {
        val user = Job.newUser()
        // The body holds two paragraphs, the second carrying only an image.
        standIn.sendMessage(user, "Corrida em dobro", "<p>Nesta semana, cada corrida vale pontos em dobro.</p><p><img src=\"{base}img/dobro.png\"></p>")
        val main = main(user)
        val messages = Job.drawer(main, R.id.nav_messages) as MessagesActivity
        // Rows appear only once the messages have loaded, so the test polls before reading row 0.
        await("messages") { rows(messages).isNotEmpty() }
        val first = rows(messages)[0]
        assertEquals("Corrida em dobro", text(first, R.id.textMessageTitle))
        val html = first.findViewById<android.widget.LinearLayout>(R.id.messageHtmlContainer)
        // The first paragraph becomes the container's first child, as a TextView holding its plain
        // text.
        assertEquals("Nesta semana, cada corrida vale pontos em dobro.", (html.getChildAt(0) as TextView).text.toString())
        // The image paragraph yields an ImageView somewhere among the container's children.
        assertTrue((0 until html.childCount).any { html.getChildAt(it) is ImageView })
        first.findViewById<View>(R.id.textViewMore).performClick()
        // Tapping the toggle switches its label to view_less.
        assertEquals(Job.app.getString(R.string.view_less), text(first, R.id.textViewMore))
        Screens.rebind(first, 2) // the expanded card reused (as on scrolling) for the welcome message shows it alone, collapsed
        assertEquals(listOf("Bem-vindo ao Tucuxi", "Agora você pede táxi, mototáxi e guincho em Manaus pelo mesmo aplicativo.", Job.app.getString(R.string.view_more)), Screens.texts(first))
        // Settles pending work before the booking, so the badge change that follows comes only
        // from the new ride.
        Screens.settle()
        standIn.book(user, 0, 3) // back on the main screen, the drawer counts the ride booked meanwhile
        messages.onBackPressed()
        // Hands the finished messages screen's result to main, so main's return handling runs.
        Screens.returnResult(messages, main)
        // The badge is polled until it reads 1, the one ride booked while the messages screen was
        // open.
        await("count") { MainScreen.badge(main) == "1" }
    }

    @Test
    fun j50NetworkNearAndAllThenContact() {
        // The permission and the simulated fix at place 0 are set before login, so the app's
        // pickup position is that place.
        shadowOf(Screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val teatro = places[0].addr
        shadowOf(Screens.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = teatro.lat; longitude = teatro.lng })
        val main = main(Job.newUser())
        // The network screen opens only once the pickup address is set.
        await("pickup") { Job.app.initAddressModel.isSet }
        val shown = Robolectric.buildActivity(NetworkActivity::class.java, shadowOf(Job.tap(main, R.id.nav_accredited)).nextStartedActivity).setup()
        var network = shown.get()
        // A local function reading the var network, so after recreate it reads the new activity's
        // lists. Page 0 is the near list and page 1 the full list.
        fun names(page: Int) = (Job.views(network, R.id.list_recyclerview)[page] as RecyclerView).let { r -> (0 until r.childCount).map { text(r.getChildAt(it), R.id.textCompany) } }
        // Both pages must show five rows before recreating.
        await("near") { names(0).size == 5 && names(1).size == 5 }
        network = shown.recreate().get() // turned: the lists load again once, and the contact opens from the screen now shown
        await("near") { names(0).size == 5 }
        assertEquals(listOf("Rádio Táxi Amazonas", "Coopertáxi Manaus", "Táxi Ponta Negra", "Moto Express Norte", "Guinchos Rio Negro"), names(0))
        await("all") { names(1).size == 5 }
        // The full list holds the same five names in sorted order.
        assertEquals(names(0).sorted(), names(1))
        val near = (Job.views(network, R.id.list_recyclerview)[0] as RecyclerView).adapter as NetworkListAdapter // a further page goes after the rows listed
        // inserted reports the insertion notice as position to count: one row added after the five
        // shown gives 5 to 1.
        assertEquals(5 to 1, Screens.inserted(near) { near.addData(arrayListOf(NetworkModel())) })
        rows(network)[0].performClick()
        val contact = Screens.next(network) as NetworkContactActivity
        await("contact") { text(contact.window.decorView, R.id.textName) == "Rádio Táxi Amazonas" }
        // substringAfter drops the label that precedes the phone number.
        assertEquals("(92) 3232-4000", text(contact.window.decorView, R.id.textPhone).substringAfter(": "))
        Screens.click(contact, R.id.textEmail)
        // The email tap starts an activity whose EXTRA_INTENT carries the mail Intent, so the
        // address is read from that inner Intent.
        val mail = shadowOf(contact).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("atendimento@radiotaxiam.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        Screens.click(contact, R.id.textWeb)
        // The web tap starts an activity whose data string is the company's site.
        assertEquals("https://radiotaxiam.example", shadowOf(contact).nextStartedActivity.dataString)
    }

    /** Taps Reject on the ride from [from] and submits the form with the reason at [reason] (0 = none chosen). */
    private fun reject(screen: Activity, from: Int, reason: Int) {
        // The button id is used as it stands.
        row(screen, from)!!.findViewById<View>(R.id.btnRepprove).performClick()
        val form = ShadowAlertDialog.getLatestAlertDialog()
        // Passing false selects the entry without animating.
        form.findViewById<Spinner>(R.id.motiveSpinner).setSelection(reason, false)
        form.findViewById<EditText>(R.id.textMotive).setText("Fora do horário")
        // Lets the form's pending work run before submitting.
        Screens.idle(100)
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the submission and any reload of the queue run before the caller checks.
        Screens.idle(300)
    }

    /** The server's refusal [msg] is shown to the user. */
    private fun told(msg: String) = await("told") { runCatching { msg in Ui.dialogTexts() }.getOrDefault(false) }

    @Test
    fun j51PreAuthorizationsApprovedAndRejected() {
        // Three waiting rides from places 9, 10 and 14: one to approve, one to reject and one
        // taken by another manager.
        val approve = colleagueRide(9); val refuse = colleagueRide(10); val taken = colleagueRide(14)
        // The queue is kept as a controller, since each approval recreates the activity;
        // queue.get() is therefore called afresh each time.
        val queue = queue(Job.newUser(501, 601, 3), R.id.nav_autorization, WaitingAuthorization::class.java)
        await("queue") { row(queue.get(), 9) != null && row(queue.get(), 10) != null && row(queue.get(), 14) != null }
        // The row labels its first class field as cost center text.
        assertEquals("Centro de custo:", text(row(queue.get(), 9)!!, R.id.textClass1))
        synchronized(standIn.state) { standIn.ride(taken)!!.preAuth = "A" } // another manager approved it meanwhile
        // Approving a ride that is no longer pending makes the server refuse; that message is
        // shown and then dismissed with the positive button.
        row(queue.get(), 14)!!.findViewById<View>(R.id.btnApprove).performClick()
        told("Esta corrida não está pendente.")
        Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        row(queue.get(), 9)!!.findViewById<View>(R.id.btnApprove).performClick()
        // After the approval the row of place 9 leaves the queue while the row of 10 stays.
        await("approved") { row(queue.get(), 10) != null && row(queue.get(), 9) == null }
        assertEquals("A", standIn.ride(approve)!!.preAuth)
        // With reason 0 nothing is sent, so the ride stays at P. Reason 1 then goes through.
        reject(queue.get(), 10, 0)
        assertEquals("P", standIn.ride(refuse)!!.preAuth)
        reject(queue.get(), 10, 1)
        await("rejected") { row(queue.get(), 10) == null && rows(queue.get()).isNotEmpty() || standIn.ride(refuse)!!.preAuth == "R" }
        assertEquals(0, standIn.ride(refuse)!!.status)

        // Opened for one ride (as from a notice), its details open once, not again when the screen is recreated
        generateSequence { shadowOf(Screens.app).nextStartedActivity }.count()
        // The extras Bundle carries the ride as a JSON string holding only its id.
        val notice = Robolectric.buildActivity(WaitingAuthorization::class.java, Intent(Screens.app, WaitingAuthorization::class.java)
            .putExtra("extras", Bundle().apply { putString("ride", "{\"cdCorrida\":$approve}") })).setup()
        Screens.settle()
        // Opening with a ride starts RideDetailsActivity once.
        assertEquals(RideDetailsActivity::class.java.name, shadowOf(Screens.app).nextStartedActivity.component!!.className)
        notice.recreate(); Screens.settle()
        // After recreate no further activity is started.
        assertNull(shadowOf(Screens.app).nextStartedActivity)
    }

    @Test
    fun j52AttestsApprovedAndRejected() {
        // Three finished rides from places 11, 12 and 8, so they wait for an attest.
        val approve = colleagueRide(11, true); val refuse = colleagueRide(12, true); val unexplained = colleagueRide(8, true)
        val queue = queue(Job.newUser(501, 601, 3), R.id.nav_ateste, WaitingAttestActivity::class.java)
        await("queue") { row(queue.get(), 11) != null && row(queue.get(), 12) != null }
        row(queue.get(), 11)!!.findViewById<View>(R.id.btnApprove).performClick()
        // The approved row leaves the queue while the row of 12 stays.
        await("approved") { row(queue.get(), 12) != null && row(queue.get(), 11) == null }
        assertEquals("A", standIn.ride(approve)!!.attest)
        // The saved Op is put back in finally. Its replacement keeps the response and result but
        // has a handler that throws.
        val motives = standIn.ops.table["getListaTipoAtestoReprova"]!! // the reasons fail to load from now on
        synchronized(standIn.state) { standIn.ops.table["getListaTipoAtestoReprova"] = Op(motives.response, motives.result) { error("down") } }
        try {
            reject(queue.get(), 12, 0)
            // Rejecting 12 still succeeds while the reasons list fails to load, and the row of 8
            // stays listed.
            await("rejected") { row(queue.get(), 12) == null && row(queue.get(), 8) != null && standIn.ride(refuse)!!.attest == "R" }
            reject(queue.get(), 8, 0)
            await("rejected without reasons") { standIn.ride(unexplained)!!.attest == "R" }
        } finally { synchronized(standIn.state) { standIn.ops.table["getListaTipoAtestoReprova"] = motives } }
    }

    @Test
    fun j53RidesNotYetFinalized() {
        // An unfinished ride from place 15, so it shows in the finalization queue.
        val ride = colleagueRide(15)
        val queue = queue(Job.newUser(501, 601, 3), R.id.nav_finalization, WaitingFinalizationActivity::class.java).get()
        await("queue") { row(queue, 15) != null }
        val rides = (row(queue, 15)!!.parent as RecyclerView).adapter as AttestListAdapter // a further page goes after the rows listed
        // A further page is inserted at the current item count, one row long.
        assertEquals(rides.itemCount to 1, Screens.inserted(rides) { rides.addData(arrayListOf(AttestModel())) })
        // Rows in this queue have no approve button.
        assertEquals(View.GONE, row(queue, 15)!!.findViewById<View>(R.id.btnApprove).visibility)
        row(queue, 15)!!.performClick()
        val details = Screens.next(queue) as RideDetailsActivity
        // The header starts with # and the ride id followed by a space, so a longer id that shares
        // the same leading digits would not match.
        await("details") { text(details.window.decorView, R.id.rideDateInfo).startsWith("# $ride ") }
    }
}
