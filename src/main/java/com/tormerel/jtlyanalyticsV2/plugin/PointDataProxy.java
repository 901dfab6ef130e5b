/*
 * The analytics layer calls these whenever it builds a report, passing a Context, and their
 * answers appear in the request's behaviorPublic block, as AppStartTest checks for channelId,
 * sdkServerType and sdkVersion. AnalyticsUtil.SDKPointDataProxy answers them from platform ids,
 * channel config and the account cache.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * What the analytics layer asks the host SDK for: device ids, channel values and account values.
 */
public interface PointDataProxy {
    String getCurrentImei(Context context);

    String getOaid(Context context);

    String getAndroidId(Context context);

    String getWebViewUA(Context context);

    String getPhoneMod(Context context);

    String getLocalUUID(Context context);

    String getIMSI(Context context);

    String getSessionId(Context context);

    String getChannelId(Context context);

    String getChannelSortId(Context context);

    String getSubpackageId(Context context);

    String getSdkServerType(Context context);

    String getPackageType(Context context);

    String getSdkUiType(Context context);

    String getSdkVersion(Context context);

    String getSdkBuild(Context context);

    String getAccountId(Context context);

    String getAccountNum(Context context);

    String getChannelAccountId(Context context);

    String getPhone(Context context);
}
