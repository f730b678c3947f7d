/*
 * Mutable record in which only tpAvaliacao, dsMotoristaFotoURL and cdTipoAvaliacaoNivel have
 * non-null defaults.
 */
package net.midemex.model

class ItemRatingModel {
    var tpAvaliacao = ""
    var cdTipoAvaliacaoNivel = 0
    var dsTipoAvaliacaoNivel: String? = null
    var dsPergunta: String? = null
    var cdTipoAvaliacaoItem: Int? = null
    var dsTipoAvaliacaoItem: String? = null
    var stComentarioAvaliacao: String? = null
    var dsMotoristaFotoURL = ""
}
