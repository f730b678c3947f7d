// Stand-in for the app's backend (stubs/server): ride lists, ride details and activity history,
// corporate approval queues (pre-authorization, attest, not finalised) and shared scheduled rides.
package net.midemex.stubs.server

import java.time.LocalDate

fun Operations.rideRow(r: Ride) = mapOf(
    "cdCorrida" to r.id, "dtCorrida" to (r.scheduled ?: r.created).format(DATE_TIME), "dsNomePassageiro" to r.passenger,
    "dsLogradouroOrigem" to r.origin.line, "dsLogradouroDestino" to r.dest?.line, "cdStatus" to r.status,
    "dsStatus" to s.statusText(r), "dsStatusClasse" to s.statusClass(r), "nrVaga" to r.seats,
    "stSituacao" to when { !r.running -> "E"; future(r) -> "G"; else -> "A" })

fun Operations.attestRow(r: Ride) = mapOf(
    "cdCorrida" to r.id, "dtCorrida" to (r.scheduled ?: r.created).format(DATE_TIME), "dsNomePassageiro" to r.passenger,
    "dsClassificador1" to r.classificators["dsClassificador1"].orEmpty(), "dsClassificador2" to r.classificators["dsClassificador2"].orEmpty(),
    "dsLogradouroOrigem" to r.origin.line, "dsLogradouroDestino" to r.dest?.line, "vlEstimado" to "R$ ${money(r.estimate)}",
    "vlCorrida" to "R$ ${money(if (r.value > 0) r.value else r.estimate)}")

private fun Operations.mine(p: Params) = s.rides.filter { it.user == p.user && it.client == p.client }.sortedByDescending { it.created }

private fun Operations.approval(p: Params, menu: Int, field: (Ride) -> String, value: String, reason: String, reasons: List<String>, approve: Boolean): Any {
    val r = s.ride(p.int("cdCorrida"))?.takeIf { it.client == p.client && approver(p, menu) } ?: return fail("Corrida não encontrada.")
    if (field(r) != "P") return fail("Esta corrida não está pendente.")
    val code = p.int(reason)
    if (!approve && menu == 80 && code !in 1..reasons.size) return fail("Escolha o motivo da reprovação.")
    val why = listOf(reasons.getOrElse(code - 1) { "" }, p["dsPreAutMotivoObs"]).filter { it.isNotEmpty() }.joinToString(": ")
    val by = s.user(p.user)?.name ?: ""
    if (menu == 80) {
        r.preAuth = value; r.status = if (approve) 1 else 0
        if (!approve) { r.cancelReason = why; s.inbox += Message(r.user, "Corrida #${r.id} não autorizada", "<p>Sua corrida de ${r.origin.line} não foi autorizada por $by.</p><p>$why</p>") }
        s.log(r, (if (approve) "Pré-autorizada por $by" else "Pré-autorização negada por $by. $why").trim())
    } else {
        r.attest = value
        s.log(r, (if (approve) "Atestada por $by" else "Ateste recusado por $by. $why").trim())
    }
    if (approve || menu == 80) s.push(Push(r.user, if (approve) "33" else "34", r.id, r.passenger))
    return ack("1", if (approve) "Corrida aprovada." else "Corrida reprovada.", r.id)
}

fun Operations.listOps() {
    op("listaCorridaEmAndamento", "ridesResponse", "ridesResult") { p -> mine(p).filter { it.running && !future(it) }.page(p).map { rideRow(it) } }

    op("listaCorridaAgendada", "scheduledRidesResponse", "scheduledRidesResult") { p ->
        if (p["dsOpt"] == "C") s.rides.filter { it.client == p.client && p.client != 0 && it.user != p.user && it.running && future(it) && it.seats >= 0 }
            .sortedBy { it.scheduled }.page(p).map { rideRow(it) }
        else mine(p).filter { it.running && future(it) }.sortedBy { it.scheduled }.page(p).map { rideRow(it) }
    }

    op("listaCorridaConcluida", "completedResponse", "completedResult") { p ->
        fun day(k: String) = runCatching { LocalDate.parse(p[k], DATE) }.getOrNull()
        val from = day("dtInicial"); val to = day("dtFinal")
        mine(p).filter { !it.running && (!p.has("cdStatus") || it.status == p.int("cdStatus")) }
            .filter { r -> (r.scheduled ?: r.created).toLocalDate().let { (from == null || !it.isBefore(from)) && (to == null || !it.isAfter(to)) } }
            .page(p).map { rideRow(it) }
    }

    op("getCorridaDetalhe", "rideDetailsResponse", "rideDetailsResult") { p ->
        val r = s.ride(p.int("cdCorrida"))?.takeIf { owns(p, it) } ?: return@op fail("Corrida não encontrada.")
        val d = s.driver(r.driver); val client = s.client(r.client)
        val out = linkedMapOf<String, Any?>(
            "cdCorrida" to r.id.toString(), "nrCodCorrida" to r.id.toString(), "dsDataAtual" to s.clock().format(DATE_TIME),
            "dsEstabelecimentoNome" to (client?.name ?: "Particular"), "nrEstabelecimentoCNPJ" to (client?.cnpj ?: ""),
            "nrTelefone" to r.phone, "dsNomePassageiro" to r.passenger,
            "dsEnderecoOrigem" to r.origin.full, "dsReferenciaOrigem" to r.origin.reference,
            "dsEnderecoDestino" to (r.dest?.full ?: "Não informado"), "dsData" to (r.scheduled ?: r.created).format(DATE_TIME),
            "dsMotoEmpresa" to (d?.let { s.companies.firstOrNull { c -> c.id == it.company }?.name } ?: "N/D"),
            "dsMotoPrefixo" to d?.prefix, "dsMotoNome" to d?.name, "dsMotoTelefone" to d?.phone,
            "dsMotoVeiculoModelo" to d?.let { "${it.make} ${it.model} ${it.colour}" }, "dsMotoVeiculoPlaca" to d?.plate,
            "dsURLFotoMoto" to d?.let { photoUrl("cdMotorista", it.id) }, "dsFormaPagamento" to s.payment(r.payment)?.name,
            "vlCorrida" to "R$ ${money(if (r.value > 0) r.value else r.estimate)}",
            "stPermiteReavaliacao" to if (r.status == 5) "1" else "0", "stAvaliaCorrida" to if (r.status == 5) "1" else "0",
            "stCancela" to if (r.running && r.status != 4) "1" else "0")
        val labels = (s.forms[r.client] ?: emptyList()).associate { it.type to it.label }
        (1..5).forEach { out["dsClassificador$it"] = r.classificators["dsClassificador$it"].orEmpty(); out["dsClassificador${it}L"] = labels["dsClassificador$it"].orEmpty() }
        RATING_TYPES.forEach { t ->
            val sfx = if (t == "C") "" else t; val rt = r.ratings[t]
            out["nrAvaliacao$sfx"] = (rt?.level ?: 0).toString()
            if (rt != null) {
                out["dsTipoAvaliacaoNivel$sfx"] = LEVELS[rt.level - 1]; out["dsPergunta$sfx"] = ratingQuestion(t, rt.level)
                out["dsAvaliacaoResposta$sfx"] = rt.items.map { ratingItemName(it) }.filter { it.isNotEmpty() }.joinToString(", ")
                out["dsAvaliacao$sfx"] = rt.comment
            }
        }
        out
    }

    op("listaCorridaHistorico", "rideHistoryResponse", "rideHistoryResult") { p ->
        val r = s.ride(p.int("cdCorrida"))?.takeIf { owns(p, it) } ?: return@op emptyList<Any>()
        r.log.map { mapOf("cdCorridaAtividade" to it.id, "dtOperacao" to it.time.format(DATE_TIME), "dsStatus" to it.status, "dsObs" to it.note) }
    }

    op("getLista", "getAttestResponse", "getAttestResult") { p ->
        if (!approver(p, 80)) emptyList() else s.rides.filter { it.client == p.client && it.preAuth == "P" }.sortedBy { it.created }.page(p).map { attestRow(it) }
    }
    op("getListaAtesto", "getAttestResponse", "getAttestResult") { p ->
        if (!approver(p, 83)) emptyList() else s.rides.filter { it.client == p.client && it.attest == "P" }.sortedBy { it.created }.page(p).map { attestRow(it) }
    }
    op("getListaNFinalizadas", "getAttestResponse", "getAttestResult") { p ->
        if (!approver(p, 94)) emptyList() else s.rides.filter { it.client == p.client && it.running }.sortedBy { it.created }.page(p).map { attestRow(it) }
    }
    op("getListaTipoDesaprovacao", "getListReprovePreAutResponse", "getListAttestReprovePreAutResult") { _ ->
        s.preAuthReasons.mapIndexed { i, t -> mapOf("cdTipoCorridaDesaprovacao" to i + 1, "dsTipoCorridaDesaprovacao" to t) }
    }
    op("getListaTipoAtestoReprova", "getListAttestReproveResponse", "getListAttestReproveResult") { _ ->
        s.attestReasons.mapIndexed { i, t -> mapOf("cdTipoCorridaAtestoReprova" to i + 1, "dsTipoCorridaAtestoReprova" to t) }
    }
    op("preAutAprova", "approvalResponse", "approvalResult") { p -> approval(p, 80, { it.preAuth }, "A", "", s.preAuthReasons, true) }
    op("preAutReprova", "approvalResponse", "approvalResult") { p -> approval(p, 80, { it.preAuth }, "R", "cdTipoCorridaDesaprovacao", s.preAuthReasons, false) }
    op("atestoAprova", "approvalResponse", "approvalResult") { p -> approval(p, 83, { it.attest }, "A", "", s.attestReasons, true) }
    op("atestoReprova", "approvalResponse", "approvalResult") { p -> approval(p, 83, { it.attest }, "R", "cdTipoCorridaAtestoReprova", s.attestReasons, false) }

    op("registraAgendaCaronaCorrida", "shareRideResponse", "shareRideResult") { p ->
        val r = s.ride(p.int("cdCorrida"))?.takeIf { it.client == p.client && future(it) && it.running } ?: return@op fail("Corrida não disponível para carona.")
        when {
            r.seats <= 0 -> fail("Não há vagas nesta corrida.")
            p["dsNomePassageiro"].isEmpty() || p["nrTelefone"].isEmpty() -> fail("Informe nome e celular.")
            r.riders.any { it.second == p["nrTelefone"] } -> fail("Você já está nesta corrida.")
            else -> {
                r.riders += p["dsNomePassageiro"] to p["nrTelefone"]; r.seats--
                s.log(r, "${p["dsNomePassageiro"]} entrou na corrida compartilhada"); ack("1", "Você entrou na corrida compartilhada.", r.id)
            }
        }
    }
}
