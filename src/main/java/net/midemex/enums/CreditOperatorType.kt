/*
 * Assigns each credit operator a fixed integer code, held in type.
 */
package net.midemex.enums

enum class CreditOperatorType(val type: Int) {
    PAY_PAXX(1),
    CIELO(2),
    PAY_U(3),
    MY_POS(4),
    MONEY_CLOUD(5),
    MERCADO_PAGO(6),
    HUB_FINCTECH(7),
    JUNO(8)
}
