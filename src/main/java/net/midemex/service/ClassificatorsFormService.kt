package net.midemex.service

import android.app.Activity
import net.midemex.data.DataManager
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel

/**
 * The classificator forms of a corporate ride: the form template of an authorized person and one
 * filled copy per authorization tab in [arrayFormAut].
 */
class ClassificatorsFormService(private val dataManager: DataManager, private val contract: String) {

    var arrayFormAut: ArrayList<ArrayList<FormAuthorization>> = arrayListOf()
    private var template: ArrayList<FormAuthorization> = arrayListOf()

    private fun params(cdPessoaAutorizado: Int): Map<String, Any?> {
        val login = dataManager.dataLogin
        return mapOf(
            "cdPessoaUsuario" to login.id, "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to cdPessoaAutorizado, "nrContrato" to contract, "cdTipoOrigem" to 6
        )
    }

    /** data "1" (the reply's status) lets the user act for another authorized person. */
    fun getParameters(cdPessoaAutorizado: Int, activity: Activity, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().getParametrosClassificador(params(cdPessoaAutorizado)), "Erro ao carregar os parâmetros", callback) {
            val result = it.classificatorParamsResponse.classificatorParamsResult
            ReturnModel(true, result.msg, result.status)
        }

    /** Loads the form template of [cdPessoaAutorizado] (then read with [getFormAut]). */
    fun getForms(cdPessoaAutorizado: Int, activity: Activity, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().getFormularioClassificador(params(cdPessoaAutorizado)), "Erro ao carregar o formulário", callback) {
            template = it.classificatorFormResponse.classificatorFormResult
            ReturnModel(true, "", "", "", template)
        }

    fun getFormAut(): ArrayList<FormAuthorization> = template

    fun setArrayFormFieldValue(page: Int, index: Int, value: String) {
        arrayFormAut[page][index].dsPessoaCampoLista = value
    }
}
