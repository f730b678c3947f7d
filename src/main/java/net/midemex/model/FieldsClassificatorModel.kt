/*
 * Holds a single nullable dsCampo string, which is null until assigned.
 */
package net.midemex.model

class FieldsClassificatorModel {
    var dsCampo: String? = null
}
