/*
 * Deletes stored event rows older than a cutoff at midnight seven days back, then sets the upload
 * control flag from the number of rows left. All work holds the database helper's monitor, so it
 * cannot interleave with other code that locks the same helper object.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadControl;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class ExpiredDataCleaner implements Runnable {
    public final EventDatabase cache;

    public ExpiredDataCleaner(EventDatabase cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getDbHelper(cache)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getDbHelper(cache).getWritableDatabase();

                // cutoff: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Subtracting 7 from DAY_OF_YEAR relies on Calendar being lenient by default to
                // roll into the previous year; for example, day 3 becomes day -4, which normalises
                // to a late-December date of the prior year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // MILLISECOND is not cleared, so the cutoff keeps the current millisecond offset
                // within its second.
                long from = calendar.getTimeInMillis();
                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 105);
                String[] whereArgs = { Long.toString(from) };
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 27),
                        new String[0],
                        whereClause,
                        whereArgs,
                        null,
                        null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 168));
                // The query only decides whether a delete is needed, and the same clause and
                // arguments drive both calls; an empty result skips both the delete and its log
                // line.
                if (cursor.getCount() != 0) {
                    int rows = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 120), whereClause, whereArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{2, 116, 17, 127, 11, 70, 39, 73, 40, 79, 42, 88}, 71), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 99) + rows);
                }

                long count = EventDatabase.getInstance().getCount();
                // Upload control is enabled only when no rows remain after cleanup; any remaining
                // count disables it.
                UploadControl.setEnabled((count == 0));
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 115), 
                HexDecryptUtils.decrypt(new byte[]{}, 147) + count);
            } catch (Exception ex) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 53), 
                Base64DecryptUtils.decrypt(new byte[]{}, 226) + ex);
            } finally {
                // Closing in finally releases the cursor even when the query or the delete throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
