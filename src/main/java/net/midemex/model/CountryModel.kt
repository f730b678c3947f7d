/*
 * Mutable pair of a nullable cdPais and a dsSigla that defaults to empty.
 */
package net.midemex.model

class CountryModel {
    var cdPais: String? = null
    var dsSigla = ""
}
