/*
 * The data element supplies a status and an optional listPlaces wrapper whose place children each
 * become a Place. Without the wrapper, listPlaces stays null rather than empty.
 */
package net.midemex.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/** Repository search result, read from the getGPD XML text (`<data>…</data>`). */
@Root(name = "data", strict = false)
class GetGPDPlaceModel {
    @field:Element(required = false) var status = ""
    @field:ElementList(name = "listPlaces", entry = "place", required = false) var listPlaces: List<Place>? = null

    /**
     * Place is nested rather than inner, so it can be created without an outer instance.
     */
    @Root(name = "place", strict = false)
    class Place {
        @field:Element(required = false) var dsPlace = ""
        @field:Element(required = false) var cdReferencia: String? = null
    }
}
