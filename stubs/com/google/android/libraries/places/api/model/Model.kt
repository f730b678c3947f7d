// Stand-in for the Google Places SDK model classes (the Places server can't be had here; the
// served 6.x lacks this API): the values the local PlacesClient answers with.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng

class Place internal constructor(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponents: AddressComponents?
) {
    enum class Field { ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS }
}

class AddressComponent internal constructor(val name: String, val shortName: String?, val types: List<String>)

class AddressComponents internal constructor(private val components: List<AddressComponent>) {
    fun asList() = components
}

class AutocompletePrediction internal constructor(val placeId: String, private val primary: String, private val secondary: String) {
    /**
     * The style is ignored here, while the SDK applies it to the parts of the text that match the
     * query.
     */
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primary)
    fun getSecondaryText(style: CharacterStyle?) = SpannableString(secondary)
    fun getFullText(style: CharacterStyle?) = SpannableString("$primary, $secondary")
}

class AutocompleteSessionToken private constructor() {
    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken()
    }
}

class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) {
    companion object {
        @JvmStatic
        fun newInstance(southwest: LatLng, northeast: LatLng) = RectangularBounds(southwest, northeast)
    }
}
