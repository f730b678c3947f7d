/*
 * Mutable record with two Int codes that default to 0 and five nullable strings; the expiry month
 * and year are kept as separate strings.
 */
package net.midemex.model

class CreditCardModel {
    var cdPessoaCartaoCredito = 0
    var cdStatus = 0
    var dsMensagemErro: String? = null
    var dsNomeTitulo: String? = null
    var nrCartaoTruncado: String? = null
    var nrValidadeMes: String? = null
    var nrValidadeAno: String? = null
}
