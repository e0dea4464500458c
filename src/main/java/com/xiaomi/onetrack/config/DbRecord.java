/*
 * Holds one row read from the config table: key, value, JSON extras, creation time, and an expiry
 * time that RecordLoadTask derives from the extras instead of reading it from a column.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

/**
 * 数据库记录类
 */
public class DbRecord {
    public String key;
    public long expireTime;  // 过期时间
    public long createTime;  // 创建时间
    public String value;
    public JSONObject extras;  // 额外数据，存储为JSONObject

    @Override
    public String toString() {
        // Joins labels from the decrypt helpers with each field; extras prints as null when the
        // row had no extras text.
        return HexDecryptUtils.decrypt(new byte[]{}, 105) + key + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 87) + expireTime + HexDecryptUtils.decrypt(new byte[]{}, 225) + createTime + Base64DecryptUtils.decrypt(new byte[]{}, 85) + value + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 28) + extras + '\'' + '}';
    }
}
