/*
 * Base presenter that holds the DataManager and the attached view. It also defines requestWS,
 * which enqueues an envelope through Retrofit and passes the reply body, or null, to a callback.
 */
package net.midemex.ui.base

import net.midemex.data.DataManager
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BasePresenter<V : MvpView>(val dataManager: DataManager) : MvpPresenter<V> {
    /**
     * Null before onAttach and after onDetach; callers reach it with ?. so a reply arriving after
     * detach touches no view.
     */
    var mvpView: V? = null

    override fun onAttach(mvpView: V) {
        this.mvpView = mvpView
    }

    override fun onDetach() {
        mvpView = null
    }
}

/** Posts [envelope] with requestWS; [onResult] gets the reply body, or null when the call failed. */
internal fun requestWS(envelope: RequestGenericEnvelope, onResult: (GenericResponseEnvelope.Body?) -> Unit) =
    RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
        // A transport failure and a reply without a parsed body both reach onResult as null, so
        // callers cannot tell them apart.
        override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) = onResult(null)
        override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) =
            onResult(response.body()?.body)
    })
