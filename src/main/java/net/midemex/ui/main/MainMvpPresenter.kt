/*
 * Presenter contract for the main map: getVehicles takes the activity, envelope, GoogleMap and car
 * bitmap, and moveMarker takes a CarMarkerModel with the same map and bitmap.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import net.midemex.model.CarMarkerModel
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface MainMvpPresenter<V : MainMvpView> : MvpPresenter<V> {
    fun getVehicles(activity: MainActivity, model: RequestGenericEnvelope, gMaps: GoogleMap, car_marker: Bitmap)
    fun moveMarker(gMaps: GoogleMap, marker: CarMarkerModel, car_marker: Bitmap)
}
