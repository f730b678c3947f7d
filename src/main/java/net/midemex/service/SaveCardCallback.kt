/*
 * Maps the status of a save-card reply onto a ReturnModel for the caller's lambda. A transport
 * failure or missing body reports the preset error message.
 */
package net.midemex.service

import android.util.Log

import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel
import net.midemex.response.generic.GenericResponseEnvelope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveCardCallback(
    private val callback: (returnModel: ReturnModel) -> Unit,
    private var errorMsg: String,
    private val user: LoginModel
) :
    Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        Log.e("TAG_CARD", t.message.toString())
        callback(ReturnModel(false, errorMsg))
    }

    override fun onResponse(
        call: Call<GenericResponseEnvelope>,
        response: Response<GenericResponseEnvelope>
    ) {
        response.body()?.let {
            val result = it.body.saveCardResponse.saveCardResult

            // Statuses "0" and "2" count as server failures only when the user has a non-empty
            // token. Otherwise they fall through to the catch-all below.
            if ((result.status == "0" || result.status == "2") && user.appToken != null && user.appToken != "") {
                callback(
                    ReturnModel(
                        false,
                        result.msg
                    )
                )
                return
            } else if (result.status == "27") {
                callback(
                    ReturnModel(
                        true,
                        "",
                        "27"
                    )
                )
                return
            } else if (result.status == "1") {
                callback(
                    ReturnModel(
                        true,
                        result.msg
                    )
                )
                return
            }

            // Any unmatched status replaces the preset message with the server's, which is why
            // errorMsg is a var. For example, status "2" with appToken "" skips all three branches
            // and reports false with result.msg.
            errorMsg = result.msg
        }

        callback(ReturnModel(false, errorMsg))
    }
}
