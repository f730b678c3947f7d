/*
 * Holds a nullable dsTitulo and a dsMensagem that defaults to empty.
 */
package net.midemex.model

class MessageModel {
    var dsTitulo: String? = null
    var dsMensagem = ""
}
