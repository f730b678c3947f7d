/*
 * Holds one preference; AttendanceService tells preferences apart by cdAtendimentoPreferencia
 * alone.
 */
package net.midemex.model

class PreferenceModel {
    var cdAtendimentoPreferencia = 0
    var dsAtendimentoPreferencia: String? = null
    var isSelected = false
}
