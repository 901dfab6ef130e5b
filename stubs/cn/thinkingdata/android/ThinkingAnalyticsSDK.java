// Stand-in for the ThinkingAnalytics SDK (outside code, not shipped): a small working replacement
// that POSTs each event and user-property record as one JSON object to the configured server URL,
// in order, on a background thread.
package cn.thinkingdata.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final TDConfig config;
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /** One instance per app id. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public void track(String eventName, JSONObject properties) {
        send("track", eventName, null, properties);
    }

    public void track(TDFirstEvent event) {
        send("track_first", event.eventName, event.firstCheckId, event.properties);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, null, properties);
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, null, properties);
    }

    private void send(String type, String eventName, String firstCheckId, JSONObject properties) {
        final JSONObject record = new JSONObject();
        try {
            record.put("#type", type);
            record.put("#app_id", config.appId);
            record.put("#time", System.currentTimeMillis());
            record.put("#distinct_id", distinctId);
            record.put("#account_id", accountId);
            record.put("#event_name", eventName);
            record.put("#first_check_id", firstCheckId);
            record.put("properties", new JSONObject(properties.toString()));
        } catch (JSONException e) {
            Log.e("ThinkingAnalytics", "bad record", e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                post(record.toString());
            }
        });
    }

    private void post(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            Log.d("ThinkingAnalytics", "sent " + connection.getResponseCode() + " " + body);
            connection.disconnect();
        } catch (Exception e) {
            Log.e("ThinkingAnalytics", "not sent: " + body, e);
        }
    }
}
