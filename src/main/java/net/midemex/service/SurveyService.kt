package net.midemex.service

import com.google.gson.Gson
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.model.SurveyModel

/** The survey a category asks before the ride: its pages and the registration of the answers. */
class SurveyService(private val dataManager: DataManager) {

    var arraySurvey: List<List<SurveyModel>> = emptyList()
    /** The backend's id of the registered answers, sent with the ride. */
    var uiEnqueteRegistro = ""
    private var surveyCode = 0

    private fun params(vararg more: Pair<String, Any?>): Map<String, Any?> {
        val login = dataManager.dataLogin
        return mapOf("cdPessoaUsuario" to login.id, "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado, "cdEnquete" to surveyCode) + more
    }

    /** dataList holds the survey's items in order (SurveyModel). */
    fun getSurvey(code: Int, callback: (ReturnModel) -> Unit) {
        surveyCode = code
        requestWs(GenericModel().getEnquete(params()), "Erro ao carregar a enquete", callback) {
            val items = it.surveyResponse.surveyResult
            if (items.isEmpty()) ReturnModel(false, "Enquete indisponível") else ReturnModel(true, "", "", "", items)
        }
    }

    /** Splits the items into pages; a page ends with its FOLLOW or CONFIRM button item. */
    fun setSurveyArray(items: List<Any>) {
        val pages = arrayListOf<List<SurveyModel>>()
        var page = arrayListOf<SurveyModel>()
        for (item in items.filterIsInstance<SurveyModel>()) {
            page.add(item)
            if (item.CdTipoEnqueteAcao == SurveyType.FOLLOW.id || item.CdTipoEnqueteAcao == SurveyType.CONFIRM.id) {
                pages.add(page)
                page = arrayListOf()
            }
        }
        if (page.isNotEmpty()) pages.add(page)
        arraySurvey = pages
    }

    /** Registers the answers (dsResposta: JSON list of the answered items with their response). */
    fun setSurvey(answers: ArrayList<SurveyModel>, callback: (ReturnModel) -> Unit) =
        requestWs(GenericModel().registraEnquete(params("dsResposta" to Gson().toJson(answers))), "Erro ao registrar a enquete", callback) {
            val result = it.saveSurveyResponse.saveSurveyResult
            if (result.status != "0") uiEnqueteRegistro = result.id
            ack(result)
        }
}
