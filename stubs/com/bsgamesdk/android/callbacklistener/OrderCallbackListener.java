// Stand-in for the GSC account/pay SDK's listener of the same name (outside code, not shipped).
package com.bsgamesdk.android.callbacklistener;

public interface OrderCallbackListener {
    void onSuccess(String order, String extInfo);

    void onFailed(String order, BSGameSdkError error);

    void onError(String order, BSGameSdkError error);
}
