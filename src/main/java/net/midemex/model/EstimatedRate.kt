/*
 * Holder of four strings, of which only nrDistancia and cdTaximetroValorEstimado may be null.
 */
package net.midemex.model

class EstimatedRate {
    var vlMedioFinal = ""
    var nrDistancia: String? = null
    var cdTaximetroValorEstimado: String? = null
    var dsTrajetoLatLng = ""
}
