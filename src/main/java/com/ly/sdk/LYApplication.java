/*
 * Hooks the Android application lifecycle into the SDK: each callback runs the superclass handler
 * first, then forwards the same arguments to the LYSDK singleton. Creation also initializes
 * analytics and fires the SDK activation event before LYSDK.onAppCreate runs.
 */
package com.ly.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.eventlog.LYSDKEventV2;

public class LYApplication extends Application{
    /**
     * 创建Application
     * 需要在AndroidManifest.xml Application标签添加属性
     * android:name="com.ly.sdk.LYApplication"
     */

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("LYSDK","oncreate  11111");
        this.initAnalytics();
        /**
         * SDK版本激活事件
         */
        LYSDKEventV2.sdkEventActivate();
        LYSDK.getInstance().onAppCreate(this);
        Log.i("LYSDK","oncreate  22222");
    }

    private void initAnalytics(){
        AnalyticsUtil.initAnalytics(getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs during attachBaseContext, before onCreate, so LYSDK receives the base context ahead
        // of every onCreate step.
        LYSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LYSDK.getInstance().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LYSDK.getInstance().onLowMemory();
    }

    /**
     * NewApi lint is suppressed here; the trim level is passed to LYSDK unchanged.
     */
    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LYSDK.getInstance().onTrimMemory(level);
    }
}
