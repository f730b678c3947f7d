/*
 * Drives address flows for a logged-in passenger under Robolectric, with a tall screen qualifier:
 * the pickup search in the repository and in Google, search screens left or rotated before their
 * answers come, a destination marked on the map, pickup details and a required reference, the
 * address field and list on their own, and favourites. The `Ui` object holds the shared steps.
 * `main()` creates a new user, clears the stored log in, fixes the device location and logs in
 * from the main screen. `open()` follows the activity a screen started. `back()` hands a finished
 * screen's result to its parent. `config()` changes backend settings, and `restore()` puts them
 * back after each test. `Ui.until` gives up silently after its rounds, so tests assert after
 * waiting.
 */
package net.midemex

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
import net.midemex.adapter.ListAdapter
import net.midemex.components.AddressType
import net.midemex.components.ComponentAddressField
import net.midemex.fragments.HistoricFragment
import net.midemex.fragments.MoreResultsFragment
import net.midemex.fragments.NearFragment
import net.midemex.model.AddressModel
import net.midemex.service.ConfigService
import net.midemex.stubs.server.Addr
import net.midemex.stubs.server.Favourite
import net.midemex.stubs.server.Place
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity
import net.midemex.ui.address.AddressActivity
import net.midemex.ui.addressEdit.AddressEditActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.moreResults.MoreResultsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Drives a logged-in passenger through the main screen (shared by AddressTest and RequestTest). */
internal object Ui {
    /**
     * Keeps each changed setting's value from before its first change, so `restore()` can write it
     * back.
     */
    private val changed = mutableMapOf<String, String?>()

    /**
     * Up to `times` rounds. Each round lets the screens run 20 ms, checks `what`, then sleeps 30
     * ms. It returns as soon as `what` is true and otherwise ends without failing.
     */
    fun until(times: Int = 100, what: () -> Boolean) {
        repeat(times) { Screens.idle(20); if (what()) return; Thread.sleep(30) }
    }

    /**
     * The `until(12) { false }` call never succeeds, so it always runs all 12 rounds and gives
     * background threads time to answer.
     */
    fun pause(ms: Long) { Screens.idle(ms); until(12) { false } }
    /**
     * The latest dialog must be an `AlertDialog`, or the cast throws.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    fun dialogTexts() = Screens.texts(dialog().window!!.decorView)
    /**
     * The dialog's text field is filled only when `text` is given. An empty string fills it with
     * nothing, which is how the tests refuse an empty reference.
     */
    fun confirm(text: String? = null) {
        text?.let { dialog().findViewById<EditText>(R.id.editText).setText(it) }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); pause(300)
    }
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
    fun str(id: Int, vararg args: Any): String = Screens.app.getString(id, *args)
    fun text(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)

    /** Taps the last shown text [text] (else the first starting with it), as a finger would (its clickable row). */
    fun tap(a: Activity, text: String) {
        // Collects shown `TextView`s whose text equals `text` or, when `exact` is false, starts
        // with it. Hidden subtrees are skipped whole.
        fun all(v: View, exact: Boolean): List<View> = when {
            !v.isShown -> emptyList()
            v is TextView && (v.text.toString() == text || !exact && v.text.startsWith(text)) -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it), exact) }
            else -> emptyList()
        }
        val root = a.window.decorView
        // Prefers the last exact match, then the first prefix match. With neither, it fails and
        // lists the texts on screen.
        var v = all(root, true).lastOrNull() ?: all(root, false).firstOrNull() ?: error("no '$text' in ${Screens.texts(a)}")
        // Climbs to the nearest clickable ancestor but stops below an `AdapterView`, so a list row
        // is clicked through its list. This fires the item listener, as a finger would.
        while (!v.isClickable && v.parent is View && v.parent !is AdapterView<*>) v = v.parent as View
        (v.parent as? AdapterView<*>)?.run { getPositionForView(v).let { performItemClick(v, it, getItemIdAtPosition(it)) } } ?: v.performClick()
        pause(100)
    }

    /** The screen [from] opened last; returns to the main screen (MainActivity relaunched from other screens) are passed over. */
    @Suppress("UNCHECKED_CAST")
    fun open(from: Activity): Activity {
        // Reads started intents in order and skips those that return to `MainActivity`. If every
        // intent is skipped, `first` throws.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component!!.className != MainActivity::class.java.name }
        // Launches the screen with the same intent, so its extras and type arrive as the app sent
        // them.
        return Screens.launch(Class.forName(intent.component!!.className) as Class<Activity>, intent).also { pause(200) }
    }
    /**
     * Waits for the child screen to finish, then gives its result to the parent.
     */
    fun back(child: Activity, parent: Activity) { until { child.isFinishing }; Screens.returnResult(child, parent); pause(300) }

    /** Config values as the backend sends them; the app reads them again as at its start. */
    fun config(vararg values: Pair<String, String>) {
        // Waits for the app's own first config load, so a new value is not overwritten by it.
        until { (Screens.app as MvpApp).configService.isReady }
        values.forEach { (k, v) -> changed.putIfAbsent(k, Backend.standIn.config(k)); Backend.standIn.setConfig(k, v) }
        // A new `ConfigService` loads the changed values. Called with no pairs, it only loads
        // config again.
        ConfigService(Screens.app).also { c -> until { c.isReady } }
    }

    fun restore() {
        // A setting that had no value before is written back as an empty string.
        changed.forEach { (k, v) -> Backend.standIn.setConfig(k, v ?: "") }
        changed.clear()
    }

    /** A new passenger logs in from the main screen, standing at [at] (step 1 on return). */
    fun main(at: LatLng = LatLng(-3.1303, -60.0234), client: Int = 0, authorized: Int = 0, phone: String = "(92) 98123-4567"): MainActivity {
        // `nanoTime` gives each call a new email, so the tests never share a user.
        val email = "p${System.nanoTime()}@passageiro.example"
        // A non-zero `client` gets profile 2, and zero gets profile 1.
        Backend.standIn.addUser(email, "segredo1", "Paula Passageira", phone, client = client, authorized = authorized, profile = if (client == 0) 1 else 2)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Loads config so the new app starts with the backend's settings.
        config()
        (Screens.app as MvpApp).dataManager.apply { logout(); requestedLocation = true; requestedPhone = true; seeTermsOfUse = false }
        // Location permission and a last known GPS fix at `at`, so the main screen opens at that
        // spot.
        shadowOf(Screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(Screens.app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = at.latitude; longitude = at.longitude })
        val main = Screens.launch(MainActivity::class.java)
        pause(500)
        // The next button on step 1 leads a logged-out passenger to the login screen.
        Screens.click(main, R.id.btnMainNext)
        val login = open(main) as LoginActivity
        text(login, R.id.edtLoginEmail, email)
        text(login, R.id.edtLoginPassword, "segredo1")
        Screens.click(login, R.id.btnLogin)
        // Returning the login result brings the main screen back at step 1, now logged in.
        back(login, main)
        return main
    }

    /**
     * Moves from step 1 to step 2, where destination, payment and request are shown.
     */
    fun step2(main: MainActivity) = main.also { Screens.click(it, R.id.btnMainNext); pause(500) }

    fun drag(main: MainActivity, lat: Double, lng: Double) {
        // Moving the camera stands in for a drag. The 500 ms pause lets the map resolve the
        // address under its centre.
        main.mapHelper.mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng))); pause(500)
    }

    fun pay(main: MainActivity, name: String, group: String = name) {
        Screens.click(main, R.id.btnPayment)
        val pay = open(main)
        tap(pay, group)
        // Some payment methods sit inside a group. If the first tap did not close the screen, the
        // method itself is tapped next.
        if (!pay.isFinishing) tap(pay, name)
        back(pay, main)
    }

    /** Picks a repository address from a form's address field, on the search screen it opens. */
    fun pick(form: Activity, term: String, name: String) {
        // The address field opens a search screen, and the picked place comes back as its result.
        Screens.click(form, R.id.form_address)
        val search = open(form)
        type(search, term)
        tap(search, name)
        back(search, form)
    }

    /** A repository place whose street holds a bare comma. */
    fun bareComma() = Backend.standIn.state.places.run { if (none { it.ref == "R0900" }) add(Place("R0900", "Feira da Panair", Addr("Rua Manaus Moderna,Centro", lat = -3.0977, lng = -59.9800))) }

    /** Types into a search box and waits out its 700 ms pause and the answer. */
    fun type(search: Activity, term: String) {
        // The search box may be either the AndroidX or the platform `SearchView`, so both are
        // handled.
        when (val v = search.findViewById<View>(R.id.searchView)) {
            is SearchView -> v.setQuery(term, false)
            is android.widget.SearchView -> v.setQuery(term, false)
        }
        pause(800)
    }
}

/**
 * The tall `h1200dp` screen is set for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AddressTest {
    /**
     * Puts back settings changed by `Ui.config`, even when a test failed.
     */
    @After
    fun restore() = Ui.restore()

    /** The pickup's search screen, opened as the main screen's address card opens it (through AddressNew). */
    private fun search(main: MainActivity): Pair<Activity, Activity> {
        // The address card opens an intermediate screen, and its define button opens the search.
        // The pair is (that screen, search).
        Screens.click(main, R.id.address_card_view)
        val new = Ui.open(main)
        Screens.click(new, R.id.btnDefine)
        return new to Ui.open(new)
    }

    /**
     * `source` is the origin the search reports, "R" for the repository and "G" for Google in
     * these tests. The results then go back through both screens to the main screen.
     */
    private fun picked(main: MainActivity, screens: Pair<Activity, Activity>, source: String, address: String) {
        Ui.until { screens.second.isFinishing }
        assertEquals(source, shadowOf(screens.second).resultIntent.getStringExtra("source"))
        Ui.back(screens.second, screens.first)
        Ui.back(screens.first, main)
        assertEquals(address, main.findViewById<TextView>(R.id.txtAddressStreet).text.toString())
    }

    /** J19: nearby venues before typing; the repository search, its "more results" (Google tab) and a tap on a place;
     *  then the Google search, whose place is saved to the repository. */
    @Test
    fun searchAnAddress() {
        // Nearby venues must show before anything is typed.
        val main = Ui.main()
        var screens = search(main)
        Ui.until { "Hotel Rio Negro" in Screens.texts(screens.second) }
        assertTrue("nearby venues", "Hotel Rio Negro" in Screens.texts(screens.second))
        Ui.type(screens.second, "museu")
        // The "more results" row carries the search term in its label.
        Ui.tap(screens.second, Ui.str(R.string.more_results, "museu"))
        val more = Ui.open(screens.second)
        // Page 2 of the pager is the Google tab.
        more.findViewById<ViewPager>(R.id.viewpager_ride).currentItem = 2
        Ui.until { Screens.texts(more).any { it.startsWith("Museu Oscar Niemeyer") } }
        assertTrue("Google tab", Screens.texts(more).any { it.startsWith("Museu Oscar Niemeyer") })
        // A second search on the same search screen, which is still open under the more-results
        // screen.
        Ui.type(screens.second, "teatro")
        Ui.tap(screens.second, "Teatro Amazonas")
        picked(main, screens, "R", "Teatro Amazonas - Av. Eduardo Ribeiro, 659")

        // With "COMUM", the search screen shows the Google autocomplete input instead of the
        // repository search.
        Ui.config("tipo_busca" to "COMUM")
        screens = search(main)
        val input = screens.second.findViewById<EditText>(R.id.places_autocomplete_search_input)
        // Focus comes before text so the autocomplete widget starts its query.
        input.requestFocus(); input.setText("oscar"); Ui.pause(200)
        ((input.parent.parent as ViewGroup).getChildAt(1) as ListView).performItemClick(null, 0, 0)
        // The first suggestion is picked, and the main screen shows its street and number.
        picked(main, screens, "G", "Rua Marechal Hermes, 999")
        // The Google place was also saved to the repository.
        assertTrue(Backend.standIn.state.places.any { it.ref == "cwb-02" && it.addr.number == "999" })
    }

    /**
     * Builds and runs a screen directly with string extras, without the main screen.
     */
    private fun screen(cls: Class<out FragmentActivity>, vararg extras: Pair<String, String>) =
        Robolectric.buildActivity(cls, Intent(Screens.app, cls).apply { extras.forEach { (k, v) -> putExtra(k, v) } }).setup()

    /** J19 with the screens left before the backend (held meanwhile) answers: the answers find no view, and nothing fails. */
    @Test
    fun leaveTheSearchBeforeItsAnswers() {
        // A favourite needs the user's numeric id.
        val user = Ui.main().dataManager.dataLogin.id.toInt()
        // The favourite is added under the state lock, so the app cannot read the list while it
        // changes.
        Backend.standIn.state.run { synchronized(this) { favourites += Favourite(nextId(), user, "Casa", places[0].addr) } }
        // Both screens are opened and destroyed while the state lock is held, so every backend
        // answer comes after its screen is gone.
        synchronized(Backend.standIn.state) {
            screen(AddressActivity::class.java, "type" to "init").pause().stop().destroy()
            screen(MoreResultsActivity::class.java, "type" to "init", "searchText" to "teatro").pause().stop().destroy()
        }
        // Lets the held answers arrive. The test passes if none of them throws.
        Screens.settle()
    }

    /** J19 with the search screens turned: the history, nearby and more-results tabs show their lists again, and a tap answers the screen now shown. */
    @Test
    fun turnTheAddressScreen() {
        val main = Ui.main()
        // One history entry, so the history tab has a row to tap.
        main.dataManager.historicAddress = listOf(Gson().toJson(AddressModel("init").apply { completeAddress = "Rua Tapajós, 20"; lat = -3.13; lng = -60.02; isSet = true }))
        // Each tab is rotated on a new search screen, which is then checked.
        for (tab in listOf(HistoricFragment::class.java, NearFragment::class.java)) {
            val shown = screen(AddressActivity::class.java, "type" to "init")
            // Waits for the nearby list before rotating, so the rotated screen must rebuild lists
            // that were already loaded.
            Ui.until { "Hotel Rio Negro" in Screens.texts(shown.get()) }
            val turned = shown.recreate().get().also { Ui.pause(300) }
            // The tap goes to the fragment of the rotated screen, not the destroyed one.
            turned.supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.list_near).getChildAt(0).performClick()
            assertTrue(tab.simpleName, turned.isFinishing)
            // Both tabs are expected to return the history address.
            assertEquals("Rua Tapajós, 20", shadowOf(turned).resultIntent.getStringExtra("completeAddress"))
        }
        val more = screen(MoreResultsActivity::class.java, "type" to "init", "searchText" to "teatro")
        Ui.until { Screens.texts(more.get()).any { it.startsWith("Teatro Amazonas") } }
        // The more-results screen is rotated after its results have come.
        val turned = more.recreate().get().also { Ui.pause(300) }
        turned.supportFragmentManager.fragments.first { it is MoreResultsFragment }.requireView().findViewById<RecyclerView>(R.id.list_near).getChildAt(0).performClick()
        Ui.until { turned.isFinishing }
        assertTrue("MoreResultsFragment", turned.isFinishing)
    }

    /** J20: the destination marked on the map, its number changed in the edit dialog, then priced. */
    @Test
    fun setTheDestination() {
        val main = Ui.step2(Ui.main())
        Screens.click(main, R.id.bntDestination)
        val new = Ui.open(main)
        // The destination screen is opened with the type "destiny".
        assertEquals("destiny", new.intent.getStringExtra("type"))
        Screens.click(new, R.id.markDestinationMap)
        Ui.back(new, main)
        // Marking on the map puts the main screen into the map step.
        assertEquals("mapDestination", main.currentStep)
        Ui.drag(main, -3.0832, -60.0280)
        Screens.click(main, R.id.btnEditDestination)
        // The edit dialog shows its title, then the street and number found at the map point.
        assertEquals(listOf(Ui.str(R.string.edit_address), "Av. Constantino Nery", "5001"), Ui.dialogTexts().take(3))
        Ui.dialog().findViewById<EditText>(R.id.txtNumber).setText("5100")
        Ui.confirm()
        Screens.click(main, R.id.btnSetDestination)
        Ui.pause(500)
        // Setting the destination moves back to step 2, where the ride is priced.
        assertEquals("2", main.currentStep)
        assertEquals("Av. Constantino Nery, 5100", main.findViewById<TextView>(R.id.txtDestAddressStreet).text.toString())
        assertTrue(Screens.texts(main).contains("R$ 19,73 *"))
    }

    /** J21: the request asks for the pickup's number; the details screen checks it and the nickname, and the ride carries them. */
    @Test
    fun completeTheAddressDetails() {
        // The location is chosen so the pickup found there has no number, and the request is
        // refused below.
        val main = Ui.step2(Ui.main(LatLng(-3.0977, -59.9873)))
        Ui.pay(main, "Dinheiro")
        Screens.click(main, R.id.btnRequest)
        // The missing number blocks the request and opens the address edit screen.
        assertEquals(Ui.str(R.string.number_required), Ui.toast())
        val edit = Ui.open(main) as AddressEditActivity
        Ui.bareComma()
        Ui.pick(edit, "panair", "Feira da Panair")
        // The street keeps its bare comma, with no space added.
        assertEquals("Feira da Panair - Rua Manaus Moderna,Centro", edit.findViewById<EditText>(R.id.form_address).text.toString())
        // Ticking the box also saves the address as a favourite, so a nickname becomes required.
        Screens.click(edit, R.id.checkbox)
        Screens.click(edit, R.id.btnDefineAddress)
        assertEquals(Ui.str(R.string.field_required), edit.findViewById<EditText>(R.id.form_number).error)
        assertEquals(Ui.str(R.string.field_required), edit.findViewById<EditText>(R.id.form_nickname).error)
        Ui.text(edit, R.id.form_number, "100")
        Ui.text(edit, R.id.form_reference, "Entrada principal")
        Ui.text(edit, R.id.form_nickname, "Bosque")
        Screens.click(edit, R.id.btnDefineAddress)
        Ui.back(edit, main)
        // The same request now goes through, and step 3 means the ride was sent.
        Screens.click(main, R.id.btnRequest)
        Ui.until { main.currentStep == "3" }
        val ride = Backend.standIn.lastRide(main.dataManager.dataLogin.id.toInt())!!
        // The ride's origin carries the street, number and reference typed on the edit screen.
        assertEquals(listOf("Feira da Panair - Rua Manaus Moderna,Centro", "100", "Entrada principal"), ride.origin.let { listOf(it.street, it.number, it.reference) })
        // The nickname saved a favourite for the ride's user.
        assertTrue(Backend.standIn.state.favourites.any { it.user == ride.user && it.nickname == "Bosque" })
    }

    /** J22: a required pickup reference: an empty one is refused, a typed one goes with the ride. */
    @Test
    fun addAPickupReference() {
        // With this setting, every request first asks to confirm the pickup with a reference.
        Ui.config("referencia_obrigatoria" to "true")
        val main = Ui.step2(Ui.main())
        Ui.pay(main, "Dinheiro")
        Screens.click(main, R.id.btnRequest)
        assertTrue(Ui.dialogTexts().contains(Ui.str(R.string.confirm_address)))
        // Confirming with an empty reference refuses the request, and no ride is created.
        Ui.confirm("")
        assertEquals(Ui.str(R.string.reference_required), Ui.toast())
        assertNull(Backend.standIn.lastRide(main.dataManager.dataLogin.id.toInt()))
        Screens.click(main, R.id.btnRequest)
        // A second request, confirmed with a reference, goes through.
        Ui.confirm("Portão lateral")
        Ui.until { main.currentStep == "3" }
        assertEquals("Portão lateral", Backend.standIn.lastRide(main.dataManager.dataLogin.id.toInt())!!.origin.reference)
    }

    /** The address field and list (no screen uses them yet): a key typed after a pause searches; an added address is reported at its row. */
    @Test
    fun addressFieldAndList() {
        val searched = mutableListOf<String>()
        // A 100 ms pause between keys starts a search.
        val field = ComponentAddressField(Screens.launch(Activity::class.java), searchCoolDownMs = 100)
        field.setField(AddressType.INITIAL, AddressModel(), null, {}, { text, _ -> searched += text })
        // "Ru" is typed, then after 150 ms "Rua". Only "Rua" is searched, since it is the first
        // text that followed a pause longer than 100 ms.
        field.setAddressName("Ru"); Thread.sleep(150); field.setAddressName("Rua")
        assertEquals(listOf("Rua"), searched)
        val list = ListAdapter(listOf(AddressModel(), AddressModel())) { _, _ -> }
        // An adapter with two rows gets a third, and `Screens.inserted` is expected to give the
        // pair 2 to 1.
        assertEquals(2 to 1, Screens.inserted(list) { list.addData(AddressModel()) })
    }

    /** J47: no favourites yet; a favourite added (its checks first), renamed (its reference kept), picked from a second list, then removed. */
    @Test
    fun manageFavourites() {
        val main = Ui.main()
        // Opens the favourites screen from the drawer, as the user would.
        fun favourites(): FavoritesActivity {
            main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_favorite, 0)
            Ui.pause(300)
            return Ui.open(main) as FavoritesActivity
        }
        val list = favourites()
        Ui.until { Ui.str(R.string.no_data) in Screens.texts(list) }
        assertTrue(Ui.str(R.string.no_data) in Screens.texts(list))
        shadowOf(list).clickMenuItem(R.id.menu_add)
        val add = Ui.open(list) as AddFavoriteActivity
        // An empty form marks both the address and the nickname as required.
        Screens.click(add, R.id.btnDefineAddress)
        assertEquals(Ui.str(R.string.field_required), add.findViewById<EditText>(R.id.form_address).error)
        assertEquals(Ui.str(R.string.field_required), add.findViewById<EditText>(R.id.form_nickname).error)
        Ui.bareComma()
        Ui.pick(add, "panair", "Feira da Panair")
        assertEquals("Feira da Panair - Rua Manaus Moderna,Centro", add.findViewById<EditText>(R.id.form_address).text.toString())
        // A second pick replaces the first address on the form.
        Ui.pick(add, "arena", "Arena da Amazônia")
        Ui.text(add, R.id.form_nickname, "Jogo")
        Ui.text(add, R.id.form_reference, "Portão 3")
        Screens.click(add, R.id.btnDefineAddress)
        Ui.back(add, list)
        assertEquals(Ui.str(R.string.favorite_success), Ui.toast())
        // The list shows the new favourite's nickname and full address.
        assertTrue(Screens.texts(list).containsAll(listOf("Jogo", "Arena da Amazônia - Av. Constantino Nery, 5001")))

        // The edit button of the only row opens the same add screen, filled with that favourite.
        list.findViewById<View>(R.id.btnEditFav).performClick()
        val edit = Ui.open(list) as AddFavoriteActivity
        Ui.text(edit, R.id.form_nickname, "Estádio")
        Screens.click(edit, R.id.btnDefineAddress)
        Ui.back(edit, list)
        assertTrue(Screens.texts(list).contains("Estádio"))
        // Renaming keeps the reference saved earlier.
        assertEquals("Portão 3", Backend.standIn.state.favourites.single { it.nickname == "Estádio" }.addr.reference)

        // Opened a second time from the drawer, the list is used for picking: a tap returns the
        // favourite's full address.
        val pick = favourites()
        Ui.tap(pick, "Estádio")
        assertEquals("Arena da Amazônia - Av. Constantino Nery, 5001", shadowOf(pick).resultIntent.getStringExtra("completeAddress"))

        // Removing from the first list deletes the favourite from both the backend and that list.
        list.findViewById<View>(R.id.btnRemoveFav).performClick()
        Ui.pause(300)
        assertTrue(Backend.standIn.state.favourites.none { it.nickname == "Estádio" })
        assertTrue(!Screens.texts(list).contains("Estádio"))
    }
}
