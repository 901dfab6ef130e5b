/*
 * Walks one game session through the SDK in the order a game calls it: set a listener, init with
 * an Activity, resume, log in, submit a created role, query real-name info, pay, log out, send a
 * custom event and stop. Each listener callback prints a line. The run then waits for the custom
 * event on both the behavior and ta streams and prints the state GSCPubCommon holds. Nothing is
 * asserted, so the printed output is the whole result.
 */
package com.ly.sdk;

import android.app.Activity;

import com.gsc.pub.GSCPubCommon;
import com.ly.sdk.verify.LRealNameInfo;
import com.soldetix.supersdk.CSSuperSDKSDK;
import com.tormerel.jtlyanalyticsV2.Point;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import collector.CollectorServer;

/**
 * The start: the host (Robolectric) creates LYApplication from the manifest, then a game drives
 * the SDK from its Activity. Listener callbacks and what the collector stand-in received are
 * printed. Run by name only (README), not part of the test run.
 */
public class StartExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so init receives a live
        // Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LYSDK sdk = LYSDK.getInstance();
        // The listener is set before init so that callbacks from init onward reach it.
        sdk.setSDKListener(new ISDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("[game] onResult " + code + " " + msg);
            }

            @Override
            public void onLoginResult(String result) {
                System.out.println("[game] onLoginResult " + result);
            }

            @Override
            public void onLogout() {
                System.out.println("[game] onLogout");
            }

            @Override
            public void onExit(int code) {
                System.out.println("[game] onExit " + code);
            }

            @Override
            public void onRealNameResult(LRealNameInfo info) {
                System.out.println("[game] onRealNameResult " + info);
            }
        });
        sdk.init(activity);
        sdk.onResume();
        sdk.getUser().login();

        // TYPE_CREATE_ROLE marks this submission as a newly created role, and r1 is the same
        // roleId later sent with level_up.
        UserExtraData role = new UserExtraData();
        role.setDataType(UserExtraData.TYPE_CREATE_ROLE);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        sdk.getUser().submitExtraData(role);
        sdk.getUser().queryRealNameInfo();

        PayParams pay = new PayParams();
        pay.setRoleName("Hero");
        pay.setPrice(600);
        pay.setOrderID("order-1");
        pay.setProductName("60 gems");
        pay.setProductDesc("a pack of 60 gems");
        pay.setExtAppData("ext");
        // Payment goes through CSSuperSDKSDK directly rather than through LYSDK.
        CSSuperSDKSDK.getInstance().pay(pay);
        sdk.getUser().logout();

        HashMap<String, Object> values = new HashMap<>();
        values.put("userId", "u1");
        values.put("roleId", "r1");
        values.put("level", 3);
        Point.doCustomizeEvent(activity, "level_up", values);
        sdk.onStop();

        // The SDK sends from its own threads: wait until the event has reached the collector and TA.
        CollectorServer.await(collector.behavior, r -> r.toString().contains("level_up"), 10000);
        // Both waits return null after 10 seconds instead of failing, so an event that never
        // arrives shows only as missing output.
        CollectorServer.await(collector.ta, r -> "level_up".equals(r.optString("#event_name")), 10000);
        GSCPubCommon gsc = GSCPubCommon.getInstance();
        System.out.println("[gsc] roles " + gsc.roles + ", zone notices " + gsc.zoneNotices
                + ", heartbeat " + gsc.heartbeat + ", app " + gsc.appState);
    }
}
