/*
 * Maps a fraction between two positions to a point. Spherical widens the fraction to double for
 * SphericalUtil, so 0 gives a and 1 gives b.
 */
package net.midemex.helpers

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

interface LatLngInterpolator {
    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

    /** Along the great circle between the two points. */
    class Spherical : LatLngInterpolator {
        override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng = SphericalUtil.interpolate(a, b, fraction.toDouble())
    }
}
