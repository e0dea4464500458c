/*
 * Drains stored events in batches on the caller's thread. uploadEvents first runs
 * checkPreconditions, then repeatedly clears uploaded rows, reads a batch, and asks
 * HttpHelper.checkRedirects about each record's app id. Records for which it returns true are
 * deleted, and the rest have their status updated. The loop ends on an empty batch, on a batch
 * flagged last, or after 21 passes.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database.model.Record;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;

import java.util.ArrayList;

public class EventUploader {
    private static final String TAG = null;

    /**
     * Stops at the first failing check and logs it. A missing value, no network or a zero event
     * count each end the upload before any database write.
     */
    private static boolean checkPreconditions() {
        if (CommonUtil.isEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 161),
                    HexDecryptUtils.decrypt(new byte[]{}, 193));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 195),
                    Base64DecryptUtils.decrypt(new byte[]{}, 11));
            return false;
        }
        if (EventDatabase.getInstance().getEventCount() == 0L) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 182),
                    HexDecryptUtils.decrypt(new byte[]{}, 224));
            return false;
        }
        return true;
    }

    public static void uploadEvents() {
        try {
            if (!checkPreconditions()) {
                return;
            }
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 14),
                    HexDecryptUtils.decrypt(new byte[]{}, 137));
            // 最多处理21批
            for (int i = 0; i <= 20; i++) {
                EventDatabase.getInstance().deleteUploaded();
                EventBatch batch = EventDatabase.getInstance().queryEvents();
                if (batch == null || batch.records == null || batch.records.size() <= 0) {
                    // 没有待上传的数据，结束
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 75),
                            Base64DecryptUtils.decrypt(new byte[]{}, 204));
                    return;
                }
                // Both lists collect record.getType() values, which deleteByIds and
                // updateStatusByIds then take as their ids.
                ArrayList<Integer> deleteList = new ArrayList<>();
                ArrayList<Integer> uploadList = new ArrayList<>();

                for (Record record : batch.records) {
                    boolean uploadDone = HttpHelper.checkRedirects(record.getAppId());
                    if (uploadDone) {
                        deleteList.add(record.getType());
                    } else {
                        uploadList.add(record.getType());
                    }
                }
                // An empty list is skipped, so no database call is made for it.
                if (deleteList.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(deleteList);
                }
                if (uploadList.size() > 0) {
                    EventDatabase.getInstance().updateStatusByIds(uploadList);
                }
                if (batch.isLast) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 14),
                            HexDecryptUtils.decrypt(new byte[]{}, 236));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 55),
                    Base64DecryptUtils.decrypt(new byte[]{}, 15) + e.getMessage());
        }
    }
}
