package net.midemex

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import com.google.android.material.navigation.NavigationView
import net.midemex.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.squareup.picasso.PicassoProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J41 to J46: ride lists, history, details, scheduled and shared rides. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val app get() = Screens.app as MvpApp
    private val standIn get() = Backend.standIn

    private fun await(what: String = "", done: () -> Boolean) {
        repeat(200) { Screens.idle(20); if (done()) return; Thread.sleep(20) }
        error("timed out: $what")
    }

    @Before
    fun host() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("tucuxi").setApiKey("AIza" + "0".repeat(35)).build())
    }

    private fun login(email: String): Int {
        val id = standIn.user(email)!!.id
        ConfigService(app)
        UserService(app.dataManager, app.configService).setLoginData(Robolectric.buildActivity(Activity::class.java).get(), "$id", "comum") {}
        await("login") { app.dataManager.dataLogin_2.id == "$id" }
        app.dataManager.setLoggedIn()
        return id
    }

    private fun rows(screen: Activity, list: Int = R.id.list_recyclerview): List<View> =
        screen.findViewById<RecyclerView>(list).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun drawer(main: MainActivity, item: Int): Activity {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        Screens.idle(250)
        return Screens.next(main)!!
    }

    @Test
    fun j41RunningRideIsFollowed() {
        val ana = login("ana.souza@email.example")
        val ride = standIn.book(ana, 0, 3)
        val main = Screens.launch(MainActivity::class.java)
        val running = drawer(main, R.id.nav_rides)
        await("rows") { rows(running).isNotEmpty() }
        rows(running)[0].findViewById<View>(R.id.buttonSeeRide).performClick()
        Screens.returnResult(running, main)
        await("step 3") { main.currentStep == "3" }
        println("DBG " + Screens.texts(main))
    }
}
