/*
 * One entry of getListAttestReprovePreAutResult: an int and non-null text.
 */
package net.midemex.model

class ReprovePreAutModel {
    var cdTipoCorridaDesaprovacao = 0
    var dsTipoCorridaDesaprovacao = ""
}
