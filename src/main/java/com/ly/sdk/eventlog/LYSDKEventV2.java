/*
 * Sends the SDK's analytics events through Point, which AnalyticsUtil.initAnalytics must already
 * have set up so Point.mContext is filled.
 */
package com.ly.sdk.eventlog;

import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;

import java.util.HashMap;

/**
 * The SDK's own analytics events.
 */
public class LYSDKEventV2 {

    /** Sent once at each application start, after analytics is set up. */
    public static void sdkEventActivate() {
        try {
            // Carries an empty attribute map; a failure is only logged, so it never stops
            // start-up.
            Point.doCustomizeEvent(Point.mContext, ActionEvent.SDK_ACTIVATE, new HashMap<String, Object>());
        } catch (Exception e) {
            Log.e("LYSDK", "sdk_activate not sent", e);
        }
    }
}
