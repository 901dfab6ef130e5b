/*
 * Supplies device, app and account values for analytics payloads from three layers: the
 * process-wide customValues map, a SharedPreferences file, and a PointDataProxy handed in through
 * setProxy. The per-identifier getters read the preference file first and ask the proxy only when
 * the stored value is empty. They then write the proxy's answer back, so the value persists across
 * launches. getPropertyValue serves DefaultPropertiesBuilder: it checks customValues, then
 * resolves the key through the proxy or Android APIs, and caches the result in customValues so
 * repeated lookups return the same value for the life of the process. setProxy must be called
 * before any lookup that reaches the proxy.
 */
package com.tormerel.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;

import java.util.HashMap;
import java.util.Set;

public class BaseDataCache {

    /**
     * Returns 0 when the package lookup fails, so 0 means the build could not be read.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    public static final String TAG = "Point";
    /**
     * Set only through setProxy; null until then.
     */
    public PointDataProxy proxy;
    public static String spFileName = "BASE_DATA_SP";
    public static String imeiKey = "BASE_DATA_IMEI";
    public static String androidIdKey = "BASE_DATA_ANDROIDID";
    public static String imsiKey = "BASE_DATA_IMSI";
    public static String firstUuidKey = "BASE_DATA_FIRSTUUID";
    public static String localUuidKey = "BASE_DATA_LOCALUUID";
    public static String phoneModKey = "BASE_DATA_PHONEMOD";
    public static String webViewUaKey = "BASE_DATA_WEBVIEWUA";
    public static String oaidKey = "BASE_DATA_OAID";
    public static String sessionIdKey = "BASE_DATA_SESSIONID";
    public static final String msaOaidKey = "MSA_OAID";
    public static final String msaVaidKey = "MSA_VAID";
    public static final String msaAaidKey = "MSA_AAID";

    public String sdkBuild, sdkVersion;

    /**
     * Static, so shared by every instance and kept for the process lifetime. It holds both caller
     * values from cacheCustomValues and values resolved by getPropertyValue, and no shown code
     * removes entries.
     */
    public static HashMap<String, String> customValues = new HashMap<>();


    public HashMap<String, String> getIdentifiers() {
        return identifiers;
    }

    /**
     * Filled only by putMsaIds in this code, under the MSA_* keys. getIdentifiers returns this
     * same map, so holders of it see later puts.
     */
    public HashMap<String, String> identifiers = new HashMap<>();

    public static String getVersionName(Context context) {
        // Returned unchanged when the package lookup fails.
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static BaseDataCache instance;

    /**
     * Creates the shared instance on the first call; the proxy and identifiers set through it live
     * on this one object.
     */
    public static BaseDataCache getInstance() {
        if (instance == null) {
            instance = new BaseDataCache();
        }
        return instance;
    }

    public void setProxy(PointDataProxy proxy) {
        this.proxy = proxy;
    }

    public PointDataProxy getProxy() {
        return proxy;
    }

    public String getImei(Context context) {
        // Only logs; execution continues. A stored value is still returned without a proxy, but an
        // empty store requires setProxy to have run first.
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getCurrentImei");
        }
        // Empty string marks "missing", so a stored "" and an absent key look the same. An empty
        // proxy answer is therefore asked for again on every call rather than served from the
        // store.
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(imeiKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getCurrentImei(context);
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new value for the next read in this process.
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(imeiKey, string).apply();
        }
        return string;
    }

    public String getOaid(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getOaid");
        }
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(oaidKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getOaid(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(oaidKey, string).apply();
        }
        return string;
    }

    public String getAndroidId(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getAndroidId");
        }
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(androidIdKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getAndroidId(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(androidIdKey, string).apply();
        }
        return string;
    }


    public String getWebViewUa(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(webViewUaKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getWebViewUA(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(webViewUaKey, string).apply();
        }
        return string;
    }

    public String getPhoneModel(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getPhoneMod");
        }
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(phoneModKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getPhoneMod(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(phoneModKey, string).apply();
        }
        return string;
    }

    /**
     * The stored UUID is what ThinkingAnalyticsPlugin passes to identify, so it stays fixed across
     * launches once stored, unless the preference file is cleared.
     */
    public String getLocalUuid(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getLocalUUID");
        }
        String localUUID = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(localUuidKey, "");
        if (TextUtils.isEmpty(localUUID)) {
            localUUID = proxy.getLocalUUID(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(localUuidKey, localUUID).apply();
        }
        return localUUID;
    }

    public String getImsi(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getIMSI");
        }
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(imsiKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getIMSI(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(imsiKey, string).apply();
        }
        return string;
    }

    /**
     * Session ID is persisted like the device identifiers, so later launches get the first stored
     * session. By contrast, getPropertyValue's "session_id" case asks the proxy directly and
     * caches only in memory.
     */
    public String getSessionId(Context context) {
        if (proxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String string = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(sessionIdKey, "");
        if (TextUtils.isEmpty(string)) {
            string = proxy.getSessionId(context);
            context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(sessionIdKey, string).apply();
        }
        return string;
    }

    /**
     * Parameters arrive as aaid, oaid, vaid, and each is stored under its own key. A repeat call
     * overwrites all three.
     */
    public void putMsaIds(String aaid, String oaid, String vaid) {
        identifiers.put(msaOaidKey, oaid);
        identifiers.put(msaVaidKey, vaid);
        identifiers.put(msaAaidKey, aaid);
    }

    /**
     * Every value is stored as text through String.valueOf, so null becomes "null" and 5 becomes
     * "5", and existing keys are overwritten. getPropertyValue checks customValues first, so a
     * value set here takes precedence over the proxy for the same key. map must be non-null.
     */
    public void cacheCustomValues(HashMap<String, Object> map) {
        Set<String> strings = map.keySet();
        for (String key : strings) {
            Object value = map.get(key);
            customValues.put(key, String.valueOf(value));
        }
    }

    public String getPropertyValue(Context context, String key) {
        String value = customValues.get(key);

        // A missing or empty cached entry falls through, so an earlier empty result is resolved
        // again on each call.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        // Switching on a null key throws NullPointerException, so key must be non-null.
        switch (key) {
            case "session_id":
                value = proxy.getSessionId(context);
                break;
            case "channel_id":
                value = proxy.getChannelId(context);
                break;
            case "channel_sort_id":
                value = proxy.getChannelSortId(context);
                break;
            case "subpackage_id":
                value = proxy.getSubpackageId(context);
                break;
            case "imei":
                value = proxy.getCurrentImei(context);
                break;
            case "android_id":
                value = proxy.getAndroidId(context);
                break;
            case "imsi":
                value = proxy.getIMSI(context);
                break;
            case "uuid"://本地UUID
                value = proxy.getLocalUUID(context);
                break;
            case "oaid":
                value = proxy.getOaid(context);
                break;
            case "ad_id":
                value = Point.getGoogleADID(context);
                break;
            case "app_instance_id":
                value = Point.getGoogleAppInstanceId(context);
                break;
            case "appsflyer_id":
                value = Point.getAFId(context);
                break;
            // idfa and idfv are fixed to "", so DefaultPropertiesBuilder always leaves them out as
            // empty.
            case "idfa":
                value = "";
                break;
            case "idfv":
                value = "";
                break;
            case "package_name":
                value = context.getPackageName();
                break;
            case "sdk_server_type":
                value = proxy.getSdkServerType(context);
                break;
            case "sdk_package_type":
                value = proxy.getPackageType(context);
                break;
            case "sdk_ui_type":
                value = proxy.getSdkUiType(context);
                break;
            case "sdk_version":
                value = proxy.getSdkVersion(context);
                break;
            case "sdk_build":
                value = proxy.getSdkBuild(context);
                break;
            case "app_version":
                value = getVersionName(context);
                break;
            case "app_build":
                // Concatenation turns the int into text. A failed lookup gives "0", which is
                // non-empty and so is sent.
                value = "" + getVersionCode(context);
                break;
            case "os_version":
                value = Build.VERSION.RELEASE;
                break;
            case "platform_type":
                value = "Android";
                break;
            case "device_model":
                // Joins brand and model with an underscore, e.g. brand "acme" and model "X1" give
                // "acme_X1".
                value = Build.BRAND + "_" + Build.MODEL;
                break;
            case "user_agent":
                value = proxy.getWebViewUA(context);
                break;
            case "account_id":
                value = proxy.getAccountId(context);
                break;
            case "account_num":
                value = proxy.getAccountNum(context);
                break;
            case "channel_account_id":
                value = proxy.getChannelAccountId(context);
                break;
            case "phone":
                value = proxy.getPhone(context);
                break;
            // These three keys, and any key not listed, leave value null. They therefore resolve
            // only when a caller has set them through cacheCustomValues.
            case "server_id":
                break;
            case "role_id":
                break;
            case "role_name":
                break;
        }

        //缓存value值,确保在调用接口内一致
        customValues.put(key, value);

        // A null or empty result is cached too, but the emptiness check above ignores it on the
        // next call.
        return value;
    }
}
