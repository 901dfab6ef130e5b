// Stand-in for the GSC account/pay SDK's logger (outside code, not shipped).
package com.bsgamesdk.android.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d("GSC", message);
    }
}
