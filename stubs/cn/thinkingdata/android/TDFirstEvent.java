// Stand-in for the ThinkingAnalytics SDK's first-time event (outside code, not shipped).
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {
    public final String eventName;
    public final JSONObject properties;
    public String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
