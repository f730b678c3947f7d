/*
 * Retrofit callback that first closes the given progress dialog, on both failure and response, and
 * then reports the outcome.
 */
package net.midemex.ui.shareRide

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import net.midemex.R
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Reply to registraAgendaCaronaCorrida: an error dialog, or a toast and result 15 (lists changed). */
class ShareRideCallback(private val dialog: Dialog, private val context: Context, private val activity: Activity) :
    Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        dialog.dismiss()
        Utils.showBasicDialog(context, context.getString(R.string.attention), context.getString(R.string.operation_failed)) {}
    }

    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
        dialog.dismiss()
        val result = response.body()?.body?.shareRideResponse?.shareRideResult
        // A missing result (failed HTTP status or empty body) and status "0" both show the dialog,
        // using operation_failed when there is no server message.
        if (result == null || result.status == "0") {
            Utils.showBasicDialog(context, context.getString(R.string.attention), result?.msg ?: context.getString(R.string.operation_failed)) {}
        } else {
            Toast.makeText(context, result.msg, Toast.LENGTH_LONG).show()
            // The result code is set before finish so the calling screen receives it, with no data
            // intent.
            activity.setResult(Constants.RESULT_SCHEDULED_CODE)
            activity.finish()
        }
    }
}
