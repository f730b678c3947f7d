// Stand-in for the creditcarddesign library's CardEditActivity (not served): the user types
// holder, number, expiry (MM/YY) and CVV; valid entries come back as the library's result extras.
package com.cooltechworks.creditcarddesign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity

/**
 * Unlike the library's screen, which steps through one field at a time over a card face that flips
 * to its back for the CVV, this form shows all four fields at once on a plain layout.
 */
class CardEditActivity : AppCompatActivity() {
    private lateinit var card: CreditCardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        card = CreditCardView(this)
        form.addView(card)
        val holder = field(form, "card_holder_name", "Nome impresso no cartão",
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) { card.cardHolderName = it }
        val number = field(form, "card_number", "Número do cartão", InputType.TYPE_CLASS_NUMBER) { card.cardNumber = it }
        val expiry = field(form, "card_expiry", "Validade (MM/AA)", InputType.TYPE_CLASS_DATETIME) {
            card.cardExpiry = it.filter(Char::isDigit).chunked(2).take(2).joinToString("/")
        }
        val cvv = field(form, "card_cvv", "CVV", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD) {}
        form.addView(Button(this).apply {
            text = "Concluir"
            setOnClickListener {
                val digits = number.text.replace(Regex("\\D"), "")
                val exp = expiry.text.replace(Regex("\\D"), "")
                val ok = listOf(
                    holder to holder.text.isNotBlank(),
                    number to (digits.length in 13..19),
                    expiry to (exp.length == 4 && exp.take(2).toInt() in 1..12),
                    cvv to (cvv.text.length in 3..4 && cvv.text.all { it.isDigit() })
                ).onEach { (view, valid) -> view.error = if (valid) null else "Inválido" }.all { it.second }
                if (ok) {
                    setResult(Activity.RESULT_OK, Intent()
                        .putExtra("card_holder_name", holder.text.toString().trim())
                        .putExtra("card_number", digits.chunked(4).joinToString(" "))
                        .putExtra("card_expiry", exp.take(2) + "/" + exp.drop(2))
                        .putExtra("card_cvv", cvv.text.toString()))
                    finish()
                }
            }
        })
        setContentView(ScrollView(this).apply { addView(form) })
    }

    private fun field(form: LinearLayout, extra: String, label: String, type: Int, show: (String) -> Unit) =
        EditText(this).apply {
            hint = label
            inputType = type
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = show(s.toString())
            })
            setText(intent.getStringExtra(extra) ?: "")
            form.addView(this)
        }
}
