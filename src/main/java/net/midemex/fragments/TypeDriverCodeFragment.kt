/*
 * Shows a full-screen dialog where the user types a driver code. The caller's onComplete receives
 * the text once it is nine characters long. The keyboard opens shortly after the field gains
 * focus, the close label dismisses the dialog, and clearText empties the field so the code can be
 * typed again.
 */
package net.midemex.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.fragment_type_driver_code.*
import net.midemex.R
import net.midemex.data.DataManager

class TypeDriverCodeFragment : DialogFragment() {

    lateinit var dataManager: DataManager
    var onComplete : ((codeDriver : String) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // The dialog window exists only once the dialog is built, so it is sized here in onStart
        // rather than earlier.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set before the dialog is created, which is why it is done in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_type_driver_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        edtCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // This fires on every change that leaves exactly 9 characters, so replacing one
                // character at length 9 fires it again. Reaching 10 characters does not fire it.
                if (edtCode.text.length == 9) {
                    onComplete?.invoke(edtCode.text.toString())

                }
            }

        })


        // The listener runs on both focus gain and focus loss. After 100 ms it asks for the
        // keyboard, and it skips this when the fragment has no activity.
        edtCode.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            edtCode.postDelayed( {

                activity?.run {
                    edtCode?.apply {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(edtCode, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }, 100
            )
        }

        lblClose.setOnClickListener {
            dismiss()
        }
        // Requesting focus here triggers the listener above, so the keyboard opens when the dialog
        // appears.
        edtCode.requestFocus()
    }

    fun clearText() {
        // If the view is gone, this does nothing.
        edtCode?.apply {
            text.clear()
        }
    }


}
