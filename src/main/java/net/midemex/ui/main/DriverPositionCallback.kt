/*
 * Handles the reply to one driver position request for ride idRide and schedules the next one, so
 * the calls form a polling loop through presenter.handlerDriver and presenter.getDriverPosition. A
 * reply with a message moves the driver's marker on mapHelper's map only while the activity is at
 * step "3". The marker uses the moto or car icon, chosen by vehicleType. Status 2 sets
 * mapHelper.noDriverPosition, which shortens the next delay from 30000 to 15000 ms. A null body
 * shows an error through the MVP view and schedules nothing.
 */
package net.midemex.ui.main

import android.util.Log

import net.midemex.helpers.MapHelper
import net.midemex.model.CarMarkerModel
import net.midemex.response.generic.GenericResponseEnvelope

import org.jetbrains.anko.doAsync

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DriverPositionCallback(
    private val mapHelper: MapHelper,
    private val presenter: MainPresenter<*>,
    private val idRide: String
) : Callback<GenericResponseEnvelope> {

    /**
     * A failure logs and polls again after the longer delay.
     */
    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        Log.e("GET_VEHICLE", t.message.toString())
        presenter.handlerDriver.postDelayed({ doAsync { presenter.getDriverPosition(idRide) } }, 30000L)
    }

    override fun onResponse(
        call: Call<GenericResponseEnvelope>,
        response: Response<GenericResponseEnvelope>
    ) {
        val envelope = response.body()
        if (envelope != null) {
            val position =
                envelope.body.vehicleResponse.ReqMotoPosicaoResult.msg
            val status: String =
                envelope.body.vehicleResponse.ReqMotoPosicaoResult.status
            // This class only sets the flag to true, never back to false.
            if (status.toInt() == 2) mapHelper.noDriverPosition = true
            // An empty message skips the marker update but still reschedules the poll.
            if (position != "") {
                if (presenter.mActivity.currentStep == "3") {
                    // msg is split on ';' into fields 0 and 1 ("cf", "cp") and latitude and
                    // longitude at 2 and 3; a shorter message moves no marker.
                    val fields: List<String> = position.split(";")
                    if (fields.isNotEmpty()) {
                        if (fields.size > 3) {
                            // For "a;b;12.5;-4.25" the marker gets lat 12.5, lng -4.25, cp "b" and
                            // cf "a"; cs, fx, tv and statusType take the same fixed values as in
                            // VehiclesCallback.
                            val model = CarMarkerModel(
                                mapOf<String, Any>(
                                    Pair<String, Double>("lat", fields[2].toDouble()),
                                    Pair<String, Double>("lng", fields[3].toDouble()),
                                    Pair<String, String>("cp", fields[1]),
                                    Pair<String, String>("cf", fields[0]),
                                    Pair<String, Int>("cs", 0),
                                    Pair<String, String>("fx", "1"),
                                    Pair<String, String>("tv", "1"),
                                    Pair<String, String>("statusType", "")
                                )
                            )
                            // Vehicle type "2" uses icon_moto and any other value uses icon_car;
                            // both icons are asserted non-null with !!.
                            if (presenter.mActivity.vehicleType == "2")
                                presenter.moveMarker(
                                    mapHelper.mMap,
                                    model,
                                    presenter.mActivity.icon_moto!!
                                )
                            else presenter.moveMarker(
                                mapHelper.mMap,
                                model,
                                presenter.mActivity.icon_car!!
                            )
                        }
                    }
                }
            }
            // Poll again sooner while no driver position is known
            val delayMillis = if (mapHelper.noDriverPosition) 15000L else 30000L
            // A new poll is posted after a non-null body or a failure, so a null body ends the cycle
            // after the error is shown.
            presenter.handlerDriver.postDelayed(
                {
                    // doAsync runs the next request on a background thread rather than on the
                    // handler's thread.
                    doAsync {
                        presenter.getDriverPosition(
                            idRide
                        )
                    }
                }, delayMillis
            )
        } else (presenter.mvpView as MainMvpView).errorResponse(
            message = "Erro ao buscar táxis"
        )
    }
}
