/*
 * LYSDK creates the implementation named in its config by reflection, through a public no-argument
 * constructor, and calls onProxyAttachBaseContext first.
 */
package com.ly.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application proxy: LYSDK hands it the application's lifecycle.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
