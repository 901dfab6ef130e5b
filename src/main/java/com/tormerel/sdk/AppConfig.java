/*
 * Holds the SDK's channel name, SDK name and report host as mutable static state, and builds
 * endpoint URLs by appending fixed paths to the current host. setChannel must run before the URL
 * getters if the host is to match the channel. Each getter reads baseUrl at call time, so URLs
 * built after a later setChannel use the new host.
 */
package com.tormerel.sdk;

import android.os.Build;

public class AppConfig {
    // 渠道管理
    public static final String CHANNEL_NOS = "NOS";
    public static final String CHANNEL_GP = "GP";
    public static final String CHANNEL_NGP = "NGP";
    public static final String CHANNEL_U8 = "U8";
    public static final String CHANNEL_XR = "XR";
    public static final String CHANNEL_ZYQ = "ZYQ";
    public static final String CHANNEL_JS = "JS";
    public static final String CHANNEL_FS = "FS";
    public static final String CHANNEL_OS = "OS";
    public static final String MODE_DEBUG = "DEBUG";
    public static final String ANDROID_RELEASE_TAG = "android" + Build.VERSION.RELEASE;
    public static final String PLATFORM_ANDROID = "ANDROID";
    public static final String STYLE_STANDARD = "STANDARD";
    public static final String UI_STYLE_API = "API(无UI风格)";
    public static final String UI_STYLE_API_SDK = UI_STYLE_API;
    /**
     * Stays OS, with the first host, until setChannel runs.
     */
    public static String currentChannel = CHANNEL_OS;
    public static String sdkName = "omed_sdk";
    public static String baseUrl = "https://hwtrack.example";
    public static String logBaseUrl = "https://hwtrack.example";
    public static String behaviorPath = "/track/sdk/client/behavior";
    public static String statPath = "/track/sdk/client/stat";
    public static String sbxxPath = "/track/sdk/client/sbxx";
    public static String onlinePath = "/track/sdk/client/online?";

    /**
     * 切换渠道
     **/
    public static void setChannel(String channel) {
        currentChannel = channel;
        // The three checks are separate ifs, not else-if. A channel matching none of them, e.g.
        // "XR", leaves baseUrl and logBaseUrl as they were before the call. channel must be
        // non-null, or equals throws.
        if(channel.equals(CHANNEL_NOS)){
            baseUrl = "https://hwtrack.example";
            logBaseUrl = "https://hwtrack.example";
        }
        if(currentChannel.equals(CHANNEL_GP) || currentChannel.equals(CHANNEL_U8)){
            baseUrl = "https://sdklog.example";
            logBaseUrl = "https://sdklog.example";
        }
        // DEBUG is a mode, not a channel. It switches to the test host and then replaces
        // currentChannel with GP, so currentChannel never stays "DEBUG".
        if (channel.equals(MODE_DEBUG)) {
            baseUrl = "https://logtest.example";
            logBaseUrl = "https://logtest.example";
            currentChannel = CHANNEL_GP;
            sdkName = "demo_sdk";
        }
    }

    public static String getBehaviorUrl() {
        return baseUrl + behaviorPath;
    }

    /**
     * onlinePath already ends in "?", so callers append query parameters directly to the returned
     * string.
     */
    public static String getOnlineUrl() {
        return baseUrl + onlinePath;
    }

    public static String getSbxxUrl() {
        return baseUrl + sbxxPath;
    }

}
