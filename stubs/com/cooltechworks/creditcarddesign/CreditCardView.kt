// Stand-in for the creditcarddesign library's CreditCardView (not served): a card face, built in
// code, showing the number in groups of four, the holder's name and the expiry.
package com.cooltechworks.creditcarddesign

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Unlike the library's view, this face has no back side: there is no CVV to set and no flip
 * between front and back.
 */
class CreditCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val numberText = line(20f)
    private val holderText = line(14f)
    private val expiryText = line(14f)

    var cardNumber: String = ""
        set(value) {
            field = value
            numberText.text = value.replace(" ", "").padEnd(16, '•').chunked(4).joinToString(" ")
        }
    var cardHolderName: String = ""
        set(value) {
            field = value
            holderText.text = value.uppercase()
        }
    var cardExpiry: String = ""
        set(value) {
            field = value
            expiryText.text = value.ifEmpty { "MM/AA" }
        }

    init {
        orientation = VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        background = GradientDrawable().apply {
            setColor(Color.rgb(38, 50, 56))
            cornerRadius = pad / 2f
        }
        cardNumber = ""
        cardExpiry = ""
    }

    private fun line(sp: Float) = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        this@CreditCardView.addView(this)
    }
}
