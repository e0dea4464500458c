/*
 * Builds an event batch from a JSON string and splits one array inside it into Record objects. The
 * constructor fills the inherited fields, parses eventInfo, reads a nested object from it, stores
 * the whole parsed object as extras and looks up a priority from ConfigStore, defaulting to 0. It
 * then calls parseRecords, which reads the array under EventKeys.reserved, and only afterwards
 * stripRecords, which removes that array; reversing the two would leave no records.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigStore;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends TrackEvent {
    private static final String TAG = null;
    private List<Record> records = null;

    public EventBatch(String eventName, String packageName, String source, String eventInfo) {
        // Any failure, such as invalid JSON or a missing nested key, is logged and ends
        // construction early; setters already called keep their values and records stays null.
        try {
            setEventName(eventName);
            setSource(source);
            setCategory(packageName);
            setUploadTime(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(eventInfo);
            JSONObject extrasJSONObject = jsonObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            setExtras(jsonObject);
            setPriority(ConfigStore.getInstance().getInt(eventName, source, HexDecryptUtils.decrypt(new byte[]{}, 26), 0));
            parseRecords(extrasJSONObject);
            stripRecords(extrasJSONObject);
        } catch (Exception e) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                    Base64DecryptUtils.decrypt(new byte[]{}, 23)
                            + e.toString());
        }
    }

    private void stripRecords(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has(EventKeys.reserved)) {
                jsonObject.remove(EventKeys.reserved);
            }
        }
    }

    /**
     * Null when parsing never assigned a list, for example when the array was missing or empty; an
     * array holding only empty strings yields an empty list instead.
     */
    public List<Record> getRecords() {
        return this.records;
    }

    public void parseRecords(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray entries = jsonObject.optJSONArray(EventKeys.reserved);
            if (entries != null) {
                if (entries.length() > 0) {
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < entries.length(); i++) {
                        String entry = entries.optString(i);
                        if (!TextUtils.isEmpty(entry)) {
                            String appId = entry;
                            // Matching entries get a random UUID suffix
                            if (entry.contains(HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                                if (!entry.contains(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
                                    if (entry.contains(Base64DecryptUtils.decrypt(new byte[]{}, 177))) {
                                        appId = entry + Base64DecryptUtils.decrypt(new byte[]{},
                                        210) + UUID.randomUUID().toString();
                                    } else {
                                        appId = entry + Base64DecryptUtils.decrypt(new byte[]{},
                                        90) + UUID.randomUUID().toString();
                                    }
                                }
                            }

                            // Each record copies the batch: the event name becomes eventId, the
                            // source becomes category, and the batch category, which holds the
                            // constructor's packageName, becomes packageName; all records share
                            // one upload timestamp.
                            Record record = new Record();
                            record.setEventId(getEventName());
                            record.setCategory(getSource());
                            record.setTimestamp(getUploadTime());
                            record.setPackageName(getCategory());
                            record.setAppId(appId);
                            list.add(record);
                        }
                    }
                    this.records = list;
                }
            }
        } catch (Throwable e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 186),
                    HexDecryptUtils.decrypt(new byte[]{}, 193)
                            + e.getMessage());
        }
    }
}
