package net.midemex.model

/** A vehicle position sent over XMPP as JSON. */
class XmppMapper {
    var lt = 0.0
    var lg = 0.0
    var cp: String? = null
    var cf: String? = null
    var cs: String? = null
    var fx = 0
    var tv = 0
    var st: String? = null
}
