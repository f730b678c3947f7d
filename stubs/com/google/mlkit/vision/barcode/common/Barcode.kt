// Stand-in for ML Kit's barcode result (the scanner stand-in never finds one).
package com.google.mlkit.vision.barcode.common

class Barcode(val valueType: Int, val rawValue: String?) {
    companion object {
        const val FORMAT_QR_CODE = 256
        const val TYPE_TEXT = 7
    }
}
