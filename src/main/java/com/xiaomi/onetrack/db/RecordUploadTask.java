/*
 * Runs one upload pass on the executor: it loads today's records from LogFileManager, passes each
 * record's two wrapped fields to the reporter one at a time, deletes every log file and finally
 * clears the uploading flag.
 */
package com.xiaomi.onetrack.db;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventReporter;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取缓存记录，并逐条交给上报接口
 */
public final class RecordUploadTask implements Runnable {
    public final EventReporter listener;

    public RecordUploadTask(EventReporter handler) {
        this.listener = handler;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> recordList = LogFileManager.loadRecords();
            if (recordList != null && recordList.size() > 0) {
                for (JSONObject record : recordList) {
                    String task = record.optString(HexDecryptUtils.decrypt(new byte[]{}, 24));
                    String json = record.optString(Base64DecryptUtils.decrypt(new byte[]{}, 7));
                    // A record missing either key yields an empty string from optString instead of
                    // an exception.
                    listener.report(task, json);
                }
            }
            // Files are deleted even when no records were loaded; if report throws, the catch
            // skips this deletion and the file remains for a later pass.
            LogFileManager.cleanOldFiles(true);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 59) + e.toString());
        }
        // This call sits outside the try, so uploading is reset after both success and failure,
        // which lets requestUpload start another pass.
        LogFileManager.setUploading(false);
    }
}
