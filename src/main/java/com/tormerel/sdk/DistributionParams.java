/*
 * Event payload that merges an action name and an attribute map into a caller-supplied JSON
 * object, optionally followed by device fields from a BaseData. json and params must be set before
 * buildJson, which writes into json in place.
 */
package com.tormerel.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionParams implements DataPayload {
    public BaseData baseData;
    public JSONObject json;
    public String action;
    public HashMap<String, Object> params ;
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    @Override
    public JSONObject buildJson() {
        if(!TextUtils.isEmpty(action)){
            try {
                json.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if(baseData != null)
            return baseData.addCommonFields(json);
        return json;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public String getDataType() {
        // Returns null, unlike the "1" of BaseData and CommonData.
        return null;
    }

    @Override
    public String getShortName() {
        return "DistributionParams";
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBaseData(BaseData baseData) {
        this.baseData = baseData;
    }
}
