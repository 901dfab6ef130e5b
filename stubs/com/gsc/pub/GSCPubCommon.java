// Stand-in for the GSC account/pay SDK (outside code that can't be had here): a plain sign-in and
// billing stand-in. It signs in a generated numeric-uid guest, answers every order unpaid unless
// a test's own call sets payAnswersPaid, and keeps what it was asked in public fields a run reads.
package com.gsc.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class GSCPubCommon {
    public static GSCPubCommon instance;
    public static Application application;

    public boolean inited;
    public Activity initActivity;
    public String merchantId, appId, serverId, appKey;
    public ExitCallbackListener exitListener;
    public AccountCallBackListener accountListener;
    /** The signed-in uid, null when signed out. */
    public String uid;
    public boolean heartbeat;
    /** "online", "offline" or "destroyed", with the activity that said so. */
    public String appState;
    public Activity appStateActivity;
    /** role id to role name */
    public Map<String, String> roles = new LinkedHashMap<>();
    /** "serverId/zoneName/roleId/roleName" per notice */
    public List<String> zoneNotices = new ArrayList<>();
    public List<String> paidOrders = new ArrayList<>();
    /** Only a test's own call sets it. */
    public boolean payAnswersPaid;
    public boolean realNameAuth;
    /** When set, the next login fails with it. */
    public BSGameSdkError nextLoginError;

    public static synchronized GSCPubCommon getInstance() {
        if (instance == null) {
            instance = new GSCPubCommon();
        }
        return instance;
    }

    public static void applicationAttach(Application app) {
        application = app;
    }

    /** Fails when any id is empty. */
    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey,
                     InitCallbackListener initListener, ExitCallbackListener exitListener) {
        this.initActivity = activity;
        this.merchantId = merchantId;
        this.appId = appId;
        this.serverId = serverId;
        this.appKey = appKey;
        this.exitListener = exitListener;
        inited = !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(appKey);
        if (inited) {
            initListener.onSuccess();
        } else {
            initListener.onFailed();
        }
    }

    public void setAccountListener(AccountCallBackListener listener) {
        accountListener = listener;
    }

    /** The account is no longer valid (signed out elsewhere): the listener hears of it. */
    public void invalidateAccount() {
        uid = null;
        if (accountListener != null) {
            accountListener.onAccountInvalid();
        }
    }

    public void login(CallbackListener listener) {
        if (!inited) {
            listener.onFailed(new BSGameSdkError(-1, "not initialised"));
            return;
        }
        if (nextLoginError != null) {
            BSGameSdkError error = nextLoginError;
            nextLoginError = null;
            listener.onFailed(error);
            return;
        }
        uid = String.valueOf(100000 + new Random().nextInt(900000));
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("username", "guest" + uid);
        bundle.putString("nickname", "guest" + uid);
        bundle.putString("access_token", UUID.randomUUID().toString());
        bundle.putString("refresh_token", UUID.randomUUID().toString());
        bundle.putString("expire_times", String.valueOf(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        listener.onSuccess(bundle);
    }

    public void logout(CallbackListener listener) {
        if (uid == null) {
            listener.onFailed(new BSGameSdkError(-2, "not signed in"));
            return;
        }
        uid = null;
        listener.onSuccess(new Bundle());
    }

    public void isRealNameAuth(CallbackListener listener) {
        if (uid == null) {
            listener.onFailed(new BSGameSdkError(-2, "not signed in"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRealNameAuth", realNameAuth);
        listener.onSuccess(bundle);
    }

    public void startHeart(Activity activity) {
        heartbeat = true;
    }

    public void stopHeart(Activity activity) {
        heartbeat = false;
    }

    public void appOnline(Activity activity) {
        appState = "online";
        appStateActivity = activity;
    }

    public void appOffline(Activity activity) {
        appState = "offline";
        appStateActivity = activity;
    }

    public void appDestroy(Activity activity) {
        appState = "destroyed";
        appStateActivity = activity;
    }

    public void createRole(String roleName, String roleId) {
        roles.put(roleId, roleName);
    }

    public void notifyZone(String serverId, String zoneName, String roleId, String roleName) {
        zoneNotices.add(serverId + "/" + zoneName + "/" + roleId + "/" + roleName);
    }

    public void pay(long uid, String userName, String roleName, String serverId, int totalFee, int gameMoney,
                    String orderId, String productName, String productDesc, String callbackInfo,
                    String notifyUrl, String extAppData, OrderCallbackListener listener) {
        if (!String.valueOf(uid).equals(this.uid)) {
            listener.onError(orderId, new BSGameSdkError(-2, "not signed in"));
        } else if (!payAnswersPaid) {
            listener.onFailed(orderId, new BSGameSdkError(-3, "unpaid"));
        } else {
            paidOrders.add(orderId + "/" + totalFee);
            listener.onSuccess(orderId, extAppData);
        }
    }
}
