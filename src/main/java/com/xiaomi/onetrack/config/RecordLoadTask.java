/*
 * Loads one DbRecord by key from the database owned by a ConfigStore, either through a direct
 * loadRecord call or as a Callable handed to an executor. The query filters rows by the given key,
 * and only the first match is mapped into a record. Its expiry time comes from
 * ConfigStore.getExpireTime applied to the parsed extras. Query and JSON errors are logged and
 * give a null result, the same as when no row matches.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 可调用的任务，用于从数据库中加载记录。
 */
public class RecordLoadTask implements Callable {
    public final ConfigStore database;
    public final String key;

    public RecordLoadTask(ConfigStore store, String key) {
        this.database = store;
        this.key = key;
    }

    public DbRecord loadRecord() throws Exception {
        Cursor cursor = null;
        // 关闭游标失败时按此结果输出日志：0 中途抛出，1 已读到记录，2 没有记录，3 查询出错
        int outcome = 0;
        try {
            String selection = HexDecryptUtils.decrypt(new byte[]{}, 196); // 条件：根据键查询记录
            // Opens the writable database with key as the only selection argument; the null column
            // list fetches every column.
            cursor = ConfigStore.getDbHelper(database).getWritableDatabase().query(HexDecryptUtils.decrypt(new byte[]{}, 103), null, selection, new String[]{key}, null, null, null);

            int keyColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 248));
            int extrasColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 19));
            int valueColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 187));
            int createTimeColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 35));

            // Only the first row is read; further rows with the same key are ignored.
            if (cursor.moveToNext()) {
                DbRecord record = new DbRecord();
                record.key = cursor.getString(keyColumnIndex);
                // 获取extras字段值，并将其转换为JSONObject
                String extrasString = cursor.getString(extrasColumnIndex);
                // Null or empty extras text leaves extras null, and that null is what
                // getExpireTime then receives.
                if (!TextUtils.isEmpty(extrasString)) {

                    record.extras = new JSONObject(extrasString);
                }

                // 获取过期时间
                record.expireTime = ConfigStore.getExpireTime(record.extras);
                record.value = cursor.getString(valueColumnIndex);
                record.createTime = cursor.getLong(createTimeColumnIndex);
                // Set before returning so that the finally block knows a record was produced if
                // closing the cursor fails.
                outcome = 1;
                return record;
            }
            outcome = 2;
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 92), e.getMessage());
            outcome = 3;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    if (outcome == 1) {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                    } else if (outcome == 2) {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 188));
                    } else if (outcome == 3) {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 138));
                    } else {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 53));
                    }
                }
            }
        }
        // Reached when no row matched or an exception was caught, so callers must handle null.
        return null;
    }

    @Override
    public Object call() throws Exception {
        // Lets the task run through an executor; the future yields a DbRecord or null.
        return loadRecord();
    }

}
