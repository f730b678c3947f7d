// Stand-in for the backend's XMPP side (stubs/server): logs in to the XMPP server as the "central"
// account (registering it in-band when missing) and sends to the users' registered JIDs each push
// event as <msg> XML and each vehicle move as the JSON position array the app's ConnectXmpp relays.
package net.midemex.stubs.server

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.sasl.SASLErrorException
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.iqregister.AccountManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Localpart
import java.net.InetAddress
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Connects and logs in during construction, then forwards each Push to the user's non-empty
 * jabberId as msg() builds it, with empty fields dropped and the rest escaped. moved() sends the
 * position to passengers of rides in status 2, 3, 4 or 19, and sends an online, unassigned vehicle
 * to the matching watchers. close() removes the listener before disconnecting.
 */
class XmppRelay(private val standIn: BackendStandIn, host: String, port: Int, domain: String) : AutoCloseable {
    private val s = standIn.state
    private val conn = XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(domain)
        .setHostAddress(InetAddress.getByName(host)).setPort(port).setSecurityMode(SecurityMode.disabled).build())
    private val listener: (Push) -> Unit = { p -> jid(p.user)?.let { send(it, msg(p)) } }

    init {
        conn.connect()
        try {
            conn.login(USER, USER)
        } catch (e: SASLErrorException) {
            AccountManager.getInstance(conn).run { sensitiveOperationOverInsecureConnection(true); createAccount(Localpart.from(USER), USER) }
            conn.login(USER, USER)
        }
        standIn.onPush(listener)
    }

    private fun jid(user: Int) = s.user(user)?.jabberId?.takeIf { it.isNotEmpty() }

    fun send(jid: String, body: String) =
        conn.sendStanza(conn.stanzaFactory.buildMessageStanza().to(JidCreate.from(jid)).ofType(Message.Type.chat).setBody(body).build())

    fun msg(p: Push) = listOf("status" to p.code, "id" to "${p.ride}", "dt" to s.clock().format(DATE_TIME), "c0" to p.c0, "c1" to p.c1)
        .filter { it.second.isNotEmpty() }
        .joinToString("", "<msg>", "</msg>") { (k, v) -> "<$k>${v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")}</$k>" }

    fun position(d: Driver, cs: Double, st: String) =
        """[{"lt":${d.lat},"lg":${d.lng},"cp":"${d.id}","cf":"${d.branch}","cs":"${"%.1f".format(Locale.ROOT, cs)}","fx":1,"tv":${d.vehicleType},"st":"$st"}]"""

    /** The driver's passenger gets the move; a free vehicle goes to those watching its area ("279" while their request waits). */
    fun moved(d: Driver, cs: Double) {
        val assigned = s.rides.filter { it.status in listOf(2, 3, 4, 19) }
        assigned.filter { it.driver == d.id }.forEach { r -> jid(r.user)?.let { send(it, position(d, cs, "")) } }
        if (!d.online || assigned.any { it.driver == d.id }) return
        s.watches.forEach { (jid, w) ->
            val u = s.users.firstOrNull { it.jabberId == jid }?.id
            if (w.first != d.vehicleType || !w.second(d) || assigned.any { it.user == u }) return@forEach
            val waiting = s.rides.any { it.user == u && it.status == 1 && !standIn.ops.future(it) && s.category(it.category)?.vehicleType == d.vehicleType }
            send(jid, position(d, cs, if (waiting) "279" else ""))
        }
    }

    override fun close() {
        synchronized(s) { s.pushListeners -= listener }
        conn.disconnect()
    }

    companion object {
        const val USER = "central"
    }
}

fun course(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val (a, b, dl) = listOf(lat1, lat2, lng2 - lng1).map { Math.toRadians(it) }
    return (Math.toDegrees(atan2(sin(dl) * cos(b), cos(a) * sin(b) - sin(a) * cos(b) * cos(dl))) + 360) % 360
}
