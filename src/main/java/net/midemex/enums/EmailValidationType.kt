package net.midemex.enums

/** How the e-mail is confirmed; [type] matches the config tipo_validacao_email. */
enum class EmailValidationType(val type: String) {
    LINK("link"),
    TOKEN("token")
}
