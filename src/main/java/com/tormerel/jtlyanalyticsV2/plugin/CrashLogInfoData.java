/*
 * Packs a crash report into a JSONObject for the DataPayload interface: user id, crash text, an
 * extra JSON string and the creation time in epoch milliseconds. The payload is tagged with data
 * type 3 and short name data.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import com.tormerel.sdk.DataPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements DataPayload {

    /**
     * 统计系统配置名
     */
    public final static  String SHORT_NAME ="data";
    /**
     * The constructor always overwrites this default of 0. A null argument therefore leaves it
     * null, and buildJson then omits the key.
     */
    public String userId = "0";
    //崩溃日志
    public String crashLogInfo = "";
    //扩展参数
    public String ext = "";
    //操作时间
    public long operateTime;

    public CrashLogInfoData(String user_id, String crash_log_info,String ext_json) {
        userId=user_id;
        crashLogInfo=crash_log_info;
        ext=ext_json;
        // Stamped when the object is built, not when it is serialized.
        operateTime=System.currentTimeMillis();
    }
    private void putNullToJson(JSONObject json,String key, String value) throws JSONException {
        // Skips null and empty strings, so those keys are left out instead of written empty.
        // operateTime is always written.
        if(!TextUtils.isEmpty(value)){
            json.put(key,value);
        }
    }

    @Override
    public String getDataType() {
        return "3";
    }

    @Override
    public JSONObject buildJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            putNullToJson(jsonObject,"userId",userId);
            putNullToJson(jsonObject,"crashLogInfo",crashLogInfo);
            putNullToJson(jsonObject,"ext",ext);
            jsonObject.put("operateTime",operateTime);
            return jsonObject;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing, so reading JSON back leaves every field unchanged.
     */
    @Override
    public void parseJson(JSONObject json) {
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }
    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }
}
