/*
 * Sends analytics events and periodically uploads cached records. trackEvent wraps the event name
 * and attributes in a DistributionParams whose base JSON comes from the shared CommonData. It then
 * hands the payload to PointReq on a new thread. initialize must run first: it stores the context
 * for DebugModeChecker and puts the SDK version, build and proxy into BaseDataCache. It also
 * starts a Handler loop that, every flushDelayMs, merges up to flushBatchSize cached records from
 * PointDbHelper, uploads them and re-arms itself.
 */
package com.tormerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager  extends BasePlugin {
    public Handler handler;
    /**
     * Passed to mergeRecords as the most records merged into one upload per flush.
     */
    public static int flushBatchSize = 10;
    /**
     * Milliseconds between flushes; 30000 gives one flush roughly every 30 seconds.
     */
    public static int flushDelayMs = 30000;
    /**
     * Passed as the second argument of every PointReq.request call.
     */
    public static boolean debugMode = true;
    /**
     * Holder class, so the JVM creates the shared instance on first access without explicit
     * locking.
     */
    public static class AnalyticsHolder {
        public static AnalyticsManager instance = new AnalyticsManager();
    }

    public static AnalyticsManager getInstance() {
        return AnalyticsHolder.instance;
    }

    /**
     * Static hop used by the posted Runnable to start the next cycle of the flush loop.
     */
    public static void rescheduleFlush(AnalyticsManager manager, Context context) {
        manager.scheduleFlush(context);
    }

    @Override
    public void initSdk(Context context) {

    }

    /**
     * CommonData.buildJson runs here, on the caller's thread, so the session, user and role values
     * are captured at call time. Attributes are merged into that object later, when the payload's
     * buildJson runs, and a key that matches a common field replaces it.
     */
    @Override
    public void trackEvent(Context context, String eventKey, HashMap<String, Object> eventAttributes) {
        DistributionParams distributionParams  = new DistributionParams();
        distributionParams.setJson(CommonData.getInstance().buildJson());
        distributionParams.setAction(eventKey);
        distributionParams.setParams(eventAttributes);
        sendAsync(context,distributionParams);
    }

    /**
     * 异步发送请求，不阻塞当前线程
     * */
    private void sendAsync(final Context context, final DataPayload payload) {
        // One new thread per event, so the call returns at once and events are not guaranteed to
        // arrive in call order.
        new Thread() {
            @Override
            public void run() {
                PointReq.getInstance(context).request(payload, debugMode);
            }
        }.start();
    }

    @Override
    public void onTrackEventEnd(Context context, String eventKey, HashMap<String, Object> eventDurationAttributes) {

    }

    @Override
    public void onUserInfoSet(Context context, HashMap<String, Object> commonAttributes) {

    }

    @Override
    public void onUserInfoUpdated(Context context, HashMap<String, Object> commonAttributes) {

    }

    @Override
    public void onPageStart(Context context, String pageName) {

    }

    @Override
    public void onPageEnd(Context context, String pageName) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public String getName() {
        return "CmgeAnalytics";
    }

    @Override
    public String getDisplayName() {
        return "CmgeAnalytics";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isTurnedOn(Context context) {
        return true;
    }

    public void flushCaches(final Context context){
        new Thread() {
            @Override
            public void run() {
                // Merging runs off the calling thread; a null entry means nothing to send,
                // otherwise its key and value go unchanged to doCaches.
                Map.Entry<ArrayList<String>,String> entry = PointDbHelper.getInstance(context).mergeRecords(flushBatchSize);
                if(entry!= null)
                    PointReq.getInstance(context).doCaches(entry.getKey(),entry.getValue());
            }
        }.start();
    }

    private void scheduleFlush(final Context context) {
        // new Handler() binds to the calling thread's Looper, so initialize must run on a thread
        // that has one, such as the main thread. Later cycles run on that same Looper. Each call
        // to initialize starts another independent loop.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushCaches(context);
                rescheduleFlush(AnalyticsManager.this, context);
            }
        }, flushDelayMs);
    }

    public void initialize(Context context,String sdkVersion, String sdkBuild, PointDataProxy proxy) {
        DebugModeChecker.appContext = context;
        // The loop is armed before BaseDataCache is filled, but its first run waits flushDelayMs,
        // so the values are set by then.
        scheduleFlush(context);
        BaseDataCache.getInstance().sdkVersion = sdkVersion;
        BaseDataCache.getInstance().sdkBuild = sdkBuild;
        BaseDataCache.getInstance().setProxy(proxy);
    }

    /**
     * Same delivery as sendAsync, but public, for payloads built outside trackEvent.
     */
    public void sendData(final Context context, final DataPayload data) {
        new Thread() {
            @Override
            public void run() {
                PointReq.getInstance(context).request(data, debugMode);
            }
        }.start();
    }
}
