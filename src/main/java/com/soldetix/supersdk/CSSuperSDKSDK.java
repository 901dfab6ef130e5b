/*
 * Bridges LYSDK's user and payment calls to the GSCPubCommon SDK through one lazily created
 * singleton. initSDK must run first: it reads four credentials from SDKParams, initialises
 * GSCPubCommon, installs the account-invalid and exit handlers, and forwards resume, stop and
 * destroy to GSCPubCommon. A successful login stores uid and userName, which pay later needs, and
 * starts the heartbeat that logout, account invalidation and exit stop. Results reach the game
 * through LYSDK onResult codes, onLoginResult, onLogout and onRealNameResult. isNotifyZone is
 * reset on each login, so submitExtraData sends notifyZone at most once after each login call.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.bsgamesdk.android.utils.LogUtils;
import com.gsc.pub.GSCPubCommon;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.verify.LRealNameInfo;

import org.json.JSONObject;

public class CSSuperSDKSDK {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static CSSuperSDKSDK instance;

    /**
     * Set only when GSCPubCommon init succeeds; login refuses to run until then.
     */
    private boolean isInited = false;
    /**
     * Guards notifyZone against repeat calls; cleared at the start of each login so a new session
     * can report its zone again.
     */
    private boolean isNotifyZone = false;

    /**
     * Credentials read from SDKParams, passed to init and reused for login data and payment.
     */
    private String merchantId;
    private String appId;
    private String serverId;
    private String appKey;
    private static boolean isCommitRole;
    /**
     * Filled from the login result bundle; pay parses uid with Long.parseLong, so a numeric uid
     * from a successful login must exist before pay is called.
     */
    private String uid;
    private String userName;


    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized CSSuperSDKSDK getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKSDK();
        }
        return instance;
    }


    /**
     * Credentials must be parsed before the private initSDK reads them, hence this order.
     */
    public void initSDK(final Activity context, SDKParams sdkParams) {
        parseSDKParams(sdkParams);
        initSDK(context);
    }

    /**
     * 从 SDKParams 中解析需要的参数
     */
    private void parseSDKParams(SDKParams sdkParams) {
        // The four keys map one-to-one onto the init arguments merchantId, appId, serverId and
        // appKey.
        merchantId = sdkParams.getString("BZ_MerchantId");
        appId = sdkParams.getString("BZ_AppID");
        serverId = sdkParams.getString("BZ_ServerId");
        appKey = sdkParams.getString("BZ_appKey");
    }

    private void initSDK(final Activity context) {
        Log.e("LYSDK","开始初始化=");
        // Init uses LYSDK's current context; the Activity passed in is kept for the exit handler
        // and lifecycle forwarding.
        GSCPubCommon.getInstance().init(LYSDK.getInstance().getContext(), merchantId, appId, serverId, appKey, new InitCallbackListener() {
            @Override
            public void onSuccess() {
                // The account-invalid listener is installed on both success and failure, so a
                // later account invalidation still reaches LYSDK.onLogout.
                CSSuperSDKSDK.this.accountCallBack();

                // Only success sets isInited; after a failed init, login stays blocked.
                isInited = true;
                // Result codes used in this class: 1 init success, 2 init failure, 5 login
                // failure, 10 pay success, 11 pay failure.
                LYSDK.getInstance().onResult(1,"init success");
                Log.e("LYSDK","init success=");
            }
            @Override
            public void onFailed() {
                CSSuperSDKSDK.this.accountCallBack();
                LYSDK.getInstance().onResult(2,"init failed");
                Log.e("LYSDK","init failed=");
            }
        }, new ExitCallbackListener() {
            @Override
            public void onExit() {
                // Stopping the heartbeat may throw; the exception is swallowed so the finally
                // block still reports exit code 36 to LYSDK.
                try{
                    Activity activity = LYSDK.getInstance().getContext();
                    GSCPubCommon.getInstance().stopHeart(activity);
                }catch (Exception e){

                }finally {
                    LYSDK.getInstance().onExit(36);
                }
                // Finishes the Activity given to initSDK, then terminates the whole process.
                context.finish();
                System.exit(0);
                Log.e("LYSDK","init onExit=");
            }
        });

        //渠道需要实现GSC SDK里相应的生命周期
        LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                // Each of these callbacks uses the Activity captured by initSDK, not LYSDK's
                // current context.
                GSCPubCommon.getInstance().appOnline(context);
            }

            @Override
            public void onStop() {
                GSCPubCommon.getInstance().appOffline(context);
            }

            @Override
            public void onDestroy() {
                GSCPubCommon.getInstance().appDestroy(context);
            }
        });

    }

    /**
     * On account invalidation it stops the heartbeat and tells LYSDK the user logged out, the same
     * steps a successful logout takes.
     */
    public void accountCallBack(){
        GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                Activity activity = LYSDK.getInstance().getContext();
                GSCPubCommon.getInstance().stopHeart(activity);
                LYSDK.getInstance().onLogout();
            }
        });
    }

    public void login() {
        Log.e("LYSDK","login=");
        // A call before init succeeds only logs and returns, so the game receives no login result
        // at all.
        if(!isInited){
            Log.e("LYSDK","请先完成初始化再调用Login");
            return;
        }
        // Reset so the first role or server report of this session can send notifyZone.
        isNotifyZone = false;
        GSCPubCommon.getInstance().login(new CallbackListener() {
            @Override
            public void onSuccess(Bundle msg) {
                try {
                    LogUtils.d("onSuccess");
                    uid = msg.getString("uid");
                    userName = msg.getString("username");

                    DataParamsModel dataparam = new DataParamsModel();
                    dataparam.setApp_id(appId);
                    dataparam.setMerchant_id(merchantId);
                    dataparam.setServer_id(serverId);
                    dataparam.setUid(uid);
                    Activity activity = LYSDK.getInstance().getContext();


                    String accessToken = msg.getString("access_token");
                    String expireTimes = msg.getString("expire_times");
                    String refreshToken = msg.getString("refresh_token");
                    String nickname = msg.getString("nickname");

                    // LYSDK receives a JSON string with just uid and accessToken, e.g.
                    // {"uid":"123","accessToken":"abc"}.
                    JSONObject json = new JSONObject();
                    json.put("uid", uid);
                    json.put("accessToken", accessToken);
                    //底层上报sdk信息
                    GSCPubCommon.getInstance().startHeart(activity);
                    // The heartbeat starts before LYSDK is notified; logout, account invalidation
                    // and exit each stop it.
                    LYSDK.getInstance().onLoginResult(json.toString());

                } catch (Exception e) {
                    // Any exception while reading the bundle or building the JSON is reported as
                    // login failure code 5.
                    LYSDK.getInstance().onResult(5,"login failed");
                }

            }

            @Override
            public void onFailed(BSGameSdkError error) {
                // Failure and error are both reported as code 5 with the SDK's message and code
                // appended.
                LYSDK.getInstance().onResult(5,"login failed errorMsg："+error.getErrorMessage()+"  errorCode"+error.getErrorCode());
            }

            @Override
            public void onError(BSGameSdkError error) {
                LYSDK.getInstance().onResult(5,"login failed errorMsg："+error.getErrorMessage()+"  errorCode"+error.getErrorCode());
            }
        });
    }

    /**
     * Role creation, server selection and game entry may each trigger notifyZone, but only the
     * first that qualifies after login does.
     */
    public void submitExtraData(UserExtraData data) {

        Log.e("LYSDK","data.getDataType()："+data.getDataType());
        Log.e("LYSDK","data.getRoleName()："+data.getRoleName());
        Log.e("LYSDK","data.getRoleID()："+data.getRoleID());
        Log.e("LYSDK","serverId："+serverId);

        isCommitRole = true;
        // Role creation always calls createRole and sends notifyZone without checking for empty
        // role fields; other data types only set isCommitRole.
        if (data.getDataType() == UserExtraData.TYPE_CREATE_ROLE) {
            Log.e("LYSDK","TYPE_CREATE_ROLE=");
            GSCPubCommon.getInstance().createRole(data.getRoleName(), data.getRoleID());
            if (!isNotifyZone){
                isNotifyZone = true;
                // The zone name is a fixed string, and serverId is the one from SDKParams, not
                // anything in data.
                GSCPubCommon.getInstance().notifyZone(serverId, "bilibili区", data.getRoleID(), data.getRoleName());
            }
        } else if (data.getDataType() == UserExtraData.TYPE_SELECT_SERVER
                || data.getDataType() == UserExtraData.TYPE_ENTER_GAME) {
            // Here notifyZone needs a non-empty role ID and name; otherwise the flag stays clear
            // so a later report can still send it.
            String roleid = data.getRoleID();
            String rolename = data.getRoleName();

            /** 禁止重复调用 NotifyZone */
            if (!isNotifyZone){
                if(roleid != null && !roleid.equals("")
                        && rolename != null && !rolename.equals("") ){
                    isNotifyZone = true;
                    GSCPubCommon.getInstance().notifyZone(serverId, "bilibili区", data.getRoleID(), data.getRoleName());
                    Log.e("LYSDK","TYPE_SELECT_SERVER=");
                }
            }
        }
    }

    /**
     * getPrice fills two consecutive argument slots and getOrderID fills two slots; the game's
     * extension data is passed through unchanged. Long.parseLong throws if uid is null or not
     * numeric.
     */
    public void pay(PayParams payParams) {
        GSCPubCommon.getInstance().pay( Long.parseLong(uid), userName, payParams.getRoleName(), serverId, payParams.getPrice(),
				payParams.getPrice(), payParams.getOrderID(), payParams.getProductName(), payParams.getProductDesc(),
				payParams.getOrderID(), "", payParams.getExtAppData(), new OrderCallbackListener() {

			@Override
			public void onSuccess(String order, String extInfo) {
        // Success is reported as code 10; failure and error both as 11, after logging the SDK
        // error code and message.
        LYSDK.getInstance().onResult(10, "sdk pay success");
			}

			@Override
			public void onFailed(String order, BSGameSdkError err) {
				Log.e("LYSDK", "errInfo:" + err.getErrorCode() + "," + err.getErrorMessage());
        LYSDK.getInstance().onResult(11, "sdk pay failed.");
			}

			@Override
			public void onError(String order, BSGameSdkError err) {
				Log.e("LYSDK", "errInfo:" + err.getErrorCode() + "," + err.getErrorMessage());
        LYSDK.getInstance().onResult(11, "sdk pay failed.");
			}
		});



    }

    public void logout() {
        Log.e("LYSDK","开始登出=");
        // Only a successful logout stops the heartbeat and tells LYSDK; failure or error is just
        // logged, so the game keeps its session.
        GSCPubCommon.getInstance().logout(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Activity activity = LYSDK.getInstance().getContext();
                GSCPubCommon.getInstance().stopHeart(activity);
                LYSDK.getInstance().onLogout();
                Log.e("LYSDK","登出成功");
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                Log.e("LYSDK","登出失败");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                Log.e("LYSDK","登出异常");
            }
        });
    }

    public void queryRealNameInfo() {
        GSCPubCommon.getInstance().isRealNameAuth(new CallbackListener() {
            @Override
            public void onSuccess(Bundle msg) {
                boolean realName = msg.getBoolean("isRealNameAuth");
                // The result always carries the adult age type and -1 as the third value; only the
                // realName flag varies.
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(realName,LRealNameInfo.AGE_TYPE_ADULT,-1));
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                Log.i("LYSDK", "BSGameSdkError = " + error.toString());
                // Failure or error is reported as not authenticated, so the game still gets a
                // callback.
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,LRealNameInfo.AGE_TYPE_ADULT,-1));
            }

            @Override
            public void onError(BSGameSdkError error) {
                Log.i("LYSDK", "BSGameSdkError = " + error.toString());
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false,LRealNameInfo.AGE_TYPE_ADULT,-1));
            }
        });
    }

}
