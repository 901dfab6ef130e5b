/*
 * Listener that the LYSDK proxy calls during the app lifecycle. On creation it passes the proxied
 * Application to GSCPubCommon.applicationAttach; the other callbacks only log.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.gsc.pub.GSCPubCommon;
import com.ly.sdk.IApplicationListener;
import com.ly.sdk.LYSDK;

public class CSSuperSDKApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        Log.e("LYSDK","onProxyCreate application");
        // Uses the Application held by LYSDK, because this listener does not extend Application
        // and has no context of its own.
        GSCPubCommon.applicationAttach(LYSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.e("LYSDK","onProxyAttachBaseContext application");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        Log.e("LYSDK","onProxyConfigurationChanged application");
    }

    @Override
    public void onProxyTerminate() {
        Log.e("LYSDK","onProxyTerminate application");
    }
}
