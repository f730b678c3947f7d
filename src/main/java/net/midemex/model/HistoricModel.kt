/*
 * Mutable holder of a nullable Int code and three nullable strings, all null at the start.
 */
package net.midemex.model

class HistoricModel {
    var cdCorridaAtividade: Int? = null
    var dtOperacao: String? = null
    var dsStatus: String? = null
    var dsObs: String? = null
}
