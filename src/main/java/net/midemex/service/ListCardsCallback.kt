/*
 * Turns the reply of a card-listing request into a ReturnModel. A transport failure, a missing
 * body or an empty card list all report false with the preset error message. A non-empty list
 * reports true, with the first card's dsMensagemErro as the message and the whole list attached.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log

import java.util.Timer

import net.midemex.model.ReturnModel
import net.midemex.response.generic.GenericResponseEnvelope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListCardsCallback(
    private val callback: (returnModel: ReturnModel) -> Unit,
    private val errorMsg: String,
    private val service: CreditCardService,
    private val activity: Activity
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
            val result = it.body.listCardResponse.listCardResult

            if (result.size > 0) {
                val firstCard = result[0]
                // Server reported an error other than status 27: retry the listing after 3 seconds
                if (firstCard.dsMensagemErro != "" && firstCard.dsMensagemErro != null && firstCard.cdStatus != 27){
                    // The timer is non-daemon, and a new one is made per retry. The callback below
                    // still fires at once, so the caller hears about this reply and later about
                    // the retry.
                    Timer("callAgain", false).schedule(CallAgainTask(service, activity, callback), 3000)
                }
                callback(
                    ReturnModel(
                        true,
                        firstCard.dsMensagemErro,
                        "",
                        "",
                        result
                    )
                )
                return
            }
        }

        callback(ReturnModel(false, errorMsg))
    }
}
