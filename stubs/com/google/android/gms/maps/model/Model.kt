// Stand-in for the Google Maps SDK model classes (play-services-maps needs Google Play services
// here): plain values and the markers and polylines that GoogleMap keeps in memory.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

/**
 * Both values are kept as given, while the SDK's LatLng clamps latitude to -90..90 and wraps
 * longitude into the range -180 to 180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(source: Parcel) = LatLng(source.readDouble(), source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    val center get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points.add(point) }

        // Plain minimum and maximum longitudes are used, so points on either side of the 180th
        // meridian span the far side of the world, while the SDK's builder picks the narrower span
        // across it.
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }
}

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    var position = LatLng(0.0, 0.0)
    var title: String? = null
    var icon: BitmapDescriptor? = null
    var rotation = 0f
    var zIndex = 0f
    var isFlat = false

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun rotation(rotation: Float) = apply { this.rotation = rotation }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun flat(flat: Boolean) = apply { isFlat = flat }
}

class Marker internal constructor(private val owner: MutableList<Marker>, options: MarkerOptions) {
    var position = options.position
    var title = options.title
    var icon = options.icon
    var rotation = options.rotation
    var zIndex = options.zIndex
    var isFlat = options.isFlat
    var isVisible = true

    fun remove() {
        owner.remove(this)
    }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = Color.BLACK
    var width = 10f

    fun add(vararg points: LatLng) = apply { this.points.addAll(points) }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun color(color: Int) = apply { this.color = color }
    fun width(width: Float) = apply { this.width = width }
}

class Polyline internal constructor(private val owner: MutableList<Polyline>, options: PolylineOptions) {
    var points: List<LatLng> = options.points.toList()
    var color = options.color
    var width = options.width

    fun remove() {
        owner.remove(this)
    }
}
