/*
 * Holds one event entry with its ids, package, category, type, retry count and timestamp, and
 * checks whether the required ids are present. The three status constants are 0, 1 and 2, and
 * nothing in this class reads them.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public class Record {
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SENT = 1;
    private static final String TAG = null;
    /**
     * The only string field without a default, so it is null until setAppId is called.
     */
    private String appId;
    private String category = "";
    private String eventId = "";
    private String packageName = "";
    private int retries = 0;
    private int type;
    private long timestamp;

    public String getCategory() {
        return this.category;
    }

    public int getType() {
        return this.type;
    }

    public String getAppId() {
        return this.appId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getRetries() {
        return this.retries;
    }

    /**
     * True only when appId, eventId and packageName are all non-empty; category, type, retries and
     * timestamp are not checked. A new Record is invalid because appId starts null, and the
     * setters accept null or "", so setting a field can make a record invalid again.
     */
    public boolean isValid() {
        try {
            return (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.eventId) || TextUtils.isEmpty(this.packageName)) ? false : true;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18),
                    HexDecryptUtils.decrypt(new byte[]{}, 75) + e.getMessage());
            return false;
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
