package net.midemex

import net.midemex.stubs.server.BackendStandIn
import java.io.File
import java.net.Socket

/**
 * The other side for the tests and the start: the backend stand-in on 127.0.0.1:8089 (the app's base_url)
 * and prosody on 127.0.0.1:5290 (the app's xmpp_port, not 5222 so that a system prosody does not clash; data under target/prosody) with the stand-in's relay,
 * started once per JVM. Each Robolectric sandbox loads its own copy of this object: the copy last asked
 * for [standIn] owns the ports (the handle lives in the JVM-wide system properties).
 */
object Backend {
    const val PORT = 8089
    const val XMPP_PORT = 5290
    private const val OWNER = "net.midemex.Backend"
    private const val PROSODY = "net.midemex.Backend.prosody"
    private var own: BackendStandIn? = null
    private val release = AutoCloseable { own?.stop(); own = null }
    private var homes = emptyMap<Int, Pair<Double, Double>>()

    /** Each test finds the drivers as seeded: the rides an earlier test left with a driver are over, and each car is back where it started. */
    fun freeDrivers() = standIn.state.let { state ->
        synchronized(state) {
            state.rides.filter { it.running && it.driver != 0 }.forEach { it.status = 0 }
            state.drivers.forEach { d -> homes[d.id]?.let { (lat, lng) -> d.lat = lat; d.lng = lng }; d.online = true }
        }
    }

    val standIn: BackendStandIn
        get() = synchronized(System.getProperties()) {
            val props = System.getProperties()
            own?.takeIf { props[OWNER] === release } ?: run {
                (props[OWNER] as? AutoCloseable)?.close()
                prosody()
                BackendStandIn().start(PORT).connectXmpp("127.0.0.1", XMPP_PORT).also { s ->
                    own = s; props[OWNER] = release; homes = s.state.drivers.associate { it.id to (it.lat to it.lng) } }
            }
        }

    private fun prosody() {
        if ((System.getProperties()[PROSODY] as? Process)?.isAlive == true) return
        check(System.getenv("PATH").orEmpty().split(':').any { File(it, "prosody").canExecute() }) {
            "prosody is not installed (apt-get install prosody; .ci/run does it)"
        }
        check(!open()) { "127.0.0.1:$XMPP_PORT is taken by another XMPP server" }
        val data = File("target/prosody").absoluteFile.apply { deleteRecursively(); mkdirs() }
        val p = ProcessBuilder("prosody", "-F", "--config", File("stubs/xmpp/prosody.cfg.lua").absolutePath)
            .redirectErrorStream(true).redirectOutput(File(data.parentFile, "prosody.log"))
            .apply { environment() += mapOf("PROSODY_DATA" to data.path, "PROSODY_PORT" to "$XMPP_PORT") }.start()
        System.getProperties()[PROSODY] = p
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        repeat(300) {
            if (open()) return
            check(p.isAlive) { "prosody stopped; see target/prosody.log" }
            Thread.sleep(100)
        }
        error("prosody did not open 127.0.0.1:$XMPP_PORT; see target/prosody.log")
    }

    private fun open() = runCatching { Socket("127.0.0.1", XMPP_PORT).close() }.isSuccess
}
