package net.midemex

import android.content.ComponentName
import net.midemex.service.ConnectXmpp
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric hosts it in every test and in the start (picked by its name): Robolectric
 * binds a service only to a binder given beforehand, so this gives ConnectXmpp's, as Android creates
 * the service on bind. Robolectric only records startService: whoever plays the host hands the
 * started intents to [xmpp] (see LiveLinkTest). Each test starts with the stand-in's drivers free.
 */
class TestMvpApp : MvpApp() {
    lateinit var xmpp: ConnectXmpp

    override fun onCreate() {
        super.onCreate()
        Backend.freeDrivers()
        xmpp = Robolectric.buildService(ConnectXmpp::class.java).create().get()
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, ConnectXmpp::class.java), xmpp.onBind(null))
    }
}
