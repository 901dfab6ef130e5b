/*
 * initAnalytics starts Point with the server type from the developer config and an
 * SDKPointDataProxy, which Point then queries for each value it sends. The proxy answers from
 * three places: Android platform calls for device ids, asset and AppConfig values for channel
 * data, and the CommonData singleton for the signed-in account. Every answer is read at call time,
 * so account values follow whatever CommonData holds when Point asks. Device lookups that the
 * platform may refuse catch the exception and return null rather than failing the report.
 */
package com.ly.sdk.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.ly.sdk.LYSDK;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.sdk.AppConfig;
import com.tormerel.sdk.BaseDataCache;
import com.tormerel.sdk.CommonData;
import com.tormerel.sdk.InstallationId;

import java.util.HashMap;
import java.util.UUID;

/**
 * Starts the analytics layer for the SDK and answers its questions about device, channel and
 * account.
 */
public class AnalyticsUtil {
    public static final String SERVER_TYPE_KEY = "LY_ServerType";
    /**
     * Sent as sdkVersion in each request's behaviorPublic block; AppStartTest expects exactly this
     * value.
     */
    public static final String SDK_VERSION = "1.0.0";
    public static final String SDK_BUILD = "1";

    /** The user has not yet agreed to the privacy policy at application start. */
    public static void initAnalytics(Context context) {
        // getSDKParams is null until LYSDK.onAppAttachBaseContext has run, so calling this earlier
        // throws a NullPointerException.
        String serverType = LYSDK.getInstance().getSDKParams().getString(SERVER_TYPE_KEY);
        Point.init(context, serverType, false, new SDKPointDataProxy());
    }

    public static class SDKPointDataProxy implements PointDataProxy {
        /** One session a process. */
        private static final String SESSION_ID = UUID.randomUUID().toString();

        /** Null where the platform refuses the id (no permission, no telephony). */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        public String getCurrentImei(Context context) {
            try {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getOaid(Context context) {
            HashMap<String, String> identifiers = BaseDataCache.getInstance().getIdentifiers();
            // HashMap.get gives null when BaseDataCache holds no entry under msaOaidKey.
            return identifiers.get(BaseDataCache.msaOaidKey);
        }

        @SuppressLint("HardwareIds")
        @Override
        public String getAndroidId(Context context) {
            // Reads the platform's ANDROID_ID setting through the content resolver; no runtime
            // permission is involved.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        public String getWebViewUA(Context context) {
            try {
                // Any failure while WebView loads to build the agent string is caught and reported
                // as null.
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getPhoneMod(Context context) {
            return Build.MODEL;
        }

        @Override
        public String getLocalUUID(Context context) {
            return InstallationId.getInstallationId(context);
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        public String getIMSI(Context context) {
            try {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getSessionId(Context context) {
            // The same static id for every caller and every proxy instance, whatever context is
            // passed.
            return SESSION_ID;
        }

        @Override
        public String getChannelId(Context context) {
            return AssetsUtil.getChannelId(context);
        }

        @Override
        public String getChannelSortId(Context context) {
            return AssetsUtil.getChannelSortId(context);
        }

        @Override
        public String getSubpackageId(Context context) {
            return AssetsUtil.getProjectId(context);
        }

        @Override
        public String getSdkServerType(Context context) {
            // Comes from AppConfig.currentChannel, not from the LY_ServerType value handed to
            // Point.init; AppStartTest expects OS here.
            return AppConfig.currentChannel;
        }

        @Override
        public String getPackageType(Context context) {
            // Fixed values: the proxy always reports the standard package type and the API UI
            // style.
            return AppConfig.STYLE_STANDARD;
        }

        @Override
        public String getSdkUiType(Context context) {
            return AppConfig.UI_STYLE_API_SDK;
        }

        @Override
        public String getSdkVersion(Context context) {
            return SDK_VERSION;
        }

        @Override
        public String getSdkBuild(Context context) {
            return SDK_BUILD;
        }

        @Override
        public String getAccountId(Context context) {
            // The four account getters read CommonData fields at each call, so they change as soon
            // as CommonData is updated after login.
            return CommonData.getInstance().userId;
        }

        @Override
        public String getAccountNum(Context context) {
            return CommonData.getInstance().account;
        }

        @Override
        public String getChannelAccountId(Context context) {
            return CommonData.getInstance().channelUserId;
        }

        @Override
        public String getPhone(Context context) {
            return CommonData.getInstance().phone;
        }
    }
}
