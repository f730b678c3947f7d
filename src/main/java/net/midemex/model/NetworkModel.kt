package net.midemex.model

/** A company of the taxi network. */
class NetworkModel {
    var cdPessoa = 0
    var dsNome: String? = null
    var dsContato: String? = null
    var dsCobertura: String? = null

    /** Contact details of one company (listRCDetailsResult). */
    class Detail {
        var dsNomeFantasia = ""
        var dsEndereco = ""
        var dsCidade = ""
        var nrCep = ""
        var dsTel1: String? = null
        var dsEmail = ""
        var dsSite = ""
    }
}
