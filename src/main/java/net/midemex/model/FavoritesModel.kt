/*
 * Mutable record whose coordinates are strings defaulting to "0", so they must be parsed before
 * any numeric use.
 */
package net.midemex.model

class FavoritesModel {
    var cdPessoaCorridaFavorito = 0
    var dsLogradouroOrigem = ""
    var dsNumeroOrigem: String? = null
    var dsApelido: String? = null
    var dsReferenciaOrigem: String? = null
    var nrLatitudeOrigem = "0"
    var nrLongitudeOrigem = "0"
}
