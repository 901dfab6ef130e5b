/*
 * A back end implements these and receives each analytics call with its Context or Activity:
 * custom events by key with an attribute map, the end of a timed event, user attributes when set
 * and when updated, page starts and ends by name, and Activity starts and stops.
 */
package com.tormerel.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * The hooks an analytics back end receives.
 */
public interface AnalyticsPlugin {
    void initSdk(Context context);

    void trackEvent(Context context, String eventKey, HashMap<String, Object> eventAttributes);

    void onTrackEventEnd(Context context, String eventKey, HashMap<String, Object> eventDurationAttributes);

    void onUserInfoSet(Context context, HashMap<String, Object> commonAttributes);

    void onUserInfoUpdated(Context context, HashMap<String, Object> commonAttributes);

    void onPageStart(Context context, String pageName);

    void onPageEnd(Context context, String pageName);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
