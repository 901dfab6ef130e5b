/*
 * Sends analytics traffic to the backend: a device-ID lookup built from cached device identifiers,
 * and event payloads that are either posted at once or stored in a local table for later. Stored
 * rows come back through doCache and doCaches, which repost the saved JSON and delete the rows
 * only when RequestSender judges the response a success, so failed sends stay queued. One instance
 * and one application context are shared statically.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.sdk.AppConfig;
import com.tormerel.sdk.BaseData;
import com.tormerel.sdk.BaseDataCache;
import com.tormerel.sdk.DataPayload;
import com.tormerel.sdk.LogUtil;
import com.tormerel.sdk.PointDbHelper;
import com.tormerel.sdk.RequestSender;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointReq {
    /**
     * Both fields are static and public; getInstance rebuilds the instance whenever either is
     * null.
     */
    public static PointReq instance;

    public static Context mContext;

    public PointReq(Context context) {
        // Each construction overwrites the shared context used by every instance.
        mContext = context.getApplicationContext();
    }

    public static synchronized PointReq getInstance(Context context) {
        if ((instance == null) || (mContext == null)) {
            instance = new PointReq(context);
        }
        return instance;
    }

    /**
     * deviceType is fixed at 1; a null identifier leaves its key out, since JSONObject.put with a
     * null value removes the mapping.
     */
    private String createRequestJsonForDeviceId() throws JSONException {
        JSONObject root = new JSONObject();

        root.put("deviceType", 1);
        root.put("imsi", BaseDataCache.getInstance().getImsi(mContext));
        root.put("imei", BaseDataCache.getInstance().getImei(mContext));
        root.put("oaid", getOaid());
        root.put("adid", Point.getGoogleADID(mContext));
        root.put("android_id", BaseDataCache.getInstance().getAndroidId(mContext));
        return root.toString();
    }

    public String requestDeviceId() {
        try {
            String requestJson = createRequestJsonForDeviceId();
            String resultJson = RequestSender.getInstance(mContext).postJson(AppConfig.getSbxxUrl(), requestJson);
            if (!TextUtils.isEmpty(resultJson)) {
                JSONObject jsonObject = new JSONObject(resultJson);
                // Only code 200 counts; any other code, an empty response or malformed JSON gives
                // null.
                if (200 != jsonObject.optInt("code")) {
                    return null;
                }
                // data may be a nested object or a JSON string, since optString yields its JSON
                // text either way; e.g. {"code":200,"data":{"sbxx":"abc"}} returns "abc". A
                // missing data field gives "", which fails to parse and also ends in null.
                String data = jsonObject.optString("data");

                JSONObject object = new JSONObject(data);
                return object.optString("sbxx");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getOaid() {
        try {
            HashMap<String, String> identifiers = BaseDataCache.getInstance().getIdentifiers();
            if (identifiers != null) {
                // Null when the identifier map is absent or reading it throws.
                return identifiers.get(BaseDataCache.msaOaidKey);
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    private String createRequestJson(DataPayload payload) throws JSONException {
        JSONObject root = new JSONObject();

        BaseData baseData = new BaseData(mContext);
        // The base device and app block sits under a key named by BaseData itself, beside a
        // dataList holding just this one payload.
        root.put(baseData.getShortName(), baseData.buildJson());

        JSONArray array = new JSONArray();
        JSONObject payloadObj = payload.buildJson();
        array.put(payloadObj);
        root.put("dataList", array);

        return root.toString();
    }

    public void request(DataPayload payload, boolean isImmediate) {
        try {
            LogUtil.logDebugObject("doThirdPartyEvent2 = " + payload);
            String requestJson = createRequestJson(payload);
            LogUtil.logDebugObject("doThirdPartyEvent3");
            // Immediate sends are fire-and-forget: the response is only logged, and a failure is
            // not stored. Otherwise the full request JSON is queued in the database.
            if (isImmediate) {
                LogUtil.logDebugObject("埋点上传上报数据 Request_Jason：" + requestJson);

                String resultJson = RequestSender.getInstance(mContext).postJson(AppConfig.getBehaviorUrl(), requestJson);
                if (TextUtils.isEmpty(resultJson)) {
                    LogUtil.logDebugObject("埋点响应数据 Result_Jason：返回对象为 null");
                }
                LogUtil.logDebugObject("埋点响应数据 Result_Jason：" + resultJson);
            } else {
                PointDbHelper.getInstance(mContext).insertData(requestJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doCache(String id, String requestJson) {
        try {
            // Reparsing rejects corrupt stored JSON by throwing, which is caught, so that row is
            // never deleted.
            JSONObject requestData = new JSONObject(requestJson);
            LogUtil.logDebugObject("埋点上传上报数据 Request_Jason：" + requestData.toString());

            String resultJson = RequestSender.getInstance(mContext).postJsonCached(AppConfig.getBehaviorUrl(),
                    requestData.toString(), true);
            LogUtil.logDebugObject("埋点响应数据 Result_Jason：" + resultJson);
            if ((RequestSender.getInstance(mContext)).isSuccessResponse(resultJson)) {
                PointDbHelper.getInstance(mContext).deleteById(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doCaches(List<String> idList, String requestJson) {
        try {
            JSONObject requestData = new JSONObject(requestJson);
            LogUtil.logDebugObject("埋点上传上报数据 Request_Jason：" + requestData.toString());

            String resultJson = RequestSender.getInstance(mContext).postJsonCached(AppConfig.getBehaviorUrl(),
                    requestData.toString(), true);
            LogUtil.logDebugObject("埋点响应数据 Result_Jason：" + resultJson);
            // All ids are removed together and only after a success response, so a failed batch
            // stays queued as a whole.
            if ((RequestSender.getInstance(mContext)).isSuccessResponse(resultJson)) {
                PointDbHelper.getInstance(mContext).deleteByIds(idList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
