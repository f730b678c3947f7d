/*
 * Mutable pair of a nullable Int code and a description that defaults to empty.
 */
package net.midemex.model

class CancelOptionsModel {
    var cdTipoCorridaCancelamento: Int? = null
    var dsTipoCorridaCancelamento: String = ""
}
