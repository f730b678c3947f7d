package net.midemex.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import net.midemex.MvpApp
import net.midemex.R
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.filter.MessageWithBodiesFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.sasl.SASLErrorException
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.iqregister.AccountManager
import org.jxmpp.jid.parts.Localpart
import java.net.InetAddress

/**
 * The XMPP link: logs in (registering the account in-band the first time), stores the JID and
 * turns every incoming message into a "net.midemex.update.location" broadcast.
 * Started with extras "user"/"password" (or without, to reconnect as the last user); while a session
 * is open, a new start only announces its JID again.
 */
class ConnectXmpp : Service() {

    private var connection: XMPPTCPConnection? = null
    private var user = ""
    private var password = ""

    override fun onBind(intent: Intent?): IBinder = LocalBinder(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra("user")?.let {
            user = it
            password = intent.getStringExtra("password").orEmpty()
        }
        if (user != "") Thread { connect() }.start()
        return START_NOT_STICKY
    }

    @Synchronized
    private fun connect() {
        try {
            val old = connection
            if (old != null && old.isAuthenticated) return announce(old)
            old?.disconnect()
            // An account always needs a password; an anonymous session (empty password) uses its random user token.
            val pass = password.ifEmpty { user }
            val conn = XMPPTCPConnection(
                XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(getString(R.string.xmpp_domain))
                    .setHostAddress(InetAddress.getByName(getString(R.string.xmpp_host)))
                    .setPort(getString(R.string.xmpp_port).toInt())
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build()
            )
            connection = conn
            conn.addAsyncStanzaListener({
                broadcast(Intent("net.midemex.update.location").putExtra("message", (it as Message).body))
            }, MessageWithBodiesFilter.INSTANCE)
            conn.connect()
            try {
                conn.login(user, pass)
            } catch (e: SASLErrorException) {
                AccountManager.getInstance(conn).run {
                    sensitiveOperationOverInsecureConnection(true)
                    createAccount(Localpart.from(user), pass)
                }
                conn.login(user, pass)
            }
            announce(conn)
        } catch (e: Exception) {
            Log.e("TAG_XMPP", "XMPP connection failed", e)
        }
    }

    /** Stores the session's JID and tells the app, which registers it with the backend. */
    private fun announce(conn: XMPPTCPConnection) {
        val jid = conn.user.asEntityBareJidString()
        (application as MvpApp).dataManager.jabberId = jid
        broadcast(Intent("net.midemex.update.jabberid").putExtra("jabberId", jid))
    }

    private fun broadcast(intent: Intent) = sendBroadcast(intent.setPackage(packageName))

    override fun onDestroy() {
        connection?.disconnect()
        super.onDestroy()
    }
}
