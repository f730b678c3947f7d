/*
 * Drives the ride-request map screen: it fetches a fare estimate and draws its route, asks for
 * nearby vehicle positions around the pickup point, and turns incoming push, XML and JSON messages
 * into service updates or marker moves. Work is handed to the service objects and the presenter,
 * and results come back through callbacks. The chosen vehicle type and the three marker bitmaps
 * are shared across calls. A successful registerJabberId triggers getVehicle, and updateMarker
 * needs the bitmaps set and the presenter initialized before markers actually move.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import com.stanfy.gsonxml.GsonXmlBuilder
import com.stanfy.gsonxml.XmlParserCreator
import java.io.Serializable
import kotlin.math.sqrt
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.CarMarkerModel
import net.midemex.model.ChatModel
import net.midemex.model.EstimatedRate
import net.midemex.model.GenericModel
import net.midemex.model.PushMapper
import net.midemex.model.XmppMapper
import net.midemex.model.XmppMsgMapper
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.xmlpull.v1.XmlPullParserFactory

class MainActivity : AppCompatActivity(),
                        OnMapReadyCallback,
                        MainMvpView,
                        NavigationView.OnNavigationItemSelectedListener,
                        ConnectivityReceiver.ConnectivityReceiverListener {

    private lateinit var configService: ConfigService
    lateinit var attendanceService: AttendanceService
    lateinit var dataManager: DataManager

    private lateinit var userService: UserService

    private lateinit var solicitationService: SolicitationService

    /**
     * Keeps the last non-empty type from marker updates, so a later update that carries no type
     * reuses the previous icon.
     */
    private var vehicleType: String? = null
    private var icon_car: Bitmap? = null
    private var icon_moto: Bitmap? = null
    private var icon_tow_truck: Bitmap? = null

    lateinit var mMainPresenter: MainPresenter<MainMvpView>

    private val TAG: String = MainActivity::class.java.simpleName

    /**
     * The selected category index is saved only once the recycler exists, so the rebuilt layout
     * can restore it; the rebuild runs off the main thread.
     */
    fun checkEstimativeType() {

        if (mMainPresenter.recyclerIsSet)
            mMainPresenter.lastCategoryPos = mMainPresenter.categoryAdapter.selectedCategoryIndex
        doAsync {
            createCategoryLayout()
        }
    }

    /**
     * Requests the estimate from the service; on failure it shows the server message in a dialog
     * and leaves everything else untouched.
     */
    fun getRouteValue() {
        attendanceService.getEstimatedRate(this, mapHelper) {
            if (!it.success) {
                Utils.showBasicDialog(this, getString(R.string.attention), it.message) {}
                return@getEstimatedRate
            }

            // Treats the first entry as the rate; an empty list would throw here.
            val resultRate = it.dataList[0] as EstimatedRate

            // A missing final value stops here with a toast, before any estimate state is stored
            // or the text is shown.
            if (resultRate.vlMedioFinal == null) {
                Toast.makeText(
                    this@MainActivity, resources.getString(R.string.error_rate),
                    Toast.LENGTH_SHORT
                ).show()
                return@getEstimatedRate
            }

            attendanceService.setEstimatedValue(true)

            // Falls back to "R$" when the configuration has no default currency.
            val currency = configService.getConfigWithName("moeda_padrao") ?: "R$"

            // Builds HTML so that only the amount appears in bold, followed by an asterisk.
            val message = resources.getString(R.string.estimated_value) +  ": " +
                    "$currency <strong>${resultRate.vlMedioFinal}</strong>*"

            Utils.textViewHtml(
                findViewById<TextView>(R.id.textEstimativeRate),
                message
            )

            attendanceService.setEstimatedValue(resultRate.vlMedioFinal)
            attendanceService.setEstimatedDistance(resultRate.nrDistancia)
            attendanceService.setCdTaximeterValueEstimated(resultRate.cdTaximetroValorEstimado)

            checkEstimativeText(true)

            // The route string has the form "lat,lng;lat,lng". For example, "1.0,2.0;3.0,4.0"
            // yields a single polyline with two points, which is wrapped in a one-element list for
            // setRoutePath.
            if (resultRate.dsTrajetoLatLng != "" && resultRate.dsTrajetoLatLng != null) {
                val arrayRoutePoly: MutableList<List<LatLng>> = arrayListOf()

                val dsTrajetoLatLng = resultRate.dsTrajetoLatLng
                val dsTrajList = dsTrajetoLatLng.split(";")
                var poly: MutableList<LatLng> = arrayListOf()
                for (item in dsTrajList) {
                    val dspoint = item.split(",")
                    poly.add(LatLng(dspoint[0].toDouble(), dspoint[1].toDouble()))
                }

                arrayRoutePoly.add(poly)
                mapHelper.setRoutePath(arrayRoutePoly, true)
            }

        }
    }

    override fun getVehicle() {
        // Without a pickup latitude there is nothing to search around, so the call returns
        // quietly; longitude is assumed present once latitude is.
        val latitude = mapHelper.initAddressModel.lat ?: return
        val longitude = mapHelper.initAddressModel.lng!!
        val latLng = LatLng(latitude, longitude)

        // Search polygon: the corners of a square around the origin
        val dist = 1504.52
        // Offsetting dist·√2 at bearings 45° and 225° gives opposite corners of a square with
        // half-side dist. For example, 1504.52 × 1.41421 ≈ 2127.7 m along each diagonal, so the
        // square is about 3009 m on each side.
        val NE = SphericalUtil.computeOffset(latLng, dist * sqrt(2.0), 45.0)
        val SW = SphericalUtil.computeOffset(latLng, dist * sqrt(2.0), 225.0)
        // Sent as "neLat,neLng;swLat,swLng".
        val bounds = "${NE.latitude},${NE.longitude};${SW.latitude},${SW.longitude}"

        val jabberId = dataManager.jabberId!!
        var cdTipoVeiculo = "1"

        // The ride's own vehicle type takes precedence, then the configured type, then "1".
        cdTipoVeiculo = if (solicitationService.rideInfo.cdTipoVeiculo != "" && solicitationService.rideInfo.cdTipoVeiculo != null) {
            solicitationService.rideInfo.cdTipoVeiculo
        } else {
            configService.getConfigWithName("tipo_veiculo") ?: "1"
        }

        val params = mapOf(
            "dsJabberID" to jabberId,
            "nrLatitude" to latitude,
            "nrLongitude" to longitude,
            "cdCorrida" to "",
            "dsPoligono" to bounds,
            "cdTipoOrigem" to 6,
            "cdVersao" to "7.14",
            "cdFilial" to "228",
            "cdApp" to configService.cdApp,
            "uiAPP" to "YOUR_APP_UUID",
            "cdTipoVeiculo" to cdTipoVeiculo
        )

        val model = GenericModel().reqMotoPosicao(params)
        // The request runs on a background thread; cdTipoVeiculo is passed along so the reply can
        // be matched to the requested type.
        doAsync {
            reqMarker(model, cdTipoVeiculo)
        }

    }

    /**
     * Finds the drawable by name at runtime and scales it to the given dp size, converted to
     * pixels, without filtering.
     */
    private fun resizeMapIcons(iconName: String, width: Float, height: Float): Bitmap {
        val imageBitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(
            iconName, "drawable", packageName))
        return Bitmap.createScaledBitmap(imageBitmap, Utils.convertDpToPixel(width, this),
            Utils.convertDpToPixel(height, this),
            false)
    }

    fun receivedMessage(body: Serializable) {
        // A body that is not a PushMapper throws ClassCastException here.
        val data = body as PushMapper
        solicitationService.receivedPushMessage(data, this)
    }

    fun newChatMessage(message: ChatModel) {
        // Buffers the message for the chat screen and shows the chat bubble so the user notices
        // it.
        solicitationService.arrayChat.add(message)
        findViewById<Button>(R.id.buttonBubbleChat).visibility = View.VISIBLE
    }

    fun registerJabberId(id: String) {
        // Vehicle positions are only requested after the server accepts the ID.
        userService.registerJabberId(id) {
            if (it.success) {
                getVehicle()
            }
        }
    }

    /**
     * Parses the XML into XmppMsgMapper, keeps the raw body via setCValues, and then takes the
     * same path as receivedMessage.
     */
    fun activitiesXML(body: String) {
        val parserFactory = XmlParserCreator { XmlPullParserFactory.newInstance().newPullParser() }
        val gson = GsonXmlBuilder()
            .setXmlParserCreator(parserFactory)
            .create()

        val data = gson.fromXml(body, XmppMsgMapper::class.java)
        data.setCValues(body)

        val push = PushMapper(data)

        solicitationService.receivedPushMessage(push, this)
    }

    fun updateMarker(body: String) {
        // Only the first array element is used.
        if (body.isEmpty()) return
        try {
            val data = Gson().fromJson(body, Array<XmppMapper>::class.java)

            // Updates are ignored unless fx or tv equals 1.
            if (data[0].fx != 1 && data[0].tv != 1) return

            val carMarkerModel = CarMarkerModel(mapOf("lat" to data[0].lt,
                "lng" to data[0].lg, "cp" to data[0].cp, "cf" to data[0].cf,
                "cs" to data[0].cs, "fx" to data[0].fx, "tv" to data[0].tv,
                "statusType" to (data[0].st ?: "")))

            if (carMarkerModel.tv != "" && carMarkerModel.tv != null)
                vehicleType = carMarkerModel.tv

            // If the presenter is not ready yet, the update is dropped, but vehicleType has still
            // been recorded.
            if (this::mMainPresenter.isInitialized) {
                // "2" selects icon_moto, "3" selects icon_tow_truck, and anything else, including
                // null, selects icon_car.
                if (vehicleType == "2") {
                    mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_moto!!)
                } else if (vehicleType == "3") {
                    mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_tow_truck!!)
                } else {
                    mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_car!!)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON, an empty array or an unset bitmap all end up here and are logged
            // instead of crashing the activity.
            Log.e(TAG, "Error " + e)
        }
    }
}
