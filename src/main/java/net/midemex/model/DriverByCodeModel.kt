/*
 * Serializable record whose status, msg and two code fields default to empty strings, while the
 * three others default to null.
 */
package net.midemex.model

import java.io.Serializable

class DriverByCodeModel : Serializable {
    var status = ""
    var msg = ""
    var dsMotoristaNome: String? = null
    var dsVeiculo: String? = null
    var dsMotoristaFotoLink: String? = null
    var cdFilialMotorista = ""
    var cdPessoaMotorista = ""
}
