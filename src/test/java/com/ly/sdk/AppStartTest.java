/*
 * Checks what application start alone does, before any test call: the developer config is loaded,
 * the application reaches GSCPubCommon, and the sdk_activate event arrives at the collector.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.gsc.pub.GSCPubCommon;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import collector.CollectorServer;

public class AppStartTest extends SdkTestBase {

    @Test
    public void startLoadsConfigAttachesChannelAndSendsActivation() throws Exception {
        // Waits up to 10000 ms for a behavior request whose text mentions sdk_activate; null means
        // none came in time.
        JSONObject request = CollectorServer.await(collector.behavior, r -> r.toString().contains("sdk_activate"), 10000);
        assertNotNull("sdk_activate never reached the collector", request);
        JSONObject item = request.getJSONArray("dataList").getJSONObject(0);
        assertEquals("sdk_activate", item.getString("action"));
        // These values come from SDKPointDataProxy: channelId from the assets, sdkServerType from
        // AppConfig and sdkVersion from SDK_VERSION.
        JSONObject base = request.getJSONObject("behaviorPublic");
        assertEquals("com.ly.sdk", base.getString("applicationId"));
        assertEquals("10001", base.getString("channelId"));
        assertEquals("OS", base.getString("sdkServerType"));
        assertEquals("1.0.0", base.getString("sdkVersion"));

        assertSame(RuntimeEnvironment.getApplication(), GSCPubCommon.application);
        assertEquals("2001", LYSDK.getInstance().getSDKParams().getString("BZ_AppID"));
    }
}
