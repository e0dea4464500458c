/*
 * Creates a tracking event from plain strings, parsing the extras text into JSON and looking up
 * the event's priority in ConfigStore. Any failure is logged rather than thrown, so the caller
 * always receives an object.
 */
package com.xiaomi.onetrack.local;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigStore;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class LocalEvent extends TrackEvent {
    private static final String TAG = null;

    /**
     * Setters run in order inside one try block. If the extras text fails to parse, name, source,
     * category and upload time are already set, but extras stays null and priority stays 0.
     * isValid then returns false for that event.
     */
    public LocalEvent(String eventName, String category, String source, String extras) {
        try {
            setEventName(eventName);
            setSource(source);
            setCategory(category);
            setUploadTime(System.currentTimeMillis());
            JSONObject objectExtras = new JSONObject(extras);
            setExtras(objectExtras);
            // Priority is looked up by event name and source after extras are set, so this step is
            // reached only when parsing succeeded.
            setPriority(ConfigStore.getInstance().getPriority(eventName, source, HexDecryptUtils.decrypt(new byte[]{}, 217), 1));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 106) + e.toString());
        }
    }
}
