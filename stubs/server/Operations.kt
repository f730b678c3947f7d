// Stand-in for the app's backend (stubs/server): the dispatch table of web-service operations
// (GenericModel builder name -> response/result property names and handler) and the account,
// session, menu, profile, authorization and classificator operations.
package net.midemex.stubs.server

import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.random.Random

class Params(private val m: Map<String, String>) {
    operator fun get(k: String) = m[k].orEmpty().trim()
    fun has(k: String) = this[k].isNotEmpty()
    fun keys() = m.keys
    fun int(k: String) = this[k].replace(',', '.').toDoubleOrNull()?.toInt() ?: 0
    fun dbl(k: String) = this[k].replace(',', '.').toDoubleOrNull() ?: 0.0
    val user get() = int("cdPessoaUsuario")
    val client get() = int("cdPessoaCliente")
}

class Op(val response: String, val result: String, val handler: (Params) -> Any?)

val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
private val BR: Locale = Locale.forLanguageTag("pt-BR")

fun money(v: Double) = String.format(BR, "%.2f", v)
fun ack(status: String, msg: String = "", id: Any? = "", aux: String = "") = mapOf("status" to status, "msg" to msg, "id" to id.toString(), "aux" to aux)
fun fail(msg: String) = ack("0", msg)
fun <T> List<T>.page(p: Params) = if (!p.has("nrFinal")) this else drop(p.int("nrInicial")).take(maxOf(0, p.int("nrFinal") - p.int("nrInicial") + 1))
fun code(n: Int) = (1..n).map { Random.nextInt(10) }.joinToString("")

class Operations(val s: StandInState) {
    val table = HashMap<String, Op>()

    fun op(name: String, response: String = "${name}Response", result: String = "${name}Result", handler: (Params) -> Any?) {
        table[name] = Op(response, result, handler)
    }

    fun base(text: String) = text.replace("{base}", s.baseUrl)
    fun photoUrl(kind: String, id: Int) = "${s.baseUrl}foto?$kind=$id"

    init { accountOps(); rideOps(); listOps(); placeOps() }

    fun loginModel(u: User, status: String = "1", msg: String = ""): Map<String, Any?> {
        val a = u.auth
        return mapOf(
            "status" to status, "msg" to msg, "id" to u.id.toString(), "pessoaCliente" to a.client.toString(),
            "pessoaAutorizado" to a.authorized.toString(), "perfil" to a.profile.toString(), "email" to u.email,
            "nome" to u.name, "celular" to u.phone, "pais" to u.country, "nomeCliente" to (s.client(a.client)?.name ?: ""),
            "nomePerfil" to s.profile(a.profile).name, "appToken" to "", "jabberId" to u.jabberId,
            "tipoLogin" to when (u.origin) { 4 -> "anonimo"; 2 -> "facebook"; 3 -> "google"; else -> "comum" },
            "extra" to if (u.auths.size > 1) "showAuthorizations" else "",
        )
    }

    fun sendCode(u: User, sms: Boolean): String {
        val c = code(6)
        u.tokens[if (sms) "SMS" else "EMAIL"] = c
        s.outbox += if (sms) Mail(u.phone, "SMS", "Tucuxi: seu código de validação é $c", c)
        else Mail(u.email, "Confirme seu e-mail", "Olá, ${u.name}! Confirme seu cadastro com o código $c ou pelo link ${s.baseUrl}confirmar?email=${u.email}&codigo=$c", c)
        return c
    }

    private fun smsRequired(u: User) = s.config["valida_usuario_sms"].toBoolean() && !u.smsValidated && !u.anonymous

    fun countFor(u: User, menu: Int): Int {
        val a = u.auth
        return when (menu) {
            80 -> s.rides.count { it.client == a.client && a.client != 0 && it.preAuth == "P" }
            83 -> s.rides.count { it.client == a.client && a.client != 0 && it.attest == "P" }
            94 -> s.rides.count { it.client == a.client && a.client != 0 && it.running }
            54 -> s.rides.count { it.user == u.id && it.running && !future(it) }
            55 -> s.rides.count { it.user == u.id && it.running && future(it) }
            else -> 0
        }
    }

    fun future(r: Ride) = r.scheduled != null && r.scheduled.isAfter(s.clock())

    private fun accountOps() {
        op("getConfiguracao", "configResponse", "configResult") { _ -> s.config.mapValues { base(it.value) } }

        op("criaUsuario", "registerResponseModel", "registerResult") { p ->
            val email = p["dsLogin"]; val origin = p.int("cdTipoLoginOrigem").coerceAtLeast(1)
            when {
                email.isEmpty() || !email.contains('@') -> fail("Informe um e-mail válido.")
                s.userByEmail(email) != null -> fail("Já existe uma conta com o e-mail $email.")
                p["providerUserId"].isEmpty() && p["dsSenha"].length < 6 -> fail("A senha deve ter pelo menos 6 caracteres.")
                p["dsNome"].isEmpty() || (!p.has("providerUserId") && p["nrTelefone"].isEmpty()) -> fail("Informe nome e telefone.")
                else -> {
                    val social = p.has("providerUserId")
                    val u = User(s.nextId(), email, p["dsSenha"], p["dsNome"], p["nrTelefone"], p["cdPaisIdioma"].ifEmpty { "55" },
                        origin, p["providerUserId"], confirmed = social, smsValidated = !s.config["valida_usuario_sms"].toBoolean(), device = p["cdUI"])
                    u.cpf = p["nrCPF"].filter { it.isDigit() }; u.docImage = p["imData"]
                    s.users += u
                    if (!social) sendCode(u, false)
                    ack("1", if (social) "Cadastro concluído." else "Cadastro realizado. Enviamos um e-mail de confirmação para $email.", u.id)
                }
            }
        }

        op("loginUsuario", "loginResponse", "loginResult") { p ->
            val origin = p.int("cdTipoLoginOrigem").coerceAtLeast(1)
            val u = if (origin == 1) s.userByEmail(p["dsLogin"])
            else s.users.firstOrNull { it.providerId.isNotEmpty() && it.providerId == p["providerUserId"] } ?: s.userByEmail(p["dsLogin"])
            when {
                u == null && origin != 1 -> ack("4", "Conta não encontrada. Complete seu cadastro.", aux = p["dsNome"])
                u == null || (origin == 1 && u.password != p["dsSenha"]) -> fail("E-mail ou senha inválidos.")
                !u.confirmed -> ack("2", "Confirme seu e-mail para entrar.", u.id)
                smsRequired(u) -> ack("3", "Valide seu telefone para entrar.", u.id)
                else -> {
                    if (origin != 1 && u.providerId.isEmpty()) { u.providerId = p["providerUserId"]; u.origin = origin }
                    loginModel(u, "1", "Bem-vindo, ${u.name}!")
                }
            }
        }

        op("loginAnonimo", "loginResponse", "loginResult") { p ->
            val device = p["cdUI"]
            val u = s.users.firstOrNull { it.anonymous && device.isNotEmpty() && it.device == device }
                ?: User(s.nextId(), "", "", "Visitante", "", origin = 4, device = device).also { s.users += it }
            loginModel(u)
        }

        op("getDadosUsuario", "userDataResponse", "userDataResult") { p -> s.user(p.user)?.let { loginModel(it) } ?: fail("Usuário não encontrado.") }

        op("esqueceuaSenha", "forgotResponse", "forgotResult") { p ->
            val u = s.userByEmail(p["dsEmail"])
            when {
                u == null -> fail("Não encontramos uma conta com este e-mail.")
                !u.confirmed -> ack("2", "Seu e-mail ainda não foi confirmado.", u.id)
                else -> {
                    u.password = "tx" + code(6)
                    s.outbox += Mail(u.email, "Nova senha", "Sua nova senha de acesso ao Tucuxi é ${u.password}", u.password)
                    ack("1", "Enviamos uma nova senha para ${u.email}.")
                }
            }
        }

        op("reenviarEmailConfirmacao", "resendEmailResponse", "resendEmailResult") { p ->
            val u = s.userByEmail(p["dsEmail"])
            when {
                u == null -> fail("Não encontramos uma conta com este e-mail.")
                u.confirmed -> fail("Este e-mail já está confirmado.")
                else -> { sendCode(u, false); ack("1", "Reenviamos o e-mail de confirmação para ${u.email}.") }
            }
        }

        op("gerarTokenValidacaoConta", "sendTokenResponse", "sendTokenResult") { p ->
            val u = s.userByEmail(p["dsEmail"]); val sms = p["cdTipoValidacao"].let { it.contains("SMS", true) || it == "1" }
            if (u == null) fail("Não encontramos uma conta com este e-mail.")
            else { sendCode(u, sms); ack("1", if (sms) "Enviamos um código por SMS para ${u.phone}." else "Enviamos um código para ${u.email}.") }
        }

        op("validateAccountToken", "validateTokenResponse", "validateTokenResult") { p ->
            val u = s.userByEmail(p["dsEmail"]); val sms = p["cdTipoValidacao"].let { it.contains("SMS", true) || it == "1" }
            val key = if (sms) "SMS" else "EMAIL"
            when {
                u == null -> fail("Não encontramos uma conta com este e-mail.")
                u.tokens[key] == null || u.tokens[key] != p["dsTokenValidacao"] -> fail("Código inválido.")
                else -> {
                    u.tokens.remove(key)
                    if (sms) u.smsValidated = true else u.confirmed = true
                    ack("1", if (sms) "Telefone validado." else "E-mail confirmado.", u.id)
                }
            }
        }

        op("registraPushId", "pushIdResponse", "pushIdResult") { p -> s.user(p.user)?.let { it.pushId = p["dsPushId"]; ack("1") } ?: fail("Usuário não encontrado.") }
        op("registraJabberId", "jabberIdResponse", "jabberIdResult") { p -> if (p.user == 0) ack("1") else s.user(p.user)?.let { it.jabberId = p["dsJabberID"]; ack("1") } ?: fail("Usuário não encontrado.") }

        op("listaAutorizacao", "authorizationsResponse", "authorizationsResult") { p ->
            val u = s.user(p.user) ?: return@op emptyList<Any>()
            u.auths.mapIndexed { i, a ->
                val c = s.client(a.client)
                mapOf("cdPessoaCliente" to a.client, "cdPessoaAutorizado" to a.authorized, "cdPerfil" to a.profile,
                    "dsNomeCliente" to (c?.name ?: "Particular"), "nrCNPJ" to (c?.cnpj ?: ""), "dsFilial" to (c?.branch ?: "Manaus"),
                    "dsPerfil" to s.profile(a.profile).name, "stAtual" to if (i == u.current) 1 else 0)
            }.page(p)
        }

        op("trocaAutorizacao", "changeAuthorizationResponse", "changeAuthorizationResult") { p ->
            val u = s.user(p.user) ?: return@op fail("Usuário não encontrado.")
            val remove = p.int("stRemover") == 1
            val i = if (remove) -1 else u.auths.indexOfFirst { it.client == p.client && it.authorized == p.int("cdPessoaAutorizado") }
            if (i < 0 && !remove) fail("Autorização não encontrada.") else { u.current = i; loginModel(u) }
        }

        op("listaPais", "countryResponse", "countryResult") { _ -> s.countries.map { mapOf("dsSigla" to it.first, "cdPais" to it.second, "dsPais" to it.third) } }

        op("getPerfil", "perfilResponse", "perfilResult") { p ->
            val u = s.user(p.user) ?: return@op fail("Usuário não encontrado.")
            mapOf("dsURLFoto" to if (u.photo.isEmpty()) null else photoUrl("cdPessoa", u.id), "dsNome" to u.name, "nrTelefone" to u.phone,
                "cdPaisIdioma" to u.country, "dsEmail" to u.email, "stSenhaPortal" to if (u.password.isEmpty()) 0 else 1,
                "stSenhaAutorizacao" to if (u.auth.client != 0) 1 else 0, "cdTipoLoginOrigem" to u.origin)
        }

        op("salvarPerfil", "savePerfilResponse", "savePerfilResult") { p ->
            val u = s.user(p.user) ?: return@op fail("Usuário não encontrado.")
            val name = p["dsNome"].ifEmpty { p["name"] }; val phone = p["nrTelefone"].ifEmpty { p["phonenumber"] }; val country = p["cdPaisIdioma"].ifEmpty { p["country"] }
            if (name.isEmpty() || phone.isEmpty()) return@op fail("Informe nome e telefone.")
            if (phone != u.phone) u.smsValidated = !s.config["valida_usuario_sms"].toBoolean()
            u.name = name; u.phone = phone; if (country.isNotEmpty()) u.country = country
            ack("1", "Dados atualizados.", u.id)
        }

        op("salvarFotoPerfil", "savePhotoResponse", "savePhotoResult") { p ->
            val u = s.user(p.user) ?: return@op fail("Usuário não encontrado.")
            val image = p["imData"].ifEmpty { p["dsFoto"] }
            if (runCatching { java.util.Base64.getMimeDecoder().decode(image) }.getOrNull()?.isNotEmpty() != true) return@op fail("Imagem inválida.")
            u.photo = image; ack("1", "Foto atualizada.", u.id, photoUrl("cdPessoa", u.id))
        }


        op("getMenu", "menuResponse", "menuResult") { p ->
            val u = s.user(p.user) ?: return@op emptyList<Any>()
            val a = u.auths.firstOrNull { it.client == p.client && it.authorized == p.int("cdPessoaAutorizado") } ?: u.auth
            s.profile(a.profile).menus.map { mapOf("cdMenu" to it, "nrNotifica" to countFor(u, it)) }
        }

        op("listaCamposClassificador", "classificatorFieldsResponse", "classificatorFieldsResult") { p ->
            (s.forms[p.client] ?: emptyList()).map { mapOf("dsCampo" to it.label, "dsTipoCampo" to it.type) } }

        op("getParametrosClassificador", "classificatorParamsResponse", "classificatorParamsResult") { p ->
            val a = s.authorized.firstOrNull { it.id == p.int("cdPessoaAutorizado") } ?: return@op fail("Autorizado não encontrado.")
            ack(if (s.authorized.count { it.client == a.client } > 1) "1" else "0", "", a.id)
        }

        op("getFormularioClassificador", "classificatorFormResponse", "classificatorFormResult") { p ->
            val a = s.authorized.firstOrNull { it.id == p.int("cdPessoaAutorizado") } ?: return@op emptyList<Any>()
            (s.forms[a.client] ?: emptyList()).map { f ->
                val own = f.type == "dsNomeSolicitante"
                mapOf("dsCampo" to f.label, "dsTipoCampo" to f.type, "dsIDTipoCampo" to f.idType,
                    "dsPessoaCampoLista" to if (own) a.name else "", "cdPessoaCampoLista" to if (own) a.id else 0,
                    "stObrigatorioCorrida" to if (f.required) 1 else 0, "stVisualizaNaEmissao" to "1", "stListaSelecao" to if (f.list) 1 else 0,
                    "stPreencher" to if (f.fill) 1 else 0, "stSaldo" to if (f.balance) 1 else 0, "vlSaldo" to "0,00",
                    "campoFilho" to f.child, "cdTipoCampoPai" to f.parent)
            }
        }

        op("listaAutorizadoClassificador", "listClassificatorResponse", "listClassificatorResult") { p ->
            val term = p["dsValor"]; val parent = p["dsValorPai"]
            s.listValues.filter {
                it.client == p.client && it.fieldType == p.int("cdTipoCampo") && it.text.contains(term, true) &&
                    (p.int("cdTipoCampoPai") == 0 || it.parent.isEmpty() || it.parent == parent)
            }.sortedBy { it.text }.page(p).map {
                mapOf("dsPessoaCampoLista" to it.text, "cdPessoaCampoLista" to it.id, "stSaldo" to if (it.balance.isEmpty()) 0 else 1, "vlSaldo" to it.balance.ifEmpty { "0" })
            }
        }

        op("pesquisaAutorizado", "searchAuthorizedsResponse", "searchAuthorizedsResult") { p ->
            val term = p["dsValor"]
            s.authorized.filter { it.client == p.client && (it.name.contains(term, true) || it.email.contains(term, true) || it.phone.contains(term)) }
                .sortedBy { it.name }.page(p)
                .map { mapOf("cdPessoaAutorizado" to it.id, "dsEmail" to it.email, "nrCelular" to it.phone, "dsNomeSolicitante" to it.name, "dsValorCampoUnico" to it.name) }
        }
    }
}
