/*
 * One entry of getListAttestReproveResult: an int and nullable text.
 */
package net.midemex.model

class ReproveAttestModel {
    var cdTipoCorridaAtestoReprova = 0
    var dsTipoCorridaAtestoReprova: String? = null
}
