/*
 * Holds one process-wide instance that the application and the game must drive in order.
 * onAppAttachBaseContext loads the developer config and makes the application proxy, the later
 * application callbacks go to that proxy, and init makes the user plug-in from the same config.
 * Plug-ins are created by reflection from class names in the config, so a missing or broken name
 * leaves that plug-in null and its forwards do nothing. Channel results come back through the
 * on...Result methods and reach the game's ISDKListener when one is set.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ly.sdk.verify.LRealNameInfo;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

/**
 * The SDK core: loads the developer config, creates the channel's plug-ins named there, forwards
 * the application's and the game's lifecycle to them and hands their results to the game.
 */
public class LYSDK {
    public static final String DEVELOPER_CONFIG = "ly_developer_config.properties";
    public static final String APPLICATION_PROXY_KEY = "LY_APPLICATION_PROXY_NAME";
    public static final String USER_PLUGIN_KEY = "LY_USER_PLUGIN_NAME";

    private static LYSDK instance;

    private Application application;
    private Activity context;
    private SDKParams developInfo;
    private IApplicationListener applicationListener;
    private ActivityCallbackAdapter activityCallback;
    private LYUserAdapter user;
    private ISDKListener listener;

    /**
     * Synchronized so two threads can't each create an instance; once made, the instance is never
     * replaced.
     */
    public static synchronized LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        // Must run before newPlugin below and before init, since both read plug-in class names
        // from developInfo; until then the name looked up is null.
        developInfo = new SDKParams(AssetsUtil.getAssetPropConfig(base, DEVELOPER_CONFIG));
        applicationListener = (IApplicationListener) newPlugin(APPLICATION_PROXY_KEY, null);
        if (applicationListener != null) {
            applicationListener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application application) {
        this.application = application;
        // Without an earlier onAppAttachBaseContext, applicationListener is still null and the
        // proxy never hears onCreate.
        if (applicationListener != null) {
            applicationListener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // The application argument is unused; only the new configuration reaches the proxy.
        if (applicationListener != null) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        if (applicationListener != null) {
            applicationListener.onProxyTerminate();
        }
    }

    public void onLowMemory() {
        Log.w("LYSDK", "onLowMemory");
    }

    public void onTrimMemory(int level) {
        Log.w("LYSDK", "onTrimMemory " + level);
    }

    /** The game's entry: keeps its Activity and creates the user plug-in, which starts channel init. */
    public void init(Activity activity) {
        this.context = activity;
        user = (LYUserAdapter) newPlugin(USER_PLUGIN_KEY, activity);
    }

    /**
     * Creates the plug-in class the developer config names under key, with the activity as its
     * constructor argument when one is given; null when the name is missing or wrong.
     */
    private Object newPlugin(String key, Activity activity) {
        String name = developInfo == null ? null : developInfo.getString(key);
        Class<?> cls = AssetsUtil.getClass(name);
        if (cls == null) {
            Log.e("LYSDK", "no plug-in class for " + key + ": " + name);
            return null;
        }
        try {
            // A null activity selects the public no-argument constructor; otherwise getConstructor
            // finds only a public one declared with exactly Activity as its parameter.
            if (activity == null) {
                return cls.getConstructor().newInstance();
            }
            return cls.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("LYSDK", "can't create " + name, e);
            return null;
        }
    }

    public LYUserAdapter getUser() {
        return user;
    }

    public void setSDKListener(ISDKListener listener) {
        // Set this before init: the user plug-in reports its init result while init runs, and
        // results sent while no listener is set are lost.
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Only the latest callback is kept; with none set, onResume, onStop and onDestroy do
        // nothing.
        this.activityCallback = callback;
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public void onResult(int code, String msg) {
        // Logged even when no listener is set, unlike the other results.
        Log.d("LYSDK", "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onExit(int code) {
        if (listener != null) {
            listener.onExit(code);
        }
    }

    public void onRealNameResult(LRealNameInfo info) {
        if (listener != null) {
            listener.onRealNameResult(info);
        }
    }
}
