/*
 * Routes analytics calls from the app to several reporting backends: the AnalyticsManager and
 * ThinkingAnalyticsPlugin singletons, plus plugin objects that the static block loads by
 * reflection from INITPOINT into objects. Each plugin is driven only through public methods looked
 * up by name (isEnable, init, doCustomizeEvent, onPause, onResume and a few class-specific
 * setters). init must run first: it stores the consent flag and PointDataProxy in static fields,
 * then starts the plugins only if consent was given, while initThirdAfterAgreedProtocol starts
 * them later. Device identifiers are fetched off the caller's thread and kept in the
 * SharedPreferences file named by ADID.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.sdk.LogUtil;
import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;
import com.tormerel.sdk.AnalyticsManager;
import com.tormerel.sdk.CommonData;
import com.tormerel.sdk.BaseDataCache;
import com.tormerel.sdk.ThinkingAnalyticsPlugin;
import com.tormerel.sdk.AdidUtil;
import com.tormerel.sdk.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Point {
    /**
     * Set once thirdInvokeInit has looped over every plugin; later calls then return early, so a
     * completed plugin start-up is not repeated in this process.
     */
    public static boolean thirdinit = false; //第三方SDK初始化完成
    /**
     * Checked by thirdInvokeInit before any plugin is started; init sets it from its policy
     * argument and initThirdAfterAgreedProtocol forces it to true.
     */
    public static boolean mAgreedProtocol = false; //用户是否同意隐私协议
    public static Context mContext;

    /**
     * Plugin class names loaded by the static block. Positions matter: entries 0, 2, 4 and 8 are
     * compared by name elsewhere to pick plugin-specific calls, so reordering this array changes
     * which plugin receives them.
     */
    public static final String[] INITPOINT = {
            "com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer",
            "com.tormerel.jtlyanalyticsV2.plgin.FaceBookAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GoogleAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.HMSCoreAnalysis",
            "com.tormerel.jtlyanalyticsV2.plgin.BaiduOCPCAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GDTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GismSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TurboSDKAnalytics",
    };
    /**
     * Keys inside the preferences file; ADID serves both as the file name and as the key for the
     * advertising ID.
     */
    public static final String AFID = "APPSFLYERID";
    public static final String DEVICEID = "DEVICEID";
    public static final String ADID = "ADID";
    public static final String GOOGLEAPPINSTANCEID = "GOOGLEAPPINSTANCEID";

    public final static String TYPE_FOR_SDK = "type_sdk";
    public static final String TAG ="Point";
    /**
     * Plugin singletons in INITPOINT order, filled by the static block; every forwarding loop in
     * this class iterates this list.
     */
    public static ArrayList<Object> objects = new ArrayList<>();
    //上报目的统一处理
    public static void doCrashReport(Context ctx, String errorType, Throwable throwable) {
        // The throwable's stack trace is turned into text and sent with the error type only
        // through AnalyticsManager; plugins are not told about crashes.
        CrashLogInfoData crashLogInfoData = new CrashLogInfoData(errorType, AssetsUtil.getStackTrace(throwable), null);
        AnalyticsManager.getInstance().sendData(ctx, crashLogInfoData);
    }
    //埋点
    public static void doCustomizeEvent(Context ctx, String eventName, HashMap<String, Object> eventValues) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 把 values 里面的属性缓存起来
        BaseDataCache.getInstance().cacheCustomValues(eventValues);
        // Plugins get the event before the two trackers below; a reflection exception from any
        // plugin propagates out and the AnalyticsManager and ThinkingAnalyticsPlugin calls are
        // then skipped.
        doThirdEventCommit(ctx,eventName,eventValues);
        AnalyticsManager.getInstance().trackEvent(ctx, eventName, eventValues);
        ThinkingAnalyticsPlugin.getInstance().trackEvent(ctx, eventName, eventValues);
    }
    //第三方埋点
    public static void doThirdEventCommit(Context ctx, String eventName, HashMap<String, Object> eventValues) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Copies known identity keys into CommonData first, so the plugins and later reports see
        // the latest user, role and server.
        setCommonParams(eventValues);

        for (int i =0;i<objects.size();i++){
            Object third = objects.get(i);
            // getMethod only finds a public method with exactly this signature; a plugin without
            // it throws NoSuchMethodException, which ends the loop and leaves later plugins
            // without the event.
            Method method = third.getClass().getMethod("doCustomizeEvent",new Class[]{Context.class,String.class, HashMap.class});
            method.invoke(third,new Object[]{ctx,eventName,eventValues});
        }
    }

    //埋点
    public void doPropertiesEvent(Context ctx, PropertiesType setProperty, HashMap<String, Object> values) {
        // 把 values 里面的属性缓存起来
        BaseDataCache.getInstance().cacheCustomValues(values);
        // Unlike the static trackProperties, this also caches the values in BaseDataCache before
        // setting the user properties.
        ThinkingAnalyticsPlugin.getInstance().setUserProperties(ctx, setProperty, values);
    }
    //获取GoogleAPPPInstanceId
    public static String getGoogleAppInstanceId(Context ctx){
        // Returns null until initAdid has stored a value.
        SharedPreferences share = ctx.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        return share.getString(GOOGLEAPPINSTANCEID, null);
    }
    //获取GOOGLE的ADID
    public static String getGoogleADID(Context ctx){
        SharedPreferences share = ctx.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        // Null until the background task started by initAdid has written the advertising ID.
        return share.getString(ADID, null);
    }
    //获取AF的ID
    public static String getAFId(Context ctx){
        SharedPreferences share = ctx.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        // Null when the key has never been written to the preferences file.
        return share.getString(AFID, null);
    }
    //deviceid
    public static String getDeviceId(Context context){
        SharedPreferences share = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        String deviceId = share.getString(DEVICEID, null);
        // One-element array so the anonymous thread can assign into a local that must stay
        // effectively final.
        final String[] data = {deviceId};
        // On a cache miss a background thread requests the ID and stores it; this call still
        // returns the cached value (null here), and a later call reads the stored ID.
        if (deviceId==null){
            Thread thread = new Thread() {
                @Override
                public void run() {
                    data[0] = PointReq.getInstance(context).requestDeviceId();
                    SharedPreferences share = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
                    share.edit().putString(DEVICEID, data[0]).apply();
                }
            };
            thread.start();
        }
        return data[0];
    }

    //获取第三方项目ID
    public static String getProjectId(Context context){
        // Walks plugins in list order and stops at the first non-empty ID; if none is found, the
        // last plugin's result (null or empty) is returned.
        Object third = null;
        String id = null;
        for (int i =0;i<objects.size();i++){
           third = objects.get(i);
            id =  getThirdProjectId(context,third);
            if (!TextUtils.isEmpty(id)){break;}
        }
        return id;
    }

    //获取第三方项目ID
    public static String getThirdProjectId(Context ctx, Object third){
        // Disabled plugins are never asked; a reflection failure is printed and treated as having
        // no ID.
        if (isThirdEnable(ctx,third)){
            LogUtil.logErrorWithTagAndMessage("thirdInvokeInit",third.getClass().getName()+" call getProjectId");
            try {
                Method method = third.getClass().getMethod("getProjectId",new Class[]{Context.class});
                // Objects.toString keeps a null return as null and turns any other result into its
                // string form.
                return Objects.toString(method.invoke(third,new Object[]{ctx}), null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    //上报平台公共参数
    public static HashMap<String, String> getPublicData(Context ctx) {
        // Each value except package name and the two empty iOS fields comes from the proxy stored
        // by init, so init must have run before this is called.
        HashMap<String, String> publicData = new HashMap<>();
        if (currentPointDataProxy==null){
            LogUtil.logError("PointDataProxy unsupport : plase init sdk first");
        }
        publicData.put("session_id", currentPointDataProxy.getSessionId(ctx));
        publicData.put("channel_sort_id", currentPointDataProxy.getChannelSortId(ctx));
        publicData.put("package_name", ctx.getPackageName());
        publicData.put("subpackage_id", currentPointDataProxy.getSubpackageId(ctx));
        // Both keys are always sent as empty strings on this platform.
        publicData.put("idfa", "");  //iOS 用
        publicData.put("idfv", "");
        publicData.put("imei", currentPointDataProxy.getCurrentImei(ctx));
        publicData.put("oaid", currentPointDataProxy.getOaid(ctx));
        publicData.put("android_id", currentPointDataProxy.getAndroidId(ctx));
        publicData.put("imsi", currentPointDataProxy.getIMSI(ctx));
        publicData.put("uuid", currentPointDataProxy.getLocalUUID(ctx));
        publicData.put("account_id", currentPointDataProxy.getAccountId(ctx));
        publicData.put("channel_account_id", currentPointDataProxy.getChannelAccountId(ctx));
        publicData.put("phone", currentPointDataProxy.getPhone(ctx));
        return publicData;
    }
    //用户属性上报
    public static void trackProperties(Context ctx, PropertiesType setProperty, HashMap<String, Object> values){
        // Unlike doPropertiesEvent, the values are not cached in BaseDataCache.
        ThinkingAnalyticsPlugin.getInstance().setUserProperties(ctx, setProperty, values);
    }

    //活动监听页面
    public static void onPause(Activity activity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        // Forwarded to every loaded plugin, enabled or not, because isEnable is not consulted
        // here.
        for (int i =0;i<objects.size();i++){
            Object third = objects.get(i);
            Method method = third.getClass().getMethod("onPause", new Class[]{Activity.class});
            method.invoke(third, new Object[]{activity});
        }
    }
    //活动监听页面
    public static void onResume(Activity activity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        for (int i =0;i<objects.size();i++){
            Object third = objects.get(i);
            Method method = third.getClass().getMethod("onResume", new Class[]{Activity.class});
            method.invoke(third, new Object[]{activity});

        }
    }

    //只转发给百度OCPC
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (int i =0;i<objects.size();i++){
            Object third = objects.get(i);
            LogUtil.logError(third.getClass().getName());
            // Only the plugin at INITPOINT index 4 receives permission results; class names are
            // compared ignoring case.
            if (third.getClass().getName().equalsIgnoreCase(INITPOINT[4])){
                Method method = third.getClass().getMethod("onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class});
                method.invoke(third, new Object[]{requestCode, permissions, grantResults});
            }
        }
    }

    /**
     * Lazily filled list of event names read from ActionEvent's declared fields.
     */
    public static ArrayList<String> POINTCACHE ;
    //判断是否为配置的事件名
    public static boolean getConfigActionName(String action){
        // Fast path once the cache is filled; matching ignores case, so "login" matches "LOGIN".
        if (POINTCACHE!=null&&POINTCACHE.size()!=0){
            for (String point : POINTCACHE){
                if (action.equalsIgnoreCase(point)){return true;}
            }
            return false;
        }
        try {

            Class cs = Class.forName(ActionEvent.class.getName());

            Field[] fieldTag = cs.getDeclaredFields();

            // The list is created before filling; if loading leaves it empty, the size check above
            // lets the next call try again.
            POINTCACHE = new ArrayList<>();

            if (fieldTag.length!=0){

                for (Field field : fieldTag){

                    // Passing the Class object as the receiver reads static field values;
                    // String.valueOf turns each into text.
                    POINTCACHE.add(String.valueOf(field.get(cs)));
                }
            }else {
                Log.e(TAG, "  fieldTag  is  null");
            }

        } catch (ClassNotFoundException | IllegalAccessException e) {
            e.printStackTrace();
        }
        if (POINTCACHE!=null&&POINTCACHE.size()!=0){
            for (String point : POINTCACHE){
                if (action.equalsIgnoreCase(point)){return true;}
            }
            return false;
        }

        // Reached only when no event names could be loaded.
        return false;
    }


    /**
     * Copies up to eight known keys into CommonData; keys that are absent leave earlier CommonData
     * values unchanged, and a present key with a null value is stored as the text "null". A null
     * map does nothing.
     */
    public static void setCommonParams(HashMap<String, Object> eventValues) {
        if (eventValues==null){
            return;
        }
        //判断是否包含指定key
        if (eventValues.containsKey("userId")){
            String userId = String.valueOf(eventValues.get("userId"));
            CommonData.getInstance().setUserId(userId);
        }
        if (eventValues.containsKey("account")){
            String account = String.valueOf(eventValues.get("account"));
            CommonData.getInstance().setAccount(account);
        }
        if (eventValues.containsKey("roleId")){
            String roleId = String.valueOf(eventValues.get("roleId"));
            CommonData.getInstance().setRoleId(roleId);
        }
        if (eventValues.containsKey("roleName")){
            String roleName = String.valueOf(eventValues.get("roleName"));
            CommonData.getInstance().setRoleName(roleName);
        }
        if (eventValues.containsKey("serverId")){
            String serverId = String.valueOf(eventValues.get("serverId"));
            CommonData.getInstance().setServerId(serverId);
        }
        if (eventValues.containsKey("serverName")){
            String serverName = String.valueOf(eventValues.get("serverName"));
            CommonData.getInstance().setServerName(serverName);
        }
        if (eventValues.containsKey("channelUserId")){
            // 渠道侧用户id
            String channelUserId = String.valueOf(eventValues.get("channelUserId"));
            CommonData.getInstance().setChannelUserId(channelUserId);
        }
        if (eventValues.containsKey("phone")){
            String phone = String.valueOf(eventValues.get("phone"));
            CommonData.getInstance().setPhone(phone);
        }
    }
    /**
     * Set by init and read by getPublicData.
     */
    public static PointDataProxy currentPointDataProxy;
    // 初始化方法
    public static void init(Context ctx, String channel, boolean policy, PointDataProxy pointDataProxy) {
        // A null or empty channel makes init return before any state is set, so plugins and IDs
        // stay uninitialised.
        if (TextUtils.isEmpty(channel)) return;
        AppConfig.setChannel(channel);
        // 初始化打点SDK
        try {
            // Any exception in the steps below is printed and swallowed, and the remaining steps
            // are skipped.
            mContext = ctx;
            mAgreedProtocol = policy;
            currentPointDataProxy = pointDataProxy;
            // 把底层获取数据接口写到内存中备用
            BaseDataCache.getInstance().setProxy(pointDataProxy);
            // The proxy must be non-null; its SDK version and build are handed to AnalyticsManager
            // along with the proxy itself.
            AnalyticsManager.getInstance().initialize(ctx,pointDataProxy.getSdkVersion(ctx),pointDataProxy.getSdkBuild(ctx),pointDataProxy);
            // 初始化第三方打点SDK
            ThinkingAnalyticsPlugin.getInstance().initSdk(ctx);
            //第三方SDK初始化,只在同意协议后启用
            thirdInvokeInit(ctx);

            // Only schedules the identifier fetch and returns at once, so the IDs are not yet
            // cached when init finishes.
            initAdid(ctx);

            // The session ID held by BaseDataCache is copied into CommonData for later reports.
            String sessionId = BaseDataCache.getInstance().getSessionId(ctx);
            CommonData.getInstance().setSessionId(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //初始化广告ID
    public static void initAdid(Context ctx){
        // A fresh single-thread executor per call; shutdown after submitting lets the queued task
        // finish and the thread then end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdidUtil.getAdid(ctx);
                    // Both requests run on the executor thread; plugin user IDs are then set, and
                    // both values are stored together. Any exception skips the store entirely.
                    String deviceId = PointReq.getInstance(ctx).requestDeviceId();
                    setGoogleAndAFDeviceId(ctx);
                    Log.e(TAG,"adid:"+adid+"  : deviceId "+deviceId);
                    SharedPreferences share = ctx.getSharedPreferences(ADID, Context.MODE_PRIVATE);
                    share.edit().putString(ADID, adid).putString(DEVICEID,deviceId).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

    // 初始化方法
    public static void initThirdAfterAgreedProtocol(Context ctx) {
        // Set before thirdInvokeInit so its consent check passes; if plugins were already started,
        // thirdinit makes that call return early.
        mAgreedProtocol = true;

        //第三方SDK初始化,只在同意协议后启用
        try {
            thirdInvokeInit(ctx);
            // Runs even when thirdInvokeInit returned early; only the plugin at INITPOINT index 4
            // is affected.
            setPrivacyStatusAgree(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //第三方SDK是否启用
    public static boolean isThirdEnable(Context ctx,Object third){
        // Starts false so a missing method or an exception from the plugin counts as disabled.
        boolean isEnable = false;
        try {
            Method method = third.getClass().getMethod("isEnable",new Class[]{Context.class});
            isEnable = (boolean) method.invoke(third,new Object[] {ctx});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        LogUtil.logErrorWithTagAndMessage("thirdInvokeInit",third.getClass().getName()+"  isEnable :" + isEnable);
        return isEnable;
    }

    //初始化第三方SDK
    public static void thirdInvokeInit(Context ctx) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Two guards: plugins already started, or consent not yet given; either returns without
        // touching any plugin.
        if (thirdinit){
            LogUtil.logErrorWithTagAndMessage("thirdInvokeInit","init before don't init again");
            return;
        }
        if (!mAgreedProtocol){
            LogUtil.logErrorWithTagAndMessage("thirdInvokeInit","must agreed protocol first");
            return;
        }

        for (int i =0;i<objects.size();i++){
            Object third = objects.get(i);
            // Unlike isThirdEnable, reflection errors here propagate and stop the loop; thirdinit
            // then stays false, so a later call walks every plugin again, including ones already
            // started.
            Method method = third.getClass().getMethod("isEnable",new Class[]{Context.class});
            boolean isEnable = (boolean) method.invoke(third,new Object[] {ctx});
            LogUtil.logErrorWithTagAndMessage("thirdInvokeInit","isEnable :" + isEnable);
            if (isEnable){
                method = third.getClass().getMethod("init",new Class[]{Context.class});
                method.invoke(third,new Object[] {ctx});
            }
        }
        // Set only after the whole loop completed without an exception.
        thirdinit = true;
    }

    static {
        //第三方数据上报列表
        for (int i  =0;i<INITPOINT.length;i++) {
            // Each class needs a public static no-argument getInstance; any failure is logged and
            // that plugin skipped, so objects can hold fewer entries than INITPOINT and list
            // positions do not line up with array indices, which is why other code compares class
            // names.
            try {
                Class<?> cs = Class.forName(INITPOINT[i]);
                Method method = cs.getMethod("getInstance");
                Object third = method.invoke(null,new Object[] {});
                objects.add(third);
            } catch (Exception e) {
                Log.e(TAG,"Can't find  : " + INITPOINT[i] + " part , please check config");
            }
        }

    }

    //设置第三方privacy
    public static void setPrivacyStatusAgree(Context ctx) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object third = null;
        for (int i =0;i<objects.size();i++){
            third = objects.get(i);
            LogUtil.logError(third.getClass().getName());
            if (third.getClass().getName().equalsIgnoreCase(INITPOINT[4])){
                Method method = third.getClass().getMethod("setPrivacyStatusAgree",new Class[]{Context.class});
                method.invoke(third,new Object[] {ctx});
            }
        }
    }


    //设置第三方的DeviceId
    public static void setGoogleAndAFDeviceId(Context ctx) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The local UUID becomes the user ID for the plugins at INITPOINT indices 0 and 2; when it
        // is empty a fixed placeholder UUID is used instead.
        String uuid = BaseDataCache.getInstance().getLocalUuid(ctx);
        if (TextUtils.isEmpty(uuid)) {
            uuid = "00000000-0000-0000-0000-000000000000";
        }
        Object third = null;
        for (int i =0;i<objects.size();i++){
            third = objects.get(i);
            LogUtil.logError(third.getClass().getName());
            if (third.getClass().getName().equalsIgnoreCase(INITPOINT[0])){
                //设置AF
                Method method = third.getClass().getMethod("setAppsFlyerUserId",new Class[]{Context.class,String.class});
                method.invoke(third,new Object[] {ctx,uuid});

            }
            if (third.getClass().getName().equalsIgnoreCase(INITPOINT[2])) {
                Method method = third.getClass().getMethod("setFirebaseUserId", new Class[]{Context.class, String.class});
                method.invoke(third, new Object[]{ctx, uuid});
            }
            // The plugins at indices 4 and 8 get the OAID from BaseDataCache instead of the UUID.
            if (third.getClass().getName().equalsIgnoreCase(INITPOINT[4])){
                Method method = third.getClass().getMethod("setBaiduocpcOaid",new Class[]{String.class});
                method.invoke(third,new Object[] {BaseDataCache.getInstance().getOaid(ctx)});
            }
            if (third.getClass().getName().equalsIgnoreCase(INITPOINT[8])) {
                Method setKuaishouOaid = third.getClass().getMethod("setKuaishouOaid", new Class[]{Context.class, String.class});
                setKuaishouOaid.invoke(third, new Object[]{ctx, BaseDataCache.getInstance().getOaid(ctx)});
            }
        }
    }

// --------- TA第三方打点
    public static void doCustomizeEvent(Context ctx, String eventName, boolean isFirstEvent, String firstCheckId, HashMap<String, Object> eventValues) {

        // 把 values 里面的属性缓存起来
        BaseDataCache.getInstance().cacheCustomValues(eventValues);

        // Reports only to ThinkingAnalyticsPlugin, skipping plugins, AnalyticsManager and
        // setCommonParams; isFirstEvent and firstCheckId are passed through unchanged.
        ThinkingAnalyticsPlugin.getInstance().trackEventInternal(ctx, eventName, isFirstEvent, firstCheckId, eventValues);
    }
}
