package net.midemex.model

/** The signed-in user and the client/authorization they act for. */
class LoginModel {
    var id = ""
    var pessoaCliente = ""
    var pessoaAutorizado = ""
    var perfil = ""
    var email = ""
    var nome: String? = null
    var celular: String? = null
    var pais: String? = null
    var nomeCliente: String? = null
    var nomePerfil: String? = null
    var tipoLogin: String? = null
    var appToken: String? = null
}
