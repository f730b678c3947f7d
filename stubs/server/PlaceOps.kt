// Stand-in for the app's backend (stubs/server): address repository (getGPD/setGPD), favourites,
// accredited network, inbox messages and credit cards; plus the Foursquare-style venue search.
package net.midemex.stubs.server

import java.net.URLEncoder
import java.text.Normalizer
import java.time.YearMonth
import kotlin.random.Random

/**
 * Adds place, favourite, accredited-company, inbox and credit-card handlers to the Operations
 * table, together with the helpers they share. Place search runs text through plain, which strips
 * accents and lowercases, so a place matches only when every space-separated word of the term
 * appears somewhere in its combined name, street, district and zip. getGPD answers in hand-built
 * XML escaped by xml, while the other handlers return maps. Distances come from haversineKm and
 * are used to filter by radius and sort nearest first, but a latitude of 0.0 is taken as "no
 * position" and skips both steps. Card registration checks login, payment token, Luhn checksum,
 * expiry, holder name, security code and the optional CPF in that order. It then replaces any card
 * the user already had and stores a random confirmation charge between 1.00 and 2.99.
 * confirmaCartao later compares that charge digit by digit, ignoring leading zeros, before setting
 * the card's status to 24.
 */
fun plain(t: String) = Normalizer.normalize(t, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
fun xml(t: String) = t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
fun Place.title() = if (plain(addr.street).contains(plain(name))) addr.line else "$name, ${addr.line}"
fun Place.matches(term: String) = plain("$name ${addr.street} ${addr.district} ${addr.zip}").let { t -> plain(term).split(" ").filter { it.isNotEmpty() }.all { t.contains(it) } }

fun luhn(n: String) = n.length in 13..19 && n.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum() % 10 == 0
fun brand(n: String) = when {
    n.startsWith("4") -> "Visa"; n.take(2).toInt() in 51..55 || n.take(4).toInt() in 2221..2720 -> "Mastercard"
    n.startsWith("34") || n.startsWith("37") -> "Amex"; n.startsWith("636368") || n.startsWith("4389") || n.startsWith("5067") -> "Elo"
    else -> "Outra"
}

fun Operations.favRow(f: Favourite) = mapOf(
    "cdPessoaCorridaFavorito" to f.id, "dsApelido" to f.nickname, "dsLogradouroOrigem" to f.addr.street, "dsNumeroOrigem" to f.addr.number,
    "dsBairroOrigem" to f.addr.district, "dsCidadeOrigem" to f.addr.city, "nrCepOrigem" to f.addr.zip, "dsReferenciaOrigem" to f.addr.reference,
    "nrLatitudeOrigem" to f.addr.lat, "nrLongitudeOrigem" to f.addr.lng)

fun Operations.venues(q: Map<String, String>): Map<String, Any> {
    val ll = q["ll"].orEmpty().split(",").map { it.toDoubleOrNull() ?: 0.0 }
    val lat = ll.getOrElse(0) { 0.0 }; val lng = ll.getOrElse(1) { 0.0 }
    val found = s.places.filter { q["query"].isNullOrBlank() || it.matches(q["query"]!!) }
        .map { it to (haversineKm(lat, lng, it.addr.lat, it.addr.lng) * 1000).toInt() }
        .filter { it.second <= 5000 || !q["query"].isNullOrBlank() }.sortedBy { it.second }.take(q["limit"]?.toIntOrNull() ?: 20)
    return mapOf("meta" to mapOf("code" to 200), "response" to mapOf("venues" to found.map { (pl, m) ->
        mapOf("id" to pl.ref, "name" to pl.name, "location" to mapOf("address" to pl.addr.line, "lat" to pl.addr.lat, "lng" to pl.addr.lng, "distance" to m, "city" to pl.addr.city))
    }))
}

fun Operations.placeOps() {
    op("getGPD") { p ->
        when (p["opt"]) {
            "getPlaces" -> {
                val lat = p.dbl("nrLatitude"); val lng = p.dbl("nrLongitude"); val radius = p.int("nrRaio").takeIf { it > 0 } ?: 50000
                val found = s.places.filter { p["dsTermo"].length >= 2 && it.matches(p["dsTermo"]) }
                    .filter { lat == 0.0 || haversineKm(lat, lng, it.addr.lat, it.addr.lng) * 1000 <= radius }
                    .sortedBy { if (lat == 0.0) 0.0 else haversineKm(lat, lng, it.addr.lat, it.addr.lng) }
                if (found.isEmpty()) "<data></data>"
                else "<data><status>1</status><listPlaces>" + found.joinToString("") {
                    "<place><dsPlace>${xml(it.title())} - ${xml(it.addr.district)}</dsPlace><cdReferencia>${xml(it.ref)}</cdReferencia></place>"
                } + "</listPlaces></data>"
            }
            "getDetails" -> s.places.firstOrNull { it.ref == p["cdReferencia"] }?.let { pl ->
                val a = pl.addr
                "<data><status>1</status>" + listOf("dsNome" to pl.name, "dsEndereco" to a.street, "dsNumero" to a.number, "dsBairro" to a.district,
                    "dsCidade" to a.city, "nrCep" to a.zip, "cdEstado" to pl.stateCode, "dsEstado" to pl.state, "cdPais" to pl.countryCode,
                    "dsPais" to pl.country, "nrLatitude" to a.lat.toString(), "nrLongitude" to a.lng.toString())
                    .joinToString("") { (k, v) -> "<$k>${xml(v)}</$k>" } + "</data>"
            } ?: "<data><status>0</status><msg>Endereço não encontrado no repositório.</msg></data>"
            else -> "<data><status>0</status><msg>Opção inválida.</msg></data>"
        }
    }

    op("setGPD") { p ->
        if (!p.has("cdReferencia") || p.dbl("nrLatitude") == 0.0) return@op fail("Endereço incompleto.")
        s.places.removeIf { it.ref == p["cdReferencia"] }
        s.places += Place(p["cdReferencia"], p["dsNome"].ifEmpty { p["dsEndereco"] },
            Addr(p["dsEndereco"], p["dsNumero"], p["dsBairro"], p["dsCidade"], p["nrCep"], "", p.dbl("nrLatitude"), p.dbl("nrLongitude")),
            p["dsEstado"], p["cdEstado"], p["dsPais"], p["cdPais"])
        ack("1", "Endereço gravado.", p["cdReferencia"])
    }

    op("listaCorridaFavorito", "favoritesResponse", "favoritesResult") { p -> s.favourites.filter { it.user == p.user }.sortedBy { it.nickname }.map { favRow(it) } }

    op("salvarPessoaCorridaFavorito", "saveFavoriteResponse", "saveFavoriteResult") { p ->
        val id = p.int("cdPessoaCorridaFavorito")
        val old = if (p.has("cdPessoaCorridaFavorito")) s.favourites.firstOrNull { it.id == id && it.user == p.user } ?: return@op fail("Favorito não encontrado.") else null
        when {
            s.user(p.user) == null -> fail("Faça login para salvar favoritos.")
            p["dsApelido"].isEmpty() || p["dsLogradouroOrigem"].isEmpty() || p.dbl("nrLatitudeOrigem") == 0.0 -> fail("Informe endereço e apelido.")
            s.favourites.any { it.user == p.user && it.id != id && it.nickname.equals(p["dsApelido"], true) } -> fail("Você já tem um favorito chamado ${p["dsApelido"]}.")
            else -> {
                val a = Addr(p["dsLogradouroOrigem"], p["dsNumeroOrigem"], p["dsBairroOrigem"], p["dsCidadeOrigem"].ifEmpty { "Manaus" }, p["nrCepOrigem"],
                    p["dsReferenciaOrigem"], p.dbl("nrLatitudeOrigem"), p.dbl("nrLongitudeOrigem"))
                if (old != null) { old.nickname = p["dsApelido"]; old.addr = a; ack("1", "Favorito atualizado.", old.id) }
                else Favourite(s.nextId(), p.user, p["dsApelido"], a).let { s.favourites += it; ack("1", "Favorito salvo.", it.id) }
            }
        }
    }

    op("apagaPessoaCorridaFavorito", "deleteFavoriteResponse", "deleteFavoriteResult") { p ->
        if (s.favourites.removeIf { it.id == p.int("cdPessoaCorridaFavorito") && it.user == p.user }) ack("1", "Favorito removido.") else fail("Favorito não encontrado.")
    }

    fun company(c: Company, lat: Double, lng: Double) = mapOf("cdPessoa" to c.id, "dsNome" to c.name, "dsContato" to c.contact, "dsCobertura" to c.coverage,
        "nrDistancia" to if (lat == 0.0) 0 else (haversineKm(lat, lng, c.addr.lat, c.addr.lng) * 1000).toInt())
    op("listaRCProximo", "listRCNearResponse", "listRCNearResult") { p ->
        val lat = p.dbl("nrLatitude"); val lng = p.dbl("nrLongitude")
        s.companies.filter { lat == 0.0 || haversineKm(lat, lng, it.addr.lat, it.addr.lng) <= 30 }
            .sortedBy { if (lat == 0.0) 0.0 else haversineKm(lat, lng, it.addr.lat, it.addr.lng) }.page(p).map { company(it, lat, lng) }
    }
    op("listaRCTodos", "listRCAllResponse", "listRCAllResult") { p -> s.companies.sortedBy { it.name }.page(p).map { company(it, p.dbl("nrLatitude"), p.dbl("nrLongitude")) } }
    op("getDetEmpresaTaxi", "listRCDetailsResponse", "listRCDetailsResult") { p ->
        val c = s.companies.firstOrNull { it.id == p.int("cdPessoaFilial") } ?: return@op fail("Empresa não encontrada.")
        mapOf("cdPessoa" to c.id, "dsNomeFantasia" to c.name, "dsEndereco" to c.addr.full, "dsCidade" to "${c.addr.city} - AM",
            "nrCep" to c.addr.zip, "dsTel1" to c.phone, "dsEmail" to c.email, "dsSite" to c.site)
    }

    op("listaMensagem", "messagesResponse", "messagesResult") { p ->
        s.inbox.filter { it.user == 0 || it.user == p.user }.reversed()
            .map { mapOf("dsTitulo" to it.title, "dsMensagem" to URLEncoder.encode(base(it.html), "UTF-8")) }
    }

    fun cardRow(c: Card) = mapOf("cdPessoaCartaoCredito" to c.id, "cdStatus" to c.status, "dsNomeTitulo" to c.holder,
        "nrCartaoTruncado" to "**** **** **** ${c.number.takeLast(4)}", "nrValidadeMes" to c.month, "nrValidadeAno" to c.year,
        "dsBandeira" to c.brand, "dsMensagemErro" to "")
    op("listaCartaoCredito", "listCardResponse", "listCardResult") { p -> s.cards.filter { it.user == p.user }.map { cardRow(it) } }

    op("registra", "saveCardResponse", "saveCardResult") { p ->
        val n = p["nrCartao"].filter { it.isDigit() }
        val exp = runCatching { YearMonth.of(2000 + p.int("nrValidadeAno") % 100, p.int("nrValidadeMes")) }.getOrNull()
        when {
            s.user(p.user) == null -> fail("Faça login para cadastrar cartões.")
            p["dsTokenAcesso"] !in s.appTokens -> ack("2", "Sessão de pagamento expirada. Tente novamente.")
            !luhn(n) -> fail("Número de cartão inválido.")
            exp == null || exp.isBefore(YearMonth.from(s.clock())) -> fail("Cartão vencido ou validade inválida.")
            p["dsNomeTitulo"].isEmpty() -> fail("Informe o nome impresso no cartão.")
            p["nrCodigoSeguranca"].filter { it.isDigit() }.length !in 3..4 -> fail("Código de segurança inválido.")
            s.config["cpf_cadastro_cartao"].toBoolean() && p["nrCPF"].filter { it.isDigit() }.length != 11 -> fail("Informe o CPF do titular.")
            else -> {
                s.cards.removeIf { it.user == p.user }
                val c = Card(s.nextId(), p.user, n, "%02d".format(exp.monthValue), "%02d".format(exp.year % 100), p["dsNomeTitulo"], brand(n),
                    money(Random.nextInt(100, 300) / 100.0))
                s.cards += c
                ack("27", "Fizemos uma cobrança de confirmação no cartão final ${n.takeLast(4)}. Informe o valor para validá-lo.", c.id)
            }
        }
    }

    op("apaga", "removeCardResponse", "removeCardResult") { p ->
        if (s.cards.removeIf { it.id == p.int("cdPessoaCartaoCredito") && it.user == p.user }) ack("1", "Cartão removido.") else fail("Cartão não encontrado.") }

    op("confirmaCartao", "confirmCardResponse", "confirmCardResult") { p ->
        val c = s.cards.firstOrNull { it.id == p.int("cdPessoaCartaoCredito") && it.user == p.user } ?: return@op fail("Cartão não encontrado.")
        val typed = p["vlConfirmacaoCartao"].filter { it.isDigit() }.trimStart('0'); val charged = c.charge.filter { it.isDigit() }.trimStart('0')
        when {
            c.status == 24 -> ack("1", "Cartão já validado.", c.id)
            typed != charged -> fail("O valor informado não confere com a cobrança.")
            else -> { c.status = 24; ack("1", "Cartão validado.", c.id) }
        }
    }
}
