/*
 * Drives PlayTimeManager's countdown and limit checks against the collector's online stream. Setup
 * resets the manager's static instance, dialog and tip flag, and gives RealNameManager a fresh
 * random user, a real-name state and a config. It also records each RealNameCallback call as text,
 * so tests can assert the order of callbacks. Tests either run the countdown on its own looper
 * thread and await the online report, or call checkLimits directly with chosen day and total sums.
 * They then inspect the dialog, its text and buttons, and the recorded callbacks.
 */
package com.tormerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.SdkTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import collector.CollectorServer;

/** The countdown reports play time, the collector's sums drive the limits and dialogs. */
public class PlayTimeTest extends SdkTestBase {
    private final List<String> callbacks = new ArrayList<>();
    private Activity activity;
    private PlayTimeManager manager;
    private RealNameManager.RealNameConfig config;

    @Before
    public void fillRealNameManager() {
        // These statics outlive a test, so a dialog or tipShown left by an earlier test would hide
        // the one under test.
        PlayTimeManager.instance = null;
        PlayTimeManager.dialog = null;
        PlayTimeManager.tipShown = false;
        // Cleared so that wasKilled only reports kills made in this test.
        ShadowProcess.clearKilledProcesses();
        manager = PlayTimeManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.activity = activity;

        // A random id per test lets the online-report predicates match only this test's report,
        // and lets the log check search for this exact token.
        RealNameManager.userId = "player-" + UUID.randomUUID();
        RealNameManager.packageName = activity.getPackageName();
        RealNameManager.realNameFlag = 7;
        RealNameManager.loginMode = 0;
        // This state makes the tourist rules apply. RealNameInfo(true, 12) applies the juvenile
        // rules instead, and (true, 30) applies neither.
        RealNameManager.realNameInfo = new RealNameInfo(false, -1);
        config = new RealNameManager.RealNameConfig();
        // limitStatus 1 turns the limits on. Durations are in seconds: the tip at 3600, the
        // tourist maximum at 7200 and the juvenile daily maximum at 5400. A ban time of
        // Long.MAX_VALUE is never passed, so the ban does not trigger by default.
        config.limitStatus = 1;
        config.touristResetType = 1;
        config.touristTipDuration = 3600;
        config.touristMaxDuration = 7200;
        config.juvenileDailyMaxDuration = 5400;
        config.juvenileBanTime = Long.MAX_VALUE;
        config.touristTipMessage = "Guest play time is almost up";
        config.touristLimitMessage = "Guest play time is up";
        config.juvenileLimitMessage = "Today's play time is up";
        config.juvenileBanMessage = "No play at this hour";
        RealNameManager.realNameConfig = config;
        RealNameManager.realNameCallback = new RealNameManager.RealNameCallback() {
            @Override
            public void onForceExit(int type) {
                callbacks.add("exit " + type);
            }

            @Override
            public void onTipConfirm() {
                callbacks.add("tip confirm");
            }

            @Override
            public void onTipCancel() {
                callbacks.add("tip cancel");
            }
        };
    }

    /** Starts the countdown and returns the looper its timer runs on, once the timer exists. */
    private Looper start(int seconds) throws Exception {
        // Threads that already exist are remembered so only a newly made countdownTime thread is
        // taken. timer is nulled so that a non-null value proves this start created one.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        manager.timer = null;
        manager.start2(activity, seconds);
        // Polls up to 1000 times at 10 ms, about 10 seconds.
        for (int i = 0; i < 1000; i++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && "countdownTime".equals(thread.getName()) && manager.timer != null) {
                    // Returning the HandlerThread's looper lets tests advance the countdown's own
                    // clock with idleFor.
                    return ((HandlerThread) thread).getLooper();
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("countdown never started");
    }

    /** Runs main-looper work until a dialog shows, or the time is out. */
    private Dialog awaitDialog() throws Exception {
        // Runs up to 200 rounds of idling plus 25 ms, about 5 seconds, and returns null if no
        // dialog appears.
        for (int i = 0; i < 200 && PlayTimeManager.dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return PlayTimeManager.dialog;
    }

    private static Button button(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "rating_warn_dialog_view_content"))).getText().toString();
    }

    private void check(long curDay, long total) throws Exception {
        // checkLimits receives the day sum, the total sum and the current time. Idling the main
        // looper afterward lets any dialog it posts show.
        manager.checkLimits(new ReportTimeResult(curDay, total, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedCountdownReportsAndShowsTouristTip() throws Exception {
        config.touristTipDuration = 60;
        Looper countdown = start(60);
        // Advancing the countdown looper by 60 seconds finishes the 60-second countdown. It
        // reports 60 as intervalTs and, with the tip set at 60, reaches the tip.
        shadowOf(countdown).idleFor(Duration.ofSeconds(60));
        JSONObject report = CollectorServer.await(collector.online,
                r -> RealNameManager.userId.equals(r.optString("userId")), 10000);
        assertNotNull(report);
        assertEquals(60, report.getInt("intervalTs"));

        Dialog dialog = awaitDialog();
        assertNotNull(dialog);
        // Every log line is scanned so the random userId, sent as the report's token, is proven
        // absent from the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the user's token is in the log", item.msg.contains(RealNameManager.userId));
        }
        assertTrue(dialog.isShowing());
        assertEquals("Guest play time is almost up", text(dialog));
        assertEquals(View.VISIBLE, button(dialog, "rating_warn_dialog_view_ok").getVisibility());
        assertEquals("确定", button(dialog, "rating_warn_dialog_view_ok").getText().toString());
        assertEquals("进入游戏", button(dialog, "rating_warn_dialog_view_cancel").getText().toString());
        // ok calls onTipConfirm and dismisses the dialog.
        button(dialog, "rating_warn_dialog_view_ok").performClick();
        assertEquals("[tip confirm]", callbacks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touristTipOnceThenLimitByResetType() throws Exception {
        config.touristTipDuration = 30;
        config.touristMaxDuration = 60;
        // With the tip at 30 and the maximum at 60, a sum of 40 passes the tip and shows it. After
        // cancel, 50 is still below the maximum, and tipShown keeps a second tip away.
        check(40, 40);
        button(PlayTimeManager.dialog, "rating_warn_dialog_view_cancel").performClick();
        check(50, 50);
        assertNull(PlayTimeManager.dialog);
        assertEquals("[tip cancel]", callbacks.toString());

        // Day 10 and total 100: with touristResetType 1 only the day sum of 10 counts, which is
        // below 60. With 0 the total of 100 counts, which is over 60, so onForceExit(1) fires and
        // the limit dialog shows.
        check(10, 100);
        assertNull("daily reset looks at today only", PlayTimeManager.dialog);
        config.touristResetType = 0;
        check(10, 100);
        Dialog dialog = PlayTimeManager.dialog;
        assertEquals("[tip cancel, exit 1]", callbacks.toString());
        assertEquals("Guest play time is up", text(dialog));
        // The limit dialog hides ok and leaves only the cancel button, and clicking it kills the
        // process.
        assertEquals(View.GONE, button(dialog, "rating_warn_dialog_view_ok").getVisibility());
        assertEquals("退出游戏", button(dialog, "rating_warn_dialog_view_cancel").getText().toString());
        button(dialog, "rating_warn_dialog_view_cancel").performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void juvenileDailyLimitAndBanTime() throws Exception {
        RealNameManager.realNameInfo = new RealNameInfo(true, 12);
        config.juvenileDailyMaxDuration = 60;
        // Age 12 with a daily maximum of 60: a day sum of 60 reaches the limit and onForceExit(2)
        // fires.
        check(60, 60);
        assertEquals("Today's play time is up", text(PlayTimeManager.dialog));
        assertEquals("退出游戏", button(PlayTimeManager.dialog, "rating_warn_dialog_view_cancel").getText().toString());
        PlayTimeManager.dialog.dismiss();
        // Cleared by hand so the next check can show its own dialog, since the assertions read
        // PlayTimeManager.dialog.
        PlayTimeManager.dialog = null;

        // A ban time one second in the past means now is past it, so even a day sum of 10 shows
        // the ban dialog and fires onForceExit(4).
        config.juvenileBanTime = System.currentTimeMillis() - 1000;
        check(10, 10);
        assertEquals("No play at this hour", text(PlayTimeManager.dialog));
        assertEquals(View.GONE, button(PlayTimeManager.dialog, "rating_warn_dialog_view_ok").getVisibility());
        assertEquals("[exit 2, exit 4]", callbacks.toString());
    }

    @Test
    public void adultAndLimiterOffAreNeverLimited() throws Exception {
        // Limits that would trip at once are set to prove the bypass: age 30 skips the juvenile
        // rules at any sum, and limitStatus 0 skips the tourist rules.
        config.juvenileDailyMaxDuration = 1;
        config.juvenileBanTime = 0;
        RealNameManager.realNameInfo = new RealNameInfo(true, 30);
        check(100000, 100000);
        RealNameManager.realNameInfo = new RealNameInfo(false, -1);
        config.touristMaxDuration = 1;
        config.limitStatus = 0;
        check(100000, 100000);
        assertNull(PlayTimeManager.dialog);
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void noTokenSkipsTheReport() throws Exception {
        // A token of "0" or an empty token returns null without posting, and the half-second await
        // confirms nothing reached online.
        assertNull(TimeReporter.requestTimeReport(activity, "0", "p", 1, 60));
        assertNull(TimeReporter.requestTimeReport(activity, "", "p", 1, 60));
        assertNull(CollectorServer.await(collector.online, r -> true, 500));
    }

    @Test
    public void pausedRemainderIsReportedFirstAtNextStart() throws Exception {
        Looper countdown = start(60);
        // Half of a 60-second countdown runs before pauseTiming, which saves the elapsed 30
        // seconds as costTime in GameDurationStatistics.
        shadowOf(countdown).idleFor(Duration.ofSeconds(30));
        manager.pauseTiming(activity);
        SharedPreferences saved = activity.getSharedPreferences("GameDurationStatistics", 0);
        for (int i = 0; i < 500 && saved.getLong("costTime", 0) == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue("the remainder was never saved", saved.getLong("costTime", 0) > 0);
        // Both the countdown thread and the saveCountTime thread must have ended, so the report
        // seen next comes only from the new start.
        countdown.getThread().join(5000);
        assertFalse("the paused countdown's thread lives on", countdown.getThread().isAlive());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("saveCountTime".equals(thread.getName())) {
                thread.join(5000);
                assertFalse("the save thread lives on", thread.isAlive());
            }
        }
        // The new start first reports the saved 30 seconds, before its own countdown has run.
        start(60);
        JSONObject report = CollectorServer.await(collector.online,
                r -> RealNameManager.userId.equals(r.optString("userId")), 10000);
        assertNotNull(report);
        assertEquals(30, report.getInt("intervalTs"));
    }

    @Test
    public void loginModeChoosesButtonArt() throws Exception {
        // Login modes 2 and 3 each select their own drawable for both buttons; getCreatedFromResId
        // tells which resource built each background.
        int[] modes = {2, 3};
        String[] art = {"rating_corner_button_lianyun", "rating_corner_button_toufan"};
        for (int i = 0; i < modes.length; i++) {
            RealNameManager.loginMode = modes[i];
            RatingWarningDialog dialog = new RatingWarningDialog(activity, RatingWarningDialog.TYPE_LOGIN, "x", null);
            int expected = ResourceUtil.getDrawableId(activity, art[i]);
            assertEquals(expected, shadowOf(dialog.okButton.getBackground()).getCreatedFromResId());
            assertEquals(expected, shadowOf(dialog.cancelButton.getBackground()).getCreatedFromResId());
        }
    }
}
