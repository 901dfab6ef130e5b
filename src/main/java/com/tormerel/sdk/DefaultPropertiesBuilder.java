/*
 * Builds the default property object attached to each ThinkingAnalytics event and user-property
 * call. buildJson asks BaseDataCache.getPropertyValue for a fixed list of keys, using the static
 * context held by Point. It keeps only non-empty values, so keys the device or proxy cannot supply
 * are left out rather than sent empty. Because getPropertyValue caches its results, repeated
 * builds in one process give the same values.
 */
package com.tormerel.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 默认包含的属性
 */

public class DefaultPropertiesBuilder implements DataPayload {

    public DefaultPropertiesBuilder() {
    }

    private void putProperty(Context context, JSONObject propertyJson, String key) throws org.json.JSONException {
        String propertyValue = BaseDataCache.getInstance().getPropertyValue(context, key);
        LogUtil.logDebugObject(key + " =  " + propertyValue);
        // Null and empty values are logged and skipped. For example, "idfa" always resolves to ""
        // and so never appears in the object.
        if (!TextUtils.isEmpty(propertyValue)) {
            propertyJson.put(key, propertyValue);
        } else {
            LogUtil.logError("key = " + key + " value = " + propertyValue + "  is empty, skip put the " + key);
        }
    }

    @Override
    public JSONObject buildJson() {
        JSONObject propertyJson = new JSONObject();
        // Point.mContext must already be set, because several lookups call methods on the context.
        Context context = Point.mContext;
        try {
            putProperty(context, propertyJson, "session_id");
            putProperty(context, propertyJson, "channel_sort_id");
            putProperty(context, propertyJson, "package_name");
            putProperty(context, propertyJson, "subpackage_id");
            putProperty(context, propertyJson, "idfa");
            putProperty(context, propertyJson, "idfv");
            putProperty(context, propertyJson, "imei");
            putProperty(context, propertyJson, "oaid");
            putProperty(context, propertyJson, "android_id");
            putProperty(context, propertyJson, "imsi");
            putProperty(context, propertyJson, "uuid");
            putProperty(context, propertyJson, "channel_id");//渠道
            putProperty(context, propertyJson, "ad_id");
            putProperty(context, propertyJson, "app_instance_id");
            putProperty(context, propertyJson, "appsflyer_id");
            putProperty(context, propertyJson, "sdk_server_type");
            putProperty(context, propertyJson, "sdk_package_type");
            putProperty(context, propertyJson, "sdk_ui_type");
            putProperty(context, propertyJson, "sdk_version");
            putProperty(context, propertyJson, "sdk_build");
            putProperty(context, propertyJson, "app_version");
            putProperty(context, propertyJson, "app_build");
            putProperty(context, propertyJson, "os_version");
            // app_version appears twice in the list. The second put writes the same cached value
            // under the same key, so the output holds a single app_version.
            putProperty(context, propertyJson, "app_version");
            putProperty(context, propertyJson, "platform_type");
            putProperty(context, propertyJson, "device_model");
            putProperty(context, propertyJson, "user_agent");
            putProperty(context, propertyJson, "account_id");
            putProperty(context, propertyJson, "account_num");
            putProperty(context, propertyJson, "channel_account_id");
            putProperty(context, propertyJson, "phone");
            // server_id, role_id and role_name have no resolver in BaseDataCache, so they appear
            // only when a caller has put them into customValues.
            putProperty(context, propertyJson, "server_id");
            putProperty(context, propertyJson, "role_id");
            putProperty(context, propertyJson, "role_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return propertyJson;
    }

    @Override
    public String getDataType() {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
    }
}
