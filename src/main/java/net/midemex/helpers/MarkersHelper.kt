/*
 * Moves and turns Google Maps markers. One method slides a marker to a new position over five
 * seconds, and another eases its rotation over one second. The bearing method gives a heading that
 * callers can pass as that rotation target. Both animations re-post a Runnable every 16 ms to a
 * Handler on the calling thread's looper until the elapsed time ends them. Two utilities split a
 * delimited position string and render a View into a marker Bitmap.
 */
package net.midemex.helpers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import net.midemex.model.CarMarkerModel

class MarkersHelper {
    /**
     * Progress comes from elapsed time, not frame count, so late frames catch up. At 2500 ms t is
     * 0.5, and the accelerate-decelerate curve also gives 0.5, which puts the marker at the
     * midpoint. The calling thread must have a looper.
     */
    fun animateMarkerToGB(markerModel: CarMarkerModel, finalPosition: LatLng, latLngInterpolator: LatLngInterpolator) {
        val startPosition = markerModel.marker.position
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val interpolator = AccelerateDecelerateInterpolator()
        val durationInMs = 5000f
        val hideMarker = false
        val marker = markerModel.marker

        handler.post(object : Runnable {
            var elapsed: Long = 0
            var t: Float = 0f
            var v: Float = 0f

            override fun run() {
                // Calculate progress using interpolator
                elapsed = SystemClock.uptimeMillis() - start
                t = elapsed / durationInMs
                v = interpolator.getInterpolation(t)

                marker.position = latLngInterpolator.interpolate(v, startPosition, finalPosition)

                // Repeat till progress is complete.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16)
                } else {
                    if (hideMarker) {
                        marker.isVisible = false
                    } else {
                        marker.isVisible = true
                    }
                }
            }
        })
    }

    /**
     * The result lies in [0, 360) because adding 360 before the modulo folds negative angles, so
     * -90 becomes 270. For two points on the equator with the second to the east, y is sin(dLon)
     * and x is 0, giving 90.
     */
    fun bearingBetweenLocations(latLng1: LatLng, latLng2: LatLng): Double {
        val PI = 3.14159
        val lat1 = latLng1.latitude * PI / 180
        val long1 = latLng1.longitude * PI / 180
        val lat2 = latLng2.latitude * PI / 180
        val long2 = latLng2.longitude * PI / 180

        val dLon = long2 - long1

        val y = Math.sin(dLon) * Math.cos(lat2)
        val x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)

        val brng = Math.atan2(y, x)

        val bearing = ((Math.toDegrees(brng) + 360) % 360)

        return bearing
    }

    fun rotateMarker(marker: Marker, toRotation: Float) {
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val startRotation = marker.rotation
        val duration: Long = 1000

        val interpolator = LinearInterpolator()

        handler.post(object : Runnable {
            override fun run() {
                val elapsed = SystemClock.uptimeMillis() - start
                val t = interpolator.getInterpolation(elapsed.toFloat() / duration)

                // Rotating from 0 toward 90, at 500 ms t is 0.5 and rot is 45.
                val rot = t * toRotation + (1 - t) * startRotation

                // A blended value below -180 is halved before it is applied, so -200 becomes -100.
                // Other values pass through unchanged.
                marker.rotation = if (-rot > 180) rot / 2 else rot

                // Repeat for 1s
                if (t < 1) {
                    handler.postDelayed(this, 16)
                }
            }
        })
    }

    /**
     * The input "a;b;c;d;e|f;g;h;i" gives [[a,b,c,d],[f,g,h,i]]. Input without "|" gives an empty
     * list. An entry with fewer than four fields makes subList throw.
     */
    fun slipPositions(positions: String): ArrayList<List<String>> {

        val entries = positions.split("|")

        val returnList = ArrayList<List<String>>()

        if (entries.size > 1) {

            var i = 0
            for (entry: String in entries) {

                val item = entry.split(";")
                val cleanItem = item.subList(0,4)

                returnList.add(i, cleanItem)

                i++
            }
        }
        return returnList
    }

    fun createDrawableFromView(context: Activity, view: View): Bitmap {
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Raw pixel counts used as measure specs carry mode UNSPECIFIED, so the view takes its own
        // wanted size. The Bitmap below uses that measured size rather than the screen's.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }
}
