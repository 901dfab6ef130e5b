/*
 * Calls AdvertisingIdClient.getAdvertisingIdInfo and then getId by reflection, so the SDK builds
 * and runs without Play services and then simply gets null.
 */
package com.tormerel.sdk;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the Google advertising id through Google Play services' client, when the game ships it.
 */
public class AdidUtil {
    public static final String CLIENT_CLASS = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    /**
     * Returns null when the client is not on the class path or cannot answer.
     */
    public static String getAdid(Context context) {
        try {
            Class<?> client = Class.forName(CLIENT_CLASS);
            Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
            // A static method, hence the null receiver; the client refuses to run on the main
            // thread, and that error is logged and gives null.
            Object info = getInfo.invoke(null, context);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            LogUtil.logError("getAdid failed: " + e);
            return null;
        }
    }
}
