package net.midemex.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import net.midemex.BuildConfig;
import net.midemex.model.GenericModel;
import net.midemex.network.RetrofitGenerator;
import net.midemex.response.generic.GenericResponseEnvelope;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app configuration sent by the backend (getConfiguracao), loaded once when the app starts and
 * kept in SharedPreferences, so the last values are at hand before (or without) a fresh load.
 */
public class ConfigService {

    private final SharedPreferences prefs;
    private volatile boolean ready;

    public ConfigService(Context context) {
        prefs = context.getSharedPreferences("midemex_config", Context.MODE_PRIVATE);
        Map<String, Object> params = new HashMap<>();
        params.put("cdFilial", getCdFilial());
        params.put("cdTipoOrigem", 6);
        params.put("cdTipoPlataforma", 2);
        params.put("nrVersaoApp", "7.14");
        RetrofitGenerator.INSTANCE.getBaseInterfaceApi().requestWS(new GenericModel().getConfiguracao(params))
                .enqueue(new Callback<GenericResponseEnvelope>() {
                    @Override
                    public void onResponse(Call<GenericResponseEnvelope> call, Response<GenericResponseEnvelope> response) {
                        GenericResponseEnvelope envelope = response.body();
                        if (envelope != null) {
                            SharedPreferences.Editor editor = prefs.edit().clear();
                            for (Map.Entry<String, String> e : envelope.getBody().getConfigResponse().getConfigResult().entrySet()) {
                                editor.putString(e.getKey(), e.getValue());
                            }
                            editor.apply();
                        }
                        ready = true;
                    }

                    @Override
                    public void onFailure(Call<GenericResponseEnvelope> call, Throwable t) {
                        Log.e("TAG_CONFIG", "config not loaded: " + t.getMessage());
                        ready = true;
                    }
                });
    }

    /** The value of a config, or null when the backend sent none. */
    public String getConfigWithName(String name) {
        return prefs.getString(name, null);
    }

    /** The app's code at the backend. */
    public String getCdApp() {
        return prefs.getString("cdApp", "");
    }

    /** The branch the app belongs to. */
    public String getCdFilial() {
        return prefs.getString("cdFilial", "228");
    }

    /** True once the load has ended, loaded or not. */
    public boolean isReady() {
        return ready;
    }

    /**
     * True when this app's version (BuildConfig.VERSION_NAME) is below the backend's nrVersaoMinima, compared part
     * by part; a minimum of two parts is in the backend's short form, each digit after the dot one part (7.1.4 is
     * sent as "7.14", and "7.2" is 7.2).
     */
    public boolean checkIsOldAppVersion() {
        String minimum = getConfigWithName("nrVersaoMinima");
        if (minimum == null || minimum.trim().isEmpty()) return false;
        String[] min = minimum.trim().split("\\.");
        String[] app = BuildConfig.VERSION_NAME.split("\\.");
        if (min.length == 2 && app.length > 2) min = (min[0] + min[1].replaceAll("(\\d)", ".$1")).split("\\.");
        for (int i = 0; i < Math.max(app.length, min.length); i++) {
            int a = part(app, i), m = part(min, i);
            if (a != m) return a < m;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
