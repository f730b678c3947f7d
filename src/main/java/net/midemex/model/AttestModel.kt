/*
 * Mutable holder of nullable ride strings and an Int code that defaults to 0.
 */
package net.midemex.model

class AttestModel {
    var cdCorrida = 0
    var dtCorrida: String? = null
    var dsNomePassageiro: String? = null
    var dsClassificador1: String? = null
    var dsClassificador2: String? = null
    var dsLogradouroOrigem: String? = null
    var dsLogradouroDestino: String? = null
    var vlEstimado: String? = null
    var vlCorrida: String? = null
    @JvmField var VlCorrida: String? = null
}
