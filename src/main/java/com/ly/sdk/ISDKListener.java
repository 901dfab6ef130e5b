/*
 * LYSDK forwards each channel result here only while a listener is set; results that arrive
 * earlier are lost.
 */
package com.ly.sdk;

import com.ly.sdk.verify.LRealNameInfo;

/**
 * The game's listener for the SDK's results.
 */
public interface ISDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onLogout();

    void onExit(int code);

    void onRealNameResult(LRealNameInfo info);
}
