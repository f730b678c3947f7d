/*
 * Simple XML maps the children of the data element onto these properties by field name. strict =
 * false skips unknown elements, and required = false leaves absent ones null.
 */
package net.midemex.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** Details of one repository address, read from the getGPD XML text (`<data>…</data>`). */
@Root(name = "data", strict = false)
class GetGPDModel {
    @field:Element(required = false) var status: String? = null
    @field:Element(required = false) var dsNome: String? = null
    @field:Element(required = false) var dsEndereco: String? = null
    @field:Element(required = false) var dsNumero: String? = null
    @field:Element(required = false) var dsBairro: String? = null
    @field:Element(required = false) var dsCidade: String? = null
    @field:Element(required = false) var nrCep: String? = null
    /**
     * The coordinates are converted from element text to Double, so text that is not a number
     * makes the read fail instead of yielding null.
     */
    @field:Element(required = false) var nrLatitude: Double? = null
    @field:Element(required = false) var nrLongitude: Double? = null
}
