/*
 * Implementations convert both ways: buildJson writes their fields out and parseJson reads them
 * back.
 */
package com.tormerel.sdk;

import org.json.JSONObject;

/**
 * One piece of a request: it writes itself as JSON under its short name.
 */
public interface DataPayload {
    JSONObject buildJson();

    void parseJson(JSONObject json);

    String getDataType();

    String getShortName();
}
