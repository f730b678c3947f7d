// Stand-in for the Google Maps SDK (its renderer needs Google Play services and never calls back
// here): the map keeps markers, polylines and the camera in memory, and getMapAsync answers at once.
package com.google.android.gms.maps

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class UiSettings {
    var isZoomControlsEnabled = false
    var isMyLocationButtonEnabled = true
    var isCompassEnabled = true
    var isMapToolbarEnabled = true
}

class GoogleMap internal constructor() {
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    internal var view: View? = null
    private val handler = Handler(Looper.getMainLooper())
    private var idleListener: OnCameraIdleListener? = null
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    val uiSettings = UiSettings()
    val padding = Rect()
    var isMyLocationEnabled = false
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set

    fun addMarker(options: MarkerOptions) = Marker(markers, options).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions) = Polyline(polylines, options).also { polylines.add(it) }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    /**
     * The padding is only stored here, while in the SDK it also shifts the map's controls and the
     * point the camera centers on.
     */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = padding.set(left, top, right, bottom)

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        moveStartedListener = listener
    }

    fun moveCamera(update: CameraUpdate) = animateCamera(update, 0, null)

    /**
     * The position jumps to the target at once and onCancel is never called, unlike the SDK, which
     * moves the camera over the duration and cancels the callback when another move interrupts it.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        cameraPosition = update.move(this)
        moveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        handler.postDelayed({
            callback?.onFinish()
            idleListener?.onCameraIdle()
        }, durationMs.toLong())
    }

    // Web Mercator: the whole world is 256 dp wide at zoom 0.
    internal fun fit(bounds: LatLngBounds, paddingPx: Int): CameraPosition {
        val metrics = Resources.getSystem().displayMetrics
        // A view that has not been laid out yet falls back to the screen size, while the SDK
        // throws IllegalStateException for a bounds update before the map's layout.
        val width = ((view?.width?.takeIf { it > 0 } ?: metrics.widthPixels) - 2 * paddingPx) / metrics.density
        val height = ((view?.height?.takeIf { it > 0 } ?: metrics.heightPixels) - 2 * paddingPx) / metrics.density
        fun y(lat: Double) = ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / (2 * PI)
        val lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360
        val latSpan = y(bounds.northeast.latitude) - y(bounds.southwest.latitude)
        val zoom = min(log2(width / 256 / lngSpan), log2(height / 256 / latSpan))
        return CameraPosition(bounds.center, zoom.toFloat().coerceIn(2f, 21f))
    }
}

class CameraUpdate internal constructor(internal val move: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.cameraPosition.zoom) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.fit(bounds, padding) }
}

open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { map.view = it }

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
