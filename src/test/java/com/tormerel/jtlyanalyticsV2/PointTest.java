/*
 * Exercises the Point analytics facade end to end against the collector: custom events, TA-only
 * events, user properties, crash reports and device ids. Each case is checked by awaiting the
 * matching request on the behavior or ta stream. Some tests change manifest meta-data through the
 * package manager shadow, write the debug flag file, script collector replies, or switch AppConfig
 * channels. CommonData, Point.objects and the AppConfig URLs are static and shared by every test,
 * so the tests that move channels or add adapters restore them in finally.
 */
package com.tormerel.jtlyanalyticsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;

import com.ly.sdk.SdkTestBase;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;
import com.tormerel.sdk.AppConfig;
import com.tormerel.sdk.CommonData;
import com.tormerel.sdk.DebugModeChecker;
import com.tormerel.sdk.InstallationId;
import com.tormerel.sdk.RequestSender;
import com.tormerel.sdk.ThinkingAnalyticsPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import collector.CollectorServer;

/** The Point facade against the collector and the TA replacement. */
public class PointTest extends SdkTestBase {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes alternating key and value arguments, so values("level", 3) gives {level=3}. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    private static HashMap<String, Object> values(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Waits up to 10 seconds for a TA record of the given #type. A null event matches any event
     * name, which is how the property records are found. It returns null on timeout, so a caller
     * that chains getJSONObject then fails with NullPointerException.
     */
    private static JSONObject taRecord(String type, String event) throws Exception {
        return CollectorServer.await(collector.ta,
                r -> type.equals(r.optString("#type")) && (event == null || event.equals(r.optString("#event_name"))), 10000);
    }

    @Test
    public void customEventReachesCollectorAndThinkingAnalytics() throws Exception {
        // Passing userId among the values also stores it in CommonData, as the next assertion
        // shows.
        Point.doCustomizeEvent(context, "level_up", values("userId", "u1", "roleId", "r1", "level", 3));
        assertEquals("u1", CommonData.getInstance().userId);

        JSONObject request = CollectorServer.await(collector.behavior, r -> r.toString().contains("level_up"), 10000);
        assertNotNull(request);
        assertEquals("com.ly.sdk", request.getJSONObject("behaviorPublic").getString("applicationId"));
        JSONObject item = request.getJSONArray("dataList").getJSONObject(0);
        assertEquals("level_up", item.getString("action"));
        // The behavior item carries level as the string "3", while the TA properties below keep it
        // as the integer 3.
        assertEquals("3", item.getString("level"));
        assertEquals("u1", item.getString("userId"));
        assertEquals("r1", item.getString("roleId"));
        assertEquals(CommonData.getInstance().sessionId, item.getString("sessionId"));

        JSONObject ta = taRecord("track", "level_up").getJSONObject("properties");
        assertEquals(3, ta.getInt("level"));
        assertEquals("com.ly.sdk", ta.getString("package_name"));
        assertEquals("10001", ta.getString("channel_id"));
        assertEquals("no cpid.t and no PROJECT_ID give the default", "1", ta.getString("subpackage_id"));
        assertEquals(InstallationId.getInstallationId(context), ta.getString("uuid"));
    }

    @Test
    public void thinkingAnalyticsOnlyEventsLogRoleInAndOutAndCarryCheckId() throws Exception {
        // The true flag and the check id make this a first-time record: its #type becomes
        // track_first and it carries #first_check_id. role_id becomes #account_id, and the
        // installation id becomes #distinct_id.
        Point.doCustomizeEvent(context, "enter_game", true, "check-1", values("role_id", "r9"));
        JSONObject enter = taRecord("track_first", "enter_game");
        assertEquals("check-1", enter.getString("#first_check_id"));
        assertEquals("r9", enter.getString("#account_id"));
        assertEquals(InstallationId.getInstallationId(context), enter.getString("#distinct_id"));

        // Without role_id in the values the record has no #account_id key at all.
        Point.doCustomizeEvent(context, "switch_roles", false, null, values());
        assertFalse(taRecord("track", "switch_roles").has("#account_id"));
    }

    @Test
    public void userPropertiesArriveByType() throws Exception {
        Point.trackProperties(context, PropertiesType.user_set, values("vip", 3));
        JSONObject set = taRecord("user_set", null).getJSONObject("properties");
        assertEquals("3", set.getString("vip"));
        assertEquals("com.ly.sdk", set.getString("package_name"));
        new Point().doPropertiesEvent(context, PropertiesType.user_add, values("coins", 5));
        // get returns the stored object, so this checks that coins arrives as the Integer 5, not
        // as a string.
        assertEquals(5, taRecord("user_add", null).getJSONObject("properties").get("coins"));
        new Point().doPropertiesEvent(context, PropertiesType.user_setOnce, values("first_server", "s1"));
        assertEquals("s1", taRecord("user_setOnce", null).getJSONObject("properties").getString("first_server"));
    }

    @Test
    public void pluginSendsNothingWithManifestFlagOff() throws Exception {
        // The mutable package info exposes the same meta-data Bundle the plugin reads, so edits to
        // it take effect without rebuilding the application.
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString(ThinkingAnalyticsPlugin.enableConfigKey, "false");
        Point.doCustomizeEvent(context, "quiet_event", values());
        Point.trackProperties(context, PropertiesType.user_set, values("vip", 1));
        // The behavior post still goes out, which shows the manifest flag only gates the TA path.
        assertNotNull(CollectorServer.await(collector.behavior, r -> r.toString().contains("quiet_event"), 10000));

        // The TA replacement posts in order on one thread: all before the marker has arrived.
        metaData.putString(ThinkingAnalyticsPlugin.enableConfigKey, "true");
        Point.doCustomizeEvent(context, "flag_back_on", values());
        List<JSONObject> before = new ArrayList<>();
        // The predicate collects every record that arrives before the marker. ArrayList.add always
        // returns true, so !before.add(r) stores a non-marker record and rejects it. Because the
        // TA records come in order on one thread, anything sent while the flag was off would end
        // up in before.
        assertNotNull(CollectorServer.await(collector.ta,
                r -> "flag_back_on".equals(r.optString("#event_name")) || !before.add(r), 10000));
        for (JSONObject record : before) {
            assertFalse(record.toString(), record.toString().contains("quiet_event") || "user_set".equals(record.optString("#type")));
        }
    }

    @Test
    public void pluginReadsNumericMetaAndRunsWithoutMetaData() throws Exception {
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // The app id is stored as an int, and initSdk runs again so it is picked up. The record
        // then shows it is read and sent as the string "20001".
        info.metaData.putInt(ThinkingAnalyticsPlugin.appIdKey, 20001);
        ThinkingAnalyticsPlugin.getInstance().initSdk(context);
        Point.doCustomizeEvent(context, "numeric_app", values());
        assertEquals("20001", taRecord("track", "numeric_app").getString("#app_id"));

        // With metaData null the event must still go through without throwing, as the behavior
        // item shows.
        info.metaData = null;
        Point.doCustomizeEvent(context, "no_meta", values());
        assertNotNull(behaviorItem("no_meta", 10000));
    }

    @Test
    public void debugModeOnlyWithTheFlagFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File flag = new File(Environment.getExternalStorageDirectory(), DebugModeChecker.debugFlagFileName);
        // The flag file is deleted first so that a file left over from another run cannot make the
        // first check pass. After that, writing debugFlagValue into the file is what turns
        // isEnabled true.
        flag.delete();
        assertFalse(new DebugModeChecker().isEnabled());
        Files.write(flag.toPath(), DebugModeChecker.debugFlagValue.getBytes("UTF-8"));
        assertTrue(new DebugModeChecker().isEnabled());
    }

    @Test
    public void crashReportCarriesStack() throws Exception {
        // The second argument ends up as the item's userId. crashLogInfo is the exception's stack
        // trace text: it begins with the exception's toString and includes this test's own frame.
        Point.doCrashReport(context, "fatal", new IllegalStateException("boom"));
        JSONObject request = CollectorServer.await(collector.behavior, r -> r.toString().contains("crashLogInfo"), 10000);
        JSONObject item = request.getJSONArray("dataList").getJSONObject(0);
        assertEquals("fatal", item.getString("userId"));
        assertTrue(item.getString("crashLogInfo").startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(item.getString("crashLogInfo").contains("at com.tormerel.jtlyanalyticsV2.PointTest"));
    }

    @Test
    public void deviceIdIsFetchedStoredAndSentLater() throws Exception {
        // Point.init asked the collector's sbxx at application start.
        String deviceId = null;
        // Polls up to 100 times at 100 ms, about 10 seconds, because the stored id may not be
        // there yet when the test starts.
        for (int i = 0; i < 100 && deviceId == null; i++) {
            Thread.sleep(100);
            deviceId = context.getSharedPreferences(Point.ADID, 0).getString(Point.DEVICEID, null);
        }
        assertNotNull(deviceId);
        assertEquals(deviceId, Point.getDeviceId(context));
        Point.doCustomizeEvent(context, "after_id", values());
        JSONObject request = CollectorServer.await(collector.behavior, r -> r.toString().contains("after_id"), 10000);
        assertEquals(deviceId, request.getJSONObject("behaviorPublic").getString("deviceId"));
    }

    @Test
    public void deviceIdReplyRulesAndSuccessRules() throws Exception {
        PointReq req = PointReq.getInstance(context);
        // The replies are tried in turn: a non-200 code, unparseable text, and a 200 with no data
        // all give null. Only a 200 whose data string holds sbxx yields the id.
        collector.replyText = "{\"code\":500,\"data\":\"{\\\"sbxx\\\":\\\"x\\\"}\"}";
        assertNull(req.requestDeviceId());
        collector.replyText = "not json";
        assertNull(req.requestDeviceId());
        collector.replyText = "{\"code\":200}";
        assertNull(req.requestDeviceId());
        collector.replyText = "{\"code\":200,\"data\":\"{\\\"sbxx\\\":\\\"dev-7\\\"}\"}";
        assertEquals("dev-7", req.requestDeviceId());
        // With no reply text and status 500, the HTTP status alone makes the request fail.
        collector.replyText = null;
        collector.status = 500;
        assertNull(req.requestDeviceId());

        // Only a code of 200 counts as success; 201, non-JSON text and null all give false.
        assertTrue(RequestSender.isSuccessResponse("{\"code\":200}"));
        assertFalse(RequestSender.isSuccessResponse("{\"code\":201}"));
        assertFalse(RequestSender.isSuccessResponse("oops"));
        assertFalse(RequestSender.isSuccessResponse(null));
    }

    @Test
    public void setChannelSwitchesUrls() throws Exception {
        // The start's own posts have gone out before the URLs move.
        assertNotNull(behaviorItem("sdk_activate", 10000));
        // setChannel changes static AppConfig state that every later test shares, so finally puts
        // back CHANNEL_OS, the sdkName and the collector URLs.
        try {
            AppConfig.setChannel(AppConfig.CHANNEL_GP);
            assertEquals("https://sdklog.example/track/sdk/client/behavior", AppConfig.getBehaviorUrl());
            AppConfig.setChannel(AppConfig.CHANNEL_NOS);
            assertEquals("https://hwtrack.example/track/sdk/client/sbxx", AppConfig.getSbxxUrl());
            // The asserts after this switch pin the state left by the three calls: currentChannel
            // reads CHANNEL_GP and sdkName reads demo_sdk.
            AppConfig.setChannel(AppConfig.MODE_DEBUG);
            assertEquals("https://logtest.example/track/sdk/client/online?", AppConfig.getOnlineUrl());
            assertEquals(AppConfig.CHANNEL_GP, AppConfig.currentChannel);
            assertEquals("demo_sdk", AppConfig.sdkName);
        } finally {
            AppConfig.setChannel(AppConfig.CHANNEL_OS);
            AppConfig.sdkName = "omed_sdk";
            startCollectorUrls();
        }
    }

    @Test
    public void publicDataAndConfiguredEventNames() throws Exception {
        // The event is sent first so that CommonData holds userId and phone, which getPublicData
        // then reports as account_id and phone.
        Point.doCustomizeEvent(context, "pd", values("userId", "u5", "phone", "555"));
        HashMap<String, String> data = Point.getPublicData(context);
        assertEquals("com.ly.sdk", data.get("package_name"));
        assertEquals("1", data.get("channel_sort_id"));
        assertEquals("u5", data.get("account_id"));
        assertEquals("555", data.get("phone"));
        assertEquals(CommonData.getInstance().sessionId, data.get("session_id"));
        assertEquals(InstallationId.getInstallationId(context), data.get("uuid"));

        // A configured SDK name in lower case and another in upper case both give true, while a
        // game's own level_up does not.
        assertTrue(Point.getConfigActionName("sdk_activate"));
        assertTrue(Point.getConfigActionName("SDK_LOGIN_FAIL"));
        assertFalse(Point.getConfigActionName("level_up"));
    }

    @Test
    public void adapterLoopsAndProjectId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no adapters registered, the lifecycle and permission calls must return without
        // throwing. initThirdAfterAgreedProtocol still sets thirdinit.
        assertTrue(Point.objects.isEmpty());
        Point.onResume(activity);
        Point.onPause(activity);
        Point.onRequestPermissionsResult(1, new String[0], new int[0]);
        Point.initThirdAfterAgreedProtocol(activity);
        assertTrue(Point.thirdinit);
        assertNull(Point.getProjectId(activity));

        // Point.objects is static and consulted by every Point call, so finally empties it again.
        Point.objects.add(new NoIdAdapter());
        try {
            assertNull("an enabled adapter without an id gives none", Point.getProjectId(activity));
        } finally {
            Point.objects.clear();
        }
    }

    /** An enabled adapter, as Point calls it by reflection, that has no project id. */
    public static class NoIdAdapter {
        /**
         * Point looks these methods up by reflection, so their names and their single Context
         * parameter must match exactly.
         */
        public boolean isEnable(Context context) {
            return true;
        }

        public String getProjectId(Context context) {
            return null;
        }
    }
}
