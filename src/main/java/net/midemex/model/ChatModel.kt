/*
 * Serializable holder of an Int status that defaults to 0, plus three nullable strings.
 */
package net.midemex.model

import java.io.Serializable

class ChatModel : Serializable {
    var cdStatus = 0
    var dsMsg: String? = null
    var dsUsuario: String? = null
    var hrMsg: String? = null
}
