package net.midemex.model

import android.view.View

/** One survey item; CdTipoEnqueteAcao holds a SurveyType id. */
class SurveyModel {
    var CdEnqueteItem = 0
    var CdPai = 0
    var CdTipoEnqueteAcao = 0
    var DsNotificacao: String? = null
    var response: String? = null
    @Transient var view: View? = null
}
