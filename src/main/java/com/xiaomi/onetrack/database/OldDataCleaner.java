/*
 * Deletes old event rows from the event database as a Runnable. It holds the monitor of the object
 * from EventDatabase.getHelper for the whole run, takes the writable database from that object,
 * computes a cutoff time and runs a count query before deleting with the same selection and
 * cutoff. Any exception is logged rather than thrown, and the cursor is closed on every path.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class OldDataCleaner implements Runnable {
    public final EventDatabase helper;

    public OldDataCleaner(EventDatabase eventDatabase) {
        this.helper = eventDatabase;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.helper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(this.helper).getWritableDatabase();
                // Cutoff: midnight, seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The calendar is lenient, so a day below 1 rolls back into the previous year: on
                // day 3 the value -4 lands in late December. Milliseconds are not cleared, so the
                // cutoff keeps the current millisecond within its second.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 5);
                String[] selectionArgs = {Long.toString(calendar.getTimeInMillis())};
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 10), new String[0], selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 133));
                // The query selects no columns and serves only to count, and delete runs only when
                // at least one row matched.
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 79), selection, selectionArgs);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 65) + deleted);
                }

                // Guarding on debugEnabled means getEventCount is called only when its result
                // would be logged.
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                            HexDecryptUtils.decrypt(new byte[]{}, 234) + this.helper.getEventCount());
                }
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 10) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
