/*
 * Shared helpers for analytics plugins: reading values from the app manifest's meta-data,
 * converting attribute maps to a Bundle or JSONObject, and a logged enable check. Subclasses
 * supply the name, display name and the two switches that checkEnabled combines.
 */
package com.tormerel.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePlugin implements AnalyticsPlugin {

    /**
     * Reads the application's own meta-data bundle; a missing bundle, a missing key or a failed
     * package lookup all give null.
     */
    private Object readMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.get(key) : null;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getMapValue(HashMap hashMap, String key) {
        // An absent key and a key mapped to null both return null.
        return hashMap.containsKey(key) ? hashMap.get(key) : null;
    }

    public boolean checkEnabled(Context context) {
        Log.i("PluginState", Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("PluginState", this.getDisplayName() + "  isSupport = " + this.isSupported());

        // The value logged is isTurnedOn's result, so true here means the plugin is on.
        Log.i("PluginState", "isTurnoff = " + this.isTurnedOn(context));

        // isSupported and isTurnedOn have already been called once for logging and are called
        // again here. isTurnedOn is skipped if isSupported is false.
        return this.isSupported() && this.isTurnedOn(context);
    }

    public boolean isMetaTrue(Context context, String key) {
        Object value = readMetaData(context, key);
        // Compared as text, ignoring case, so the string "TRUE" and a boolean meta-data value of
        // true both count; a missing key or any other value is false.
        return value != null && value.toString().equalsIgnoreCase("true");
    }

    public String getMetaString(Context context, String key) {
        if (TextUtils.isEmpty(key))
            return null;
        Object value = readMetaData(context, key);
        // Non-string meta-data is turned into text, so an integer 123 comes back as "123".
        return value != null ? String.valueOf(value) : null;
    }

    public Bundle toBundle(HashMap<String, Object> attributes) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            // Every value becomes its String.valueOf text, so a null value becomes "null" and
            // numbers lose their type.
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    public JSONObject toJsonObject(HashMap<String, Object> attributes) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            try {
                // Same conversion as toBundle; an entry that put rejects is printed and skipped
                // without stopping the loop.
                jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public abstract String getName();

    public abstract String getDisplayName();

    public abstract boolean isSupported();

    public abstract boolean isTurnedOn(Context context);
}
