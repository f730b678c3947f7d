package net.midemex.service

/** Survey item kinds, matched against SurveyModel.CdTipoEnqueteAcao. */
enum class SurveyType(val id: Int) {
    FOLLOW(1),
    CONFIRM(2),
    MULTCHOICE(3),
    SINGLECHOICE(4),
    TEXTBOX(5),
    NOTIFICATION(6),
    NOTIFICATIONINVALIDSURVEY(7),
    BUTTONINVALIDSURVEY(8),
    BACK(9)
}
