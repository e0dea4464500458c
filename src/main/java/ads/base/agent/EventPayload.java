/*
 * Carries one analytics event in public fields and turns it into a flat JSON string. The
 * constructor sets the event's own data and setSessionInfo adds the session, device, version and
 * sequence fields; calling toJson before setSessionInfo leaves those as null and zero.
 */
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

    /**
     * Field names are decrypted each time this runs; org.json drops a key whose value is null
     * rather than storing it.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 11), this.sequence);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 234), this.sessionId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), this.deviceId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), this.appVersion);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 135), this.userId);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 123), this.eventType);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), this.extra);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 55), this.timestamp);
            return json.toString();
        } catch (JSONException e) {
            // A JSON error yields an empty string instead of an exception, so callers must treat
            // an empty result as failure.
            e.printStackTrace();
            return "";
        }
    }
}
