/*
 * One entry of searchAuthorizedsResult, filled by Gson from matching JSON keys.
 */
package net.midemex.model

class SearchAuthorizedModel {
    var cdPessoaAutorizado = 0
    var dsEmail: String? = null
    var nrCelular: String? = null
    var dsNomeSolicitante: String? = null
    var dsValorCampoUnico: String? = null
}
