package ads.base.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public String userId;
    public String eventType;
    public String extra;
    public String timestamp;
    public String sessionId;
    public String deviceId;
    public String appVersion;
    public int sequence;

    public EventPayload(String userId, String eventType, String extra, String timestamp) {
        this.userId = userId;
        this.eventType = eventType;
        this.extra = extra;
        this.timestamp = timestamp;
    }

    public void setSessionInfo(String sessionId, String deviceId, String appVersion, int sequence) {
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.sequence = sequence;
    }

    public String getEventType() {
        return eventType;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            String inter = HexDecryptUtils.decrypt(new byte[]{}, 11);
            json.put(inter, this.sequence);
            String inter2 = HexDecryptUtils.decrypt(new byte[]{}, 234);
            json.put(inter2, this.sessionId);
            String inter3 = Base64DecryptUtils.decrypt(new byte[]{}, 118);
            json.put(inter3, this.deviceId);
            String inter4 = Base64DecryptUtils.decrypt(new byte[]{}, 220);
            json.put(inter4, this.appVersion);
            String inter5 = HexDecryptUtils.decrypt(new byte[]{}, 135);
            json.put(inter5, this.userId);
            String inter6 = HexDecryptUtils.decrypt(new byte[]{}, 123);
            json.put(inter6, this.eventType);
            String inter7 = Base64DecryptUtils.decrypt(new byte[]{}, 71);
            json.put(inter7, this.extra);
            String inter8 = HexDecryptUtils.decrypt(new byte[]{}, 55);
            json.put(inter8, this.timestamp);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
