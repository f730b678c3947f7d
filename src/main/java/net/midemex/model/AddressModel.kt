/*
 * Mutable address that setAddress fills from a GeocodeModel, resetAddress clears, and calcDistance
 * measures against another point. setAddress always resets first, then derives completeAddress and
 * completeInfo from the copied fields, so those two strings reflect only the latest geocode.
 */
package net.midemex.model

import android.location.Location
import net.midemex.adapter.AddressType

class AddressModel(var type: String? = "") {
    var completeAddress: String = ""
    var place: String? = null
    var number: String? = null
    var lat: Double? = null
    var lng: Double? = null
    /**
     * isSet becomes true only at the end of a setAddress call whose geocode had both coordinates.
     */
    var isSet = false
    var country: String? = null
    var countryCod: String? = null
    var state: String? = null
    var stateCod: String? = null
    var city: String? = null
    var neighborhood: String? = null
    var zipCode: String? = null
    var nickname: String? = null
    var reference: String? = ""
    var favorite = "0"
    var source: String? = null
    var referenceId: String? = null
    var formatedAddress: String? = null
    var addressType: AddressType? = null
    var id: Int? = null
    var completeInfo = ""
    var distance: Double? = null

    /** The line shown under the street: neighbourhood, city and state. */
    fun checkCompleteInfo() = listOf(neighborhood, city, stateCod ?: state).filterNot { it.isNullOrEmpty() }.joinToString(" - ")

    /** Metres from (lat, lng) to this address; null when either point is unknown. */
    fun calcDistance(lat: Double?, lng: Double?) {
        // The properties are copied to locals because a mutable var can't be smart-cast after a
        // null check.
        val a = this.lat
        val b = this.lng
        // distanceBetween writes the distance in metres as a Float into the one-element array;
        // element 0 is read back and widened to Double.
        distance = if (lat == null || lng == null || a == null || b == null) null
        else FloatArray(1).also { Location.distanceBetween(lat, lng, a, b, it) }[0].toDouble()
    }

    /** Fills from a geocode result; an empty one (no position) leaves the address cleared. */
    fun setAddress(g: GeocodeModel, source: String) {
        // Fields that setAddress never copies, such as nickname, reference and id, are also
        // cleared by this reset.
        resetAddress()
        val a = g.nrLatitude
        val b = g.nrLongitude
        if (a == null || b == null) return
        place = g.dsEndereco
        number = g.dsNumero
        neighborhood = g.dsBairro
        city = g.dsCidade
        state = g.dsEstado
        stateCod = g.cdEstado
        country = g.dsPais
        countryCod = g.cdPais
        zipCode = g.nrCep
        lat = a
        lng = b
        // Example: dsEndereco "Main St" with dsNumero null gives "Main St"; with dsNumero "12" it
        // gives "Main St, 12".
        completeAddress = listOf(g.dsEndereco, g.dsNumero).filterNot { it.isNullOrEmpty() }.joinToString(", ")
        this.source = source
        isSet = true
        // This is computed last because it reads the fields assigned above. A stateCod of "" still
        // wins over state and is then filtered out, so no state appears.
        completeInfo = checkCompleteInfo()
    }

    /** Clears everything but the role (type). */
    fun resetAddress() {
        completeAddress = ""; place = null; number = null; lat = null; lng = null; isSet = false
        country = null; countryCod = null; state = null; stateCod = null; city = null; neighborhood = null
        zipCode = null; nickname = null; reference = ""; favorite = "0"; source = null; referenceId = null
        formatedAddress = null; addressType = null; id = null; completeInfo = ""; distance = null
    }
}
