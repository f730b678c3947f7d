/*
 * All eleven fields are nullable. AddressModel.setAddress copies every one of them, but copies
 * none when nrLatitude or nrLongitude is null.
 */
package net.midemex.model

class GeocodeModel {
    var dsEndereco: String? = null
    var dsNumero: String? = null
    var dsBairro: String? = null
    var dsCidade: String? = null
    var dsEstado: String? = null
    var cdEstado: String? = null
    var dsPais: String? = null
    var cdPais: String? = null
    var nrCep: String? = null
    var nrLatitude: Double? = null
    var nrLongitude: Double? = null
}
