package net.midemex.model

/** A ride category with its estimate, as the backend names its fields. */
class Category {
    var CdAtendimentoCategoria = 0
    var name: String? = null
    var NrEmbarqueMinuto: Int? = null
    var VlEstimado = ""
    var StMostraValor = ""
    var StPrecoFechado = ""
    var CdTipoValorNivel = "1"
    var DsImagemNome = ""
    var DsCategoriaDescritivo = ""
    var NrPreferencia: String? = null
    var DsTrajetoLatLng: String? = null
    var StObrigaDestino = 0
    var DsPrecoFechadoTermo = ""
    var CdEnquete: Int? = null
    var VlDistancia: String? = null
    var CdTaximetroValorEstimado: String? = null
    var DsPromocao: String? = null

    fun hasPromotion() = !DsPromocao.isNullOrBlank()

    /** The promotion text without its HTML markup. */
    fun clearPromotionPrice() = DsPromocao.orEmpty().replace(Regex("<[^>]*>"), "").trim()
}
