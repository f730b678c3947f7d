/*
 * Wraps one private SharedPreferences file, "midemex_data", as the app's store. Every setter goes
 * through put, which picks the storage type from the value and treats null as a delete. Getters
 * supply defaults when a key is absent. The pending-payment getter also expires its data once the
 * stored deadline has passed. logout and clearPedingPaymentData each remove a fixed group of keys
 * in a single edit.
 */
package net.midemex.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.midemex.model.LoginModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app's persistent key/value store (SharedPreferences; objects as Gson JSON). */
public class DataManager {

    /**
     * All reads and writes share this one preferences file, so other instances built on the same
     * Context see the same data.
     */
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DataManager(Context context) {
        prefs = context.getSharedPreferences("midemex_data", Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key. Boolean and Long use the native preference types, and a String
     * is stored as it is. Everything else, lists and maps included, is written as Gson JSON text.
     * apply updates memory at once and writes to disk in the background.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, value instanceof String ? (String) value : gson.toJson(value));
        e.apply();
    }

    /**
     * Never returns null: with no saved login it returns a fresh LoginModel.
     */
    public LoginModel getDataLogin() {
        String json = prefs.getString("dataLogin", null);
        return json == null ? new LoginModel() : gson.fromJson(json, LoginModel.class);
    }

    public void setDataLogin(LoginModel login) { put("dataLogin", login); }

    public boolean getLoggedInMode() { return prefs.getBoolean("loggedInMode", false); }

    public void setLoggedIn() { put("loggedInMode", true); }

    /** Forgets the signed-in user: login, id, form data and logged-in flag. */
    public void logout() {
        // The four keys go in one editor and one apply. jabberId, pushId, the other flags, the
        // pending payment and the last position remain.
        prefs.edit().remove("dataLogin").remove("id").remove("dataFormLogin").remove("loggedInMode").apply();
    }

    public void saveId(String id) { put("id", id); }

    /**
     * Returns null when nothing was saved, unlike getDataLogin. With a Map<String, Object> target,
     * Gson reads JSON numbers back as Double.
     */
    public Map<String, Object> getDataFormLogin() {
        String json = prefs.getString("dataFormLogin", null);
        return json == null ? null : gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }

    public void setDataFormLogin(Map<String, Object> data) { put("dataFormLogin", data); }

    public boolean getIsFastBoarding() { return prefs.getBoolean("isFastBoarding", false); }

    public void setIsFastBoarding(boolean value) { put("isFastBoarding", value); }

    /**
     * Defaults to true, unlike the other boolean flags, which default to false.
     */
    public boolean getSeeTermsOfUse() { return prefs.getBoolean("seeTermsOfUse", true); }

    public void setSeeTermsOfUse(boolean value) { put("seeTermsOfUse", value); }

    public boolean getRequestedLocation() { return prefs.getBoolean("requestedLocation", false); }

    public void setRequestedLocation(boolean value) { put("requestedLocation", value); }

    public boolean getRequestedPhone() { return prefs.getBoolean("requestedPhone", false); }

    public void setRequestedPhone(boolean value) { put("requestedPhone", value); }

    /**
     * Returns an empty string when no value is stored, never null.
     */
    public String getJabberId() { return prefs.getString("jabberId", ""); }

    public void setJabberId(String jid) { put("jabberId", jid); }

    public String getPushId() { return prefs.getString("pushId", ""); }

    public void setPushId(String token) { put("pushId", token); }

    /** Addresses used in rides, each a Gson JSON AddressModel, oldest first. */
    public List<String> getHistoricAddress() {
        String json = prefs.getString("historicAddress", null);
        // Returns an empty list when nothing is stored. The stored value is a JSON array of
        // strings, each of them JSON in turn.
        return json == null ? new ArrayList<>() : gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    public void setHistoricAddress(List<String> list) { put("historicAddress", list); }

    /** The ride awaiting payment, or null when none is pending or its time to cancel has passed. */
    public String getPendingPaymentRideId() {
        // A deadline of 0, its unset default, means there is no deadline. With a deadline of 1000
        // and a current time of 1500, all three pending-payment keys are cleared.
        long deadline = prefs.getLong("timeToCancelPendingPaymentRide", 0);
        if (deadline > 0 && System.currentTimeMillis() > deadline) clearPedingPaymentData();
        // Because apply changes the in-memory map at once, this read returns null right after an
        // expiry.
        return prefs.getString("pendingPaymentRideId", null);
    }

    public void setPendingPaymentRideId(String id) { put("pendingPaymentRideId", id); }

    public String getPendingPaymentRideUrl() { return prefs.getString("pendingPaymentRideUrl", null); }

    public void setPendingPaymentRideUrl(String url) { put("pendingPaymentRideUrl", url); }

    /**
     * Takes epoch milliseconds, since getPendingPaymentRideId compares the value with
     * System.currentTimeMillis.
     */
    public void setTimeToCancelpendingPaymentRide(long epochMillis) { put("timeToCancelPendingPaymentRide", epochMillis); }

    public void clearPedingPaymentData() {
        prefs.edit().remove("pendingPaymentRideId").remove("pendingPaymentRideUrl")
                .remove("timeToCancelPendingPaymentRide").apply();
    }

    /**
     * SharedPreferences has no double type, so the coordinates are stored as raw long bits. An
     * unset key gives bits 0, which is 0.0, and MapHelper.onMapReady treats that as no saved
     * position.
     */
    public double getLastLat() { return Double.longBitsToDouble(prefs.getLong("lastLat", 0)); }

    public void setLastLat(double lat) { put("lastLat", Double.doubleToRawLongBits(lat)); }

    public double getLastLng() { return Double.longBitsToDouble(prefs.getLong("lastLng", 0)); }

    public void setLastLng(double lng) { put("lastLng", Double.doubleToRawLongBits(lng)); }
}
