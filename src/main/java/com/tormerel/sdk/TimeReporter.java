/*
 * Reports play time to the online endpoint and returns the server's daily and total durations.
 * requestTimeReport builds a JSON body with the token, the interval and nested device and client
 * info. It encrypts that body with AesCipher2, posts the bytes through HttpClient, then decrypts
 * and parses the reply. Any failure along the way yields null, so callers treat null as no result.
 */
package com.tormerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReporter {

	public static ReportTimeResult requestTimeReport(Activity activity,String token,String packageName,int gameId,int intervalSec) {
		// A null, empty or "0" token skips the network call entirely.
		if (TextUtils.isEmpty(token) || "0".equals(token)) {
			return null;
		}

		try {
			String urlPrefix = AppConfig.getOnlineUrl();
			// The prefix is concatenated as is, so it must already end where a query parameter can
			// start. z gets a fresh 32-character id each call: a 36-character UUID minus its four
			// hyphens.
			String url = urlPrefix + "v=" + gameId + "&z=" + randomId() + "&p=" + packageName;
			String requestJson = buildRequestBody(activity, token, intervalSec);
			// If encryption fails, the null it returns is passed on to postBytes unchanged.
			byte[] responseBytes = HttpClient.postBytes(url, AesCipher2.encryptToBytes(requestJson));
			LogUtil.logDebugObject("reportTime Json = " + requestJson);
			return parseResponse(responseBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String randomId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String buildRequestBody(Context context, String token, int intervalSec) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", token);
			// An interval of zero or less falls back to PlayTimeManager's countdown seconds; a
			// positive value such as 60 is sent as is.
			if (intervalSec <= 0) {
				jsonObject.put("intervalTs", PlayTimeManager.getInstance().getCountdownSeconds());
			} else {
				jsonObject.put("intervalTs", intervalSec);
			}
			jsonObject.put("ExtendParamBean", "");
			jsonObject.put("common", buildDeviceInfo(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static JSONObject buildDeviceInfo(Context context) {
		JSONObject deviceInfo = new JSONObject();
		try {
			// The proxy is the one stored by AnalyticsManager.initialize, so that must run before
			// any report.
			deviceInfo.put("deviceId", BaseDataCache.getInstance().getProxy().getCurrentImei(context));
			deviceInfo.put("packageName", context.getPackageName());
			deviceInfo.put("platform", AppConfig.PLATFORM_ANDROID);
			deviceInfo.put("client", buildClientInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}

	public static JSONObject buildClientInfo() {
		JSONObject clientInfo = new JSONObject();
		try {
			clientInfo.put("version", BaseDataCache.getInstance().sdkVersion);
			clientInfo.put("buildNo", BaseDataCache.getInstance().sdkBuild);
			clientInfo.put("os", AppConfig.ANDROID_RELEASE_TAG);
			clientInfo.put("language", "CHINA");
			clientInfo.put("sdkServerType", AppConfig.currentChannel);
			clientInfo.put("sdkPackageType", AppConfig.STYLE_STANDARD);
			clientInfo.put("sdkUiType", AppConfig.UI_STYLE_API);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return clientInfo;
	}

	/**
	 * A failed decryption yields "", which new JSONObject rejects, so the method returns null. A
	 * code other than 200 also returns null, and missing duration fields default to 0 through
	 * optLong.
	 */
	public static ReportTimeResult parseResponse(byte[] responseBytes) {
		String responseJson = AesCipher2.decryptToString(responseBytes);
		LogUtil.logErrorDefault("resultstr =  " + responseJson);
		try {
			JSONObject jsonObject = new JSONObject(responseJson);
			if (jsonObject.optInt("code") == 200) {
				JSONObject data = jsonObject.optJSONObject("data");
				long curDayDuration = data.optLong("curDayDuration");
				long totalDuration = data.optLong("totalDuration");
				long currentTime = data.optLong("currentTime");
				return new ReportTimeResult(curDayDuration, totalDuration, currentTime);
			}
			LogUtil.logErrorDefault("reportTime fail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
