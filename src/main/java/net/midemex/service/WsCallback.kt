package net.midemex.service

import android.util.Log
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answers [callback] with [read] of the reply body; a failed request or a reply without a body
 * answers a failure with [errorMsg]. A cancelled request answers nothing.
 */
open class WsCallback(
    private val callback: (ReturnModel) -> Unit,
    private val errorMsg: String,
    private val read: (GenericResponseEnvelope.Body) -> ReturnModel
) : Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        Log.e("TAG_WS", t.message.toString())
        if (!call.isCanceled) callback(ReturnModel(false, errorMsg))
    }

    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
        callback(response.body()?.let { read(it.body) } ?: ReturnModel(false, errorMsg))
    }
}

/** An acknowledgement as a result: status "0" fails with the server's message; [data] defaults to its id. */
fun ack(result: GenericModel, data: String = result.id) = ReturnModel(result.status != "0", result.msg, data)

/** Posts [request] to the main web service (requestWS) and answers [callback] through a [WsCallback]. */
fun requestWs(request: RequestGenericEnvelope, errorMsg: String, callback: (ReturnModel) -> Unit, read: (GenericResponseEnvelope.Body) -> ReturnModel) =
    RetrofitGenerator.getBaseInterfaceApi().requestWS(request).enqueue(WsCallback(callback, errorMsg, read))
