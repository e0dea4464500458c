/*
 * Stores analytics events in one SQLite table and hands them back in size-bounded batches. Each
 * row holds app id, package, event name, priority, insertion time and an AES-encrypted JSON
 * payload. A lazily created singleton owns one DatabaseHelper, and its constructor posts an expiry
 * cleaner to HandlerExecutor. saveAsync posts each write to that executor. insertRecord and
 * deleteByIds both lock on the helper, and each sets UploadControl afterwards. queryEvents
 * decrypts rows into an EventBatch whose ids can be passed to deleteByIds to remove exactly those
 * rows.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadControl;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatabase
{
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 13);
    private static final boolean DEBUG = false;
    private static final String KEY_NAME = HexDecryptUtils.decrypt(new byte[]{}, 197);

    /**
     * Created at most once inside init's class lock; getInstance calls init when it is still null.
     */
    private static EventDatabase INSTANCE;

    /**
     * Shared by every call to registerReceiver. init registers it on each call, not only the
     * first.
     */
    private static BroadcastReceiver RECEIVER = new ActionReceiver();
    private DatabaseHelper dbHelper;
    private static final int RETENTION_DAYS = 7;
    private static final int RETENTION_LIMIT = 300;
    /**
     * 204800 bytes, measured on the encrypted payload, so padding added by the cipher counts
     * toward the limit.
     */
    private static final int MAX_RECORD_BYTES = 200 * 1024;
    /**
     * 307200, compared in queryEvents against the summed character lengths of the decrypted JSON
     * strings, not their encoded bytes.
     */
    private static final int MAX_BATCH_BYTES = 300 * 1024;

    /**
     * Takes its Context from AppContext rather than from the caller of init, so the helper does
     * not depend on which context init received.
     */
    private EventDatabase()
    {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleInit();
    }

    public static DatabaseHelper getDbHelper(EventDatabase eventDatabase)
    {
        return eventDatabase.dbHelper;
    }

    private static void registerReceiver(Context context)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 64));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 61));
        context.registerReceiver(RECEIVER, filter);
    }

    /**
     * Deletes every row, because the where clause is null; a failure is only printed. queryEvents
     * calls this when a row cannot be read.
     */
    private void clearAll()
    {
        try
        {
            dbHelper.getWritableDatabase().delete(Base64DecryptUtils.decrypt(new byte[]{}, 75), null, null);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 151));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public long getCount()
    {
        // Counts every row in the table, whatever its priority.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 169));
    }

    public static void insertEvent(EventDatabase eventDatabase, TrackEvent trackEvent)
    {
        eventDatabase.insertRecord(trackEvent);
    }

    /**
     * Goes through init with the application context, so the first call here also registers the
     * receiver.
     */
    public static EventDatabase getInstance()
    {
        if (INSTANCE == null)
        {
            init(AppContext.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * Runs under the helper lock so it cannot interleave with deleteByIds. Events failing isValid
     * are dropped with a warning and never reach the table.
     */
    private void insertRecord(TrackEvent trackEvent)
    {
        long currentTimeMillis;
        synchronized (dbHelper)
        {
            if (!trackEvent.isValid())
            {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 15) + trackEvent.getEventName());
                return;
            }
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), trackEvent.getAppId());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 71), trackEvent.getPackageName());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 135), trackEvent.getEventName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), Integer.valueOf(trackEvent.getPriority()));
            // Stores the time of insertion, not a time taken from the event.
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), Long.valueOf(System.currentTimeMillis()));
            // Encrypts before the size check, so the limit applies to what is actually written to
            // the blob column.
            byte[] encrypted = encrypt(trackEvent.getData().toString());
            if (encrypted.length > MAX_RECORD_BYTES)
            {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 118));
                return;
            }
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), encrypted);
            long rowId = writableDatabase.insert(HexDecryptUtils.decrypt(new byte[]{}, 44), null, contentValues);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 104) + rowId);
            // SQLiteDatabase.insert returns -1 on failure; the follow-up work below runs only for
            // a stored row.
            if (rowId != -1)
            {
                if (Logger2.debugEnabled)
                {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 217) + getCount());
                }
                currentTimeMillis = System.currentTimeMillis();
                // For one specific event name, the insert time is also recorded through
                // PreferenceUtil.
                if (HexDecryptUtils.decrypt(new byte[]{}, 24).equals(trackEvent.getEventName()))
                {
                    PreferenceUtil.setLastEventTime(currentTimeMillis);
                }
                // Passes false after every successful insert; deleteByIds passes true only when
                // the table is empty again.
                UploadControl.setEnabled(false);
            }
        }
    }

    /**
     * The unlocked null check skips the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static void init(Context context)
    {
        if (INSTANCE == null)
        {
            synchronized (EventDatabase.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new EventDatabase();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Only the post is synchronized. The insert runs when HandlerExecutor runs the task, so this
     * returns before the row exists.
     */
    public synchronized void saveAsync(TrackEvent trackEvent)
    {
        HandlerExecutor.post(new EventWriteTask(this, trackEvent));
    }

    /**
     * Returns null when the table is empty, when the first row's priority exceeds the requested
     * one, or on any error. Otherwise rows are added until their JSON lengths reach
     * MAX_BATCH_BYTES. The row that crosses the limit is kept, because it is added before the
     * check. For example, lengths 200000 then 150000 give a total of 350000 at the second row, so
     * both rows are returned.
     */
    public EventBatch queryEvents(int priority)
    {
        Cursor cursor = null;
        try
        {
            cursor = this.dbHelper.getReadableDatabase().query(HexDecryptUtils.decrypt(new byte[]{}, 32), null, null, null, null, null, HexDecryptUtils.decrypt(new byte[]{}, 234));
            int idIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 153));
            int columnIndex2 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 142));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 197));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 238));
            int priorityIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 22));
            int dataIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 21));
            int columnIndex7 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean isFirst = true;
            int count = 0;
            int totalLength = 0;
            while (cursor.moveToNext())
            {
                long id = cursor.getLong(idIndex);
                cursor.getLong(columnIndex7);
                cursor.getString(columnIndex2);
                byte[] blob = cursor.getBlob(dataIndex);
                String json = null;
                if (blob != null)
                {
                    json = decrypt(blob);
                }
                // only the first row's priority decides whether this batch is read at all
                if (isFirst)
                {
                    int rowPriority = cursor.getInt(priorityIndex);
                    if (rowPriority > priority)
                    {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 53) + priority + HexDecryptUtils.decrypt(new byte[]{}, 110) + rowPriority);
                        return null;
                    }
                    isFirst = false;
                }
                // A malformed payload makes this throw. The outer catch then returns null for the
                // whole batch, not just for this row.
                JSONObject event = new JSONObject(json);
                try
                {
                    events.put(event);
                    ids.add(Long.valueOf(id));
                    count++;
                }
                catch (Exception e)
                {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 84), e);
                }
                int length = totalLength + json.length();
                if (length >= MAX_BATCH_BYTES)
                {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 22) + length);
                    break;
                }
                totalLength = length;
            }
            if (ids.size() > 0)
            {
                boolean isComplete;
                // After the loop runs out of rows, the cursor is past the end. After a break, it
                // still sits on the last added row, so moveToNext peeks at the first row left out.
                // isComplete is true when no row remains, or when that next row's priority is
                // above the requested one.
                if (cursor.isAfterLast() || !cursor.moveToNext())
                {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 220));
                    isComplete = true;
                }
                else
                {
                    isComplete = cursor.getInt(priorityIndex) > priority;
                }
                return new EventBatch(events, count, ids, isComplete);
            }

            return null;
        }
        catch (SQLiteBlobTooBigException e)
        {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 38), e);
            clearAll();
            return null;
        }
        catch (Exception e)
        {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 222), "", e);
            return null;
        }
        finally
        {
            // Runs on every exit path, including the early null return for a higher-priority first
            // row.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    public void scheduleInit()
    {
        HandlerExecutor.post(new ExpiredDataCleaner(this));
    }

    /**
     * Null or empty input returns 0 without opening the database. Otherwise the where clause is
     * built from a prefix, the ids joined by a separator, and a suffix.
     */
    public int deleteByIds(ArrayList<Long> ids)
    {
        synchronized (this.dbHelper)
        {
            if (ids == null || ids.size() == 0)
            {
                return 0;
            }
            try
            {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                // This is only an initial capacity guess. For 3 ids whose first id has 4 digits,
                // it is (4+1)*3+16 = 31 characters, and the builder grows if longer ids follow.
                StringBuilder builder = new StringBuilder(((Long.toString(ids.get(0).longValue()).length() + 1) * ids.size()) + 16);
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 213));
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                builder.append(ids.get(0));
                int size = ids.size();
                for (int index = 1; index < size; index++)
                {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 191));
                    builder.append(ids.get(index));
                }
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 146));
                int deleted = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 12), builder.toString(), null);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 119) + deleted);
                // Recounts through the singleton, so UploadControl is enabled only when no rows
                // remain after the delete.
                long count = getInstance().getCount();
                UploadControl.setEnabled(count == 0);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{
                        52, 90, 102, 121, 110, 79, 105, 108, 120, 75, 114, 76, 114, 77, 109, 55,
                        10
                }, 164), HexDecryptUtils.decrypt(new byte[]{}, 95) + count);
                return deleted;
            }
            catch (Exception e)
            {
                // Any failure is logged and reported as 0 rows deleted.
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 231) + e);
                return 0;
            }
        }
    }

    /**
     * The key bytes from KeySource are hex-encoded, and the hex text's bytes are used as the AES
     * key. decrypt derives the key the same way, so rows written here can be read back. Both this
     * method and decrypt use the platform default charset for the text.
     */
    public static byte[] encrypt(String text)//加密
    {
        String hexString = DigestUtils.toHexString(KeySource.getKey(), true);
        return AesCipher.encrypt(text.getBytes(), hexString.getBytes());
    }

    public static String decrypt(byte[] data)//解密
    {
        byte[] decrypted = AesCipher.decrypt(data, DigestUtils.toHexString(KeySource.getKey(), true).getBytes());
        return new String(decrypted);
    }


    /**
     * Opens the database under the name from its first decrypt call at schema version 1, and
     * creates the table on first open.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        public static final String COL_ID = null;
        public static final String COL_TIME = null;
        public static final String COL_TYPE = null;
        public static final String COL_CONTENT = null;
        public static final String COL_SIZE = null;
        public static final String COL_PRIORITY = null;
        public static final String COL_UPLOADED = null;
        public static final String COL_FLAG = null;
        public static final String COL_EXTRA = null;
        private static final int DB_VERSION = 1;
        private static final String TABLE_NAME = null;

        public DatabaseHelper(Context context)
        {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 161), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database)
        {
            // SQLiteOpenHelper calls this only when the database file is first created, so a
            // change to this statement does not reach existing installs.
            database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 148));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
        {
        }
    }
}
