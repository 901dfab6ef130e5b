/*
 * LYSDK user plugin that initialises the CSSuperSDKSDK singleton when constructed and forwards
 * login, role data, logout and real-name queries to it. isSupportMethod answers from a fixed list
 * of those four method names.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser extends LYUserAdapter {
    /**
     * Entries must match the overridden method names; any name not listed is reported as
     * unsupported.
     */
    private String[] supportedMethods = new String[] {
            "login",
            "submitExtraData",
            "logout",
            "queryRealNameInfo"
    };
	private Activity context;
	public CSSuperSDKUser(final Activity context) {
		super();
		this.context = context;
		// Construction triggers SDK init, so the plugin must exist before any login can succeed.
		CSSuperSDKSDK.getInstance().initSDK(context,LYSDK.getInstance().getSDKParams());
	}

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }


    @Override
	public void login() {
		Log.e("LYSDK","start login>>>");
		CSSuperSDKSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		Log.e("LYSDK","start submitExtraData>>>");
		CSSuperSDKSDK.getInstance().submitExtraData(data);
	}

	@Override
	public int supportGameLimmitType() {
		return 0;
	}

	@Override
	public void logout() {
		Log.e("LYSDK","start logout>>>");
		CSSuperSDKSDK.getInstance().logout();
	}

	@Override
	public void queryRealNameInfo() {
		Log.e("LYSDK","start queryRealNameInfo>>>");
		CSSuperSDKSDK.getInstance().queryRealNameInfo();
	}
}
