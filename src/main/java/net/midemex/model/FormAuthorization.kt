package net.midemex.model

/** One classificator field of an authorization form, with the value chosen for it. */
class FormAuthorization {
    var dsCampo: String? = null
    var dsTipoCampo = ""
    var dsIDTipoCampo = ""
    var dsPessoaCampoLista = ""
    var cdPessoaCampoLista = 0
    var vlSaldo = ""
    var stSaldo = 0
    var stListaSelecao = 0
    var stPreencher = 0
    var stObrigatorioCorrida = 0
    var stVisualizaNaEmissao = ""
    var campoFilho = 0
    var cdTipoCampoPai = 0
}
