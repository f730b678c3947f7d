/*
 * Two Robolectric tests of the logged-in passenger's account screens, each starting from
 * Account.host() and checking both the screens and the backend's stored user. The profile test
 * edits the name and phone, sends a camera photo and checks the drawer header after the result
 * reaches the main screen. The authorization test pages through twelve grants and picks the last
 * row. It then removes that choice again while the drawer item and header company follow.
 */
package net.midemex

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.perfil.PerfilActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J15 (profile) and J16 (company authorizations). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val backend = Account.backend

    @Before fun host() = Account.host()

    /**
     * Reads a text from the first header view of the main screen's drawer.
     */
    private fun header(main: MainActivity, id: Int) =
        main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(id).text.toString()

    @Test
    fun j15_editTheProfile() {
        backend.addUser("leo@j15.example", "segredo1", "Leo Paz", "(92) 98123-0015")
        val main = Account.mainAfter(Account.logIn("leo@j15.example", "segredo1"))
        Screens.click(main, R.id.buttonPersonalInf)
        // Waits for the start without consuming it, then builds PerfilActivity from that same
        // intent.
        Account.until { shadowOf(main).peekNextStartedActivity() != null }
        val shown = Robolectric.buildActivity(PerfilActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        Account.until { shown.get().findViewById<TextView>(R.id.form_name)?.text?.toString() == "Leo Paz" }
        val perfil = shown.recreate().get() // turned: the photo and the save below answer the screen now shown
        Screens.idle(500)
        // An emptied name is refused on save, with field_required shown on the field itself.
        Account.type(perfil, R.id.form_name, "")
        Screens.click(perfil, R.id.btnUpdate)
        assertEquals(perfil.getString(R.string.field_required), Account.edit(perfil, R.id.form_name).error)

        // Granted before the photo is tapped; the dialog's positive button then starts an
        // image-capture intent.
        shadowOf(Screens.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Screens.click(perfil, R.id.profileImage)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Screens.idle()
        val camera = shadowOf(perfil).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // Answers the capture with a 96×96 bitmap in the data extra. The wait that follows lasts
        // until the backend's user has a photo, so the upload is done before the next save.
        shadowOf(perfil).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)))
        Account.until { backend.user("leo@j15.example")!!.photo.isNotEmpty() }

        Account.type(perfil, R.id.form_name, "Leonardo Paz")
        Account.type(perfil, R.id.form_cellphone_number, "(92) 99876-5432")
        Screens.click(perfil, R.id.btnUpdate)
        Account.until { perfil.isFinishing }
        // The save finishes with result code 25. returnResult hands that result to the main
        // screen, whose drawer header then shows the new name.
        assertEquals(25, shadowOf(perfil).resultCode)
        Screens.returnResult(perfil, main)
        assertEquals("Leonardo Paz", header(main, R.id.profileName))
        val user = backend.user("leo@j15.example")!!
        assertEquals("Leonardo Paz" to "(92) 99876-5432", user.name to user.phone)
    }

    @Test
    fun j16_chooseAndRemoveTheAuthorization() {
        backend.addUser("gil@j16.example", "segredo1", "Gil Rocha", "(92) 98123-0016")
        // Twelve grants alternating between two first arguments: it = 0 gives (501, 900, 2), it =
        // 1 gives (502, 901, 3), and so on up to (502, 911, 3).
        repeat(12) { backend.grant("gil@j16.example", 501 + it % 2, 900 + it, 2 + it % 2) }
        val main = Account.mainAfter(Account.logIn("gil@j16.example", "segredo1"))
        // After this login the main screen starts AuthorizationActivity by itself.
        val auth = Account.started(main) as AuthorizationActivity
        val list = auth.findViewById<RecyclerView>(R.id.list_recyclerview)
        // The list shows 10 rows first and 13 once scrolled far down, so further rows load on
        // scrolling; position 12 is the last.
        Account.until { list.adapter!!.itemCount == 10 }
        list.scrollBy(0, 5000)
        Account.until { list.adapter!!.itemCount == 13 }
        list.scrollToPosition(12); Screens.idle()
        list.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<android.view.View>(R.id.buttonSelect).performClick()
        Account.until { auth.isFinishing }
        Screens.returnResult(auth, main)
        Account.until { Account.menu(main).findItem(R.id.nav_autorization).isVisible }
        assertEquals("Hotel Rio Negro S.A.", header(main, R.id.profileCompany))

        Account.drawer(main, R.id.nav_authorization)
        val again = Account.started(main) as AuthorizationActivity
        Screens.click(again, R.id.buttonRemoveAuth)
        Account.until { again.isFinishing }
        Screens.returnResult(again, main)
        Account.until { !Account.menu(main).findItem(R.id.nav_autorization).isVisible }
        // Removing the authorization leaves the stored user's client at 0 and an empty company in
        // the header.
        assertEquals(0, backend.user("gil@j16.example")!!.auth.client)
        assertFalse(header(main, R.id.profileCompany).isNotEmpty())
    }
}
