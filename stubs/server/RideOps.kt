// Stand-in for the app's backend (stubs/server): ride operations (categories and fares, vehicle
// positions, ride request and tracking, chat, cancellation, fast boarding, rating, route and
// reverse geocoding, surveys).
package net.midemex.stubs.server

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.ceil

val LEVELS = listOf("Péssimo", "Ruim", "Regular", "Bom", "Excelente")
val RATING_ITEMS = mapOf(
    "C" to (listOf("Rota longa", "Demora no embarque", "Valor acima do esperado") to listOf("Rota eficiente", "Pontualidade", "Valor justo")),
    "M" to (listOf("Direção perigosa", "Pouco cordial", "Usou o celular") to listOf("Direção segura", "Cordialidade", "Boa conversa")),
    "V" to (listOf("Veículo sujo", "Ar-condicionado desligado", "Desconfortável") to listOf("Veículo limpo", "Ar-condicionado", "Conforto")),
)
val RATING_TYPES = listOf("C", "M", "V")
val CLASSIFICATOR = Regex("(dsClassificador\\d+|cdPessoaCampoLista\\d+|dsNomeSolicitante)(?:_(\\d+))?")

fun ratingItemId(type: String, level: Int, i: Int) = (RATING_TYPES.indexOf(type) + 1) * 100 + level * 10 + i + 1
fun ratingItemName(id: Int): String {
    val type = RATING_TYPES.getOrNull(id / 100 - 1) ?: return ""
    val (low, high) = RATING_ITEMS.getValue(type)
    return (if (id / 10 % 10 <= 3) low else high).getOrElse(id % 10 - 1) { "" }
}
fun ratingQuestion(type: String, level: Int) = (if (level <= 3) "O que pode melhorar" else "Do que você mais gostou") +
    when (type) { "M" -> " no motorista?"; "V" -> " no veículo?"; else -> " na corrida?" }

fun route(aLat: Double, aLng: Double, bLat: Double, bLng: Double, steps: Int = 8) =
    (0..steps).joinToString(";") { i -> "%.6f,%.6f".format(java.util.Locale.ROOT, aLat + (bLat - aLat) * i / steps, aLng + (bLng - aLng) * i / steps) }

fun Operations.busy(d: Driver) = s.rides.any { it.driver == d.id && it.status in listOf(2, 3, 4, 19) }
fun Operations.freeDrivers(type: Int) = s.drivers.filter { it.online && it.vehicleType == type && !busy(it) }
fun etaMinutes(d: Driver, lat: Double, lng: Double) = ceil(haversineKm(d.lat, d.lng, lat, lng) / 25.0 * 60).toInt() + 1
fun Params.lat(vararg keys: String) = keys.map { dbl(it) }.firstOrNull { it != 0.0 } ?: 0.0

fun Operations.owns(p: Params, r: Ride) = r.user == p.user ||
    s.user(p.user)?.auths?.any { it.client == r.client && r.client != 0 && (80 in s.profile(it.profile).menus || r.seats >= 0) } == true

fun Operations.approver(p: Params, menu: Int) = p.client != 0 &&
    s.user(p.user)?.auths?.any { it.client == p.client && menu in s.profile(it.profile).menus } == true

fun Operations.driverView(d: Driver) = mapOf(
    "dsMotoristaFotoURL" to photoUrl("cdMotorista", d.id), "dsMotoristaNome" to d.name, "nrTelefone" to d.phone,
    "dsVeiculoPlaca" to d.plate, "dsVeiculoMarca" to d.make, "dsVeiculoModelo" to d.model, "dsVeiculoCor" to d.colour)

fun Operations.rideOps() {
    op("getAtendimentoCategoria", "categoryResponse", "getAtendimentoCategoriaResult") { p ->
        val oLat = p.lat("nrLatOrigem", "nrLatitudeOrigem"); val oLng = p.lat("nrLngOrigem", "nrLongitudeOrigem")
        val dLat = p.lat("nrLatDestino", "nrLatitudeDestino"); val dLng = p.lat("nrLngDestino", "nrLongitudeDestino")
        val hasDest = dLat != 0.0 && dLng != 0.0
        val km = if (hasDest) haversineKm(oLat, oLng, dLat, dLng) else 0.0
        s.categories.map { c ->
            val near = freeDrivers(c.vehicleType).minOfOrNull { etaMinutes(it, oLat, oLng) } ?: 0
            val quote = if (hasDest) s.nextId().also { s.quotes[it] = s.fare(c, km) } else 0
            mapOf("CdAtendimentoCategoria" to c.id, "name" to c.name, "NrEmbarqueMinuto" to near,
                "VlEstimado" to if (hasDest && c.showValue) money(s.fare(c, km)) else "", "StMostraValor" to if (c.showValue) "1" else "0",
                "CdTipoValorNivel" to c.level.toString(), "DsImagemNome" to c.image, "DsCategoriaDescritivo" to c.text,
                "DsTrajetoLatLng" to if (hasDest) route(oLat, oLng, dLat, dLng) else "", "StPrecoFechado" to if (c.fixedPrice.isEmpty()) "0" else "1",
                "NrPreferencia" to s.preferences.size.toString(), "StObrigaDestino" to if (c.needsDestination) 1 else 0,
                "DsPrecoFechadoTermo" to c.fixedPrice, "CdEnquete" to c.survey, "VlDistancia" to (km * 1000).toInt(),
                "CdTaximetroValorEstimado" to quote, "CdTipoVeiculo" to c.vehicleType.toString())
        }
    }

    op("getEstimativa", "estimateResponse", "estimateResult") { p ->
        val oLat = p.lat("nrLatitudeOrigem", "nrLatOrigem"); val oLng = p.lat("nrLongitudeOrigem", "nrLngOrigem")
        val dLat = p.lat("nrLatitudeDestino", "nrLatDestino"); val dLng = p.lat("nrLongitudeDestino", "nrLngDestino")
        val c = s.category(p.int("cdAtendimentoCategoria")) ?: s.categories.firstOrNull() ?: s.tariff
        if (oLat == 0.0 || dLat == 0.0) return@op fail("Informe origem e destino para estimar o valor.")
        val km = haversineKm(oLat, oLng, dLat, dLng)
        val quote = s.nextId().also { s.quotes[it] = s.fare(c, km) }
        mapOf("vlMedioFinal" to money(s.fare(c, km)), "nrDistancia" to (km * 1000).toInt(),
            "cdTaximetroValorEstimado" to quote, "dsTrajetoLatLng" to route(oLat, oLng, dLat, dLng))
    }

    op("listaFormaPagamento", "paymentsResponse", "paymentsResult") { p ->
        val u = s.user(p.user)
        val card = s.cards.any { it.user == u?.id }
        s.payments.filter { it.corporate == (p.client != 0) }
            .filter { !(it.appCard || it.prepaid) || u?.anonymous != true }
            .map { mapOf("cdFormaPagamento" to it.id, "dsFormaPagamento" to it.name, "dsFormaPagamentoGrupo" to it.group,
                "dsTipoFormaPagamento" to it.type, "dsFormaPagamentoObs" to if (it.appCard && !card) null else it.note, "imageClass" to it.image,
                "stCartaoCreditoAPP" to if (it.appCard && card) "1" else "0", "stClassificador" to if (it.classificators) "1" else "0",
                "stContrato" to if (it.contract) 1 else 0, "nrContrato" to if (it.contract) "0" else "") }
    }

    op("listaPreferencia", "preferencesResponse", "preferencesResult") { _ -> s.preferences.mapIndexed { i, t -> mapOf("cdAtendimentoPreferencia" to i + 1, "dsAtendimentoPreferencia" to t) } }

    op("reqMotoPosicao", "vehicleResponse", "ReqMotoPosicaoResult") { p ->
        if (p.has("cdCorrida")) {
            val d = s.ride(p.int("cdCorrida"))?.let { s.driver(it.driver) }
            if (d == null || !d.online) mapOf("status" to "2", "msg" to "")
            else mapOf("status" to "1", "msg" to "${d.branch};${d.id};${d.lat};${d.lng}")
        } else {
            val poly = p["dsPoligono"].split(";").map { c -> c.split(",").map { it.trim().toDoubleOrNull() ?: 0.0 } }
            val lat = p.dbl("nrLatitude"); val lng = p.dbl("nrLongitude")
            val inside: (Driver) -> Boolean = if (poly.size == 2 && poly.all { it.size == 2 }) { d ->
                d.lat in minOf(poly[0][0], poly[1][0])..maxOf(poly[0][0], poly[1][0]) && d.lng in minOf(poly[0][1], poly[1][1])..maxOf(poly[0][1], poly[1][1])
            } else { d -> haversineKm(d.lat, d.lng, lat, lng) <= 3.0 }
            val type = p.int("cdTipoVeiculo").coerceAtLeast(1)
            if (p.has("dsJabberID")) s.watches[p["dsJabberID"]] = type to inside
            val found = freeDrivers(type).filter(inside)
            mapOf("status" to if (found.isEmpty()) "1" else "2", "msg" to found.joinToString("|") { "${it.branch};${it.id};${it.lat};${it.lng}" })
        }
    }

    op("registrarCorrida", "registerRideResponse", "registerRideResult") { p ->
        val u = s.user(p.user) ?: return@op fail("Faça login para pedir uma corrida.")
        if (s.config["valida_usuario_sms"].toBoolean() && !u.smsValidated && !u.anonymous) return@op ack("4", "Valide seu telefone para pedir corridas.")
        s.rides.firstOrNull { p.has("dsHashIns") && it.hash == p["dsHashIns"] }?.let { return@op ack("1", "Corrida já registrada.", it.id) }
        if (p["stVerificadoDuplicidade"] != "1") s.rides.firstOrNull { it.user == u.id && it.running && !future(it) }?.let {
            return@op ack("2", "${s.statusText(it)}|${it.origin.line}|${it.dest?.line ?: ""}|${it.created.format(DATE_TIME)}", it.id)
        }
        val c = s.category(p.int("cdAtendimentoCategoria")) ?: s.tariff.takeIf { s.categories.isEmpty() } ?: return@op fail("Escolha uma categoria.")
        val pay = s.payment(p.int("cdFormaPagamento")) ?: return@op fail("Escolha a forma de pagamento.")
        if (pay.appCard && s.cards.none { it.user == u.id && it.status == 24 }) return@op fail("Cadastre e valide um cartão de crédito para pagar pelo aplicativo.")
        val client = s.client(p.client)
        if (pay.contract && client?.contracts?.contains(p["nrContrato"]) != true) return@op fail("Informe um contrato válido.")
        val origin = Addr(p["dsLogradouroOrigem"], p["dsNumeroOrigem"], p["dsBairroOrigem"], p["dsCidadeOrigem"].ifEmpty { "Manaus" },
            p["nrCepOrigem"], p["dsReferenciaOrigem"], p.dbl("nrLatitudeOrigem"), p.dbl("nrLongitudeOrigem"))
        if (origin.lat == 0.0 || origin.street.isEmpty()) return@op fail("Informe o endereço de embarque.")
        val dest = if (p.dbl("nrLatitudeDestino") == 0.0) null else Addr(p["dsLogradouroDestino"], "", p["dsBairroDestino"],
            p["dsCidadeDestino"].ifEmpty { "Manaus" }, "", "", p.dbl("nrLatitudeDestino"), p.dbl("nrLongitudeDestino"))
        if (dest == null && (c.needsDestination || s.config["destino_obrigatorio"].toBoolean())) return@op fail("Informe o destino da corrida.")
        val scheduled = if (p["stAgendamento"] == "1") runCatching { LocalDateTime.parse("${p["dtAgenda"]} ${p["hrAgenda"]}", DATE_TIME) }.getOrNull()
            ?.takeIf { it.isAfter(s.clock()) } ?: return@op fail("Escolha uma data e hora futuras para o agendamento.") else null
        val r = Ride(s.nextId(), u.id, p.client, p.int("cdPessoaAutorizado"), p["dsNomePassageiro"].ifEmpty { u.name },
            p["nrTelefone"].ifEmpty { u.phone }, origin, dest, c.id, pay.id, s.clock(), scheduled)
        r.distance = dest?.let { (haversineKm(origin.lat, origin.lng, it.lat, it.lng) * 1000).toInt() } ?: 0
        r.estimate = s.quotes[p.int("cdTaximetroValorEstimado")] ?: s.fare(c, r.distance / 1000.0)
        r.hash = p["dsHashIns"]; r.contract = p["nrContrato"]; r.preferences = p["cdAtendimentoPreferencia"]; r.survey = p["uiEnqueteRegistro"]
        p.keys().mapNotNull { k -> CLASSIFICATOR.matchEntire(k)?.takeIf { p.has(k) && (it.groupValues[2].isEmpty() || it.groupValues[2] == "1") }?.let { it.groupValues[1] to p[k] } }
            .forEach { r.classificators[it.first] = it.second }
        if (scheduled != null && client != null && s.config["compartilha_agendamento"].toBoolean()) r.seats = 3
        if (p["stFavorito"] == "1" && p.has("dsFavoritoApelido") && s.favourites.none { it.user == u.id && it.nickname.equals(p["dsFavoritoApelido"], true) })
            s.favourites += Favourite(s.nextId(), u.id, p["dsFavoritoApelido"], origin)
        s.rides += r
        s.log(r, "Corrida registrada pelo aplicativo")
        when {
            p["stEmbarqueRapido"] == "1" -> {
                val d = s.driver(p.int("cdPessoaMotoristaEmbarqueRapido"))?.takeIf { !busy(it) }
                    ?: return@op fail("O motorista do embarque rápido não está disponível.").also { s.rides -= r }
                r.driver = d.id; r.status = 3; r.accepted = s.clock(); r.arrived = s.clock()
                s.log(r, "Embarque rápido com ${d.name}")
                ack("1", "Embarque rápido registrado.", r.id)
            }
            client?.preAuth == true && !approver(p, 80) -> {
                r.status = 32; r.preAuth = "P"; s.log(r, "Aguardando pré-autorização do gestor")
                ack("32", "Sua corrida foi enviada para pré-autorização do gestor.", r.id)
            }
            pay.prepaid -> {
                r.status = 63; r.payUrl = "${s.baseUrl}pagamento?cdCorrida=${r.id}"; s.log(r, "Aguardando pagamento antecipado")
                ack("63", "Conclua o pagamento de R$ ${money(r.estimate)} para chamar o motorista.", r.id, r.payUrl)
            }
            else -> ack("1", if (scheduled != null) "Corrida agendada para ${scheduled.format(DATE_TIME)}." else "Corrida registrada. Procurando motorista.", r.id)
        }
    }

    op("getCorridaEmAndamento", "inProgressResponse", "inProgressResult") { p ->
        val r = s.ride(p.int("cdCorrida"))?.takeIf { owns(p, it) }
            ?: return@op mapOf("cdStatus" to 0, "stEmAndamento" to 0, "dsStatus" to "Corrida não encontrada", "nrTempoAguardandoVeiculo" to 0)
        val now = s.clock()
        mapOf("cdCorrida" to r.id, "cdStatus" to r.status, "stEmAndamento" to if (r.running && !future(r)) 1 else 0, "dsStatus" to s.statusText(r),
            "cdTipoCorridaInfoPrevisao" to if (r.eta > 0) "M" else "", "nrPrevisaoCooperado" to r.eta,
            "nrTempoPosPrevisao" to (r.accepted?.let { ChronoUnit.MINUTES.between(it, now).toInt() } ?: 0),
            "nrTempoAguardandoVeiculo" to if (r.status == 1) ChronoUnit.SECONDS.between(r.created, now).toInt() else 0,
            "nrLatitudeOrigem" to r.origin.lat, "nrLongitudeOrigem" to r.origin.lng,
            "nrLatitudeDestino" to (r.dest?.lat ?: 0.0), "nrLongitudeDestino" to (r.dest?.lng ?: 0.0),
            "cdPessoaMotorista" to r.driver, "cdFilialMotorista" to if (r.driver == 0) 0 else 228,
            "cdTipoVeiculo" to (s.category(r.category)?.vehicleType ?: 1).toString(),
            "dsMsgConfirmaCancelamento" to when (r.status) {
                2, 19 -> "O motorista já está a caminho. Deseja mesmo cancelar?"
                3 -> "O motorista já está no local de embarque. Deseja mesmo cancelar?"
                else -> "Deseja cancelar esta corrida?"
            }) + (s.driver(r.driver)?.let { driverView(it) } ?: emptyMap())
    }

    op("getValidaContrato", "validContractResponse", "validContractResult") { p ->
        val pay = s.payment(p.int("cdFormaPagamento")) ?: return@op fail("Forma de pagamento inválida.")
        if (s.client(p.client)?.contracts?.contains(p["nrContrato"]) == true) ack(if (pay.classificators) "1" else "2", "Contrato válido.", p["nrContrato"])
        else fail("Contrato ${p["nrContrato"]} não encontrado para esta empresa.")
    }

    op("loadMsgChat", "msgChatResponse", "chatMsgResult") { p ->
        s.chat.filter { it.ride == p.int("cdCorrida") && s.ride(it.ride)?.let { r -> owns(p, r) } == true }
            .map { mapOf("cdStatus" to if (it.fromDriver) 17 else 18, "dsUsuario" to it.sender, "dsMsg" to it.text, "hrMsg" to it.time.format(TIME)) }
    }

    op("registraMsgApp", "registerChatMsgResponse", "registerChatMsgResult") { p ->
        val r = s.ride(p.int("cdCorrida"))?.takeIf { owns(p, it) } ?: return@op fail("Corrida não encontrada.")
        when {
            r.status !in listOf(2, 3, 4, 19) -> fail("O chat fica disponível enquanto um motorista atende a corrida.")
            p["dsMsg"].isEmpty() -> fail("Digite uma mensagem.")
            else -> { s.chat += ChatLine(r.id, false, s.user(p.user)?.name ?: r.passenger, p["dsMsg"], s.clock()); ack("1", "Mensagem enviada.") }
        }
    }

    op("getTipoCorridaCancelamento", "cancelOptionsResponse", "cancelOptionsResult") { _ ->
        s.cancelReasons.mapIndexed { i, t -> mapOf("cdTipoCorridaCancelamento" to i + 1, "dsTipoCorridaCancelamento" to t) }
    }

    op("corridaTrocaStatus", "changeStatusResponse", "changeStatusResult") { p ->
        val r = s.ride(p.int("cdCorrida"))?.takeIf { owns(p, it) } ?: return@op fail("Corrida não encontrada.")
        when {
            p["opt"] != "cancela" -> fail("Operação ${p["opt"]} não disponível.")
            r.status == 4 -> fail("O passageiro já embarcou; a corrida não pode mais ser cancelada.")
            !r.running -> fail("Esta corrida já foi encerrada.")
            else -> {
                r.status = 0; r.cancelType = p.int("cdTipoCorridaCancelamento")
                r.cancelReason = listOf(s.cancelReasons.getOrElse(r.cancelType - 1) { "" }, p["dsMotivo"]).filter { it.isNotEmpty() }.joinToString(": ")
                s.log(r, "Cancelada pelo passageiro. ${r.cancelReason}".trim())
                ack("1", "Corrida cancelada.", r.id)
            }
        }
    }

    op("getMotoristaDetByCodigo") { p ->
        val d = s.drivers.firstOrNull { it.code.equals(p["nrCodigoMotorista"], true) }
        when {
            d == null || !d.online -> mapOf("status" to "0", "msg" to "Código de motorista não encontrado.")
            busy(d) -> mapOf("status" to "0", "msg" to "O motorista ${d.name} está em atendimento.")
            else -> mapOf("status" to "1", "msg" to "Motorista ${d.name} identificado. Informe o destino.", "dsMotoristaNome" to d.name,
                "dsVeiculo" to "${d.make} ${d.model} ${d.colour} - ${d.plate}", "dsMotoristaFotoLink" to photoUrl("cdMotorista", d.id),
                "cdFilialMotorista" to d.branch, "cdPessoaMotorista" to d.id)
        }
    }

    op("registraEmbarqueRapido", "fastBoardingResponse", "fastBoardingResult") { p ->
        val d = s.driver(p.int("cdPessoaMotorista"))
        if (d == null || !d.online || busy(d)) fail("O motorista não está disponível.") else ack("1", "Embarque rápido com ${d.name}.", d.id)
    }

    op("getItemAvaliacao", "getItemRatingResponse", "getItemRatingResult") { p ->
        s.ride(p.int("cdCorrida")) ?: return@op emptyList<Any>()
        val photo = s.ride(p.int("cdCorrida"))?.let { s.driver(it.driver) }?.let { photoUrl("cdMotorista", it.id) } ?: ""
        RATING_TYPES.flatMap { t ->
            (1..5).flatMap { level ->
                val names = RATING_ITEMS.getValue(t).let { if (level <= 3) it.first else it.second }
                names.mapIndexed { i, n ->
                    mapOf("tpAvaliacao" to t, "cdTipoAvaliacaoNivel" to level, "dsTipoAvaliacaoNivel" to LEVELS[level - 1],
                        "dsPergunta" to ratingQuestion(t, level), "cdTipoAvaliacaoItem" to ratingItemId(t, level, i), "dsTipoAvaliacaoItem" to n,
                        "stComentarioAvaliacao" to "1", "dsMotoristaFotoURL" to photo)
                }
            }
        }
    }

    op("registraCorridaItemAvaliacao", "registerRatingResponse", "registerRatingResult") { p ->
        val r = s.ride(p.int("cdCorrida")) ?: return@op fail("Corrida não encontrada.")
        if (p.has("dsUsuario") && s.userByEmail(p["dsUsuario"])?.id != r.user) return@op fail("Corrida não encontrada.")
        if (r.status != 5) return@op fail("Só é possível avaliar corridas finalizadas.")
        val given = RATING_TYPES.mapNotNull { t ->
            val sfx = if (t == "C") "" else t
            p.int("cdTipoAvaliacaoNivel$sfx").takeIf { it in 1..5 }?.let { level ->
                t to Rating(level, p["dsAvaliacaoItem$sfx"].split(",").mapNotNull { it.trim().toIntOrNull() }, p["dsAvaliacao$sfx"])
            }
        }
        if (given.isEmpty()) return@op fail("Escolha ao menos uma nota.")
        r.ratings += given; s.log(r, "Corrida avaliada pelo passageiro")
        ack("1", "Avaliação registrada. Obrigado!", r.id)
    }

    op("getRota", "routeResponse", "routeResult") { p ->
        val oLat = p.lat("nrLatitudeOrigem", "nrLatOrigem"); val oLng = p.lat("nrLongitudeOrigem", "nrLngOrigem")
        val dLat = p.lat("nrLatitudeDestino", "nrLatDestino"); val dLng = p.lat("nrLongitudeDestino", "nrLngDestino")
        if (oLat == 0.0 || dLat == 0.0) "" else route(oLat, oLng, dLat, dLng)
    }

    op("getEnderecoPorCoordenada", "reverseGeocodeResponse", "reverseGeocodeResult") { p ->
        val lat = p.dbl("nrLatitude"); val lng = p.dbl("nrLongitude")
        val pl = s.places.minByOrNull { haversineKm(it.addr.lat, it.addr.lng, lat, lng) }?.takeIf { haversineKm(it.addr.lat, it.addr.lng, lat, lng) <= 2.0 }
            ?: return@op mapOf("nrLatitude" to lat, "nrLongitude" to lng)
        mapOf("dsEndereco" to pl.addr.street, "dsNumero" to pl.addr.number, "dsBairro" to pl.addr.district, "dsCidade" to pl.addr.city,
            "nrCep" to pl.addr.zip, "cdEstado" to pl.stateCode, "dsEstado" to pl.state, "cdPais" to pl.countryCode, "dsPais" to pl.country,
            "nrLatitude" to lat, "nrLongitude" to lng)
    }

    op("getEnquete", "surveyResponse", "surveyResult") { p ->
        s.surveys.filter { it.survey == p.int("CdEnquete").takeIf { it != 0 } ?: p.int("cdEnquete") }.map {
            mapOf("CdEnqueteItem" to it.id, "CdTipoEnqueteAcao" to it.action, "DsNotificacao" to it.text, "CdPai" to it.parent, "NrPagina" to it.page)
        }
    }

    op("registraEnquete", "saveSurveyResponse", "saveSurveyResult") { p ->
        val answers = p.keys().firstNotNullOfOrNull { k -> runCatching { com.google.gson.JsonParser.parseString(p[k]).asJsonArray.associate {
            val o = it.asJsonObject; o["CdEnqueteItem"].asInt to (o["response"]?.takeIf { v -> !v.isJsonNull }?.asString ?: "")
        } }.getOrNull() } ?: emptyMap()
        if (answers.keys.any { k -> s.surveys.none { it.id == k } }) return@op fail("Item de enquete desconhecido.")
        val id = UUID.randomUUID().toString(); s.surveyAnswers[id] = answers
        ack("1", "Respostas registradas.", id)
    }
}
