package net.midemex

import android.Manifest
import android.app.Activity
import net.midemex.ui.askPermission.AskPermission
import net.midemex.ui.splash.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: Robolectric is the app's host here. This does the host's part: starts the backend
 * stand-in and the XMPP server, launches the app as a device would, answers the screens as a first-time user, and prints each screen with its texts.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    private fun show(screen: Activity) {
        println("== ${screen.javaClass.simpleName}")
        Screens.texts(screen).forEach { println("   $it") }
    }

    @Test
    fun run() {
        Backend.standIn
        shadowOf(Screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Screens.launch(SplashScreenActivity::class.java)
        show(splash)
        Screens.idle(3000)
        var screen = Screens.next(splash)
        while (screen is AskPermission) {
            show(screen)
            Screens.click(screen, R.id.btnAccept)
            Screens.returnResult(screen, splash)
            screen = Screens.next(splash)
        }
        show(screen!!)
        Screens.click(screen, R.id.btnAccept)
        val main = Screens.next(screen)
        if (main == null) println("(stopped: the terms started no screen)") else show(main)
    }
}
