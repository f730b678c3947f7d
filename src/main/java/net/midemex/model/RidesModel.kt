/*
 * One row of ridesResult, scheduledRidesResult or completedResult; nrVaga stays -1 when the reply
 * omits it.
 */
package net.midemex.model

class RidesModel {
    var cdCorrida = 0
    var dtCorrida: String? = null
    var dsNomePassageiro: String? = null
    var dsLogradouroOrigem: String? = null
    var dsLogradouroDestino: String? = null
    var cdStatus = 0
    var dsStatus: String? = null
    var dsStatusClasse: String? = null
    var nrVaga = -1
    var stSituacao: String? = null
}
