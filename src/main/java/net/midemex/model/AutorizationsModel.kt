/*
 * Mutable record whose three code fields default to empty strings and whose four others default to
 * null.
 */
package net.midemex.model

class AutorizationsModel {
    var cdPessoaCliente: String = ""
    var cdPessoaAutorizado: String = ""
    var cdPerfil: String = ""
    var dsNomeCliente: String? = null
    var nrCNPJ: String? = null
    var dsPerfil: String? = null
    var dsFilial: String? = null
}
