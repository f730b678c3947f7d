/*
 * Handles each reply to the periodic vehicle request and keeps that loop going through
 * presenter.handlerVehicles and presenter.vehiclesUpdateTask. When the status is 2 and the message
 * differs from the R.string.date resource, presenter.markersHelper.slipPositions splits the
 * message into field lists. Each list becomes a CarMarkerModel, which is moved on gMaps with the
 * shared carMarker bitmap. A null body reports an error through the MVP view.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import android.util.Log

import com.google.android.gms.maps.GoogleMap

import net.midemex.R
import net.midemex.model.CarMarkerModel
import net.midemex.response.generic.GenericResponseEnvelope

import org.jetbrains.anko.doAsync

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class VehiclesCallback(
    private val presenter: MainPresenter<*>,
    private val gMaps: GoogleMap,
    private val carMarker: Bitmap
) : Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        // The message is logged only when present; the retry is scheduled either way.
        if (t.message != null) Log.e("GET_VEHICLE", t.message.toString())
        presenter.handlerVehicles.postDelayed({ doAsync { presenter.vehiclesUpdateTask() } }, 30000)
    }

    override fun onResponse(
        call: Call<GenericResponseEnvelope>,
        response: Response<GenericResponseEnvelope>
    ) {
        val envelope = response.body()
        if (envelope != null) {
            val vehicles = envelope.body.vehicleResponse.ReqMotoPosicaoResult.msg
            val status =
                envelope.body.vehicleResponse.ReqMotoPosicaoResult.status
            // Both unbraced ifs guard only the marker block.
            if (status.toInt() == 2)
                if (vehicles != presenter.mActivity.resources.getString(R.string.date)) {
                    val markersList: MutableList<List<String>> =
                        presenter.markersHelper.slipPositions(vehicles)
                    if (markersList.isNotEmpty())
                        // Each list is read at indexes 0 to 3 as cf, cp, lat and lng; for example,
                        // ["a","b","12.5","-4.25"] puts a marker at 12.5, -4.25 with carMarker as
                        // its icon.
                        markersList.map { list ->
                            val carModel = CarMarkerModel(
                                mapOf<String, Any>(
                                    Pair<String, Double>("lat", list[2].toDouble()),
                                    Pair<String, Double>("lng", list[3].toDouble()),
                                    Pair<String, String>("cp", list[1]),
                                    Pair<String, String>("cf", list[0]),
                                    Pair<String, Int>("cs", 0),
                                    Pair<String, String>("fx", "1"),
                                    Pair<String, String>("tv", "1"),
                                    Pair<String, String>("statusType", "")
                                )
                            )
                            presenter.moveMarker(gMaps, carModel, carMarker)
                        }
                }
            // Every 30000 ms the vehicle fetch is rescheduled for any non-null body, whatever the
            // status, and after a network failure. A null body stops the loop.
            presenter.handlerVehicles.postDelayed({ doAsync { presenter.vehiclesUpdateTask() } }, 30000)
        } else (presenter.mvpView as MainMvpView).errorResponse(
            message = "Erro ao buscar táxis"
        )
    }
}
