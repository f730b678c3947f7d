// Stand-in for the app's backend (stubs/server): a small working replacement of the web service,
// listening on 127.0.0.1. It answers the app's JSON envelopes {"body":{"<op>":{...}}} with
// {"body":{"<x>Response":{"<x>Result":...}}}, dispatching on the operation name only, and serves the
// plain-HTTP side endpoints (Suporte.ashx token, call bridge, venue search, photos, pages).
// Tests and the start play the driver/operator side through the methods below; connectXmpp also
// sends the push events and vehicle moves over XMPP (XmppRelay).
package net.midemex.stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class BackendStandIn(val state: StandInState = StandInState()) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    val ops = Operations(state)
    val port get() = server?.address?.port ?: 0
    var xmpp: XmppRelay? = null
        private set

    fun connectXmpp(host: String, port: Int, domain: String = "localhost") = apply { xmpp?.close(); xmpp = XmppRelay(this, host, port, domain) }

    fun start(port: Int): BackendStandIn {
        val loopback = InetAddress.getLoopbackAddress()
        val http = HttpServer.create(InetSocketAddress(loopback, port), 0)
        http.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        http.start()
        server = http
        state.baseUrl = "http://${loopback.hostAddress}:${http.address.port}/"
        return this
    }

    fun stop() { xmpp?.close(); xmpp = null; server?.let { it.stop(0); (it.executor as? ExecutorService)?.shutdown() }; server = null }

    private fun handle(ex: HttpExchange) {
        val q = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = ex.requestURI.path
        val input = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val (type, bytes) = synchronized(state) {
            when {
                path.endsWith("Suporte.ashx") -> "text/plain" to appToken(q).toByteArray()
                path.endsWith("venues/search") -> JSON to gson.toJson(ops.venues(q)).toByteArray()
                path.endsWith("api/ligacao") -> JSON to gson.toJson(callBridge(q)).toByteArray()
                path.endsWith("/foto") || path.endsWith(".png") -> "image/png" to photo(q)
                ex.requestMethod == "GET" -> "text/html; charset=utf-8" to page(path, q).toByteArray()
                else -> JSON to answer(input).toByteArray()
            }
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    fun answer(json: String): String {
        val body = runCatching { JsonParser.parseString(json).asJsonObject["body"].asJsonObject }.getOrNull()
        val entry = body?.entrySet()?.firstOrNull() ?: return gson.toJson(mapOf("body" to emptyMap<String, Any>()))
        val params = if (entry.value.isJsonObject) entry.value.asJsonObject.entrySet().associate { (k, v) ->
            k to when { v.isJsonNull -> ""; v.isJsonPrimitive -> v.asString; else -> v.toString() }
        } else emptyMap()
        val op = ops.table[entry.key]
        val result = if (op == null) fail("Operação ${entry.key} não disponível.")
        else runCatching { op.handler(Params(params)) }.getOrElse { fail("Erro no servidor: ${it.message}") }
        return gson.toJson(mapOf("body" to mapOf((op?.response ?: "${entry.key}Response") to mapOf((op?.result ?: "${entry.key}Result") to result))))
    }

    private fun appToken(q: Map<String, String>): String {
        if (q["action"] != "getAPPTokenAcesso") return ""
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        state.appTokens[token] = q["cdPessoa"].orEmpty()
        return token
    }

    private fun callBridge(q: Map<String, String>): Map<String, String> {
        val c = state.config
        val from = q[c["param_tel_passageiro_api_ligacao"]].orEmpty(); val to = q[c["param_tel_motorista_api_ligacao"]].orEmpty()
        return when {
            q[c["param_token_api_ligacao"]] != c["token_api_ligacao"] -> mapOf("code" to "401", "error_description" to "Token de integração inválido.")
            from.isBlank() || to.isBlank() -> mapOf("code" to "400", "error_description" to "Telefone do passageiro ou do motorista não informado.")
            else -> { state.calls += Triple(from, to, state.clock().format(DATE_TIME)); mapOf("code" to "200", "error_description" to "") }
        }
    }

    private fun photo(q: Map<String, String>): ByteArray {
        state.user(q["cdPessoa"]?.toIntOrNull() ?: 0)?.photo?.takeIf { it.isNotEmpty() }?.let {
            return runCatching { java.util.Base64.getMimeDecoder().decode(it) }.getOrDefault(ByteArray(0))
        }
        val seed = (q["cdMotorista"] ?: q["cdPessoa"] ?: "0").hashCode()
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, if ((x - 32) * (x - 32) + (y - 24) * (y - 24) < 144 || y > 44 && x in 14..50) 0xFFFFFF else seed and 0x7F7F7F)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun page(path: String, q: Map<String, String>): String {
        val (title, text) = when {
            path.endsWith("termos") -> "Termos de uso" to "Ao usar o Tucuxi você concorda em fornecer dados verdadeiros, respeitar os motoristas e pagar as corridas solicitadas."
            path.endsWith("pagamento") -> return "<html><head><meta http-equiv=\"refresh\" content=\"2;url=${state.baseUrl}Mensagem?status=0&cdCorrida=${q["cdCorrida"].orEmpty()}\"></head>" +
                "<body><h3>Pagamento não autorizado</h3><p>A carteira digital recusou o pagamento.</p></body></html>"
            path.contains("mypos") -> return "<html><head><meta http-equiv=\"refresh\" content=\"2;url=https://mypos.eu/vmp/checkout/userCancel\"></head>" +
                "<body><h3>Pagamento recusado</h3><p>O serviço de pagamento não autorizou a operação.</p></body></html>"
            path.endsWith("confirmar") -> state.userByEmail(q["email"].orEmpty())?.takeIf { it.tokens["EMAIL"] == q["codigo"] }
                ?.let { it.confirmed = true; it.tokens.remove("EMAIL"); "E-mail confirmado" to "Sua conta está pronta para uso." }
                ?: ("Link inválido" to "Este link de confirmação não é mais válido.")
            path.endsWith("Mensagem") -> {
                state.ride(q["cdCorrida"]?.toIntOrNull() ?: 0)?.takeIf { it.status == 63 }?.let { it.status = if (q["status"] == "1") 1 else 0 }
                "Pagamento" to if (q["status"] == "1") "Pagamento aprovado." else "Pagamento não aprovado."
            }
            else -> "Tucuxi" to "Página não encontrada."
        }
        return "<html><body><h3>$title</h3><p>$text</p></body></html>"
    }

    // The other side (operator, driver, the user's phone and mailbox), for tests and the start.

    fun setConfig(name: String, value: String) = synchronized(state) { state.config[name] = value }
    fun config(name: String) = synchronized(state) { state.config[name]?.let { ops.base(it) } }

    fun addUser(email: String, password: String, name: String, phone: String, confirmed: Boolean = true, client: Int = 0, authorized: Int = 0, profile: Int = 1, smsValidated: Boolean = true) =
        synchronized(state) {
            User(state.nextId(), email, password, name, phone, confirmed = confirmed, smsValidated = smsValidated, auths = mutableListOf(Auth(client, authorized, profile))).also { state.users += it }.id
        }

    fun removeUser(email: String) = synchronized(state) { state.users.removeIf { !it.anonymous && it.email.equals(email, true) } }
    fun grant(email: String, client: Int, authorized: Int, profile: Int) = synchronized(state) { state.userByEmail(email)?.auths?.add(Auth(client, authorized, profile)) }

    fun user(email: String) = synchronized(state) { state.userByEmail(email) }
    fun validationCode(email: String, sms: Boolean = false) = synchronized(state) { state.userByEmail(email)?.tokens?.get(if (sms) "SMS" else "EMAIL") }
    fun lastMail(to: String) = synchronized(state) { state.outbox.lastOrNull { it.to.equals(to, true) } }
    fun confirmEmailLink(email: String) = synchronized(state) { state.userByEmail(email)?.let { it.confirmed = true; it.tokens.remove("EMAIL") } != null }
    fun cardCharge(userId: Int) = synchronized(state) { state.cards.firstOrNull { it.user == userId }?.charge }

    fun ride(id: Int) = synchronized(state) { state.ride(id) }
    fun lastRide(userId: Int) = synchronized(state) { state.rides.lastOrNull { it.user == userId } }

    /** A ride the user booked earlier (now, or scheduled [at]) between two of the seeded places, under their current authorization. */
    fun book(userId: Int, from: Int, to: Int, at: java.time.LocalDateTime? = null): Int = synchronized(state) {
        val u = state.user(userId)!!; val a = u.auth
        val r = Ride(state.nextId(), u.id, a.client, a.authorized, u.name, u.phone, state.places[from].addr, state.places[to].addr, 1, if (a.client != 0) 20 else 1, state.clock(), at)
        r.estimate = state.fare(state.categories[0], haversineKm(r.origin.lat, r.origin.lng, r.dest!!.lat, r.dest.lng))
        if (at != null && a.client != 0 && state.config["compartilha_agendamento"].toBoolean()) r.seats = 3
        if (state.client(a.client)?.preAuth == true && 80 !in state.profile(a.profile).menus) { r.status = 32; r.preAuth = "P" }
        state.rides += r; state.log(r, "Corrida registrada pelo aplicativo"); r.id
    }

    private fun act(rideId: Int, from: List<Int>, to: Int, push: String, note: String, c0: String = "", change: (Ride) -> Unit = {}): Boolean = synchronized(state) {
        val r = state.ride(rideId)?.takeIf { it.status in from } ?: return false
        change(r); r.status = to; state.log(r, note); state.push(Push(r.user, push, r.id, c0)); true
    }

    fun accept(rideId: Int, driverId: Int? = null): Boolean = synchronized(state) {
        val r = state.ride(rideId) ?: return false
        val type = state.category(r.category)?.vehicleType ?: 1
        val d = (driverId?.let { state.driver(it) } ?: ops.freeDrivers(type).minByOrNull { haversineKm(it.lat, it.lng, r.origin.lat, r.origin.lng) })
            ?.takeIf { it.online && !ops.busy(it) } ?: return false
        act(rideId, listOf(1), 2, "19", "Aceita por ${d.name}") { it.driver = d.id; it.accepted = state.clock(); it.eta = etaMinutes(d, it.origin.lat, it.origin.lng) }
    }

    fun arrive(rideId: Int) = act(rideId, listOf(2, 19), 3, "3", "Motorista chegou ao local de embarque") { r ->
        r.arrived = state.clock(); state.driver(r.driver)?.let { it.lat = r.origin.lat; it.lng = r.origin.lng }
    }

    fun board(rideId: Int) = act(rideId, listOf(3), 4, "4", "Passageiro embarcou")

    fun finish(rideId: Int, value: Double? = null) = act(rideId, listOf(4), 5, "5", "Corrida finalizada pelo motorista", "1") { r ->
        val d = state.driver(r.driver)
        val km = if (d != null) haversineKm(r.origin.lat, r.origin.lng, r.dest?.lat ?: d.lat, r.dest?.lng ?: d.lng) else r.distance / 1000.0
        r.distance = (km * 1000).toInt(); r.finished = state.clock()
        r.value = value ?: state.category(r.category)?.takeIf { it.fixedPrice.isEmpty() }?.let { state.fare(it, km) } ?: r.estimate
        if (r.client != 0) r.attest = "P"
        r.dest?.let { dst -> d?.let { it.lat = dst.lat; it.lng = dst.lng } }
    }

    fun driverCancel(rideId: Int, reason: String = "Cancelada pelo motorista") = act(rideId, listOf(1, 2, 3, 19), 0, "0", reason) { it.cancelReason = reason }

    fun moveDriver(driverId: Int, lat: Double, lng: Double) = synchronized(state) {
        state.driver(driverId)?.let { val cs = course(it.lat, it.lng, lat, lng); it.lat = lat; it.lng = lng; xmpp?.moved(it, cs) } != null
    }
    fun setDriverOnline(driverId: Int, online: Boolean) = synchronized(state) { state.driver(driverId)?.let { it.online = online } != null }

    fun driverSays(rideId: Int, text: String): Boolean = synchronized(state) {
        val r = state.ride(rideId)?.takeIf { it.status in listOf(2, 3, 4, 19) } ?: return false
        val d = state.driver(r.driver) ?: return false
        state.chat += ChatLine(r.id, true, d.name, text, state.clock())
        state.push(Push(r.user, "17", r.id, d.name, text)); true
    }

    fun sendMessage(userId: Int, title: String, html: String) = synchronized(state) { state.inbox += Message(userId, title, html) }
    fun calls() = synchronized(state) { state.calls.toList() }
    fun pushes(userId: Int) = synchronized(state) { state.pushes.filter { it.user == userId } }
    fun onPush(listener: (Push) -> Unit) = synchronized(state) { state.pushListeners += listener }

    companion object {
        const val JSON = "application/json; charset=utf-8"
    }
}
