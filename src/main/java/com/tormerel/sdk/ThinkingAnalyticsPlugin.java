/*
 * Forwards SDK events and user properties to the ThinkingAnalytics SDK when the plugin is turned
 * on and an app ID and server URL are configured through getMetaString. initSdk must run first: it
 * creates the shared ThinkingAnalyticsSDK and identifies the device with BaseDataCache's stored
 * local UUID. Each event or property call then rebuilds the default properties through
 * DefaultPropertiesBuilder, overlays the caller's map, and passes the result to the SDK. A single
 * instance is shared through the holder class.
 */
package com.tormerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsPlugin extends BasePlugin {
    public static final String appIdKey = "TA_APP_ID";
    public static final String serverUrlKey = "TA_SERVER_URL";
    public static final String enableConfigKey = "THINKINGANALYTICS_ENABLE_CONFIG";
    public static String appId;
    public static String serverUrl;
    /**
     * Static and set only by initSdk. The track and user-property methods use it without a null
     * check, so they require a successful initSdk first.
     */
    public static ThinkingAnalyticsSDK sdk ;

    @Override
    public String getDisplayName() {
        return "ThinkingAnalytics";
    }

    private boolean isConfigMissing(Context context) {
        // Stores the values it reads into the static appId and serverUrl fields, which initSdk
        // then uses; both must be non-empty.
        appId = getMetaString(context, appIdKey);
        serverUrl = getMetaString(context, serverUrlKey);
        return TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverUrl);
    }

    @Override
    public void initSdk(Context context) {
        if (!checkEnabled(context)) return;

        if (isConfigMissing(context)) return;
        String channelId = context.getPackageName();
        TDConfig config = TDConfig.getInstance(context, appId, serverUrl, channelId);
        sdk = ThinkingAnalyticsSDK.sharedInstance(config);
        // Identifies with the persisted local UUID so the distinct ID stays the same across
        // launches.
        sdk.identify(BaseDataCache.getInstance().getLocalUuid(context));
    }

    @Override
    public boolean isSupported() {
        // Looks the class up by name, so the plugin reports support only when the
        // ThinkingAnalytics library is present at runtime.
        return AssetsUtil.getClass("cn.thinkingdata.android.ThinkingAnalyticsSDK") != null;
    }

    @Override
    public boolean isTurnedOn(Context context) {
        return isMetaTrue(context, enableConfigKey);
    }

    @Override
    public String getName() {
        return "ThinkingAnalytics";
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onPageStart(Context context, String pageName) {

    }

    @Override
    public void onPageEnd(Context context, String pageName) {

    }

    @Override
    public void onUserInfoSet(Context context, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onUserInfoUpdated(Context context, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onTrackEventEnd(Context context, String eventName, HashMap<String, Object> hashMap) {
    }


    /**
     * INSTANCE is created when getInstance first touches the holder, and class initialization
     * guarantees this happens once.
     */
    public static class InstanceHolder {
         public static final ThinkingAnalyticsPlugin INSTANCE = new ThinkingAnalyticsPlugin();
    }
    public static ThinkingAnalyticsPlugin getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, Object> hashMap) {
        // Plain events go through the non-first-event path with no check ID.
        trackEventInternal(context, eventName, false, null, hashMap);
    }

    public void trackEventInternal(Context context, String eventName, boolean isFirstEvent, String firstCheckId, HashMap<String, Object> hashMap) {

        // eventName must be non-null, because toString is called on it before the enabled check.
        LogUtil.logDebugObject("ThinkingData doCustomizeEvent eventName = " + eventName.toString() + " hashMap = " + hashMap);
        LogUtil.logDebugObject("ThinkingData doCustomizeEvent" + !(checkEnabled(context)));
        if (!checkEnabled(context)) return;

        DefaultPropertiesBuilder defaultPropertiesBuilder = new DefaultPropertiesBuilder();
        JSONObject jsonObject = defaultPropertiesBuilder.buildJson();
        // hashMap must be non-null from here on, because both toString and keySet are called on
        // it.
        LogUtil.logDebugObject("ThinkingData hashMap = " + hashMap.toString());
        try {
            Set<String> strings = hashMap.keySet();
            // Caller keys overwrite default keys of the same name; e.g. a caller "role_id"
            // replaces the cached one in this event.
            for (String key : strings) {
                jsonObject.put(key, hashMap.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logDebugObject("ThinkingData = " + jsonObject.toString());

        //ThinkingData
        if ("enter_game".equals(eventName)) {
            // role_id comes from BaseDataCache, which resolves it only from customValues, so
            // cacheCustomValues must have set it before enter_game for login to get a value.
            sdk.login(BaseDataCache.getInstance().getPropertyValue(context, "role_id"));

        } else if ("switch_roles".equals(eventName)) {
            // The logout happens before track, so the switch_roles event itself is tracked after
            // the logout.
            sdk.logout();
        }

        // First events are wrapped in TDFirstEvent. firstCheckId is set only when non-empty;
        // otherwise no check ID is attached.
        if (isFirstEvent) {
            TDFirstEvent tdFirstEvent = new TDFirstEvent(eventName, jsonObject);
            if (!TextUtils.isEmpty(firstCheckId)) {
                tdFirstEvent.setFirstCheckId(firstCheckId);
            }
            sdk.track(tdFirstEvent);
        } else {
            sdk.track(eventName, jsonObject);
        }

    }

    /**
     * Defaults are sent as user properties too. Caller values are turned into text with +"", so a
     * null value becomes "null", except for user_add, whose numbers stay numbers. Types other than
     * the three handled are ignored.
     */
    public void setUserProperties(Context context, PropertiesType type , HashMap<String, Object> properties) {
        if (!checkEnabled(context)) return;
        DefaultPropertiesBuilder defaultPropertiesBuilder = new DefaultPropertiesBuilder();
        JSONObject propertiesJson = defaultPropertiesBuilder.buildJson();
        try {
            Set<String> stringSet = properties.keySet();
            for (String key : stringSet) {
                // Only user_add keeps the raw objects, e.g. 3 stays 3; other types send "3".
                propertiesJson.put(key, type == PropertiesType.user_add ? properties.get(key) : properties.get(key) + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //ThinkingData
        switch (type) {
            case user_set:
                sdk.user_set(propertiesJson);
                break;
            case user_add:
                sdk.user_add(propertiesJson);
                break;
            case user_setOnce:
                sdk.user_setOnce(propertiesJson);
                break;
        }
    }
}
