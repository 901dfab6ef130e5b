/*
 * Starts one shared collector server per test class and points both AppConfig URL fields at it, so
 * every SDK post in a subclass lands there. After each test the collector's recorded requests are
 * cleared. behaviorItem waits up to ms for a behavior request whose first dataList entry has the
 * given action, and returns null when none arrives in time.
 */
package com.ly.sdk;

import com.tormerel.sdk.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collector.CollectorServer;

/**
 * Points the SDK at the collector stand-in before Robolectric creates LYApplication.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static CollectorServer collector;

    @BeforeClass
    public static void startCollector() throws Exception {
        collector = CollectorServer.shared();
        startCollectorUrls();
    }

    /**
     * Kept as its own method so tests that move the URLs, for example through
     * AppConfig.setChannel, can point them back in a finally block.
     */
    protected static void startCollectorUrls() {
        AppConfig.baseUrl = CollectorServer.URL;
        AppConfig.logBaseUrl = CollectorServer.URL;
    }

    /** After, not before: Robolectric starts LYApplication, and its posts, before any @Before. */
    @After
    public void clearCollector() {
        collector.clear();
    }

    /** The first dataList item of a behavior request whose action is action. */
    protected static JSONObject behaviorItem(String action, long ms) throws Exception {
        JSONObject request = CollectorServer.await(collector.behavior,
                r -> action.equals(r.optJSONArray("dataList").optJSONObject(0).optString("action")), ms);
        return request == null ? null : request.getJSONArray("dataList").getJSONObject(0);
    }
}
