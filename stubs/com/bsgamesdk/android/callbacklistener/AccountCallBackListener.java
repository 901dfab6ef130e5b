// Stand-in for the GSC account/pay SDK's listener of the same name (outside code, not shipped).
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
