/*
 * Checks the queued path. With AnalyticsManager.debugMode off, each custom event becomes a row in
 * PointDbHelper's table instead of a direct post. Idling the main looper for flushDelayMs fires
 * the timed flush, which sends up to flushBatchSize rows and removes them only when the post
 * succeeds. Setup nulls the PointReq and PointDbHelper singletons so fresh instances are created
 * for each test. Teardown restores debugMode, the batch size and the URLs, and closes the
 * database.
 */
package com.tormerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.ly.sdk.SdkTestBase;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import collector.CollectorServer;

/** With debugMode off, events wait in SQLite and the timed flush sends them in batches. */
public class DeferredUploadTest extends SdkTestBase {
    private Context context;

    @Before
    public void queueEvents() throws Exception {
        // The application start's own activation event goes out first, as debugMode was on.
        assertNotNull(behaviorItem("sdk_activate", 10000));
        context = RuntimeEnvironment.getApplication();
        // Nulling the singletons makes the next getInstance create new ones.
        PointReq.instance = null;
        PointDbHelper.instance = null;
        AnalyticsManager.debugMode = false;
    }

    @After
    public void restore() {
        AnalyticsManager.debugMode = true;
        AnalyticsManager.flushBatchSize = 10;
        startCollectorUrls();
        PointDbHelper.getInstance(context).close();
    }

    private long queued() {
        return DatabaseUtils.queryNumEntries(PointDbHelper.getInstance(context).getReadableDatabase(), PointDbHelper.TABLE);
    }

    private void waitQueued(long count) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 seconds, because the insert may land after the
        // call returns; the final assert then requires the exact count.
        for (int i = 0; i < 100 && queued() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, queued());
    }

    private void track(String... actions) throws Exception {
        for (String action : actions) {
            // Each row is waited for before the next event is sent, which keeps the rows in call
            // order for the oldest-first assertions.
            long before = queued();
            Point.doCustomizeEvent(context, action, new HashMap<String, Object>());
            waitQueued(before + 1);
        }
    }

    private void flush() {
        // The flush is a delayed main-looper task, so advancing the main looper's clock by
        // flushDelayMs runs it once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AnalyticsManager.flushDelayMs));
    }

    private static String actions(JSONObject request) throws Exception {
        JSONArray list = request.getJSONArray("dataList");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            out.append(list.getJSONObject(i).getString("action")).append(' ');
        }
        return out.toString().trim();
    }

    private static JSONObject batch(String firstAction) throws Exception {
        // Matches the exact "action":"name" JSON text, so a search for f1 would not match an
        // action such as f10.
        return CollectorServer.await(collector.behavior, r -> r.toString().contains("\"action\":\"" + firstAction + "\""), 10000);
    }

    @Test
    public void flushSendsAtMostBatchSizeOldestFirst() throws Exception {
        // With a batch size of 2 and three rows, the first flush sends b1 and b2 and leaves 1 row;
        // the second flush sends b3 and leaves 0.
        AnalyticsManager.flushBatchSize = 2;
        track("b1", "b2", "b3");
        flush();
        JSONObject request = batch("b1");
        assertEquals("b1 b2", actions(request));
        assertEquals("com.ly.sdk", request.getJSONObject("behaviorPublic").getString("applicationId"));
        waitQueued(1);
        flush();
        assertEquals("b3", actions(batch("b3")));
        waitQueued(0);
    }

    @Test
    public void failedPostKeepsRowsForTheNextFlush() throws Exception {
        track("f1", "f2");
        collector.status = 500;
        flush();
        assertNotNull(batch("f1"));
        assertNotNull("the sender tries twice", batch("f1"));

        // Rows stay in the table after the failed posts, so the next flush with status 200 sends
        // both of them, in order.
        collector.status = 200;
        flush();
        assertEquals("f1 f2", actions(batch("f1")));
        waitQueued(0);
    }

    @Test
    public void emptyQueueSendsNothing() throws Exception {
        flush();
        // Waits only one second for any request other than the activation event; null means the
        // empty flush posted nothing.
        assertNull(CollectorServer.await(collector.behavior, r -> !r.toString().contains("sdk_activate"), 1000));
    }
}
