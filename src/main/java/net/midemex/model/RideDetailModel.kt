/*
 * Holds one ride's detail reply. Gson fills it from rideDetailsResult by matching JSON keys to
 * these field names, and a field whose key is absent keeps its default. Being Serializable, the
 * whole object can be written out and restored.
 */
package net.midemex.model

import java.io.Serializable

/** Details of one ride; dsClassificador1..5 (+L label, +E extra) are read by field name. */
class RideDetailModel : Serializable {
    /**
     * One of four non-null String fields; the others start null, so readers must check them.
     */
    var cdCorrida = ""
    var nrCodCorrida: String? = null
    var dsDataAtual: String? = null
    var dsEstabelecimentoNome: String? = null
    var nrEstabelecimentoCNPJ: String? = null
    var nrTelefone: String? = null
    var dsNomePassageiro: String? = null
    var dsEnderecoOrigem: String? = null
    var dsReferenciaOrigem: String? = null
    var dsEnderecoDestino: String? = null
    var dsData: String? = null
    var dsMotoEmpresa: String? = null
    var dsMotoPrefixo: String? = null
    var dsMotoNome: String? = null
    var dsMotoTelefone: String? = null
    var dsMotoVeiculoModelo: String? = null
    var dsMotoVeiculoPlaca: String? = null
    var dsURLFotoMoto: String? = null
    var dsFormaPagamento: String? = null
    var vlCorrida: String? = null
    /**
     * stCancela, stPermiteReavaliacao and stAvaliaCorrida are strings that start empty, not
     * booleans.
     */
    var stCancela = ""
    var stPermiteReavaliacao = ""
    var stAvaliaCorrida = ""
    /**
     * The rating fields come in sets of three: no suffix, M and V, letters RatingModel also uses
     * for its types.
     */
    var nrAvaliacao: String? = null
    var nrAvaliacaoM: String? = null
    var nrAvaliacaoV: String? = null
    var dsTipoAvaliacaoNivel: String? = null
    var dsTipoAvaliacaoNivelM: String? = null
    var dsTipoAvaliacaoNivelV: String? = null
    var dsAvaliacaoResposta: String? = null
    var dsAvaliacaoRespostaM: String? = null
    var dsAvaliacaoRespostaV: String? = null
    var dsAvaliacao: String? = null
    var dsAvaliacaoM: String? = null
    var dsAvaliacaoV: String? = null
    var dsPergunta: String? = null
    var dsPerguntaM: String? = null
    var dsPerguntaV: String? = null
    /**
     * Renaming or merging any of these fifteen fields breaks the lookup by name.
     */
    var dsClassificador1: String? = null
    var dsClassificador2: String? = null
    var dsClassificador3: String? = null
    var dsClassificador4: String? = null
    var dsClassificador5: String? = null
    var dsClassificador1L: String? = null
    var dsClassificador2L: String? = null
    var dsClassificador3L: String? = null
    var dsClassificador4L: String? = null
    var dsClassificador5L: String? = null
    var dsClassificador1E: String? = null
    var dsClassificador2E: String? = null
    var dsClassificador3E: String? = null
    var dsClassificador4E: String? = null
    var dsClassificador5E: String? = null
}
