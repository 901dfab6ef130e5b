/*
 * Drives the game's side of the SDK through LYSDK and checks what reaches GSCPubCommon and what
 * the listener hears. Before each test the channel singletons are reset, and a listener records
 * every callback as a string in heard, so tests compare both order and text. Most tests call init
 * and then login first; the channel answers synchronously, so results are in heard as soon as a
 * call returns.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.gsc.pub.GSCPubCommon;
import com.ly.sdk.verify.LRealNameInfo;
import com.soldetix.supersdk.CSSuperSDKSDK;
import com.tormerel.sdk.RealNameInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's calls through LYSDK and the channel plug-ins onto the GSC stand-in. */
public class ChannelTest extends SdkTestBase {
    /**
     * Each callback as text, for example 1 init success, or login followed by the login JSON.
     */
    private final List<String> heard = new ArrayList<>();
    private LRealNameInfo realName;
    private Activity activity;
    private GSCPubCommon gsc;

    @Before
    public void freshChannel() throws Exception {
        // CSSuperSDKSDK keeps its singleton in a private static field, so reflection clears it;
        // LYSDK itself is not reset and only gets a new listener here and a new user at init.
        Field instance = CSSuperSDKSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GSCPubCommon.instance = null;
        // Taken after the reset, so assertions read the same GSCPubCommon that this test's init
        // will use.
        gsc = GSCPubCommon.getInstance();
        // setup yields a created, started and resumed Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before init so the init result lands in heard.
        LYSDK.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onResult(int code, String msg) {
                heard.add(code + " " + msg);
            }

            @Override
            public void onLoginResult(String result) {
                heard.add("login " + result);
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }

            @Override
            public void onExit(int code) {
                heard.add("exit " + code);
            }

            @Override
            public void onRealNameResult(LRealNameInfo info) {
                realName = info;
            }
        });
    }

    private JSONObject initAndLogin() throws Exception {
        LYSDK.getInstance().init(activity);
        LYSDK.getInstance().getUser().login();
        // Reads the entry login just added and strips its login prefix to parse the JSON.
        return new JSONObject(heard.get(heard.size() - 1).substring("login ".length()));
    }

    private static UserExtraData role(int type, String id, String name) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID(id);
        data.setRoleName(name);
        return data;
    }

    @Test
    public void applicationLifecycleReachesProxyAndSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so that only logs from the calls below can match.
        ShadowLog.clear();
        // Calls the application's hooks directly; the proxy logs the first two and LYSDK logs the
        // last two, all under tag LYSDK.
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        app.onLowMemory();
        app.onTrimMemory(20);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LYSDK")) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.contains("onProxyConfigurationChanged application"));
        assertTrue(logs.toString(), logs.contains("onProxyTerminate application"));
        assertTrue(logs.toString(), logs.contains("onLowMemory"));
        assertTrue(logs.toString(), logs.contains("onTrimMemory 20"));
    }

    @Test
    public void initPassesConfigToGscAndForwardsActivityLifecycle() {
        LYSDK.getInstance().init(activity);
        // Exactly one result: init succeeded, reported as code 1.
        assertEquals("[1 init success]", heard.toString());
        assertTrue(LYSDK.getInstance().getUser() instanceof com.soldetix.supersdk.CSSuperSDKUser);
        // The four values come from the developer config's BZ keys and reach GSCPubCommon
        // unchanged.
        assertEquals("1001/2001/3001/ly_app_key", gsc.merchantId + "/" + gsc.appId + "/" + gsc.serverId + "/" + gsc.appKey);
        assertSame(activity, gsc.initActivity);

        // These change state only because the plug-in registered an ActivityCallbackAdapter during
        // init; otherwise LYSDK forwards to nothing.
        LYSDK.getInstance().onResume();
        assertEquals("online", gsc.appState);
        LYSDK.getInstance().onStop();
        assertEquals("offline", gsc.appState);
        LYSDK.getInstance().onDestroy();
        assertEquals("destroyed", gsc.appState);
        assertSame(activity, gsc.appStateActivity);
    }

    @Test
    public void failedInitDropsLogin() {
        // The normal init runs first; heard is cleared so only the fresh instance's result is
        // checked.
        LYSDK.getInstance().init(activity);
        Map<String, String> config = new HashMap<>();
        config.put("BZ_MerchantId", "1001");
        config.put("BZ_AppID", "2001");
        config.put("BZ_ServerId", "3001");
        // The empty app key is the only difference from the working config, and it makes this init
        // fail.
        config.put("BZ_appKey", "");
        heard.clear();
        CSSuperSDKSDK fresh = new CSSuperSDKSDK();
        fresh.initSDK(activity, new SDKParams(config));
        assertEquals("[2 init failed]", heard.toString());
        // Login on the failed instance is ignored: no new result and no uid.
        fresh.login();
        assertEquals("[2 init failed]", heard.toString());
        assertNull(gsc.uid);
    }

    @Test
    public void loginReportsUidAndTokenAndStartsHeartbeat() throws Exception {
        JSONObject login = initAndLogin();
        assertEquals(gsc.uid, login.getString("uid"));
        // The uid reported to the game is the one GSCPubCommon holds, and it is all digits.
        assertTrue(login.getString("uid").matches("\\d+"));
        assertFalse(login.getString("accessToken").isEmpty());
        assertTrue(gsc.heartbeat);
    }

    @Test
    public void failedLoginGivesResultFive() {
        LYSDK.getInstance().init(activity);
        // Makes the next login fail with this error code.
        gsc.nextLoginError = new BSGameSdkError(403, "banned");
        LYSDK.getInstance().getUser().login();
        // Index 1 because index 0 is the init result; the message carries the channel's code 403.
        assertTrue(heard.toString(), heard.get(1).startsWith("5 login failed") && heard.get(1).contains("403"));
        assertFalse(gsc.heartbeat);
    }

    @Test
    public void createRoleCreatesAndNotifiesZoneOnce() throws Exception {
        initAndLogin();
        LYUserAdapter user = LYSDK.getInstance().getUser();
        user.submitExtraData(role(UserExtraData.TYPE_CREATE_ROLE, "r1", "Hero"));
        // Enter after create sends no second notice for the same role.
        user.submitExtraData(role(UserExtraData.TYPE_ENTER_GAME, "r1", "Hero"));
        assertEquals("Hero", gsc.roles.get("r1"));
        // One notice: server id 3001 from the config, a zone name, then role id and name.
        assertEquals("[3001/bilibili区/r1/Hero]", gsc.zoneNotices.toString());
    }

    @Test
    public void selectAndEnterNotifyOnlyWithRoleIdAndNameOncePerLogin() throws Exception {
        initAndLogin();
        LYUserAdapter user = LYSDK.getInstance().getUser();
        // An empty name and a null id both count as missing, so neither call sends a notice.
        user.submitExtraData(role(UserExtraData.TYPE_SELECT_SERVER, "r1", ""));
        user.submitExtraData(role(UserExtraData.TYPE_ENTER_GAME, null, "Hero"));
        assertTrue(gsc.zoneNotices.isEmpty());
        user.submitExtraData(role(UserExtraData.TYPE_ENTER_GAME, "r1", "Hero"));
        // A select after enter in the same login adds nothing, and neither type creates a role.
        user.submitExtraData(role(UserExtraData.TYPE_SELECT_SERVER, "r1", "Hero"));
        assertEquals(1, gsc.zoneNotices.size());
        assertTrue(gsc.roles.isEmpty());

        // A new login resets the once-per-login rule, so enter notifies again.
        user.login();
        user.submitExtraData(role(UserExtraData.TYPE_ENTER_GAME, "r1", "Hero"));
        assertEquals(2, gsc.zoneNotices.size());
    }

    @Test
    public void logoutStopsHeartbeatAndTellsGame() throws Exception {
        initAndLogin();
        LYSDK.getInstance().getUser().logout();
        assertFalse(gsc.heartbeat);
        assertNull(gsc.uid);
        // Logout ends with the listener's onLogout as the last callback.
        assertEquals("logout", heard.get(heard.size() - 1));
    }

    @Test
    public void invalidAccountStopsHeartbeatAndTellsGame() throws Exception {
        initAndLogin();
        // The account turning invalid on the channel side has the same effect as logout.
        gsc.invalidateAccount();
        assertFalse(gsc.heartbeat);
        assertEquals("logout", heard.get(heard.size() - 1));
    }

    @Test
    public void realNameResultFollowsGscFlag() throws Exception {
        initAndLogin();
        LYSDK.getInstance().getUser().queryRealNameInfo();
        // realNameAuth starts false, so the first query reports unverified.
        assertFalse(realName.isRealnameVerified());
        gsc.realNameAuth = true;
        LYSDK.getInstance().getUser().queryRealNameInfo();
        assertTrue(realName.isRealnameVerified());
        // A verified player is reported as adult through the age type.
        assertEquals(RealNameInfo.levelAdult, realName.getRealNameType());
    }

    @Test
    public void payIsUnpaidUnlessStandInSaysPaid() throws Exception {
        initAndLogin();
        PayParams pay = new PayParams();
        // 600 in the smallest unit, order o1.
        pay.setPrice(600);
        pay.setOrderID("o1");
        CSSuperSDKSDK.getInstance().pay(pay);
        // By default the channel answers unpaid, which gives result 11.
        assertEquals("11 sdk pay failed.", heard.get(heard.size() - 1));

        gsc.payAnswersPaid = true;
        CSSuperSDKSDK.getInstance().pay(pay);
        assertEquals("10 sdk pay success", heard.get(heard.size() - 1));
        // Only the paid call is recorded, with order id and price unchanged.
        assertEquals("[o1/600]", gsc.paidOrders.toString());
    }
}
