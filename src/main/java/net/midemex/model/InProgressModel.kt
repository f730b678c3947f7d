/*
 * Mutable record mixing Int, String and nullable String fields. Coordinates are strings defaulting
 * to "0", except nrLongitudeDestino, which starts null.
 */
package net.midemex.model

/** The user's ride in progress and its driver. */
class InProgressModel {
    var cdStatus = 0
    var stEmAndamento = 0
    var dsStatus = ""
    var cdTipoVeiculo = ""
    var cdTipoCorridaInfoPrevisao = ""
    var nrPrevisaoCooperado = 0
    var nrTempoPosPrevisao = 0
    var nrTempoAguardandoVeiculo: String? = "0"
    var nrLatitudeOrigem = "0"
    var nrLongitudeOrigem = "0"
    var nrLatitudeDestino = "0"
    /**
     * Code that reads the destination must therefore handle null here, while the matching latitude
     * reads "0".
     */
    var nrLongitudeDestino: String? = null
    var cdPessoaMotorista = 0
    var cdFilialMotorista = 0
    var nrTelefone = ""
    var dsMsgConfirmaCancelamento = ""
    var dsMotoristaFotoURL: String? = null
    var dsMotoristaNome: String? = null
    var dsVeiculoPlaca: String? = null
    var dsVeiculoMarca: String? = null
    var dsVeiculoModelo: String? = null
    var dsVeiculoCor: String? = null
}
