/*
 * Builds two dialogs that neither the back key nor an outside tap can cancel. Each one comes back
 * without show() having been called, so the caller shows it and later dismisses it.
 */
package net.midemex.helpers

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import net.midemex.R

/** Non-cancelable dialogs: a spinner, and the "waiting payment approval" one with confirm and cancel. */
object ProgressDialog {
    fun progressDialog(context: Context): Dialog = Dialog(context).apply {
        setContentView(R.layout.dialog_progress)
        setCancelable(false)
    }

    fun waitingPaymentProgressDialog(context: Context, message: String, onConfirm: () -> Unit, onCancel: () -> Unit): Dialog =
        Dialog(context).apply {
            setContentView(R.layout.dialog_waiting_payment)
            setCancelable(false)
            findViewById<TextView>(R.id.textMessage).text = message
            // The button listeners only invoke the callbacks and do not dismiss the dialog.
            findViewById<TextView>(R.id.btnPositive).setOnClickListener { onConfirm() }
            findViewById<TextView>(R.id.btnNegative).setOnClickListener { onCancel() }
        }
}
