/*
 * Formats digits into a fixed pattern as the user types, through a TextWatcher that rewrites its
 * EditText whenever the text differs from the masked form.
 */
package net.midemex.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Input masks where each '#' of the pattern takes one typed digit, e.g. "###.###.###-##". */
object Mask {

    private fun format(pattern: String, text: String): String {
        val digits = text.filter { it.isDigit() }
        val out = StringBuilder()
        var i = 0
        for (c in pattern) {
            // Stops when the digits run out, so no trailing literal appears: with "###.###",
            // "1234" gives "123.4" and "1234567" gives "123.456".
            if (i == digits.length) break
            out.append(if (c == '#') digits[i++] else c)
        }
        return out.toString()
    }

    fun mask(pattern: String, editText: EditText): TextWatcher = object : TextWatcher {
        private var updating = false

        override fun afterTextChanged(s: Editable) {
            if (updating) return
            val masked = format(pattern, s.toString())
            if (masked == s.toString()) return
            // setText fires afterTextChanged again, and updating makes that nested call return at
            // once; the cursor is then moved to the end.
            updating = true
            editText.setText(masked)
            editText.setSelection(masked.length)
            updating = false
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
