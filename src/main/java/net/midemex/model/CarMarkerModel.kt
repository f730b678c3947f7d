package net.midemex.model

import android.os.Handler
import com.google.android.gms.maps.model.Marker
import java.util.Date

/** A vehicle on the map, built from a position report (lat, lng, cp, cf, cs, fx, tv, statusType). */
class CarMarkerModel(map: Map<String, Any?>) {
    lateinit var marker: Marker
    val lat: Double? = map["lat"].let { (it as? Number)?.toDouble() ?: it?.toString()?.toDoubleOrNull() }
    val lng: Double? = map["lng"].let { (it as? Number)?.toDouble() ?: it?.toString()?.toDoubleOrNull() }
    val cp = map["cp"]?.toString() ?: ""
    val cf = map["cf"]?.toString() ?: ""
    val cs = map["cs"]?.toString() ?: ""
    val fx = map["fx"]?.toString()
    val tv = map["tv"]?.toString() ?: ""
    val statusType = map["statusType"]?.toString() ?: ""
    val id = "$cf;$cp"
    var time = Date()
    var isAnimating = false
    var blinkInterval: Handler? = null
}
