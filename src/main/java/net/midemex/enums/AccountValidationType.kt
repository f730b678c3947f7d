package net.midemex.enums

/** How an account is validated; [type] is sent as cdTipoValidacao. */
enum class AccountValidationType(val type: Int) {
    SMS(1),
    EMAIL(2)
}
