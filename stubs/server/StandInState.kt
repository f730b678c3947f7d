// Stand-in for the app's backend (stubs/server): the in-memory stores of the replacement web service,
// seeded with a small data set for Manaus (AM). Every answer of BackendStandIn is computed from these.
package net.midemex.stubs.server

import java.time.LocalDateTime
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Keeps every store as a public mutable collection, filled by seed() from init, so lookups scan
 * lists by id and return null on a miss, except profile(), which falls back to the first profile.
 * IDs come from nextId(), counting up from 1001, and times come from the replaceable clock. push()
 * records a Push and then calls each listener in order; log() numbers ride events from 1 and
 * stamps each with statusText() at that moment. fare() takes the larger of the minimum and base
 * plus perKm times km: category 1 at 10 km gives 5.0 + 28.0 = 33.0.
 */
class Auth(val client: Int, val authorized: Int, val profile: Int)

class User(
    val id: Int, var email: String, var password: String, var name: String, var phone: String,
    var country: String = "55", var origin: Int = 1, var providerId: String = "",
    var confirmed: Boolean = true, var smsValidated: Boolean = true, var device: String = "",
    val auths: MutableList<Auth> = mutableListOf(Auth(0, 0, 1)), var current: Int = 0,
) {
    var cpf = ""; var docImage = ""; var photo = ""; var pushId = ""; var jabberId = ""
    val tokens = HashMap<String, String>()
    val auth get() = auths.getOrNull(current) ?: Auth(0, 0, 1)
    val anonymous get() = origin == 4
}

class Client(val id: Int, val name: String, val cnpj: String, val branch: String, val preAuth: Boolean, val contracts: List<String>)
class Profile(val id: Int, val name: String, val menus: List<Int>)
class Authorized(val id: Int, val client: Int, val name: String, val email: String, val phone: String)

class Category(
    val id: Int, val name: String, val image: String, val text: String, val vehicleType: Int, val base: Double,
    val perKm: Double, val minimum: Double, val level: Int, val showValue: Boolean = true, val fixedPrice: String = "",
    val survey: Int? = null, val needsDestination: Boolean = false,
)

class Payment(
    val id: Int, val name: String, val group: String, val type: String, val note: String, val image: String,
    val corporate: Boolean = false, val appCard: Boolean = false, val classificators: Boolean = false,
    val contract: Boolean = false, val prepaid: Boolean = false,
)

class Driver(
    val id: Int, val name: String, val phone: String, val plate: String, val make: String, val model: String,
    val colour: String, val vehicleType: Int, val code: String, var lat: Double, var lng: Double,
    val company: Int, val prefix: String, var online: Boolean = true,
) { val branch = 228 }

class Addr(
    val street: String, val number: String = "", val district: String = "", val city: String = "Manaus",
    val zip: String = "", val reference: String = "", val lat: Double, val lng: Double,
) {
    val line get() = listOf(street, number).filter { it.isNotEmpty() }.joinToString(", ")
    val full get() = listOf(line, district).filter { it.isNotEmpty() }.joinToString(" - ")
}

class Rating(val level: Int, val items: List<Int>, val comment: String)
class RideEvent(val id: Int, val time: LocalDateTime, val status: String, val note: String)
class ChatLine(val ride: Int, val fromDriver: Boolean, val sender: String, val text: String, val time: LocalDateTime)

class Ride(
    val id: Int, val user: Int, val client: Int, val authorized: Int, var passenger: String, var phone: String,
    val origin: Addr, val dest: Addr?, val category: Int, val payment: Int, val created: LocalDateTime,
    val scheduled: LocalDateTime? = null,
) {
    var status = 1; var driver = 0; var estimate = 0.0; var distance = 0; var value = 0.0
    var preAuth = ""; var attest = ""; var finished: LocalDateTime? = null; var accepted: LocalDateTime? = null
    var arrived: LocalDateTime? = null; var eta = 0; var cancelReason = ""; var cancelType = 0
    var contract = ""; var preferences = ""; var hash = ""; var survey = ""; var seats = -1
    var payUrl = ""
    val classificators = HashMap<String, String>()
    val ratings = HashMap<String, Rating>()
    val log = mutableListOf<RideEvent>()
    val riders = mutableListOf<Pair<String, String>>()
    val running get() = status in listOf(1, 2, 3, 4, 19, 32, 63)
}

class Favourite(val id: Int, val user: Int, var nickname: String, var addr: Addr)
class Card(val id: Int, val user: Int, val number: String, val month: String, val year: String, val holder: String, val brand: String, val charge: String) { var status = 27 }
class Message(val user: Int, val title: String, val html: String)
class Company(val id: Int, val name: String, val contact: String, val coverage: String, val addr: Addr, val phone: String, val email: String, val site: String)
class Place(val ref: String, val name: String, val addr: Addr, val state: String = "Amazonas", val stateCode: String = "AM", val country: String = "Brasil", val countryCode: String = "BR")
class Field(val label: String, val type: String, val idType: String, val list: Boolean, val fill: Boolean, val required: Boolean, val balance: Boolean = false, val parent: Int = 0, val child: Int = 0)
class ListValue(val id: Int, val client: Int, val fieldType: Int, val text: String, val parent: String = "", val balance: String = "")
class SurveyItem(val survey: Int, val id: Int, val page: Int, val action: Int, val text: String, val parent: Int = 0)
class Mail(val to: String, val subject: String, val text: String, val code: String)
class Push(val user: Int, val code: String, val ride: Int, val c0: String = "", val c1: String = "")

fun haversineKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.toRadians(1.0)
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

class StandInState {
    var baseUrl = ""
    var clock: () -> LocalDateTime = { LocalDateTime.now() }
    private var seq = 1000
    fun nextId() = ++seq

    val config = linkedMapOf<String, String>()
    val users = mutableListOf<User>()
    val clients = mutableListOf<Client>()
    val profiles = mutableListOf<Profile>()
    val authorized = mutableListOf<Authorized>()
    val categories = mutableListOf<Category>()
    /** The branch's own tariff, for a backend that offers no categories. */
    val tariff = Category(0, "Táxi", "ion-model-s", "", 1, 5.0, 2.8, 8.0, 2)
    val payments = mutableListOf<Payment>()
    val preferences = listOf("Ar-condicionado ligado", "Porta-malas livre", "Aceita animais", "Cadeirinha infantil", "Motorista mulher")
    val cancelReasons = listOf("Motorista demorou", "Mudei de ideia", "Pedi por engano", "Encontrei outro transporte", "Outro motivo")
    val preAuthReasons = listOf("Fora da política de viagens", "Centro de custo incorreto", "Trajeto não autorizado")
    val attestReasons = listOf("Valor divergente", "Corrida não realizada", "Passageiro não reconhecido")
    val countries = listOf(Triple("BR", "55", "Brasil"), Triple("PT", "351", "Portugal"), Triple("AR", "54", "Argentina"),
        Triple("CO", "57", "Colômbia"), Triple("PE", "51", "Peru"), Triple("US", "1", "Estados Unidos"))
    val drivers = mutableListOf<Driver>()
    val rides = mutableListOf<Ride>()
    val chat = mutableListOf<ChatLine>()
    val favourites = mutableListOf<Favourite>()
    val cards = mutableListOf<Card>()
    val inbox = mutableListOf<Message>()
    val companies = mutableListOf<Company>()
    val places = mutableListOf<Place>()
    val forms = HashMap<Int, List<Field>>()
    val listValues = mutableListOf<ListValue>()
    val surveys = mutableListOf<SurveyItem>()
    val surveyAnswers = HashMap<String, Map<Int, String>>()
    val appTokens = HashMap<String, String>()
    val quotes = HashMap<Int, Double>()
    val outbox = mutableListOf<Mail>()
    val calls = mutableListOf<Triple<String, String, String>>()
    val pushes = mutableListOf<Push>()
    val pushListeners = mutableListOf<(Push) -> Unit>()
    val watches = HashMap<String, Pair<Int, (Driver) -> Boolean>>()

    fun user(id: Int) = users.firstOrNull { it.id == id }
    fun userByEmail(email: String) = users.firstOrNull { !it.anonymous && it.email.equals(email.trim(), true) }
    fun driver(id: Int) = drivers.firstOrNull { it.id == id }
    fun ride(id: Int) = rides.firstOrNull { it.id == id }
    fun client(id: Int) = clients.firstOrNull { it.id == id }
    fun profile(id: Int) = profiles.firstOrNull { it.id == id } ?: profiles[0]
    fun payment(id: Int) = payments.firstOrNull { it.id == id }
    fun category(id: Int) = categories.firstOrNull { it.id == id }

    fun push(p: Push) { pushes += p; pushListeners.forEach { it(p) } }
    fun log(r: Ride, note: String) { r.log += RideEvent(r.log.size + 1, clock(), statusText(r), note) }

    fun statusText(r: Ride) = when (r.status) {
        0 -> if (r.preAuth == "R") "Não autorizada" else "Cancelada"
        1 -> if (r.scheduled != null && r.scheduled.isAfter(clock())) "Agendada" else "Aguardando motorista"
        2, 19 -> "Motorista a caminho"
        3 -> "Motorista no local"
        4 -> "Em andamento"
        5 -> "Finalizada"
        32 -> "Aguardando autorização"
        63 -> "Aguardando pagamento"
        else -> ""
    }

    fun statusClass(r: Ride) = when (r.status) { 0 -> "danger"; 5 -> "success"; 1, 32, 63 -> "warning"; else -> "info" }

    fun fare(c: Category, km: Double) = maxOf(c.minimum, c.base + c.perKm * km)

    init { seed() }

    private fun seed() {
        clients += Client(501, "Amazônia Logística Ltda", "12.345.678/0001-90", "Manaus - Distrito Industrial", true, listOf("CT-2026-0001", "CT-2026-0002"))
        clients += Client(502, "Hotel Rio Negro S.A.", "98.765.432/0001-10", "Manaus - Centro", false, listOf())
        profiles += Profile(1, "Passageiro", listOf(54, 55, 56, 57, 58, 185))
        profiles += Profile(2, "Colaborador", listOf(54, 55, 56, 57, 58, 185, 94))
        profiles += Profile(3, "Gestor de viagens", listOf(54, 55, 56, 57, 58, 185, 80, 83, 94))

        users += User(11, "ana.souza@email.example", "tucuxi123", "Ana Souza", "(92) 98111-2233")
        users += User(12, "carlos.lima@amazonialog.example", "tucuxi123", "Carlos Lima", "(92) 99222-3344",
            auths = mutableListOf(Auth(501, 601, 3), Auth(0, 0, 1)))
        users += User(13, "bruna.alves@amazonialog.example", "tucuxi123", "Bruna Alves", "(92) 99333-4455",
            auths = mutableListOf(Auth(501, 602, 2), Auth(502, 611, 2)))
        authorized += Authorized(601, 501, "Carlos Lima", "carlos.lima@amazonialog.example", "(92) 99222-3344")
        authorized += Authorized(602, 501, "Bruna Alves", "bruna.alves@amazonialog.example", "(92) 99333-4455")
        authorized += Authorized(603, 501, "Diego Ramos", "diego.ramos@amazonialog.example", "(92) 99444-5566")
        authorized += Authorized(604, 501, "Elaine Monteiro", "elaine.monteiro@amazonialog.example", "(92) 99555-6677")
        authorized += Authorized(611, 502, "Bruna Alves", "bruna.alves@amazonialog.example", "(92) 99333-4455")

        categories += Category(1, "Táxi Comum", "ion-model-s", "Táxi convencional para até 4 passageiros.", 1, 5.0, 2.8, 8.0, 2)
        categories += Category(2, "Táxi Executivo", "ion-star", "Sedã executivo com ar-condicionado e água.", 1, 7.5, 3.9, 12.0, 3,
            fixedPrice = "<p>O valor exibido é <b>fechado</b>: não muda com o trânsito nem com a rota.</p>")
        categories += Category(3, "Mototáxi", "moto_icon", "Para uma pessoa, com capacete.", 2, 3.0, 1.6, 5.0, 1)
        categories += Category(4, "Entrega", "icon_taxi_delivery", "Entrega de pequenos volumes.", 1, 6.0, 2.2, 9.0, 2, survey = 1, needsDestination = true)
        categories += Category(5, "Guincho", "icon_tow_truck", "Reboque de veículos leves.", 3, 90.0, 6.5, 120.0, 5, showValue = false, needsDestination = true)

        val onApp = PAY_ON_APP; val onTaxi = "Pagar ao motorista"
        payments += Payment(1, "Dinheiro", "Dinheiro", onTaxi, "", "icon_money")
        payments += Payment(2, "Cartão na maquininha", "Cartão", onTaxi, "Débito ou crédito", "icon_card")
        payments += Payment(3, "Pix", "Pix", onTaxi, "Chave do motorista", "icon_pix")
        payments += Payment(9, "Cartão de crédito", "Cartão de crédito no app", onApp, "Cartão cadastrado no aplicativo", "icon_credit_card", appCard = true)
        payments += Payment(12, "Carteira digital", "Carteira digital", onApp, "Pagamento antecipado", "icon_wallet", prepaid = true)
        payments += Payment(20, "Faturado", "Empresa", onTaxi, "Cobrado na fatura da empresa", "icon_company", corporate = true, classificators = true)
        payments += Payment(21, "Faturado com contrato", "Empresa", onTaxi, "Informe o número do contrato", "icon_company", corporate = true, contract = true)

        drivers += Driver(101, "João Batista Nogueira", "(92) 99101-2030", "QZA1B23", "Chevrolet", "Onix", "Branco", 1, "TX0101JBN", -3.1255, -60.0201, 701, "101")
        drivers += Driver(102, "Raimundo Ferreira", "(92) 99234-5566", "PHX4C56", "Toyota", "Corolla", "Prata", 1, "TX0102RFE", -3.1012, -60.0155, 702, "214")
        drivers += Driver(103, "Francisca Oliveira", "(92) 98456-7788", "OAA7D89", "Hyundai", "HB20", "Vermelho", 1, "TX0103FOL", -3.0921, -60.0268, 701, "118")
        drivers += Driver(104, "Marcos Tavares", "(92) 99345-1212", "QZB2E34", "Honda", "CG 160", "Preta", 2, "MT0104MTA", -3.1180, -60.0130, 703, "M07")
        drivers += Driver(105, "Marta Rocha", "(92) 99456-3434", "PHB6H12", "Yamaha", "Factor 150", "Azul", 2, "MT0105MRO", -3.1060, -60.0302, 703, "M12")
        drivers += Driver(106, "Edilson Pereira", "(92) 98877-6655", "NOX5F67", "Volkswagen", "Delivery Guincho", "Branco", 3, "GU0106EPE", -3.0850, -60.0050, 704, "G03")
        drivers += Driver(107, "Luana Castro", "(92) 99111-4433", "PHA8G90", "Renault", "Logan", "Branco", 1, "TX0107LCA", -3.0700, -60.0900, 705, "305")

        fun a(s: String, n: String, d: String, z: String, lat: Double, lng: Double) = Addr(s, n, d, "Manaus", z, "", lat, lng)
        val seedPlaces = listOf(
            "Teatro Amazonas" to a("Av. Eduardo Ribeiro", "659", "Centro", "69010-001", -3.1303, -60.0234),
            "Mercado Municipal Adolpho Lisboa" to a("Rua dos Barés", "46", "Centro", "69005-020", -3.1386, -60.0239),
            "Aeroporto Internacional Eduardo Gomes" to a("Av. Santos Dumont", "1350", "Tarumã", "69041-000", -3.0386, -60.0497),
            "Manauara Shopping" to a("Av. Mário Ypiranga", "1300", "Adrianópolis", "69057-002", -3.1036, -60.0117),
            "Amazonas Shopping" to a("Av. Djalma Batista", "482", "Chapada", "69050-010", -3.0943, -60.0226),
            "Arena da Amazônia" to a("Av. Constantino Nery", "5001", "Flores", "69058-795", -3.0832, -60.0280),
            "Praia da Ponta Negra" to a("Av. Coronel Teixeira", "1320", "Ponta Negra", "69037-000", -3.0676, -60.1030),
            "Universidade Federal do Amazonas" to a("Av. General Rodrigo Otávio", "6200", "Coroado", "69080-900", -3.0906, -59.9646),
            "Rodoviária de Manaus" to a("Rua Recife", "2784", "Flores", "69058-775", -3.0946, -60.0235),
            "Hospital 28 de Agosto" to a("Rua Recife", "1581", "Adrianópolis", "69057-001", -3.1001, -60.0155),
            "Porto de Manaus" to a("Rua Marquês de Santa Cruz", "25", "Centro", "69005-050", -3.1408, -60.0257),
            "Palácio Rio Negro" to a("Av. Sete de Setembro", "1546", "Centro", "69005-141", -3.1312, -60.0326),
            "Bosque da Ciência" to a("Rua Otávio Cabral", "", "Petrópolis", "69067-375", -3.0977, -59.9873),
            "Distrito Industrial - Amazônia Logística" to a("Av. Buriti", "1850", "Distrito Industrial I", "69075-000", -3.1230, -59.9620),
            "Hotel Rio Negro" to a("Av. Getúlio Vargas", "722", "Centro", "69020-010", -3.1270, -60.0215),
            "Sumaúma Park Shopping" to a("Av. Noel Nutels", "1762", "Cidade Nova", "69095-000", -3.0330, -59.9930),
        )
        seedPlaces.forEachIndexed { i, (n, ad) -> places += Place("R%04d".format(i + 1), n, ad) }

        companies += Company(701, "Coopertáxi Manaus", "Antônio Pires", "Zona Centro-Sul e Centro", a("Av. Djalma Batista", "1200", "Chapada", "69050-010", -3.0975, -60.0240),
            "(92) 3611-1000", "contato@coopertaxi.example", "https://coopertaxi.example")
        companies += Company(702, "Rádio Táxi Amazonas", "Sílvia Menezes", "Toda a cidade", a("Rua Ramos Ferreira", "880", "Centro", "69010-120", -3.1290, -60.0190),
            "(92) 3232-4000", "atendimento@radiotaxiam.example", "https://radiotaxiam.example")
        companies += Company(703, "Moto Express Norte", "Pedro Salgado", "Zonas Sul e Leste", a("Av. Cosme Ferreira", "4300", "São José", "69085-015", -3.0800, -59.9400),
            "(92) 3644-2200", "motoexpress@norte.example", "https://motoexpressnorte.example")
        companies += Company(704, "Guinchos Rio Negro", "Wesley Araújo", "Manaus e região metropolitana", a("Av. Torquato Tapajós", "7500", "Colônia Terra Nova", "69093-415", -3.0200, -60.0300),
            "(92) 3656-9090", "socorro@guinchosrn.example", "https://guinchosrn.example")
        companies += Company(705, "Táxi Ponta Negra", "Rosa Baima", "Zona Oeste", a("Av. Coronel Teixeira", "5705", "Ponta Negra", "69037-000", -3.0710, -60.0950),
            "(92) 3658-3030", "pontanegra@taxi.example", "https://taxipontanegra.example")

        forms[501] = listOf(
            Field("Solicitante", "dsNomeSolicitante", "", true, true, true),
            Field("Centro de custo", "dsClassificador1", "cdPessoaCampoLista1", true, true, true, balance = true, child = 2),
            Field("Projeto", "dsClassificador2", "cdPessoaCampoLista2", true, true, false, parent = 2),
            Field("Motivo da viagem", "dsClassificador3", "", false, true, false),
        )
        forms[502] = listOf(Field("Solicitante", "dsNomeSolicitante", "", true, true, true), Field("Quarto / setor", "dsClassificador1", "", false, true, true))
        listValues += listOf(
            ListValue(801, 501, 2, "Administrativo", balance = "1.250,00"), ListValue(802, 501, 2, "Operações", balance = "-320,50"),
            ListValue(803, 501, 2, "Comercial", balance = "4.800,00"),
            ListValue(811, 501, 3, "Auditoria 2026", "Administrativo"), ListValue(812, 501, 3, "Frota Norte", "Operações"),
            ListValue(813, 501, 3, "Porto Chibatão", "Operações"), ListValue(814, 501, 3, "Expansão Manaus", "Comercial"),
        )
        authorized.forEach { listValues += ListValue(it.id, it.client, 1, it.name) }

        surveys += listOf(
            SurveyItem(1, 1, 1, NOTIFICATION, "Antes de pedir a entrega, responda duas perguntas rápidas."),
            SurveyItem(1, 2, 1, SINGLECHOICE, "O volume pesa até 10 kg"), SurveyItem(1, 3, 1, SINGLECHOICE, "O volume pesa mais de 10 kg"),
            SurveyItem(1, 10, 1, NOTIFICATIONINVALIDSURVEY, "Volumes acima de 10 kg seguem por guincho ou frete.", parent = 3),
            SurveyItem(1, 11, 1, BUTTONINVALIDSURVEY, "Cancelar pedido", parent = 3),
            SurveyItem(1, 4, 1, FOLLOW, "Continuar"),
            SurveyItem(1, 5, 2, MULTCHOICE, "Frágil"), SurveyItem(1, 6, 2, MULTCHOICE, "Perecível"),
            SurveyItem(1, 7, 2, TEXTBOX, "Observações para o motorista"),
            SurveyItem(1, 8, 2, BACK, "Voltar"), SurveyItem(1, 9, 2, CONFIRM, "Confirmar"),
        )

        inbox += Message(0, "Bem-vindo ao Tucuxi", "<p>Agora você pede táxi, mototáxi e guincho em Manaus pelo mesmo aplicativo.</p>")
        inbox += Message(0, "Corridas faturadas", "<p>Empresas credenciadas podem faturar as corridas dos colaboradores.</p><p><img src=\"{base}img/faturado.png\"></p>")

        val now = clock()
        fun past(id: Int, u: User, o: Int, d: Int, cat: Int, pay: Int, days: Long, drv: Int, status: Int) {
            val au = u.auths[0]
            val r = Ride(id, u.id, au.client, au.authorized, u.name, u.phone, places[o].addr, places[d].addr, cat, pay, now.minusDays(days))
            r.distance = (haversineKm(r.origin.lat, r.origin.lng, r.dest!!.lat, r.dest.lng) * 1000).toInt()
            r.estimate = fare(category(cat)!!, r.distance / 1000.0); r.status = 1; log(r, "Corrida registrada pelo aplicativo")
            r.driver = drv; r.status = status
            if (status == 5) { r.value = r.estimate; r.finished = r.created.plusMinutes(35); r.attest = if (au.client != 0) "P" else "" }
            log(r, if (status == 5) "Corrida finalizada pelo motorista" else "Corrida cancelada pelo passageiro")
            rides += r
        }
        past(901, users[0], 0, 3, 1, 1, 2, 101, 5)
        past(902, users[0], 6, 2, 2, 9, 9, 102, 5)
        past(903, users[0], 4, 11, 1, 1, 20, 0, 0)
        past(904, users[2], 13, 14, 1, 20, 1, 103, 5)
        past(905, users[1], 13, 2, 2, 20, 3, 102, 5)
        val waiting = Ride(906, 13, 501, 602, "Bruna Alves", "(92) 99333-4455", places[13].addr, places[4].addr, 1, 20, now.minusMinutes(40), now.plusDays(1).withHour(8).withMinute(0))
        waiting.status = 32; waiting.preAuth = "P"; waiting.classificators += mapOf("dsNomeSolicitante" to "Bruna Alves", "dsClassificador1" to "Operações", "dsClassificador2" to "Frota Norte")
        waiting.distance = (haversineKm(waiting.origin.lat, waiting.origin.lng, waiting.dest!!.lat, waiting.dest.lng) * 1000).toInt()
        waiting.estimate = fare(categories[0], waiting.distance / 1000.0); log(waiting, "Aguardando pré-autorização do gestor"); rides += waiting
        rides.filter { it.client == 501 && it.status == 5 }.forEach { it.classificators += mapOf("dsClassificador1" to "Operações", "dsClassificador2" to "Frota Norte") }
        favourites += Favourite(1, 11, "Casa", Addr("Rua Belo Horizonte", "512", "Adrianópolis", "Manaus", "69057-060", "Portão verde", -3.1045, -60.0140))
        favourites += Favourite(2, 11, "Trabalho", places[9].addr)
        defaultConfig()
    }

    fun defaultConfig() {
        config.clear()
        config += mapOf(
            "cdApp" to "7", "cdFilial" to "228", "nrVersaoMinima" to "7.14",
            "api_key_google" to "places-stand-in", "botao_pedir_corrida" to "CATEGORIA", "cep_cadastro_cartao" to "true",
            "compartilha_agendamento" to "false", "cor_do_taxi" to "yellow", "cpf_cadastro_cartao" to "true",
            "destino_obrigatorio" to "false", "email_sugestao_radio" to "sugestoes@tucuxi.example",
            "habilita_agendamento_embarque_rapido" to "false", "habilita_embarque_rapido" to "true", "lingua_padrao" to "55",
            "link_compartilhar" to "https://tucuxi.example/app", "link_perfil" to "{base}portal",
            "link_termos_de_uso" to "{base}termos", "mecanismo_ligacao_telefonica" to "app", "moeda_padrao" to "R$",
            "mostra_chat" to "true", "mostra_compartilhar" to "true", "mostra_contato_central" to "true",
            "mostra_modelo_e_placa" to "true", "mostra_sugestoes" to "true", "mostra_termos_de_uso" to "true",
            "mostrar_login_anonimo" to "true", "mostrar_redes" to "true", "numero_obrigatorio_destino" to "false",
            "numero_obrigatorio_origem" to "true", "numero_telefonico" to "(92) 3232-4000",
            "param_tel_motorista_api_ligacao" to "destino", "param_tel_passageiro_api_ligacao" to "origem",
            "param_token_api_ligacao" to "token", "pede_referencia" to "true", "raio_busca_destino" to "50000",
            "raio_busca_origem" to "20000", "referencia_obrigatoria" to "false", "registrar_foto_documento" to "0",
            "telefone_motorista" to "S", "texto_compartilhar" to "Peça seu táxi em Manaus pelo Tucuxi!", "tipo_busca" to "REPO",
            "tipo_cadastro" to "COMPLETO", "tipo_cartao" to "APP", "tipo_operadora_credito" to "1", "tipo_tela_inicial" to "1",
            "tipo_validacao_email" to "token", "tipo_veiculo" to "1", "titulo_telefone_central" to "Central Tucuxi",
            "token_api_ligacao" to "lig-7f3a91", "url_api_ligacao" to "{base}api/ligacao?origem=&destino=&token=",
            "url_my_pos" to "{base}mypos/index_api.php", "valida_usuario_sms" to "false",
        )
    }

    companion object {
        const val PAY_ON_APP = "Pagar no aplicativo"
        const val FOLLOW = 1; const val CONFIRM = 2; const val MULTCHOICE = 3; const val SINGLECHOICE = 4; const val TEXTBOX = 5
        const val NOTIFICATION = 6; const val NOTIFICATIONINVALIDSURVEY = 7; const val BUTTONINVALIDSURVEY = 8; const val BACK = 9
    }
}
