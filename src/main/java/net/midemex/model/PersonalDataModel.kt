/*
 * Mutable record of three nullable strings, a nullable language code, and three Ints defaulting to
 * 0.
 */
package net.midemex.model

class PersonalDataModel {
    var dsNome: String? = null
    var nrTelefone: String? = null
    var dsURLFoto: String? = null
    var cdPaisIdioma: String? = null
    var cdTipoLoginOrigem = 0
    var stSenhaPortal = 0
    var stSenhaAutorizacao = 0
}
