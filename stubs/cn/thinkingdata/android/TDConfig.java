// Stand-in for the ThinkingAnalytics SDK's config (outside code, not shipped): where its records go.
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    public final Context context;
    public final String appId;
    public final String serverUrl;
    public final String name;

    private TDConfig(Context context, String appId, String serverUrl, String name) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.name = name;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        return new TDConfig(context, appId, serverUrl, name);
    }
}
