package net.midemex.model

/** A ride event sent over XMPP as `<msg><status/><id/><dt/><c0/><c1/>…</msg>`. */
class XmppMsgMapper {
    var status: String? = null
    var id: String? = null
    var dt: String? = null
    var title: String? = null
    var body: String? = null
    var c0: String? = null
    var c1: String? = null

    /** Takes the `<cN>` values verbatim from the raw message (they may hold markup or entities). */
    fun setCValues(raw: String) {
        fun c(n: Int) = Regex("<c$n>(.*?)</c$n>", RegexOption.DOT_MATCHES_ALL).find(raw)?.groupValues?.get(1)
            ?.replace("&lt;", "<")?.replace("&gt;", ">")?.replace("&quot;", "\"")?.replace("&apos;", "'")?.replace("&amp;", "&")
        c(0)?.let { c0 = it }
        c(1)?.let { c1 = it }
    }
}
