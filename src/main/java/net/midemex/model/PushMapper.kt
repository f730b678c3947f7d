package net.midemex.model

import java.io.Serializable

/** A ride event pushed by FCM or XMPP: status code, ride id and its values. */
class PushMapper : Serializable {
    var status = ""
    var id = ""
    var c0 = ""
    var c1 = ""
    var dt = ""
    var title: String? = null
    var body: String? = null

    constructor(data: Map<String, String>) {
        status = data["status"] ?: ""
        id = data["id"] ?: ""
        c0 = data["c0"] ?: ""
        c1 = data["c1"] ?: ""
        dt = data["dt"] ?: ""
        title = data["title"]
        body = data["body"]
    }

    constructor(msg: XmppMsgMapper) {
        status = msg.status ?: ""
        id = msg.id ?: ""
        c0 = msg.c0 ?: ""
        c1 = msg.c1 ?: ""
        dt = msg.dt ?: ""
        title = msg.title
        body = msg.body
    }
}
