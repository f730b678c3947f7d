/*
 * Each builder pairs a fixed operation string with the caller's params map in a new
 * RequestGenericEnvelope, and the same class doubles as a four-field reply holder. The builders
 * read and write none of those fields, so any instance can build any request, even one already
 * holding a reply. No call has to precede another.
 */
package net.midemex.model

import net.midemex.request.generic.RequestGenericEnvelope

/**
 * Builds the backend requests (one method per operation, named as the operation) and is also the
 * acknowledgement result {status, msg, id, aux}; status "0" means failure.
 */
class GenericModel {
    /**
     * status, msg and id start as empty strings rather than null, so a freshly made instance can
     * be read without null checks; aux is the only nullable one.
     */
    var status = ""
    var msg = ""
    var id = ""
    var aux: String? = null

    /**
     * This is the single point where envelopes are created. Every public builder below passes its
     * literal and the params map here without touching either, so a change to how envelopes are
     * made applies to every operation at once.
     */
    private fun env(operation: String, params: Map<String, Any?>) = RequestGenericEnvelope(operation, params)

    /**
     * The string literal, not the Kotlin method name, is what reaches the envelope. Renaming a
     * method leaves requests unchanged, while editing a literal changes which operation is
     * requested.
     */
    fun apaga(params: Map<String, Any?>) = env("apaga", params)
    fun atestoAprova(params: Map<String, Any?>) = env("atestoAprova", params)
    fun atestoReprova(params: Map<String, Any?>) = env("atestoReprova", params)
    fun confirmaCartao(params: Map<String, Any?>) = env("confirmaCartao", params)
    fun corridaTrocaStatus(params: Map<String, Any?>) = env("corridaTrocaStatus", params)
    /**
     * params may hold null values, since its type is Map<String, Any?>. No builder checks keys or
     * values, so an empty, incomplete or misspelled map still produces an envelope.
     */
    fun criaUsuario(params: Map<String, Any?>) = env("criaUsuario", params)
    fun esqueceuaSenha(params: Map<String, Any?>) = env("esqueceuaSenha", params)
    fun gerarTokenValidacaoConta(params: Map<String, Any?>) = env("gerarTokenValidacaoConta", params)
    fun getAtendimentoCategoria(params: Map<String, Any?>) = env("getAtendimentoCategoria", params)
    fun getCorridaDetalhe(params: Map<String, Any?>) = env("getCorridaDetalhe", params)
    fun getCorridaEmAndamento(params: Map<String, Any?>) = env("getCorridaEmAndamento", params)
    fun getDetEmpresaTaxi(params: Map<String, Any?>) = env("getDetEmpresaTaxi", params)
    fun getGPD(params: Map<String, Any?>) = env("getGPD", params)
    fun getItemAvaliacao(params: Map<String, Any?>) = env("getItemAvaliacao", params)
    /**
     * Like every other builder, this one takes an untyped map; which keys each operation needs is
     * not encoded in this class.
     */
    fun getLista(params: Map<String, Any?>) = env("getLista", params)
    fun getListaAtesto(params: Map<String, Any?>) = env("getListaAtesto", params)
    fun getListaNFinalizadas(params: Map<String, Any?>) = env("getListaNFinalizadas", params)
    fun getListaTipoAtestoReprova(params: Map<String, Any?>) = env("getListaTipoAtestoReprova", params)
    fun getListaTipoDesaprovacao(params: Map<String, Any?>) = env("getListaTipoDesaprovacao", params)
    fun getMenu(params: Map<String, Any?>) = env("getMenu", params)
    fun getMotoristaDetByCodigo(params: Map<String, Any?>) = env("getMotoristaDetByCodigo", params)
    fun getTipoCorridaCancelamento(params: Map<String, Any?>) = env("getTipoCorridaCancelamento", params)
    fun getValidaContrato(params: Map<String, Any?>) = env("getValidaContrato", params)
    fun listaAutorizadoClassificador(params: Map<String, Any?>) = env("listaAutorizadoClassificador", params)
    fun listaCartaoCredito(params: Map<String, Any?>) = env("listaCartaoCredito", params)
    fun listaCorridaAgendada(params: Map<String, Any?>) = env("listaCorridaAgendada", params)
    fun listaCorridaConcluida(params: Map<String, Any?>) = env("listaCorridaConcluida", params)
    fun listaCorridaEmAndamento(params: Map<String, Any?>) = env("listaCorridaEmAndamento", params)
    fun listaCorridaFavorito(params: Map<String, Any?>) = env("listaCorridaFavorito", params)
    fun listaMensagem(params: Map<String, Any?>) = env("listaMensagem", params)
    fun listaRCProximo(params: Map<String, Any?>) = env("listaRCProximo", params)
    fun listaRCTodos(params: Map<String, Any?>) = env("listaRCTodos", params)
    fun loadMsgChat(params: Map<String, Any?>) = env("loadMsgChat", params)
    fun loginAnonimo(params: Map<String, Any?>) = env("loginAnonimo", params)
    fun pesquisaAutorizado(params: Map<String, Any?>) = env("pesquisaAutorizado", params)
    fun preAutAprova(params: Map<String, Any?>) = env("preAutAprova", params)
    fun preAutReprova(params: Map<String, Any?>) = env("preAutReprova", params)
    fun reenviarEmailConfirmacao(params: Map<String, Any?>) = env("reenviarEmailConfirmacao", params)
    fun registra(params: Map<String, Any?>) = env("registra", params)
    fun registraAgendaCaronaCorrida(params: Map<String, Any?>) = env("registraAgendaCaronaCorrida", params)
    fun registraCorridaItemAvaliacao(params: Map<String, Any?>) = env("registraCorridaItemAvaliacao", params)
    fun registraEmbarqueRapido(params: Map<String, Any?>) = env("registraEmbarqueRapido", params)
    fun registraMsgApp(params: Map<String, Any?>) = env("registraMsgApp", params)
    fun registrarCorrida(params: Map<String, Any?>) = env("registrarCorrida", params)
    fun reqMotoPosicao(params: Map<String, Any?>) = env("reqMotoPosicao", params)
    fun salvarPessoaCorridaFavorito(params: Map<String, Any?>) = env("salvarPessoaCorridaFavorito", params)
    fun setGPD(params: Map<String, Any?>) = env("setGPD", params)
    fun validateAccountToken(params: Map<String, Any?>) = env("validateAccountToken", params)

    /**
     * The builders from here on follow exactly the same one-line pattern as those above and differ
     * only in the literal passed to env.
     */
    fun loginUsuario(params: Map<String, Any?>) = env("loginUsuario", params)
    fun getDadosUsuario(params: Map<String, Any?>) = env("getDadosUsuario", params)
    fun registraPushId(params: Map<String, Any?>) = env("registraPushId", params)
    fun listaAutorizacao(params: Map<String, Any?>) = env("listaAutorizacao", params)
    fun trocaAutorizacao(params: Map<String, Any?>) = env("trocaAutorizacao", params)
    fun registraJabberId(params: Map<String, Any?>) = env("registraJabberId", params)
    fun listaPais(params: Map<String, Any?>) = env("listaPais", params)
    fun getPerfil(params: Map<String, Any?>) = env("getPerfil", params)
    fun salvarPerfil(params: Map<String, Any?>) = env("salvarPerfil", params)
    fun salvarFotoPerfil(params: Map<String, Any?>) = env("salvarFotoPerfil", params)
    fun listaCamposClassificador(params: Map<String, Any?>) = env("listaCamposClassificador", params)
    fun getConfiguracao(params: Map<String, Any?>) = env("getConfiguracao", params)
    fun getEstimativa(params: Map<String, Any?>) = env("getEstimativa", params)
    fun listaFormaPagamento(params: Map<String, Any?>) = env("listaFormaPagamento", params)
    fun listaPreferencia(params: Map<String, Any?>) = env("listaPreferencia", params)
    fun getParametrosClassificador(params: Map<String, Any?>) = env("getParametrosClassificador", params)
    fun getFormularioClassificador(params: Map<String, Any?>) = env("getFormularioClassificador", params)
    fun getEnquete(params: Map<String, Any?>) = env("getEnquete", params)
    fun registraEnquete(params: Map<String, Any?>) = env("registraEnquete", params)
    fun listaCorridaHistorico(params: Map<String, Any?>) = env("listaCorridaHistorico", params)
    fun apagaPessoaCorridaFavorito(params: Map<String, Any?>) = env("apagaPessoaCorridaFavorito", params)
    /**
     * Example: getRota(mapOf("from" to 1)) returns RequestGenericEnvelope("getRota", that same
     * map).
     */
    fun getRota(params: Map<String, Any?>) = env("getRota", params)
    /**
     * Adding an operation takes one line in this form. The compiler does not check the literal, so
     * a typo in it still compiles.
     */
    fun getEnderecoPorCoordenada(params: Map<String, Any?>) = env("getEnderecoPorCoordenada", params)
}
