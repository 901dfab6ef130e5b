// Stand-in for the ThinkingAnalytics SDK's config (outside code, not shipped): where its records go.
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    public final String appId;
    public final String serverUrl;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        return new TDConfig(appId, serverUrl);
    }
}
