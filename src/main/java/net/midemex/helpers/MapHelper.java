/*
 * Ties the main screen's map to addresses and routes. setupMap passes the activity as the map's
 * async callback, and onMapReady stores the map and listens for camera idle. In steps "1" and
 * "mapDestination", each idle sends the map centre to geocode. geocode and getRouteWS go through
 * send, whose results run on the UI thread and feed the presenter or setRoutePath. Location fixes
 * arrive through LocationListener after startLocation, and picker results enter through
 * setAddressPosition(Intent). skipGeocode links the programmatic camera moves to onCameraIdle.
 */
package net.midemex.helpers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import net.midemex.MvpApp;
import net.midemex.R;
import net.midemex.data.DataManager;
import net.midemex.model.AddressModel;
import net.midemex.model.GenericModel;
import net.midemex.model.GeocodeModel;
import net.midemex.model.InProgressModel;
import net.midemex.network.RetrofitGenerator;
import net.midemex.request.generic.RequestGenericEnvelope;
import net.midemex.response.generic.GenericResponseEnvelope;
import net.midemex.ui.main.MainActivity;
import net.midemex.ui.main.MainPresenter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns the main screen's map: the device location (LocationManager), the pickup and destination
 * addresses (the map centre is reverse-geocoded by the backend in steps "1" and "mapDestination"),
 * and the drawn route.
 */
public class MapHelper implements LocationListener {
    private final DataManager dataManager;
    /**
     * Supplies the current step, the presenter and the map callback, and serves as the Context for
     * permissions, colours and the location service.
     */
    private final MainActivity activity;

    /**
     * Null until onMapReady; the methods that draw or move the camera from outside the map
     * callbacks check it first.
     */
    public GoogleMap mMap;
    /**
     * These start as fresh models, separate from MvpApp's. setAddressPosition(Intent) writes the
     * edited one back to MvpApp.
     */
    private AddressModel initAddressModel;
    private AddressModel destinationAddressModel;
    /**
     * Null until the first fix; onLocationChanged uses that null to detect the first fix.
     */
    private LatLng currentLocation;
    /**
     * The route last given to setRoutePath, stored even when no map exists. zoomRoute fits the
     * camera to it, and removeRoute sets it to null.
     */
    private ArrayList<List<LatLng>> lastRoute;
    /**
     * Polylines currently on the map, one per route segment, kept so removeLines can take them
     * off.
     */
    private final List<Polyline> routeLines = new ArrayList<>();
    /** Set when the camera is moved to an address that is already known, so it is not geocoded again. */
    private boolean skipGeocode;

    /**
     * Of these public flags, this class writes only newRoute, cleared when a route arrives, and
     * routeError, set when the backend returns none.
     */
    public boolean newRoute;
    public boolean updateRoute;
    public boolean routeError;
    public boolean updatingDriverPositions;
    public boolean zoomMarker = true;
    public boolean noDriverPosition;
    public Timestamp lastDriverPosition;

    public MapHelper(DataManager dataManager, MainActivity activity) {
        this.dataManager = dataManager;
        this.activity = activity;
        // setAddressPosition tells the roles apart by the type "destiny".
        initAddressModel = new AddressModel("init");
        destinationAddressModel = new AddressModel("destiny");
    }

    public AddressModel getInitAddressModel() { return initAddressModel; }
    public void setInitAddressModel(AddressModel model) { initAddressModel = model; }
    public AddressModel getDestinationAddressModel() { return destinationAddressModel; }
    public void setDestinationAddressModel(AddressModel model) { destinationAddressModel = model; }

    public boolean isMapInitialized() { return mMap != null; }
    public boolean isCurrentLocationInitialized() { return currentLocation != null; }
    public LatLng getCurrentLocation() { return currentLocation; }

    public void setupMap() {
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout has no map fragment, nothing happens and mMap stays null.
        if (fragment != null) fragment.getMapAsync(activity);
    }

    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The idle listener is set before the first camera move, so that move's idle already
        // geocodes unless skipGeocode blocks it.
        mMap.setOnCameraIdleListener(this::onCameraIdle);
        LatLng start = currentLocation;
        // The start position is chosen in order. First a pickup already set with coordinates,
        // shown directly so that its idle does not geocode. Then the current fix, then the saved
        // position when its latitude is not 0. With none of these the camera stays where it is.
        if (initAddressModel.isSet() && initAddressModel.getLat() != null) {
            start = new LatLng(initAddressModel.getLat(), initAddressModel.getLng());
            skipGeocode = true;
            activity.getMMainPresenter().setAddress(initAddressModel, activity);
        } else if (start == null && dataManager.getLastLat() != 0) {
            start = new LatLng(dataManager.getLastLat(), dataManager.getLastLng());
        }
        if (start != null) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 16.5f));
    }

    private void onCameraIdle() {
        // Consumes a single idle event. The move that placed a known address ends here, and the
        // next pan is geocoded again.
        if (skipGeocode) {
            skipGeocode = false;
            return;
        }
        String step = activity.getCurrentStep();
        LatLng center = mMap.getCameraPosition().target;
        // Step "1" fills the pickup and "mapDestination" fills the destination, each with source
        // "M" and its own loading indicator. Every other step ignores camera moves.
        if (step.equals("1")) {
            activity.getMMainPresenter().loading(true, activity);
            geocode(center.latitude, center.longitude, initAddressModel, "M");
        } else if (step.equals("mapDestination")) {
            activity.getMMainPresenter().loadingDest(true, activity);
            geocode(center.latitude, center.longitude, destinationAddressModel, "M");
        }
    }

    public void startLocation() {
        // Needs fine or coarse location permission. With neither, it returns without asking and no
        // fixes arrive.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Every enabled provider feeds this same listener on the main looper, at most every 5 s or
        // 10 m. A cached fix seeds currentLocation only if none exists yet.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && currentLocation == null) onLocationChanged(last);
            manager.requestLocationUpdates(provider, 5000, 10, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Only the first fix moves the camera, and only when no pickup has been set and the map
        // exists. Later fixes just update currentLocation.
        boolean first = currentLocation == null;
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (first && !initAddressModel.isSet() && mMap != null) moveToCurrentLocation();
    }

    public void moveToCurrentLocation() {
        if (currentLocation != null && mMap != null)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16.5f), 400, null);
    }

    /** The picker result: extras completeAddress, latitude, longitude, type, source, place, number (or addressNumber), id. */
    public void setAddressPosition(Intent data) {
        // Any type other than "destiny", including no type at all, edits the pickup. Coordinates
        // absent from the Intent read as 0.
        boolean destiny = "destiny".equals(data.getStringExtra("type"));
        AddressModel address = destiny ? destinationAddressModel : initAddressModel;
        double lat = data.getDoubleExtra("latitude", 0), lng = data.getDoubleExtra("longitude", 0);
        // The details screen (AddressEditActivity) returns the model it completed: its reference and favourite stay.
        if (address.getLat() == null || address.getLat() != lat || address.getLng() != lng) address.resetAddress();
        address.setCompleteAddress(String.valueOf(data.getStringExtra("completeAddress")));
        address.setLat(lat);
        address.setLng(lng);
        address.setSource(data.getStringExtra("source"));
        address.setPlace(data.getStringExtra("place"));
        String number = data.getStringExtra("number");
        // The number extra wins, and addressNumber is the fallback.
        address.setNumber(number != null ? number : data.getStringExtra("addressNumber"));
        // -1 means the Intent carried no id, so the model keeps the id it had.
        int id = data.getIntExtra("id", -1);
        if (id != -1) address.setId(id);
        // Storing the model in MvpApp makes MvpApp's getters return the same object that MapHelper
        // holds.
        MvpApp app = (MvpApp) activity.getApplication();
        if (destiny) app.setDestinationAddressModel(address);
        else app.setInitAddressModel(address);
        setAddressPosition(address);
    }

    /** Takes [address] as the pickup or (type "destiny") the destination and shows it. */
    public void setAddressPosition(AddressModel address) {
        address.setSet(true);
        MainPresenter<?> presenter = activity.getMMainPresenter();
        // A destination switches the activity to step "2" unless it is already there, places the
        // marker and rechecks the estimate type.
        if ("destiny".equals(address.getType())) {
            destinationAddressModel = address;
            if (!activity.getCurrentStep().equals("2")) activity.setupStep("2");
            address.setSet(true);
            presenter.setDestinationMarker(activity, address);
            activity.checkEstimativeType();
        } else {
            initAddressModel = address;
            // skipGeocode is set together with the animation, so the idle at its end does not
            // overwrite the chosen pickup with a geocode of the map centre.
            if (mMap != null && address.getLat() != null) {
                skipGeocode = true;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLat(), address.getLng()), 16.5f), 400, null);
            }
            presenter.setAddress(address, activity);
        }
    }

    /** Fills [address] from the backend's reverse geocoding of its own position (or the map centre). */
    public void getLocationByWs(AddressModel address) {
        // Uses the model's own coordinates and source, defaulting to "M". Without coordinates it
        // uses the map centre, and with neither coordinates nor a map nothing is sent.
        if (address.getLat() != null) geocode(address.getLat(), address.getLng(), address, address.getSource() == null ? "M" : address.getSource());
        else if (mMap != null) {
            LatLng center = mMap.getCameraPosition().target;
            geocode(center.latitude, center.longitude, address, "M");
        }
    }

    private void geocode(double lat, double lng, AddressModel target, String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("nrLatitude", lat);
        params.put("nrLongitude", lng);
        send(new GenericModel().getEnderecoPorCoordenada(params), body -> {
            // A null body, from a failure or an empty response, yields an empty GeocodeModel.
            // Absent coordinates are filled with the ones requested, so the target always receives
            // a position.
            GeocodeModel result = body == null ? new GeocodeModel() : body.getReverseGeocodeResponse().getReverseGeocodeResult();
            if (result.getNrLatitude() == null) {
                result.setNrLatitude(lat);
                result.setNrLongitude(lng);
            }
            target.setAddress(result, source);
            activity.getMMainPresenter().setAddress(target, activity);
        });
    }

    public void setRoutePath(List<? extends List<LatLng>> path, boolean zoom) {
        // The old lines are removed first, so redrawing never stacks routes.
        removeLines();
        // Copied and stored before the map check, so getLastRoute returns it even when nothing was
        // drawn.
        lastRoute = new ArrayList<>(path);
        if (mMap == null) return;
        // Each segment becomes its own 10 px polyline in colorPrimary.
        for (List<LatLng> segment : path)
            routeLines.add(mMap.addPolyline(new PolylineOptions().addAll(segment).width(10f)
                    .color(ContextCompat.getColor(activity, R.color.colorPrimary))));
        if (zoom) zoomRoute();
    }

    public ArrayList<List<LatLng>> getLastRoute() { return lastRoute; }

    public void getRouteWS(LatLng from, LatLng to, boolean zoom) {
        Map<String, Object> params = new HashMap<>();
        params.put("nrLatitudeOrigem", from.latitude);
        params.put("nrLongitudeOrigem", from.longitude);
        params.put("nrLatitudeDestino", to.latitude);
        params.put("nrLongitudeDestino", to.longitude);
        send(new GenericModel().getRota(params), body -> {
            // The route arrives as text in the form "lat,lng;lat,lng". For example,
            // "1.5,2.5;1.6,2.7" becomes two points in a single segment.
            String route = body == null ? "" : body.getRouteResponse().getRouteResult();
            // A null or empty route sets routeError and returns, leaving the drawn lines and
            // newRoute as they were.
            if (route == null || route.isEmpty()) {
                routeError = true;
                return;
            }
            List<LatLng> points = new ArrayList<>();
            for (String point : route.split(";")) {
                String[] latLng = point.split(",");
                points.add(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
            }
            List<List<LatLng>> path = new ArrayList<>();
            path.add(points);
            newRoute = false;
            setRoutePath(path, zoom);
        });
    }

    /**
     * Unlike removeLines, this also drops lastRoute, so zoomRoute does nothing and getLastRoute
     * returns null.
     */
    public void removeRoute() {
        removeLines();
        lastRoute = null;
    }

    private void removeLines() {
        for (Polyline line : routeLines) line.remove();
        routeLines.clear();
    }

    public void zoomRoute() {
        if (mMap == null || lastRoute == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (List<LatLng> segment : lastRoute)
            for (LatLng point : segment) {
                builder.include(point);
                count++;
            }
        // LatLngBounds.Builder.build throws when no point was included, hence the count check. The
        // bounds get 100 px of padding.
        if (count > 0) mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), 400, null);
    }

    /** Places the pickup and (when the ride has one) destination markers of a running ride. */
    public void setMarkersRide(InProgressModel ride) {
        MainPresenter<?> presenter = activity.getMMainPresenter();
        presenter.setInitMarker(activity, rideAddress("init", ride.getNrLatitudeOrigem(), ride.getNrLongitudeOrigem()));
        String lng = ride.getNrLongitudeDestino();
        // The destination marker is skipped when the longitude string is null, empty or parses to
        // 0. So "0" or "" gives only the pickup marker.
        if (lng != null && !lng.isEmpty() && Double.parseDouble(lng) != 0)
            presenter.setDestinationMarker(activity, rideAddress("destiny", ride.getNrLatitudeDestino(), lng));
    }

    /**
     * Builds a new model from the ride's parsed coordinates and the label of MapHelper's current
     * model for the same role. The stored model is not replaced.
     */
    private AddressModel rideAddress(String type, String lat, String lng) {
        AddressModel current = type.equals("init") ? initAddressModel : destinationAddressModel;
        AddressModel address = new AddressModel(type);
        address.setCompleteAddress(current.getCompleteAddress());
        address.setLat(Double.parseDouble(lat));
        address.setLng(Double.parseDouble(lng));
        return address;
    }

    /**
     * Callback for send; body is null when the call fails or returns no body.
     */
    private interface Result {
        void onResult(GenericResponseEnvelope.Body body);
    }

    /**
     * Enqueues the call and posts both outcomes with runOnUiThread. A failed call, or a response
     * without a body as Retrofit returns for non-2xx codes, passes null to result.
     */
    private void send(RequestGenericEnvelope envelope, Result result) {
        RetrofitGenerator.INSTANCE.getBaseInterfaceApi().requestWS(envelope).enqueue(new Callback<GenericResponseEnvelope>() {
            @Override
            public void onResponse(@NonNull Call<GenericResponseEnvelope> call, @NonNull Response<GenericResponseEnvelope> response) {
                GenericResponseEnvelope body = response.body();
                activity.runOnUiThread(() -> result.onResult(body == null ? null : body.getBody()));
            }

            @Override
            public void onFailure(@NonNull Call<GenericResponseEnvelope> call, @NonNull Throwable t) {
                activity.runOnUiThread(() -> result.onResult(null));
            }
        });
    }
}
