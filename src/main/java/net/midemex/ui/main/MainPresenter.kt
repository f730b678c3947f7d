/*
 * Runs the main map screen of a ride app: it moves the UI between the pickup step "1", the booking
 * step "2", the ride-tracking step "3" and the "mapDestination" picker, and keeps the map markers
 * for nearby vehicles, the assigned driver and the addresses. Vehicle positions arrive through
 * getVehicles and VehiclesCallback and are fed one by one into moveMarker. In step "3" those
 * positions go to the driver marker and route trimming instead. Ride status is fetched by
 * getStatusRide; checkRideStatus applies it, schedules the next poll in 30 s and refreshes the
 * step-three panels. Much shared state lives in mActivity, solicitationService and the activity's
 * mapHelper, so getVehicles or getStatusRide must run before the marker and status methods that
 * read mActivity.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.PolyUtil
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso

import java.sql.Timestamp
import java.util.Calendar
import java.util.concurrent.TimeUnit

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.CategoryAdapter
import net.midemex.components.AddressType
import net.midemex.data.DataManager
import net.midemex.helpers.LatLngInterpolator
import net.midemex.helpers.MarkersHelper
import net.midemex.helpers.SnapHelperOneByOne
import net.midemex.model.AddressModel
import net.midemex.model.CarMarkerModel
import net.midemex.model.GenericModel
import net.midemex.model.InProgressModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.service.SolicitationService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync

class MainPresenter<V : MainMvpView> (dataManager: DataManager) : BasePresenter<V>(dataManager), MainMvpPresenter<V> {
    val TAG = "TAG_MAIN_PRESENTER"

    /**
     * Set only by getVehicles and getStatusRide; moveMarker checks it is initialized, but most
     * other members that read it assume one of those two calls ran first.
     */
    lateinit var mActivity: MainActivity
    /**
     * Vehicle markers now on the map, each keyed by its id; checkMarkersOff and removeAllMarkers
     * replace it with a new list rather than removing entries in place.
     */
    var arrayMarkers = ArrayList<CarMarkerModel>()
    var lastCategoryPos = -1
    val markersHelper = MarkersHelper()
    /**
     * Cleared by getVehicles before each request, so only callbacks posted on it after that point
     * survive.
     */
    var handlerVehicles = Handler()
    /**
     * The assigned driver's marker in step "3"; null until setDriverMarker creates it, and set
     * back to null by removeDriver.
     */
    var driverMarker: CarMarkerModel? = null
    var handlerDriver = Handler()
    /**
     * Set to false by clickCategory so code that reacts to the category list scrolling can tell a
     * tap-driven scroll from a swipe.
     */
    var categoryScrollStartedByScroll = true
    lateinit var categoryAdapter: CategoryAdapter
    /**
     * The pending status poll; kept so reloadStatus can cancel it before posting the next, leaving
     * at most one poll queued on handlerStatusRide.
     */
    var runnableStatusRide: Runnable? = null
    var handlerStatusRide = Handler()
    lateinit var solicitationService: SolicitationService
    var recyclerIsSet = false
    /**
     * Guards checkMarkersOff so its 20-second sweep is started once; nothing here sets it back to
     * false, so after the first start the sweep keeps rescheduling itself.
     */
    var isCheckingMarkers = false

    /**
     * The pickup address marker; setInitMarker replaces it, and the camera framing in moveMarker
     * and updateZoom reads its position.
     */
    lateinit var initAddressMarker: Marker
    fun isInitAddressMarkerInitialized() = ::initAddressMarker.isInitialized
    lateinit var destinationAddressMarker: Marker

    /**
     * Stores the activity for the marker code, clears any vehicle updates queued on
     * handlerVehicles so two refresh cycles do not overlap, then sends the request asynchronously;
     * VehiclesCallback receives the reply with the map and icon it needs.
     */
    override fun getVehicles(activity: MainActivity, model: RequestGenericEnvelope, gMaps: GoogleMap, car_marker: Bitmap) {
        mActivity = activity
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsTerminal(model)
        handlerVehicles.removeCallbacksAndMessages(null)
        call.enqueue(VehiclesCallback(this, gMaps, car_marker))
    }

    /**
     * Asks the view to request vehicles again, which leads back into getVehicles.
     */
    fun vehiclesUpdateTask() {
        mvpView?.getVehicle()
    }

    /**
     * Places or moves one vehicle reported by the server. In step "3" any vehicle whose statusType
     * is not "279" goes to moveDriverMarker. Otherwise a known id is animated and rotated toward
     * its new point and its timestamp refreshed, and an unknown id gets a new marker chosen by its
     * tv type. Each call ends by making sure the stale-marker sweep is running.
     */
    override fun moveMarker(gMaps: GoogleMap, marker: CarMarkerModel, car_marker: Bitmap) {
        // Returns before any map work if neither getVehicles nor getStatusRide has supplied the
        // activity yet.
        if (!::mActivity.isInitialized) return
        if (mActivity.currentStep == "3") {
            Log.d("TAG_DEBUGS_MARKER", "status ${marker.statusType}")
        }
        if (mActivity.currentStep == "3" && marker.statusType != "279") {
            moveDriverMarker(marker, car_marker)
        } else {
            // A missing coordinate becomes 0.0, so a vehicle without one is placed on the equator
            // at the prime meridian.
            val position = LatLng(marker.lat ?: 0.0, marker.lng ?: 0.0)
            val markerModel: CarMarkerModel? = inArray(marker.id)
            if (markerModel != null) {
                // Skips starting a new slide while the previous one is still running, but the
                // rotation below is applied on every update.
                if (!markerModel.isAnimating) {
                    markersHelper.animateMarkerToGB(markerModel, position, LatLngInterpolator.Spherical())
                }
                // Heading from the marker's current point to the new one; for a point due east the
                // bearing is about 90 degrees.
                val rotationBefore = markersHelper.bearingBetweenLocations(markerModel.marker.position, position)
                markersHelper.rotateMarker(markerModel.marker, rotationBefore.toFloat())
                // Refreshing the time keeps this marker alive through checkMarkersOff, which drops
                // markers not updated for more than 20 seconds.
                markerModel.time = Calendar.getInstance().time
                // Stops blinking when the known marker's stored statusType is no longer "279"; its
                // isVisible state stays as the last blink left it.
                if (markerModel.statusType != "279") {
                    markerModel.blinkInterval?.removeCallbacksAndMessages(null)
                }
            } else {
                // In step "3" the non-"279" vehicles belong to the driver path, so no new marker
                // is created for them here.
                if (mActivity.currentStep == "3" && marker.statusType != "279") {
                    return
                }
                // tv "2" picks the motorcycle icon, "3" the tow-truck icon, and any other value
                // keeps the car icon.
                var vehicleIcon = mActivity.icon_car
                if (marker.tv == "2") {
                    vehicleIcon = mActivity.icon_moto
                } else if (marker.tv == "3") {
                    vehicleIcon = mActivity.icon_tow_truck
                }
                // The flat marker rotates with the map; cs is parsed as the starting rotation, and
                // a blank or non-numeric cs gives 0 degrees.
                marker.marker = gMaps.addMarker(
                    MarkerOptions()
                        .position(position)
                        .icon(BitmapDescriptorFactory.fromBitmap(vehicleIcon!!))
                        .flat(true)
                        .rotation(marker.cs.toFloatOrNull() ?: 0f))
                marker.time = Calendar.getInstance().time
                // A "279" vehicle gets its own Handler running MoveMarkerRunnable every 300 ms;
                // storing that handler in blinkInterval is how the blinking is stopped later.
                if (marker.statusType == "279") {
                    val handler = Handler()
                    val runnable = MoveMarkerRunnable(marker,handler)
                    handler.postDelayed(runnable, 300)
                    marker.blinkInterval = handler
                } else {
                    marker.blinkInterval = null
                }
                arrayMarkers.add(marker)
                // After adding a "279" vehicle, the camera is fitted to the pickup marker plus
                // every listed marker with 20 px padding over 400 ms, and the bottom text shows
                // how many are in the list.
                if (::mActivity.isInitialized && marker.statusType == "279") {
                    val builder = LatLngBounds.Builder()
                    builder.include(initAddressMarker.position)
                    for (i in arrayMarkers) {
                        builder.include(i.marker.position)
                    }
                    val bounds = builder.build()
                    val cu = CameraUpdateFactory.newLatLngBounds(bounds, 20)
                    mActivity.mapHelper.mMap.animateCamera(cu, 400, null)
                    carsInContention(arrayMarkers.size, marker.tv)
                }
            }
        }
        // Starting the sweep here means it begins with the first vehicle update.
        checkMarkersOff()
    }


    /**
     * Every 20 seconds removes from the map any marker whose time is more than 20 seconds old,
     * stopping its blink handler first, and keeps the rest. Because of the matching intervals a
     * marker can stay up to about 40 seconds after its last update: updated at 0 s, it is 20 s old
     * at the first sweep (not more than 20), and is removed at the next one.
     */
    private fun checkMarkersOff() {
        if (!isCheckingMarkers) {
            isCheckingMarkers = true
            val updateHandler = Handler()
            val runnable = object : Runnable {
                override fun run() {
                    val arrayUpdated = ArrayList<CarMarkerModel>()
                    for (m in arrayMarkers) {
                        val differenceTime = Calendar.getInstance().time.time - m.time.time
                        // toSeconds truncates, so 20.9 seconds counts as 20 and the marker is
                        // kept.
                        if (TimeUnit.MILLISECONDS.toSeconds(differenceTime) > 20) {
                            m.blinkInterval?.removeCallbacksAndMessages(null)
                            m.marker.remove()
                        } else {
                            arrayUpdated.add(m)
                        }
                    }
                    // The survivors become the new list; removed markers are dropped from
                    // arrayMarkers as well as from the map.
                    arrayMarkers = arrayUpdated
                    // Re-posts itself, so the sweep repeats for as long as the handler's looper
                    // runs.
                    updateHandler.postDelayed(this, 20000)
                }
            }
            updateHandler.postDelayed(runnable, 20000)
        }
    }

    // Makes a car marker blink while it is in dispute.
    class MoveMarkerRunnable(val marker: CarMarkerModel, val handler: Handler) : Runnable {
        /**
         * Toggles visibility every 300 ms. When blinkInterval is null the marker is forced visible
         * instead of hidden, yet the runnable still re-posts; it only ends when its handler's
         * callbacks are removed.
         */
        override fun run() {
            if (marker.marker.isVisible && marker.blinkInterval != null) {
                marker.marker.isVisible = false
            } else {
                marker.marker.isVisible = true
            }
            handler.postDelayed(this, 300)
        }
    }

    /**
     * Handles positions in step "3" only for the vehicle whose cp matches the ride's driver id.
     * The first position, or one arriving after a route refresh was requested, goes to setDriver
     * to place the marker and route; later positions trim the route, record the time and animate
     * the existing marker.
     */
    fun moveDriverMarker(marker: CarMarkerModel, car_marker: Bitmap) {
        val mapHelper = mActivity.mapHelper
        if (mActivity.currentStep == "3") {
            val rideInfo = solicitationService.rideInfo
            // cdPessoaMotorista is turned into a string so it can be compared with the marker's
            // cp.
            if (marker.cp == rideInfo.cdPessoaMotorista.toString()) {
                // A matching position means the driver is reporting again, so the offline warning
                // is cleared.
                mapHelper.noDriverPosition = false
                toggleWarning()
                val position = LatLng(marker.lat!!, marker.lng!!)
                // If the last route request failed, setDriver is not called, so the driver marker
                // is not created until routeError is cleared; checkRideStatus clears it on each
                // status reply.
                if (driverMarker == null || mapHelper.updateRoute) {
                    if (!mapHelper.routeError) {
                        setDriver(position, marker)
                    }
                } else if (driverMarker != null && !mapHelper.updateRoute) {
                    // checkInRoute returns false when the driver is off every segment, so newRoute
                    // becomes true and the next setDriver call fetches a fresh route.
                    if (mapHelper.getLastRoute() != null) {
                        mapHelper.newRoute = !checkInRoute(position)
                    }
                    // checkRideStatus compares this time with the clock to decide whether the
                    // driver counts as offline after 25 seconds.
                    mActivity.mapHelper.lastDriverPosition = Timestamp(System.currentTimeMillis())
                    if (!driverMarker!!.isAnimating) {
                        markersHelper.animateMarkerToGB(driverMarker!!, position, LatLngInterpolator.Spherical())
                    }
                    val rotationBefore = markersHelper.bearingBetweenLocations(driverMarker!!.marker.position, position)
                    markersHelper.rotateMarker(driverMarker!!.marker, rotationBefore.toFloat())
                }
            }
        }
    }

    /**
     * Walks the segments of the current route and finds the first one the driver is within 5
     * meters of, measured geodesically. All segments before that one are removed from the list
     * returned by getLastRoute, and the result is redrawn through setRoutePath. Returns whether
     * any segment matched.
     */
    private fun checkInRoute(currentLatLng: LatLng): Boolean {
        val mapHelper = mActivity.mapHelper
        var index = 0
        // index of the last route segment the driver has already passed
        var position = -1
        var onPath = false
        for (path in mapHelper.getLastRoute()!!) {
            onPath = PolyUtil.isLocationOnPath(currentLatLng, path, true, 5.0)
            if (onPath) {
                // Found on the first segment, position is still -1 and nothing is trimmed.
                if (position > -1) {
                    val route: ArrayList<MutableList<LatLng>> = mapHelper.getLastRoute()!!
                    // Example with the driver on segment 2: position is 1, so indices 0 and 1 are
                    // each removed from the front, and the old segment 2 becomes the first. Found
                    // on segment 1, position is 0 and only segment 0 is removed.
                    if (position > 0) {
                        for (x in 0..position) {
                            route.removeAt(0)
                        }
                    } else {
                        route.removeAt(position)
                    }
                    mapHelper.setRoutePath(route, false)
                }
                break
            }
            // Records this index as passed and moves to the next segment.
            position = index++
        }
        return onPath
    }

    /**
     * Clears the vehicle markers, picks where the route should end and, when a route is missing or
     * marked stale, requests one and places the driver marker. The target is the ride origin; for
     * status 4 it is the destination, or, with no destination set, only the marker is placed.
     */
    fun setDriver(currentLatLng: LatLng, marker: CarMarkerModel) {
        val mapHelper = mActivity.mapHelper
        if (mActivity.currentStep != "3") return
        // Removes the other vehicles' markers so in step "3" only the driver is drawn.
        removeAllMarkers()
        var zoom = true
        // A refresh requested by checkRideStatus is consumed here; if a driver marker already
        // exists the camera is not re-zoomed, so the user's view stays put.
        if (mapHelper.updateRoute) {
            mapHelper.updateRoute = false
            if (driverMarker != null) {
                zoom = false
            }
        }
        val rideInfo = solicitationService.rideInfo
        var latLngPlace = LatLng(rideInfo.nrLatitudeOrigem.toDouble(), rideInfo.nrLongitudeOrigem.toDouble())
        if (rideInfo.cdStatus == 4) {
            if (!mapHelper.getDestinationAddressModel().isSet) {
                setDriverMarker(currentLatLng, zoom, marker)
                return
            }
            latLngPlace = LatLng(rideInfo.nrLatitudeDestino.toDouble(), rideInfo.nrLongitudeDestino!!.toDouble())
        }
        // When a route exists and the driver is still on it, nothing is requested or placed; the
        // marker already exists from earlier calls.
        if (mapHelper.newRoute || mapHelper.getLastRoute() == null) {
            mapHelper.getRouteWS(currentLatLng, latLngPlace, zoom)
            setDriverMarker(currentLatLng, zoom, marker)
        }
    }

    /**
     * Creates the driver marker once, with an icon chosen by tv as in moveMarker, and records the
     * time of this position. Later calls only update its rotation from cs, skipping an empty cs; a
     * cs that is not a number makes toFloat throw.
     */
    private fun setDriverMarker(currentLatLng: LatLng, zoom: Boolean, marker: CarMarkerModel) {
        val mapHelper = mActivity.mapHelper
        if (driverMarker == null) {
            var vehicleIcon = mActivity.icon_car
            if (marker.tv == "2") {
                vehicleIcon = mActivity.icon_moto
            } else if (marker.tv == "3") {
                vehicleIcon = mActivity.icon_tow_truck
            }
            val newDriverMarker = mapHelper.mMap.addMarker(
                MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.fromBitmap(vehicleIcon!!)).flat(true).rotation(marker.cs.toFloatOrNull() ?: 0f))
            mActivity.mapHelper.lastDriverPosition = Timestamp(System.currentTimeMillis())
            marker.marker = newDriverMarker
            driverMarker = marker
        } else {
            if (marker.cs != "") {
                this.driverMarker!!.marker.rotation = marker.cs.toFloat()
            }
        }
    }

    /**
     * Linear search of arrayMarkers by id; returns the first match or null.
     */
    private fun inArray(id: String): CarMarkerModel? {
        var marker: CarMarkerModel? = null
        for (i in arrayMarkers) {
            if (i.id == id) {
                marker = i
                break
            }
        }
        return marker
    }

    /**
     * Builds the horizontal category list with one-item snapping. Each card is half of the list
     * width minus 60 px: on a 1080 px list, (1080 - 60) / 2 = 510 px. width is read at call time,
     * so the list must already be laid out or the cards get a negative size.
     */
    internal fun setupCategoryAdapter(activity: MainActivity, dataManager: DataManager, size: Int) {
        recyclerIsSet = true
        val recyclerView = activity.findViewById<RecyclerView>(R.id.listCategory)
        val snapHelper = SnapHelperOneByOne()
        // A tap on a card scrolls the list to that card through clickCategory.
        val categoryAdapter = CategoryAdapter(dataManager, activity, ((recyclerView.width - 60) / 2)) { _, pos -> this.clickCategory(recyclerView, pos) }
        this.categoryAdapter = categoryAdapter
        recyclerView.adapter = categoryAdapter
        val layoutManager = LinearLayoutManager(activity.applicationContext, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(recyclerView)
        // With a single category the list is padded width / 4 + 5 on the left and width / 4 - 5 on
        // the right; for 1080 px that is 275 and 265.
        if (size == 1) {
            recyclerView.setPadding(((recyclerView.width / 4) + 5), 0, ((recyclerView.width / 4) - 5), 0)
        }
        // Reacts to snapped scrolling through the snap helper and layout manager.
        recyclerView.addOnScrollListener(CategorySnapScrollListener(snapHelper,layoutManager,this,activity))
    }

    fun getCategories(model: RequestGenericEnvelope,activity: MainActivity, dataManager: DataManager) {
        // Loads the categories on a background thread through CategoriesLoader, which is given
        // this presenter to report back to.
        doAsync(task = CategoriesLoader(model, activity, this@MainPresenter, dataManager))
    }

    /**
     * Applies the adapter's current selection: resets the attendance service without a full reset,
     * stores the category, rechecks payment and preferences, draws any fixed route for the
     * category and redraws the pickup marker with its boarding time. The estimate text is updated
     * 200 ms later, reading isSetEstimative at that moment.
     */
    fun setCategorySelected(activity: MainActivity) {
        val attendanceService = (activity.application as MvpApp).getAttendanceService()
        attendanceService.reset(false)
        attendanceService.setCategorySelected(categoryAdapter.getSelectedCategory())
        activity.checkPayment()
        activity.checkPreferences()
        checkCategoryRoute(activity)
        checkBoardMinutes(activity)
        Handler().postDelayed({ activity.checkEstimativeText(categoryAdapter.isSetEstimative) }, 200)
    }

    /**
     * Redraws the pickup marker so setAddressMarker can show the selected category's boarding
     * minutes; nothing happens when no category is selected.
     */
    private fun checkBoardMinutes(activity: MainActivity) {
        val categorySelected = (activity.application as MvpApp).getAttendanceService().getCategorySelected()
        if (categorySelected != null) {
            setInitMarker(activity, activity.mapHelper.initAddressModel)
        }
    }

    /**
     * Draws the category's fixed route, stored as "lat,lng" pairs separated by ";", as one
     * polyline. Example: "-3.10,-60.02;-3.12,-60.05" gives a path of two points. A pair without a
     * comma, or text that is not a number, throws while parsing.
     */
    private fun checkCategoryRoute(activity: MainActivity) {
        val categorySelected = (activity.application as MvpApp).getAttendanceService().getCategorySelected()
        if (categorySelected != null && categorySelected.DsTrajetoLatLng != "" && categorySelected.DsTrajetoLatLng != null) {
            val path = ArrayList<MutableList<LatLng>>()
            // A trailing ";" leaves an empty last piece, and parsing that piece throws.
            val latLngSplit = categorySelected.DsTrajetoLatLng!!.split(";")
            val latLngs = ArrayList<LatLng>()
            for (ll in latLngSplit) {
                val l = ll.split(",")
                latLngs.add(LatLng(l[0].toDouble(), l[1].toDouble()))
            }
            path.add(latLngs)
            activity.mapHelper.setRoutePath(path, true)
        }
    }

    /**
     * Marks the coming scroll as started by a tap before scrolling the list to the tapped card.
     */
    fun clickCategory(recyclerView: RecyclerView, position: Int) {
        categoryScrollStartedByScroll = false
        recyclerView.smoothScrollToPosition(position)
    }

    /**
     * Shows a geocoded address. Step "1" fills the pickup texts and stops the pickup spinner; in
     * "mapDestination" an empty or null address shows the error text in place of the street. Other
     * steps ignore the call.
     */
    fun setAddress(addressObject: AddressModel, activity: MainActivity) {
        if (activity.currentStep == "1") {
            activity.findViewById<TextView>(R.id.txtAddressStreet).text = addressObject.completeAddress
            activity.findViewById<TextView>(R.id.txtAddressInfo).text = addressObject.completeInfo
            loading(false, activity)
        } else if (activity.currentStep == "mapDestination") {
            if (addressObject.completeAddress == "" || addressObject.completeAddress == null) {
                activity.findViewById<TextView>(R.id.txtDestAddressStreet).text = ""
                activity.findViewById<TextView>(R.id.txtDestAddressStreetError).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.txtDestAddressStreet).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(R.id.txtDestAddressStreet).text = addressObject.completeAddress
                activity.findViewById<TextView>(R.id.txtDestAddressStreetError).visibility = View.GONE
                activity.findViewById<TextView>(R.id.txtDestAddressStreet).visibility = View.VISIBLE
            }
            loadingDest(false, activity)
        }
    }

    /**
     * Shows the spinner and hides the dot while an address lookup runs, and the reverse when done;
     * the destination street text shows the move-map hint only while loading.
     */
    fun loading(loading: Boolean, activity: MainActivity) {
        activity.findViewById<TextView>(R.id.txtDestAddressStreet).text = if (loading) activity.getString(R.string.move_map_select_address) else ""
        activity.findViewById<ImageView>(R.id.dotAddress).visibility = if (loading) View.GONE else View.VISIBLE
        activity.findViewById<ProgressBar>(R.id.spinnerAddress).visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Same spinner-and-dot swap for the destination picker.
     */
    fun loadingDest(loading: Boolean, activity: MainActivity) {
        activity.findViewById<ImageView>(R.id.dotAddressDest).visibility = if (loading) View.GONE else View.VISIBLE
        activity.findViewById<ProgressBar>(R.id.spinnerAddressDest).visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Returns to the pickup step: clears the address markers and route, marks the destination
     * unset, zooms to the last pickup point at 16.5 if one exists, hides the panels of the step
     * named by lastStep and slides in the step-one panels with the center pin.
     */
    fun setupStepOne(activity: MainActivity, updatemap: Boolean = true) {
        val mapHelper = activity.mapHelper
        mapHelper.zoomMarker = true
        // Passing false keeps the current map padding.
        if (updatemap) {
            mapHelper.mMap.setPadding(25, 0, 25, 100)
            Log.d("TAG_PADDING_MAP", "1")
        }
        removeAddressMarkers()
        mapHelper.removeRoute()
        mapHelper.getDestinationAddressModel().isSet = false
        if (::initAddressMarker.isInitialized) {
            val latLng = initAddressMarker.position
            val cu = CameraUpdateFactory.newLatLngZoom(latLng, 16.5f)
            mapHelper.mMap.animateCamera(cu, 200, null)
        }
        activity.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        // Each earlier step has its own top and bottom panels, so only the ones for lastStep are
        // slid away.
        if (activity.lastStep == "2") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop2))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottom2))
        } else if (activity.lastStep == "3") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop3))
            Utils.slidDownHide(activity.findViewById<CoordinatorLayout>(R.id.frameBottom3))
        } else if (activity.lastStep == "mapDestination") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTopDest))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottomDest))
        }
        Utils.slideDown(activity.findViewById<FrameLayout>(R.id.frameTop1))
        Utils.slideUp(activity.findViewById<FrameLayout>(R.id.frameBottom1))
        activity.findViewById<FrameLayout>(R.id.frame_marker_center).visibility = View.VISIBLE
    }

    /**
     * Enters the booking step. It does nothing until the map is ready, then resets the
     * solicitation and attendance state, places the pickup marker for the given address and zooms
     * on the current camera center. It pads the map so the point stays clear of the panels.
     */
    fun setupStepTwo(activity: MainActivity, addressObject: AddressModel) {
        val mapHelper = activity.mapHelper
        if (!mapHelper.isMapInitialized) return
        mapHelper.zoomMarker = true
        mapHelper.getDestinationAddressModel().isSet = false
        val solicitationService = (activity.application as MvpApp).getSolicitationService()
        solicitationService.reset()
        activity.findViewById<Button>(R.id.bntDestination).visibility = View.VISIBLE
        val latLng = mapHelper.mMap.cameraPosition.target
        val cu = CameraUpdateFactory.newLatLngZoom(latLng, 16.5f)
        mapHelper.mMap.animateCamera(cu, 400, null)
        // The map is padded to the step-two panel heights plus 12 px; a 300 px bottom panel gives
        // 312 px of bottom padding. Heights are read before the panels slide in, so they are their
        // last laid-out values.
        val bottomPadding = activity.findViewById<FrameLayout>(R.id.frameBottom2).height + 12
        val topPadding = activity.findViewById<FrameLayout>(R.id.frameTop2).height + 12
        mapHelper.mMap.setPadding(25, topPadding, 25, bottomPadding)
        setInitMarker(activity, addressObject)
        val attendanceService = (activity.application as MvpApp).getAttendanceService()
        // The attendance service is reset and its selections cleared after the pickup marker is
        // drawn, so that marker is built with whatever category was selected before.
        attendanceService.reset(true)
        attendanceService.resetSelections()
        activity.checkSchedule(false)
        activity.checkPayment()
        activity.checkPreferences()
        activity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop1))
        Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottom1))
        activity.findViewById<FrameLayout>(R.id.frame_marker_center).visibility = View.GONE
        if (activity.lastStep == "mapDestination") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTopDest))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottomDest))
        }
        Utils.slideDown(activity.findViewById<FrameLayout>(R.id.frameTop2))
        Utils.slideUp(activity.findViewById<FrameLayout>(R.id.frameBottom2))
    }

    /**
     * Enters ride tracking. It does nothing until the map is ready, then sets fixed padding,
     * resets the solicitation service and swaps the panels. It then clears the route, every
     * vehicle marker and the driver marker so the status replies start from an empty map.
     */
    fun setupStepThree(activity: MainActivity) {
        val mapHelper = activity.mapHelper
        if (!mapHelper.isMapInitialized) return
        val bottomPadding = activity.findViewById<FrameLayout>(R.id.frameBottom2).height + 12
        val topPadding = 70
        mapHelper.mMap.setPadding(25, topPadding, 25, 16)
        Log.d("TAG_PADDING_MAP", "3")
        mapHelper.noDriverPosition = false
        val solicitationService = (activity.application as MvpApp).getSolicitationService()
        solicitationService.reset()
        activity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        if (activity.lastStep == "2") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop2))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottom2))
        } else if (activity.lastStep == "1") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop1))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottom1))
        }
        activity.findViewById<FrameLayout>(R.id.frame_marker_center).visibility = View.GONE
        Utils.slideDown(activity.findViewById<FrameLayout>(R.id.frameTop3))
        Utils.slideUp(activity.findViewById<CoordinatorLayout>(R.id.frameBottom3))
        mapHelper.removeRoute()
        mapHelper.zoomMarker = true
        // With updateRoute and updatingDriverPositions cleared, the next checkRideStatus sets the
        // refresh flag again and starts driver-position requests anew.
        mapHelper.updateRoute = false
        mapHelper.updatingDriverPositions = false
        removeAllMarkers()
        removeDriver()
    }

    /**
     * Draws an address as a marker whose icon is a rendered view of the address_marker layout. The
     * marker's title is the address type, and its z-index of Float.MAX_VALUE keeps it above the
     * vehicle markers. lat and lng must be set, since both are force-unwrapped.
     */
    fun setAddressMarker(activity: MainActivity, addressObject: AddressModel): Marker {
        val attendanceService = (activity.application as MvpApp).getAttendanceService()
        val latLng = LatLng(addressObject.lat!!, addressObject.lng!!)
        val inflater = LayoutInflater.from(activity)
        val marker_layout = inflater.inflate(R.layout.address_marker, null)
        val text = marker_layout!!.findViewById<TextView>(R.id.address_text)
        text.text = addressObject.completeAddress
        // The "destiny" address gets a red card and no time box; any other type is treated as the
        // pickup.
        if (addressObject.type == "destiny") {
            marker_layout.findViewById<View>(R.id.address_background_color).setBackgroundColor(activity.resources.getColor(R.color.quantum_googred600))
            val linearTime = marker_layout.findViewById<LinearLayout>(R.id.address_time_layout)
            linearTime.visibility = View.GONE
        } else {
            // The boarding minutes appear only in step "2" with a category selected that has
            // NrEmbarqueMinuto.
            if (attendanceService.getCategorySelected() != null && activity.currentStep == "2") {
                if (attendanceService.getCategorySelected()!!.NrEmbarqueMinuto != null) {
                    val time = marker_layout.findViewById<TextView>(R.id.address_estimated_time)
                    time.text = attendanceService.getCategorySelected()!!.NrEmbarqueMinuto.toString()
                }
            }
        }
        // In step "3" the card is made invisible rather than gone, so the rendered bitmap keeps
        // its size but shows only the rest of the layout.
        if (activity.currentStep == "3") {
            val cardView = marker_layout.findViewById<LinearLayout>(R.id.address_card)
            cardView.visibility = View.INVISIBLE
        }
        return activity.mapHelper.mMap.addMarker(MarkerOptions().zIndex(Float.MAX_VALUE).position(latLng).title(addressObject.type).icon(BitmapDescriptorFactory.fromBitmap(markersHelper.createDrawableFromView(activity, marker_layout))))!!
    }

    /**
     * Removes the old pickup marker first so repeated calls leave one on the map.
     */
    fun setInitMarker(activity: MainActivity, addressObject: AddressModel) {
        if (::initAddressMarker.isInitialized) {
            initAddressMarker.remove()
        }
        initAddressMarker = setAddressMarker(activity, addressObject)
    }

    /**
     * Replaces the destination marker, hides the destination button and fits the camera to both
     * addresses. The pickup marker must already exist, because updateZoom reads it.
     */
    fun setDestinationMarker(activity: MainActivity, addressObject: AddressModel) {
        if (::destinationAddressMarker.isInitialized) {
            destinationAddressMarker.remove()
        }
        destinationAddressMarker = setAddressMarker(activity, addressObject)
        activity.findViewById<Button>(R.id.bntDestination).visibility = View.GONE
        updateZoom(activity)
    }

    /**
     * Fits both address markers with 20 px padding over 400 ms. The map padding then becomes the
     * top panel height plus 140 and the bottom panel height minus the destination button height,
     * because that button is being hidden.
     */
    private fun updateZoom(activity: MainActivity) {
        val builder = LatLngBounds.Builder()
        builder.include(initAddressMarker.position)
        builder.include(destinationAddressMarker.position)
        val bounds = builder.build()
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 20)
        activity.mapHelper.mMap.animateCamera(cu, 400, null)
        val bottomPadding = (activity.findViewById<FrameLayout>(R.id.frameBottom2).height) - activity.findViewById<Button>(R.id.bntDestination).height
        val topPadding = activity.findViewById<FrameLayout>(R.id.frameTop2).height + 140
        activity.mapHelper.mMap.setPadding(25, topPadding, 25, bottomPadding)
        Log.d("TAG_PADDING_MAP", "4 top: $topPadding bottom: $bottomPadding")
    }

    /**
     * Requests the ride status only while tracking in step "3" or while a payment for a ride is
     * still pending; StatusRideHandler passes the reply on, and its handling is in
     * checkRideStatus.
     */
    fun getStatusRide(activity: MainActivity, idRide: String) {
        if (activity.currentStep == "3" || dataManager.pendingPaymentRideId != null) {
            mActivity = activity
            solicitationService = (mActivity.application as MvpApp).getSolicitationService()
            solicitationService.getRideStatus(idRide, StatusRideHandler(this))
        }
    }

    /**
     * Applies one status reply: stores the first item of dataList as the ride, handles pending
     * payment, leaves tracking when the ride is no longer active, works out the time estimate,
     * refreshes markers and driver polling, schedules the next poll and redraws the panels.
     * returned.extra is used as the ride id for the driver request and the next poll.
     */
    fun checkRideStatus(returned: ReturnModel) {
        if (!returned.success) {
            Utils.showBasicDialog(mActivity, mActivity.getString(R.string.attention), returned.message, CheckRideStatusNoop)
        } else {
            val mapHelper = mActivity.mapHelper
            val rideInfo = returned.dataList[0] as InProgressModel
            solicitationService.rideInfo = rideInfo
            Log.d("PagamentoPendente", "Status ${rideInfo.cdStatus}")
            // Status 63 with a pending payment id (an id of null also passes this check) shows the
            // payment dialog and returns before the pending data is cleared, the next poll is
            // scheduled or the panels are redrawn.
            if (rideInfo.cdStatus == 63) {
                if (dataManager.pendingPaymentRideId != "") {
                    val btnOk = mActivity.dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)
                    // The dialog's OK button appears only when a payment URL is stored.
                    if(dataManager.pendingPaymentRideUrl == "" || dataManager.pendingPaymentRideUrl == null) {
                        btnOk.visibility = View.GONE
                    }else{
                        btnOk.visibility = View.VISIBLE
                    }

                    if (mActivity.dialogLoadingPayment.isShowing == false) {
                        mActivity.dialogLoadingPayment.show()
                    }
                    return
                }
            } else if (rideInfo.cdStatus == 1) {
                if (!dataManager.pendingPaymentRideId.isNullOrEmpty()) {
                    mActivity.followRide(dataManager.pendingPaymentRideId!!)
                }
            }
            mActivity.dialogLoadingPayment.dismiss()
            dataManager.clearPedingPaymentData()
            // Status 5, status 0 or stEmAndamento 0 shows a toast and sends the view back to step
            // "1", with no further poll scheduled.
            if (rideInfo.cdStatus == 5 || rideInfo.cdStatus == 0 || rideInfo.stEmAndamento == 0) {
                Toast.makeText(mActivity, mActivity.resources.getString(R.string.ride_not_int_progress), Toast.LENGTH_SHORT).show()
                mvpView!!.setupStep("1")
                return
            } else {
                // The cancel button is offered in every active status except 4.
                mActivity.showCancelFab = rideInfo.cdStatus != 4
            }
            if (rideInfo.cdStatus == 2) {
                if (rideInfo.cdTipoCorridaInfoPrevisao == "M") {
                    // Estimate in minutes from the driver's forecast: 10 forecast and 3 elapsed
                    // gives "7"; 3 and 5 gives "-1", which infoBottom shows as the taxi-coming
                    // text.
                    var timeDiff = rideInfo.nrPrevisaoCooperado - rideInfo.nrTempoPosPrevisao
                    solicitationService.estimatedTime = if (timeDiff > 0) timeDiff.toString() else "-1"
                }
            } else {
                // Any status other than 2 clears the estimate; status 2 with a forecast type other
                // than "M" keeps the previous value.
                solicitationService.estimatedTime = ""
            }
            // Asks moveDriverMarker to rebuild the driver marker and route on the next position,
            // and clears any earlier route error so that rebuild can happen.
            mapHelper.updateRoute = true
            mapHelper.routeError = false
            mapHelper.setMarkersRide(rideInfo)
            // lastStatus still holds the previous reply here, so the route is removed only on the
            // first reply with status 3.
            if (rideInfo.cdStatus == 3 && solicitationService.lastStatus != 3) {
                mapHelper.removeRoute()
            }
            // Driver position requests start once per tracking session; setupStepThree clears the
            // flag so the next session can start them again.
            if (rideInfo.cdStatus != 1 && !mapHelper.updatingDriverPositions) {
                mapHelper.updatingDriverPositions = true
                getDriverPosition(returned.extra)
            }
            // The driver counts as offline when the last position is more than 25 seconds old: 30
            // s gives true, 25.9 s truncates to 25 and gives false.
            val lastDriverPositionTime = mapHelper.lastDriverPosition
            if (lastDriverPositionTime != null) {
                val differenceTime = Timestamp(System.currentTimeMillis()).time - lastDriverPositionTime.time
                mapHelper.noDriverPosition = TimeUnit.MILLISECONDS.toSeconds(differenceTime) > 25
            }
            reloadStatus(returned.extra)
            solicitationService.lastStatus = rideInfo.cdStatus
            reloadInfoStepThree()
        }
    }

    /**
     * Builds the request for the driver's position for idRide and sends it on a background thread
     * through GetDriverPositionTask. The jabber id is sent empty when none is stored or when the
     * driver is already flagged offline. dataManager.jabberId must not be null.
     */
    internal fun getDriverPosition(idRide: String) {
        val mapHelper = mActivity.mapHelper
        val rideInfo = solicitationService.rideInfo
        val dsJabberId = dataManager.jabberId!!
        val jabberId = if (dsJabberId == "" || mapHelper.noDriverPosition) "" else dsJabberId
        val nrLatitude = 0
        val nrLongitude = 0
        val nrZoom = "0"
        val cdCorrida = idRide
        val dsPoligono = ""
        val cdPessoaMotorista = rideInfo.cdPessoaMotorista
        val cdFilialMotorista = rideInfo.cdFilialMotorista
        val cdTipoOrigem = 6
        val cdVersao = "7.14"
        val cdFilial = "228"
        val map = mapOf<String, Any?>(
            "dsJabberID" to jabberId,
            "nrLatitude" to nrLatitude,
            "nrLongitude" to nrLongitude,
            "nrZoom" to nrZoom,
            "cdCorrida" to cdCorrida,
            "dsPoligono" to dsPoligono,
            "cdPessoaMotorista" to cdPessoaMotorista,
            "cdFilialMotorista" to cdFilialMotorista,
            "cdTipoOrigem"  to cdTipoOrigem,
            "cdVersao" to cdVersao,
            "cdFilial" to cdFilial
        )
        val model = GenericModel().reqMotoPosicao(map)
        doAsync(task = GetDriverPositionTask(model,this@MainPresenter,mapHelper, idRide))
    }

    /**
     * Cancels any queued poll and, only while still in step "3", queues a new status request in 30
     * seconds, keeping one poll chain. Leaving step "3" ends the chain because the next reply
     * finds a different step.
     */
    private fun reloadStatus(idRide: String) {
        if (runnableStatusRide != null) {
            handlerStatusRide.removeCallbacks(runnableStatusRide!!)
        }
        if (mActivity.currentStep != "3") {
            return
        }
        runnableStatusRide = Runnable {
            doAsync{ getStatusRide(mActivity, idRide) }
        }
        handlerStatusRide.postDelayed(runnableStatusRide!!, 30000)
    }

    /**
     * Picks the status text for the panels from cdStatus and the vehicle type, then fills the top
     * and bottom panels. The vehicle type comes from the ride, else from the "tipo_veiculo"
     * setting, else "1".
     */
    private fun reloadInfoStepThree() {
        val rideInfo = solicitationService.rideInfo
        var cdStatus = rideInfo.cdStatus
        var dsStatus = rideInfo.dsStatus
        var statusDescription = dsStatus
        val configService = (mActivity.application as MvpApp).getConfigService()
        var vehicleType: String? = if (rideInfo.cdTipoVeiculo != "" && rideInfo.cdTipoVeiculo != null) rideInfo.cdTipoVeiculo else configService.getConfigWithName("tipo_veiculo")
        if (vehicleType == null) {
            vehicleType = "1"
        }
        // Statuses not listed keep the server's dsStatus text, and an empty text becomes
        // wait_a_moment below.
        when (cdStatus) {
            3 -> {
                statusDescription = mActivity.resources.getString(R.string.taxi_on_site)
            }
            4 -> {
                statusDescription = mActivity.resources.getString(R.string.passenger_took_ride)
            }
            2, 19 -> {
                statusDescription = if (vehicleType == "2") {
                    mActivity.resources.getString(R.string.moto_taxi_on_the_way)
                } else if (vehicleType == "3") {
                    mActivity.resources.getString(R.string.tow_truck_on_the_way)
                } else {
                    mActivity.resources.getString(R.string.taxi_on_the_way)
                }
            }
            1 -> {
                statusDescription = if (vehicleType == "2") {
                    mActivity.resources.getString(R.string.waiting_moto_taxi)
                } else if (vehicleType == "3") {
                    mActivity.resources.getString(R.string.waiting_tow_truck)
                } else {
                    mActivity.resources.getString(R.string.waiting_taxi)
                }
            }
        }
        if(statusDescription == "") statusDescription = mActivity.resources.getString(R.string.wait_a_moment)
        infoTop(rideInfo, statusDescription)
        infoBottom(rideInfo, statusDescription)
    }

    /**
     * Fills the top panel. The call button is shown only when the ride has a phone number. Status
     * 1 shows the searching spinner; any other status fills in the driver's details.
     */
    private fun infoTop(rideInfo: InProgressModel, statusDescription: String) {
        val layoutDriverInfo = mActivity.findViewById<LinearLayout>(R.id.layoutDriverInfo)
        val layoutSearchingDriver = mActivity.findViewById<LinearLayout>(R.id.layoutSearchingDriver)
        val spinner = mActivity.findViewById<ProgressBar>(R.id.spinnerSearching)
        val buttonCall = mActivity.findViewById<ImageButton>(net.midemex.tucuxi.R.id.buttonCallUs)
        buttonCall.visibility = if (rideInfo.nrTelefone != null) View.VISIBLE else View.GONE

        if (rideInfo.cdStatus == 1) {
            spinner.visibility = View.VISIBLE
            layoutSearchingDriver.visibility = View.VISIBLE
            layoutDriverInfo.visibility = View.GONE
            pulseAnimation(LatLng(rideInfo.nrLatitudeOrigem.toDouble(), rideInfo.nrLongitudeOrigem.toDouble()), mActivity)
        } else {
            spinner.visibility = View.GONE
            layoutSearchingDriver.visibility = View.GONE
            setDriverInfo(rideInfo, layoutDriverInfo)
        }
        val statusText = mActivity.findViewById<TextView>(R.id.textStatusTop)
        statusText.text = statusDescription
    }

    /**
     * Writes how many vehicles are in dispute and sets the matching icon. Example: total 3 with
     * type "1" gives "3 taxis" followed by the in-dispute text; total 1 with type "2" gives "1"
     * plus the motorcycle word with no plural s.
     */
    private fun carsInContention(total: Int, type: String) {
        val moto = mActivity.resources.getString(R.string.motocycle)
        val inDispute = mActivity.resources.getString(R.string.in_dispute)
        val textDispute = mActivity.findViewById<TextView>(R.id.textStatusBottom)
        var text = total.toString() + " " + if (type == "2") moto else "taxi"
        text += if (total > 1) "s" else ""
        textDispute.text = "$text $inDispute"
        val firstImage = mActivity.findViewById<ImageView>(R.id.firstImageBottom)
        var resCarIcon = R.drawable.car_marker
        if (type == "2") {
            resCarIcon = R.drawable.moto_marker
        } else if (type == "3") {
            resCarIcon = R.drawable.tow_truck_marker
        }
        firstImage.setImageResource(resCarIcon)
    }

    /**
     * Fills the bottom panel. It restarts the ride timer only for status 1 with a positive waiting
     * time, picks the vehicle drawable by type or taxi color, and writes a second line by status,
     * using the stored estimate for statuses 2 and 19.
     */
    private fun infoBottom(rideInfo: InProgressModel, statusDescription: String) {
        val statusText = mActivity.findViewById<TextView>(R.id.textStatusBottom)
        val statusTextDetails = mActivity.findViewById<TextView>(R.id.textStatusBottomDetails)
        val timeRide: TextView = mActivity.findViewById(net.midemex.tucuxi.R.id.textTimer)
        var detailsSecondRow = mActivity.resources.getString(R.string.wait_a_moment)
        mActivity.resetRideTimer()
        // nrTempoAguardandoVeiculo must not be null here, because it is force-unwrapped before the
        // status check.
        if (rideInfo.nrTempoAguardandoVeiculo!!.toInt() > 0 && rideInfo.cdStatus == 1) {
            timeRide.visibility = View.VISIBLE
            statusTextDetails.visibility = View.GONE
            mActivity.rideTime = rideInfo.nrTempoAguardandoVeiculo!!.toDouble()
            mActivity.startRideTimer()
        } else {
            timeRide.visibility = View.GONE
            statusTextDetails.visibility = View.VISIBLE
        }
        val configService = (mActivity.application as MvpApp).getConfigService()
        var vehicleType: String? = if (rideInfo.cdTipoVeiculo != "" && rideInfo.cdTipoVeiculo != null) rideInfo.cdTipoVeiculo else configService.getConfigWithName("tipo_veiculo")
        if (vehicleType == null) {
            vehicleType = "1"
        }
        // Drawable names are built at runtime: a "cor_do_taxi" value of "red" gives
        // "car_marker_red", while "yellow" or an empty value keeps "car_marker". getIdentifier
        // returns 0 when no drawable has that name.
        var imgVehicleType = "car_marker"
        if (vehicleType == "2") {
            imgVehicleType = "moto_marker"
        } else if (vehicleType == "3") {
            imgVehicleType = "tow_truck_marker"
        } else {
            val taxiColor = configService.getConfigWithName("cor_do_taxi")
            if (taxiColor != null && taxiColor != "yellow" && taxiColor != "") {
                imgVehicleType = "car_marker_$taxiColor"
            }
        }
        val vehicleMarker = mActivity.resources.getIdentifier(imgVehicleType, "drawable", mActivity.packageName)
        when (rideInfo.cdStatus) {
            4 -> {
                detailsSecondRow = mActivity.resources.getString(R.string.towards_the_destination)
                bottomImages(vehicleMarker, R.drawable.icon_marker_position, true)

            }
            3 -> {
                detailsSecondRow = mActivity.resources.getString(R.string.awaiting_boarding)
                bottomImages(R.drawable.ic_directions_run_black_24dp, vehicleMarker, false)
            }
            2, 19 -> {
                bottomImages(vehicleMarker, R.drawable.icon_marker_position, true)
                detailsSecondRow = if (solicitationService.estimatedTime == "-1") {
                    mActivity.resources.getString(R.string.please_wait_taxi_coming)
                } else if (solicitationService.estimatedTime == "") {
                    mActivity.resources.getString(R.string.please_wait)
                } else {
                    if (rideInfo.cdTipoCorridaInfoPrevisao == "M") {
                        mActivity.resources.getString(R.string.time_estimated_by_driver, solicitationService.estimatedTime)
                    } else {
                        mActivity.resources.getString(R.string.time_estimated, solicitationService.estimatedTime)
                    }
                }
            }
            1 -> {
                bottomImages(R.drawable.ic_search_black_24dp, vehicleMarker, false)
            }
        }
        statusText.text = statusDescription
        statusTextDetails.text = detailsSecondRow
    }

    /**
     * Sets the two bottom icons. With clear false the first icon is tinted black through a
     * multiply filter; with true any filter is removed, so vehicle markers keep their own colors.
     */
    private fun bottomImages(firstImage: Int, secondImage: Int, clear: Boolean) {
        val imgCarIcon = mActivity.findViewById<ImageView>(R.id.firstImageBottom)
        val imgMapIcon = mActivity.findViewById<ImageView>(R.id.secondImageBottom)
        imgCarIcon.setImageResource(firstImage)
        if (clear) {
            imgCarIcon.setColorFilter(null)
            imgCarIcon.clearColorFilter()
        } else {
            imgCarIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.Black), PorterDuff.Mode.MULTIPLY)
        }
        imgMapIcon.setImageResource(secondImage)
    }

    /**
     * Shows the driver panel with the name, phone, and plate with make, model and color. The photo
     * is loaded into a 350 by 350 fit with a profile placeholder, and the view is tagged with the
     * driver id. It then refreshes the offline warning.
     */
    fun setDriverInfo(rideInfo: InProgressModel, layoutDriverInfo: LinearLayout) {
        layoutDriverInfo.visibility = View.VISIBLE
        val driver_name = mActivity.findViewById<TextView>(net.midemex.tucuxi.R.id.driverName)
        val driver_car_info = mActivity.findViewById<TextView>(net.midemex.tucuxi.R.id.driverCarInfo)
        val driver_image = mActivity.findViewById<CircularImageView>(net.midemex.tucuxi.R.id.driverImage)
        val driver_phone = mActivity.findViewById<TextView>(net.midemex.tucuxi.R.id.driverPhone)
        val image = rideInfo.dsMotoristaFotoURL
        Picasso.get()
            .load(image)
            .placeholder(R.drawable.icon_profile2)
            .resize(350, 350)
            .centerInside()
            .into(driver_image)
        driver_image.tag = rideInfo.cdPessoaMotorista
        driver_name.text = rideInfo.dsMotoristaNome
        driver_phone.text = rideInfo.nrTelefone
        driver_car_info.text = "${rideInfo.dsVeiculoPlaca} - ${rideInfo.dsVeiculoMarca} ${rideInfo.dsVeiculoModelo} (${rideInfo.dsVeiculoCor})"
        toggleWarning()
    }

    /**
     * The offline banner follows noDriverPosition, which checkRideStatus sets after 25 seconds
     * without a position and moveDriverMarker clears.
     */
    private fun toggleWarning() {
        mActivity.findViewById<LinearLayout>(R.id.layoutDriverOffline).visibility = if (mActivity.mapHelper.noDriverPosition) View.VISIBLE else View.GONE
    }

    /**
     * Removes both address markers if they were ever created; the fields keep pointing at the
     * removed markers.
     */
    fun removeAddressMarkers() {
        if (::initAddressMarker.isInitialized) {
            initAddressMarker.remove()
        }
        removeDestinationAddressMarker()
    }

    fun removeDestinationAddressMarker() {
        if (::destinationAddressMarker.isInitialized) {
            destinationAddressMarker.remove()
        }
    }

    /**
     * Moves the destination marker to latitude 0, longitude 0 instead of removing it, so it stays
     * the same object for later replacement.
     */
    fun resetDestinationAddressMarker() {
        if (::destinationAddressMarker.isInitialized) {
            destinationAddressMarker.position = LatLng(0.0, 0.0)
        }
    }

    /**
     * Stops each blink handler before removing its marker, since a running MoveMarkerRunnable
     * would keep toggling it, then starts an empty list.
     */
    private fun removeAllMarkers() {
        for (marker in arrayMarkers) {
            // The sweep in checkMarkersOff will see the new empty list on its next run.
            marker.blinkInterval?.removeCallbacksAndMessages(null)
            marker.marker.remove()
        }
        arrayMarkers = ArrayList()
    }

    /**
     * Removes the driver marker and clears the field so setDriverMarker creates a fresh one.
     */
    private fun removeDriver() {
        if (driverMarker != null) {
            driverMarker!!.marker.remove()
            driverMarker = null
        }
    }

    /**
     * Opens the destination picker: clears vehicle and address markers and the route, marks the
     * destination unset and centers at 16.5 on the pickup point. It hides the panels of lastStep
     * and shows the picker panels and center pin.
     */
    fun setupDestinationStepOne(activity: MainActivity, updatemap: Boolean = true) {
        val mapHelper = activity.mapHelper
        mapHelper.zoomMarker = true
        if (updatemap) {
            mapHelper.mMap.setPadding(25, 0, 25, 100)
            Log.d("TAG_PADDING_MAP", "1")
        }
        removeAllMarkers()
        removeAddressMarkers()
        mapHelper.removeRoute()
        // Without a pickup point the camera goes to latitude 0, longitude 0.
        var latLng = LatLng(0.0, 0.0)
        if (mapHelper.initAddressModel.isSet) {
            latLng = LatLng(mapHelper.initAddressModel.lat!!, mapHelper.initAddressModel.lng!!)
        }
        mapHelper.getDestinationAddressModel().isSet = false
        val cu = CameraUpdateFactory.newLatLngZoom(latLng, 16.5f)
        mapHelper.mMap.animateCamera(cu, 200, null)
        activity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        if (activity.lastStep == "1") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop1))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottom1))
        } else if (activity.lastStep == "2") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop2))
            Utils.slidDownHide(activity.findViewById<FrameLayout>(R.id.frameBottom2))
        } else if (activity.lastStep == "3") {
            Utils.slidUpHide(activity.findViewById<FrameLayout>(R.id.frameTop3))
            Utils.slidDownHide(activity.findViewById<CoordinatorLayout>(R.id.frameBottom3))
        }
        Utils.slideDown(activity.findViewById<FrameLayout>(R.id.frameTopDest))
        Utils.slideUp(activity.findViewById<FrameLayout>(R.id.frameBottomDest))
        activity.findViewById<FrameLayout>(R.id.frame_marker_center).visibility = View.VISIBLE
    }

    /**
     * Opens a dialog to correct the street and number of the pickup or destination address. type
     * "edit" gives the edit wording; any other value gives the address-not-found wording with a
     * subtitle. AddressEditAction receives the fields and the model to apply the change when
     * confirmed.
     */
    fun openEditMapAddress(activity: MainActivity, type: String, addressType: AddressType) {
        lateinit var addressModel: AddressModel
        val mapHelper = activity.mapHelper
        if(addressType == AddressType.INITIAL){
            addressModel = mapHelper.initAddressModel
        }else if(addressType == AddressType.DESTINY){
            addressModel = mapHelper.getDestinationAddressModel()
        }

        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.form_edit_address, null)
        val txtStreet = view.findViewById<EditText>(R.id.txtStreet)
        txtStreet.setText(addressModel.place)
        val txtNumber = view.findViewById<EditText>(R.id.txtNumber)
        txtNumber.setText(addressModel.number)
        val title = activity.getString(if (type == "edit") R.string.edit_address else R.string.address_not_found)
        val rightButtonText = activity.getString(if (type == "edit") R.string.edit else R.string.confirm)
        val subtitle = if (type == "edit") "" else activity.getString(R.string.address_not_found_text)
        val leftButtonText = activity.resources.getString(R.string.cancel)
        Utils.showViewDialog(activity, title, subtitle, null, view, rightButtonText, leftButtonText, AddressEditAction(addressModel, txtStreet, txtNumber,this, activity, addressType), OpenEditMapAddressCancel)
    }

    private fun pulseAnimation(center: LatLng, activity: MainActivity) {
    }
}
