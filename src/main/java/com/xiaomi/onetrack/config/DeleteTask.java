/*
 * Deletes, on whatever thread runs it, the rows that match the given event id, using the database
 * helper of the given ConfigStore.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 根据eventId删除事件任务
 * 负责根据eventId从数据库中删除对应的事件数据
 */
public class DeleteTask implements Runnable {
    public final ConfigStore store;
    public final String eventId;

    public DeleteTask(ConfigStore store, String eventId) {
        this.store = store;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigStore.getDbHelper(store).getWritableDatabase();
            String whereClause = HexDecryptUtils.decrypt(new byte[]{},189);
            // eventId is bound as a selection argument, not placed in the SQL text; any exception
            // is only printed and never reaches the caller.
            db.delete(Base64DecryptUtils.decrypt(new byte[]{},1), whereClause, new String[]{eventId});
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
