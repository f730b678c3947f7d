/*
 * Picks a card brand from a card number. Non-digits are dropped, and each brand's prefix pattern
 * is tried in declaration order; UNKNOWN comes back when none matches, including for empty input.
 */
package net.midemex.util

/** Card brands told apart by their number prefixes (IIN ranges); the name is sent as the brand. */
enum class CardType(private val prefix: Regex?) {
    ELO(Regex("^(4011(78|79)|43(1274|8935)|45(1416|7393|763[12])|50(4175|6699|67[0-7]\\d|9000)|627780|63(6297|6368)|650(03[^4]|04\\d|05[01]|4(0[5-9]|3\\d|8[5-9]|9\\d)|5([0-2]\\d|3[0-8])|9([2-6]\\d|7[0-8])|541|700|720|901)|651652|655000|655021)")),
    HIPERCARD(Regex("^(606282|3841)")),
    AMEX(Regex("^3[47]")),
    DINERS(Regex("^3(0[0-5]|[68])")),
    DISCOVER(Regex("^6(011|5)")),
    JCB(Regex("^35(2[89]|[3-8])")),
    MASTERCARD(Regex("^(5[1-5]|2(2(2[1-9]|[3-9])|[3-6]|7([01]|20)))")),
    VISA(Regex("^4")),
    UNKNOWN(null);

    companion object {
        fun detect(cardNumber: String): CardType {
            val digits = cardNumber.filter { it.isDigit() }
            // The first match wins, so "4011 78..." becomes ELO even though VISA's ^4 also
            // matches; UNKNOWN's null prefix never matches.
            return values().firstOrNull { it.prefix?.containsMatchIn(digits) == true } ?: UNKNOWN
        }
    }
}
