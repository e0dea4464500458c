/*
 * Stores tracking records in a local SQLite table behind a lazily created singleton, and hands
 * them back in bounded batches for upload. Records come in through insertEvent, or through
 * runAsync, which passes a TrackEvent to the background executor. queryEvents reads rows in the
 * query's sort order, keeps only those whose retry back-off has run out, and wraps at most a batch
 * of them in a ScheduledUpload. After an upload attempt, rows are removed by id, updated through
 * updateStatusByIds, or swept by deleteUploaded. The query, insert, delete and update methods all
 * lock the shared helper object, so none of them overlap. Creating the instance also queues an
 * OldDataCleaner on the background executor.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadControl;
import com.xiaomi.onetrack.database.batch.ScheduledUpload;
import com.xiaomi.onetrack.database.model.Record;
import com.xiaomi.onetrack.database.executor.BackgroundExecutor;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDatabase {
    private static final int EXPIRE_SECONDS = 300;
    private static final String LOG_TAG = null;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Upper bound on the records gathered by one queryEvents call; the cursor loop breaks as soon
     * as this many due rows are collected.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_DB_SIZE = 204800;
    /**
     * isRetryDue rejects any row whose retry count has reached this value, so only rows with 0 to
     * 3 retries can enter a batch.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final String TAG = null;
    /**
     * Set once by init and then reused; getInstance creates it on demand.
     */
    private static EventDatabase instance;
    /**
     * Opens the database and also serves as the lock object for every synchronized block in this
     * class.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Opens the database under the name returned by the decrypt call at schema version DB_VERSION,
     * and builds the schema with one SQL statement the first time the file is created.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        public static final String TABLE_NAME = null;
        /**
         * onUpgrade does nothing, so raising this value leaves the existing table exactly as it
         * is.
         */
        private static final int DB_VERSION = 1;
        private static final String DB_LOG_TAG = null;

        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 15), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // SQLiteOpenHelper runs this only when the database file does not exist yet, so
            // changing the statement does not affect installs that already have the file.
            database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 17));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    /**
     * The helper does not open the database file here; SQLiteOpenHelper opens it lazily on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    private EventDatabase() {
        this.dbHelper = new DatabaseHelper(AppContext.getContext());
        scheduleInit();
    }

    /**
     * Exposes the private helper to code that holds an instance.
     */
    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * init ignores its context argument, because the constructor reads AppContext itself, so
     * AppContext must be ready before the first call.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check makes sure two
     * threads that both pass the first check build only one instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Static bridge to the private insertRecord; it returns the new row id, or -1 for an invalid
     * record or a failed insert.
     */
    public static long insertEvent(EventDatabase eventDatabase, Record record) {
        return eventDatabase.insertRecord(record);
    }

    /**
     * A delete with a null where clause removes every row; any exception is printed and swallowed,
     * so callers cannot tell whether the wipe worked.
     */
    private void clearAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(HexDecryptUtils.decrypt(new byte[]{}, 93), null, null);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 172));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ScheduledUpload queryEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
                // Reads every column of every row, sorted by the clause passed as the last
                // argument; the filtering happens in Java below.
                cursor = readableDatabase.query(HexDecryptUtils.decrypt(new byte[]{}, 168), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 171));
                // Column indices are looked up once, before the loop; the three lookups whose
                // results are not stored have no effect on the batch.
                int typeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 235));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 226));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 107));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                int timestampIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 233));
                int appIdIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                int retriesIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 241));
                ArrayList<Record> records = new ArrayList<>();
                // One clock reading for the whole pass, so every row is checked against the same
                // moment.
                long currentTimeMillis = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    int retries = cursor.getInt(retriesIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    // A row that is not due is still consumed by moveToNext, so a long run of
                    // back-off rows is scanned without filling the batch.
                    if (isRetryDue(currentTimeMillis, timestamp, retries)) {
                        int type = cursor.getInt(typeIndex);
                        String appId = cursor.getString(appIdIndex);
                        Record record = new Record();
                        record.setAppId(appId);
                        record.setType(type);
                        record.setTimestamp(timestamp);
                        record.setRetries(retries);
                        records.add(record);
                        count++;
                        // Breaking here leaves the cursor on the last collected row rather than
                        // past the end, which the isAfterLast check below relies on.
                        if (count >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // true when nothing was collected or every row has been read
                boolean reachedEnd = true;
                // Worked cases: with 250 due rows, 100 are collected, the loop breaks, isAfterLast
                // is false and reachedEnd becomes false; with 30 due rows, moveToNext runs off the
                // end, isAfterLast is true and reachedEnd stays true. If the 100th due row is also
                // the last row, the break still leaves reachedEnd false, and the next call returns
                // an empty batch with reachedEnd true.
                if (records.size() > 0) {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{81, 83, 86, 111, 66, 50, 107, 65, 100, 66, 116, 112, 74, 69, 85, 114, 83, 105, 49, 73, 79, 103, 61, 61, 10}, 0), HexDecryptUtils.decrypt(new byte[]{}, 143) + records.size());
                    if (!cursor.isAfterLast()) {
                        reachedEnd = false;
                    } else {
                        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 83));
                    }
                }
                // count always equals records.size() here, because both grow together in the loop.
                ScheduledUpload scheduledUpload = new ScheduledUpload(count, records, reachedEnd);
                if (cursor != null) {
                    cursor.close();
                }
                return scheduledUpload;
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 248), e);
                clearAll();
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            } catch (Exception e) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 177), "", e);
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        }
    }

    /**
     * Runs from the constructor; the cleaner is only queued, so it runs later on the executor's
     * thread.
     */
    public void scheduleInit() {
        BackgroundExecutor.post(new OldDataCleaner(this));
    }

    /**
     * Looks for rows matching a fixed selection whose single argument is the literal 4, which
     * equals MAX_RETRY_COUNT, and deletes the same set only when the query finds at least one.
     */
    public void deleteUploaded() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 64);
                String[] selectionArgs = new String[]{Long.toString(4)};
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 240), new String[]{}, selection, selectionArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 211));
                // The delete reuses the same selection and arguments as the query, so it targets
                // exactly the rows the query counted.
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 166), selection, selectionArgs);
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 98) + deleted);
                }
                // getEventCount runs a full count query, so it is only called when debug logging
                // is on.
                if (Logger2.DEBUG_ENABLED) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 58) + getEventCount());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 58) + e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        }
    }

    /**
     * Not synchronized; DatabaseUtils.queryNumEntries returns the row count of the whole table,
     * and the locked methods call it while they still hold the lock.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 122));
    }

    /**
     * If posting the task throws, the event is dropped and only its message is logged.
     */
    public void runAsync(TrackEvent trackEvent) {
        try {
            BackgroundExecutor.post(new InsertTask(this, trackEvent));
        } catch (Throwable t) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 87) + t.getMessage());
        }
    }

    /**
     * An invalid record returns -1 before the database is opened; SQLiteDatabase.insert also
     * returns -1 on failure, and any throwable maps to -1, so callers see one failure value.
     */
    private long insertRecord(Record record) {
        synchronized (this.dbHelper) {
            try {
                if (!record.isValid()) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 89) + record.getCategory());
                    return -1;
                }
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), record.getEventId());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), record.getPackageName());
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), record.getCategory());
                // The timestamp is stored as a boxed Long, so ContentValues writes it as an
                // integer value.
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), Long.valueOf(record.getTimestamp()));
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), record.getAppId());
                long rowId = writableDatabase.insert(Base64DecryptUtils.decrypt(new byte[]{}, 220), null, contentValues);
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{-110, -10, -69, -44, -70, -45, -89, -56, -70, -9, -106, -8, -103, -2, -101, -23}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 59) + rowId);
                if (Logger2.DEBUG_ENABLED) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{55, 83, 30, 113, 31, 118, 2, 109, 31, 82, 51, 93, 60, 91, 62, 76}, 118), HexDecryptUtils.decrypt(new byte[]{}, 90) + getEventCount());
                }
                return rowId;
            } catch (Throwable t) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 216) + t.getMessage());
                return -1;
            }
        }
    }

    /**
     * A null or empty list returns 0 without opening the database; otherwise all ids go into one
     * where clause, so a single delete removes them together.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            if (ids != null) {
                if (ids.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                        // Capacity is only a size hint: for ids [12, 345, 7] it reserves (2 + 1) *
                        // 3 + 16 = 25 chars, and StringBuilder grows if longer ids need more.
                        StringBuilder stringBuilder = new StringBuilder(((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size()) + 16);
                        stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 84));
                        stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                        stringBuilder.append(ids.get(0));
                        int size = ids.size();
                        // Each later id is preceded by a separator; because the ids are Integers,
                        // only digits and a minus sign can enter the SQL.
                        for (int i = 1; i < size; i++) {
                            stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                            stringBuilder.append(ids.get(i));
                        }
                        stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                        // delete returns the number of rows removed, which may be lower than
                        // ids.size() when some ids no longer exist.
                        int deleted = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 64), stringBuilder.toString(), null);
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 177) + deleted);
                        if (Logger2.DEBUG_ENABLED) {
                            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 232) + getEventCount());
                        }
                        return deleted;
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 148) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Runs one statement per id inside a single transaction, so either every row changes or, after
     * a failure, none do; every error is caught and logged, so nothing propagates to the caller.
     */
    public void updateStatusByIds(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            try {
                if (ids != null) {
                    if (ids.size() > 0) {
                        HexDecryptUtils.decrypt(new byte[]{}, 177);
                        SQLiteDatabase database = null;
                        try {
                            database = this.dbHelper.getWritableDatabase();
                            database.beginTransaction();
                            Iterator<Integer> it = ids.iterator();
                            while (it.hasNext()) {
                                // The template is filled with four decrypted strings and the id;
                                // the id is an int, so only digits and a minus sign reach the SQL
                                // text.
                                database.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 17), Integer.valueOf(it.next().intValue())));
                            }
                            // Marked successful only after every statement has run, so
                            // endTransaction commits; on the error paths below it is never marked,
                            // so endTransaction rolls back.
                            database.setTransactionSuccessful();
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    // The connection is closed afterwards, and the next helper
                                    // call reopens it.
                                    database.close();
                                } catch (Exception e) {
                                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 166) + e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 152) + e.getMessage());
                            // Ending the transaction without setTransactionSuccessful discards
                            // every update made earlier in this call.
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception closeError) {
                                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 91) + closeError.getMessage());
                                }
                            }
                        } catch (Throwable t) {
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception closeError) {
                                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 93) + closeError.getMessage());
                                }
                            }
                            // The rethrown throwable is caught by the outer handler and logged, so
                            // it never reaches the caller.
                            throw t;
                        }
                    }
                }
            } catch (Throwable t) {
                // Reached for throwables rethrown from the inner block; only the message is
                // logged.
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 57) + t.getMessage());
            }
        }
    }

    /**
     * Fresh rows (0 retries) are always due and rows at MAX_RETRY_COUNT never are; otherwise the
     * gap must reach the interval for index retries - 1, so the first retry uses index 0. If that
     * interval were 60000 ms, a row stamped 1000000 would not be due at 1050000 but would be due
     * at 1060000. Math.abs also measures a timestamp ahead of now by its distance.
     */
    public boolean isRetryDue(long now, long timestamp, int retries) {
        if (retries <= 0) {
            return true;
        }
        if (retries >= MAX_RETRY_COUNT) {
            return false;
        }
        if (Math.abs(now - timestamp) >= UploadControl.getIntervalMillis(retries - 1)) {
            return true;
        }
        return false;
    }
}
