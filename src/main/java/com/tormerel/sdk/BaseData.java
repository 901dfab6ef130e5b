/*
 * Takes one snapshot of app, SDK and device identifiers at construction time and serializes it to
 * JSON for upload. The constructor pulls values from AssetsUtil, BaseDataCache, Point, the package
 * manager and Build. BaseDataCache.sdkVersion and sdkBuild must already be set, as
 * AnalyticsManager.initialize does, or they are stored as null. buildJson emits the full record:
 * it always writes the core fields and adds optional identifiers only when non-empty.
 * addCommonFields copies a smaller subset into a JSON object the caller supplies, which is how
 * DistributionParams uses it.
 */
package com.tormerel.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData implements DataPayload {

    public final String shortName = "behaviorPublic";
    /**
     * Set once, when the object is created, so it records creation time, not the time buildJson is
     * later called.
     */
    public String uploadTime ;
    public String channelSortId;
    public String applicationId ;
    /**
     * Assigned only when AppConfig.currentChannel equals CHANNEL_U8, ignoring case; otherwise it
     * stays null and is left out of the JSON.
     */
    public String subpackageId;
    /**
     * idfa, idfv, caid1, caid2 and caidVersion are never assigned in the constructor, so unless a
     * caller sets them they stay null and both JSON builders skip them.
     */
    public String idfa;
    public String idfv;
    public String caid1;
    public String caid2;
    public String caidVersion;
    public String imei;
    public String oaid;
    public String androidId;
    public String imsi;
    public String channelId;
    public String deviceId;
    public String uuid;
    public String adid;
    public String appInstanceId;
    public String appsflyerId;
    /**
     * These three defaults are copied from AppConfig when the object is created, so a later change
     * to AppConfig.currentChannel does not reach an existing instance.
     */
    public String sdkPackageType = AppConfig.STYLE_STANDARD;
    public String sdkServerType =  AppConfig.currentChannel;
    public String sdkUiType = AppConfig.UI_STYLE_API;
    public String sdkVersion ;
    public String sdkBuild;
    public String appVersion;
    public String appBuild;
    public String osVersion;
    /**
     * platformType and dataType are never assigned. buildJson writes the literal "Android" and
     * getDataType returns "1" instead, while toString shows both fields as null.
     */
    public String platformType;
    public String userAgent;
    public String deviceModel;
    public String dataType;

    @SuppressLint("HardwareIds")
    public BaseData(Context context) {
        super();
        // Without a locale or time zone, SimpleDateFormat uses the device defaults, giving for
        // example "2000-01-31 14:05:09" in local time.
        uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        channelSortId = AssetsUtil.getChannelSortId(context);
        applicationId = context.getPackageName();
        // TextUtils.isEmpty also covers null, so after this applicationId is never null.
        if(TextUtils.isEmpty(applicationId))
            applicationId = "";
        if(AppConfig.currentChannel.equalsIgnoreCase(AppConfig.CHANNEL_U8))
            subpackageId = AssetsUtil.getProjectId(context);
        // The identifiers are stored exactly as the getters return them; empty ones are later
        // dropped from the JSON rather than sent blank.
        imei = BaseDataCache.getInstance().getImei(context);
        oaid=BaseDataCache.getInstance().getOaid(context);
        androidId = BaseDataCache.getInstance().getAndroidId(context);
        imsi = BaseDataCache.getInstance().getImsi(context);
        channelId = AssetsUtil.getChannelId(context);
        deviceId = Point.getDeviceId(context);
        uuid = BaseDataCache.getInstance().getLocalUuid(context);
        adid = Point.getGoogleADID(context);
        appInstanceId = Point.getGoogleAppInstanceId(context);
        appsflyerId = Point.getAFId(context);
        sdkVersion = BaseDataCache.getInstance().sdkVersion;
        // A release string of "13" becomes "Android_13".
        osVersion = "Android_" + android.os.Build.VERSION.RELEASE;
        sdkBuild =  BaseDataCache.getInstance().sdkBuild;
        appVersion = getPackageInfo(context, applicationId).versionName;
        // The package is looked up a second time for the int versionCode, which is turned into
        // text, so 42 becomes "42".
        appBuild =  String.valueOf(getPackageInfo(context, applicationId).versionCode);
        deviceModel = BaseDataCache.getInstance().getPhoneModel(context);
        // An empty model falls back to Build.MODEL, but a null model skips that fallback and the
        // next check turns it into "". So null gives "", while "" gives Build.MODEL.
        if("".equals(deviceModel))
            deviceModel = android.os.Build.MODEL;
        if(deviceModel == null || "".equals(deviceModel))
            deviceModel = "";
        userAgent = BaseDataCache.getInstance().getWebViewUa(context);



        
    }

    // 获取应用包信息
    private PackageInfo getPackageInfo(Context context, String pn) {
        // Flags 0 request only basic info such as versionName and versionCode; a missing package
        // returns null instead of throwing.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(pn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return pi;
    }

    /**
     * Core fields are put unconditionally, but org.json drops a key whose value is null, so
     * sdkVersion read before initialize leaves no "sdkVersion" key at all.
     */
    @Override
    public JSONObject buildJson() {
        try {
            JSONObject jb = new JSONObject();

            jb.put("uploadTime", uploadTime);
            jb.put("applicationId", applicationId);
            jb.put("android_id", androidId);
            jb.put("imsi", imsi);
            jb.put("sdkPackageType", sdkPackageType);
            jb.put("sdkUiType", sdkUiType);
            jb.put("sdkServerType", sdkServerType);
            jb.put("sdkVersion", sdkVersion);
            jb.put("sdkBuild", sdkBuild);
            jb.put("appVersion", appVersion);
            jb.put("appBuild", appBuild);
            jb.put("osVersion", osVersion);
            jb.put("platformType", "Android");
            jb.put("userAgent", userAgent);
            jb.put("deviceModel", deviceModel);
            // Optional fields are checked with isEmpty, so both null and "" are left out; an empty
            // oaid, for example, produces no "oaid" key.
            if(!TextUtils.isEmpty(channelSortId))
                jb.put("channelSortId", channelSortId);
            if(!TextUtils.isEmpty(subpackageId))
                jb.put("subpackageId", subpackageId);
            if(!TextUtils.isEmpty(idfa))
                jb.put("idfa", idfa);
            if(!TextUtils.isEmpty(idfv))
                jb.put("idfv", idfv);
            if(!TextUtils.isEmpty(caid1))
                jb.put("caid1", caid1);
            if(!TextUtils.isEmpty(caid2))
                jb.put("caid2", caid2);
            if(!TextUtils.isEmpty(caidVersion))
                jb.put("caidVersion", caidVersion);
            if(!TextUtils.isEmpty(imei))
                jb.put("imei", imei);
            if(!TextUtils.isEmpty(oaid))
                jb.put("oaid", oaid);
            if(!TextUtils.isEmpty(channelId))
                 jb.put("channelId", channelId);
            if(!TextUtils.isEmpty(deviceId))
                jb.put("deviceId", deviceId);
            if(!TextUtils.isEmpty(uuid))
                 jb.put("uuid", uuid);
            if(!TextUtils.isEmpty(adid))
                 jb.put("adid", adid);
            if(!TextUtils.isEmpty(appInstanceId))
                jb.put("appInstanceId", appInstanceId);
            if(!TextUtils.isEmpty(appsflyerId))
                jb.put("appsflyerId", appsflyerId);
            return jb;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Left empty, so parsing JSON fills no field.
     */
    @Override
    public void parseJson(JSONObject json) {

    }
    /**
     * Mutates and returns the caller's object, overwriting any keys of the same name with device
     * values. It leaves out uploadTime, the sdk type fields, sdkBuild, appBuild, userAgent, the
     * caid fields, channelId, uuid, adid, appInstanceId and appsflyerId.
     */
    public JSONObject addCommonFields (JSONObject jb){
        try {
            jb.put("applicationId", applicationId);
            jb.put("android_id", androidId);
            jb.put("imsi", imsi);
            jb.put("sdkVersion", sdkVersion);
            jb.put("appVersion", appVersion);
            jb.put("osVersion", osVersion);
            jb.put("platformType", "Android");
            jb.put("deviceModel", deviceModel);
            if(!TextUtils.isEmpty(channelSortId))
                jb.put("channelSortId", channelSortId);
            if(!TextUtils.isEmpty(subpackageId))
                jb.put("subpackageId", subpackageId);
            if(!TextUtils.isEmpty(idfa))
                jb.put("idfa", idfa);
            if(!TextUtils.isEmpty(idfv))
                jb.put("idfv", idfv);
            if(!TextUtils.isEmpty(imei))
                jb.put("imei", imei);
            if(!TextUtils.isEmpty(oaid))
                jb.put("oaid", oaid);
            if(!TextUtils.isEmpty(deviceId))
                jb.put("deviceId", deviceId);
            return jb;
        } catch (JSONException e) {
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * Same type code "1" as CommonData.
     */
    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String getShortName() {
        return shortName;
    }


    @Override
    public String toString() {
        // Prints every field, nulls included, straight from the object rather than from buildJson,
        // so values differ where buildJson substitutes literals.
        return "BaseData{" +
                "shortName='" + shortName + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", channelSortId='" + channelSortId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", subpackageId='" + subpackageId + '\'' +
                ", idfa='" + idfa + '\'' +
                ", idfv='" + idfv + '\'' +
                ", caid1='" + caid1 + '\'' +
                ", caid2='" + caid2 + '\'' +
                ", caidVersion='" + caidVersion + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidid='" + androidId + '\'' +
                ", imsi='" + imsi + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", adid='" + adid + '\'' +
                ", appInstanceId='" + appInstanceId + '\'' +
                ", appsflyerId='" + appsflyerId + '\'' +
                ", sdkPackageType='" + sdkPackageType + '\'' +
                ", sdkServerType='" + sdkServerType + '\'' +
                ", sdkUiType='" + sdkUiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBuild='" + appBuild + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", platformType='" + platformType + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", dataType='" + dataType + '\'' +
                '}';
    }
}
