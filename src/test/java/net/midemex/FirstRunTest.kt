/*
 * Drives the first run from the splash screen through the permission screens (location, then
 * phone) and the terms of use to the main screen. Every test starts from a fresh splash and reads
 * the screen it starts next. The app's data manager carries the state between runs:
 * termsAfterPermissions marks both permissions as already requested, so the splash goes straight
 * to the terms. Accepting the terms clears seeTermsOfUse, while rejecting them calls System.exit,
 * which ExitTrap turns into an exception so the test can check the status.
 */
package net.midemex

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import net.midemex.ui.askPermission.AskPermission
import net.midemex.ui.main.MainActivity
import net.midemex.ui.splash.SplashScreenActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J01 (permissions at first run) and J02 (terms of use). */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

    /**
     * The wait after launching gives the splash time to start its next screen before a caller
     * reads it.
     */
    private fun splash(): SplashScreenActivity = Screens.launch(SplashScreenActivity::class.java).also { Screens.idle(3000) }

    private fun permissionScreen(splash: Activity): AskPermission = Screens.next(splash) as AskPermission

    @Test
    fun declineBringsThePermissionBackAndAcceptingBothReachesTheTerms() {
        val splash = splash()
        var ask = permissionScreen(splash)
        // The "type" extra names the permission being asked for, and location comes first.
        assertEquals("location", ask.intent.getStringExtra("type"))
        Screens.click(ask, R.id.btnDecline)
        // After a decline, the splash gets the result and shows an alert; confirming it brings the
        // location screen back, not the phone one.
        Screens.returnResult(ask, splash)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        ask = permissionScreen(splash)
        assertEquals("location", ask.intent.getStringExtra("type"))

        // The grant must come before Accept, so that the accept path finds the permission held and
        // finishes the screen.
        shadowOf(Screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Screens.click(ask, R.id.btnAccept)
        assertTrue(ask.isFinishing)
        Screens.returnResult(ask, splash)
        ask = permissionScreen(splash)
        // The phone screen appears only after location was accepted; no phone permission is
        // granted here, yet accepting still leads to the terms.
        assertEquals("phone", ask.intent.getStringExtra("type"))
        Screens.click(ask, R.id.btnAccept)
        Screens.returnResult(ask, splash)
        assertTrue(Screens.next(splash) is TermsOfUseActivity)
    }

    private fun termsAfterPermissions(): TermsOfUseActivity {
        val data = (Screens.app as MvpApp).dataManager
        // With both flags set, the splash skips both permission screens and its next screen is the
        // terms.
        data.requestedLocation = true
        data.requestedPhone = true
        return Screens.next(splash()) as TermsOfUseActivity
    }

    @Test
    fun acceptingTheTermsOpensTheMainScreenOnce() {
        val terms = termsAfterPermissions()
        Screens.click(terms, R.id.btnAccept)
        // Clearing seeTermsOfUse is what makes a later splash skip the terms, as the second start
        // checked below shows.
        assertFalse((Screens.app as MvpApp).dataManager.seeTermsOfUse)
        assertEquals(MainActivity::class.java.name, shadowOf(terms).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(splash()).nextStartedActivity.component!!.className)
    }

    @Test
    fun rejectingTheTermsClosesTheAppAndTheyComeBack() {
        val terms = termsAfterPermissions()
        // The trap is installed before the click and released in finally, so the previous security
        // manager comes back even if the click throws something other than Exit.
        val exit = ExitTrap()
        try {
            Screens.click(terms, R.id.btnReject)
        } catch (e: ExitTrap.Exit) {
        } finally {
            exit.release()
        }
        assertEquals(0, exit.status)
        assertTrue(terms.isFinishing)
        // Rejecting leaves the terms flag set, so the next splash shows the terms again.
        assertTrue(Screens.next(splash()) is TermsOfUseActivity)
    }

    @Test
    fun aFreshInstallReachesTheMainScreenWithTheLoggedOutDrawer() {
        Backend.standIn
        val main = Screens.next(termsAfterPermissions().also { Screens.click(it, R.id.btnAccept) }) as MainActivity
        Screens.idle(2000)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The logged-out drawer offers login and has no exit item.
        assertNotNull(menu.findItem(R.id.nav_login))
        assertNull(menu.findItem(R.id.nav_exit))
    }
}
