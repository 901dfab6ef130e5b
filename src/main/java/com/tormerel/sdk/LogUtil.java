/*
 * Debug output checks DebugModeChecker on every call, so switching debug mode takes effect at
 * once; error output is always written.
 */
package com.tormerel.sdk;

import android.util.Log;

/**
 * Logging over android.util.Log; debug lines are written only while debug mode is on.
 */
public class LogUtil {
    public static final String TAG = "tormerel";

    public static void logDebugObject(Object object) {
        if (DebugModeChecker.getInstance().isEnabled()) {
            // String.valueOf prints a null object as null instead of throwing.
            Log.d(TAG, String.valueOf(object));
        }
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logErrorDefault(String message) {
        logError(message);
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logErrorWithTagAndMessage(String tag, String message) {
        logErrorWithTag(tag, message);
    }
}
