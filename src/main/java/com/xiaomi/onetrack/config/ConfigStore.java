/*
 * Keeps keyed configuration records in a SQLite table and serves them from an in-memory cache,
 * with one shared instance reached through getInstance. saveAsync posts writes to HandlerExecutor,
 * and writeRecords upserts each record inside one transaction and then marks its key stale. Reads
 * through getRecord, findItem and the typed getters reload a key through fetchRecord when it is
 * absent from recordMap or flagged stale. fetchRecord runs the database read on HandlerExecutor
 * and blocks the caller for up to five seconds. The typed getters look up a named item in a
 * record's extras JSON and fall back to the caller's default on any miss or parse error.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.db.HandlerExecutor;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigStore {

    /**
     * Cache of loaded records by key; in this class only fetchRecord puts entries, only non-null
     * ones, and nothing removes them.
     */
    private ConcurrentHashMap<String, DbRecord> recordMap = new ConcurrentHashMap();
    /**
     * True after writeRecords touched a key and false after fetchRecord reloaded it; a key with no
     * entry counts as not stale.
     */
    private ConcurrentHashMap<String, Boolean> staleFlags = new ConcurrentHashMap();
    private DatabaseHelper dbHelper;
    private static final String KEY_NAME = null;
    private static final int MAX_LIMIT = 100;

    /**
     * Delegates to the private constructor, so this builds its own DatabaseHelper apart from the
     * shared instance and ignores the task argument.
     */
    public ConfigStore(InsertTask task) {
        this();
    }

    public static int readLimit(JSONObject config) {
        return parseLimit(config);
    }

    /**
     * Runs the whole batch in one transaction, so either every record is committed or, on an
     * exception, none is.
     */
    private void writeRecords(ArrayList<DbRecord> records) {
        SQLiteDatabase database = null;

        try {
            database = this.dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The same selection serves both the row count and the update, with record.key as its
            // only bound argument.
            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 130);
            Iterator<DbRecord> iterator = records.iterator();

            while (iterator.hasNext()) {
                DbRecord record = iterator.next();
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 249), record.key);
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), record.createTime);
                // A null extras or value leaves that column out of the values, so an update keeps
                // the stored column and an insert leaves it to the table default.
                if (record.extras != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), record.extras.toString());
                }

                if (record.value != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 200), record.value);
                }

                // Counting matching rows first keeps one row per key: a key already stored is
                // updated in place, and a new key is inserted.
                if (DatabaseUtils.queryNumEntries(database, HexDecryptUtils.decrypt(new byte[]{}, 46), selection, new String[]{record.key}) > 0L) {
                    int updated = database.update(HexDecryptUtils.decrypt(new byte[]{}, 142), values, selection, new String[]{record.key});
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 224) + updated);
                } else {
                    long rowId = database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 163), null, values);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 51) + rowId);
                }

                // Marks the key so the next read reloads it from the database
                this.staleFlags.put(record.key, true);
            }

            // Reached only when every record went through; the endTransaction below then commits.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back the whole batch; keys already
            // flagged stale stay flagged, which only forces an extra reload.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 240), e);
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 2) + endError);
                }
            }
            return;
        } catch (Throwable t) {
            // Errors outside Exception still end the transaction, which rolls it back, and are
            // then rethrown to the caller.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 68) + endError);
                }
            }
            throw t;
        }

        try {
            database.endTransaction();
        } catch (Exception endError) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 41) + endError);
        }
    }

    /**
     * Returns null for an empty key or item name, a missing record or extras, a missing array, no
     * match, or any exception.
     */
    private JSONObject findItem(String key, String itemName) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(itemName)) {
                // Same reload rule as getRecord, so a freshly written key is reread before its
                // items are searched.
                if (this.recordMap.get(key) == null || this.staleFlags.containsKey(key) && this.staleFlags.get(key)) {
                    this.fetchRecord(key);
                }

                DbRecord record = this.recordMap.get(key);
                if (record != null && record.extras != null) {
                    // Scans the array in order and returns the first item whose name field equals
                    // itemName, so later duplicates are never reached.
                    JSONArray items = record.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 20));
                    if (items != null) {
                        for (int index = 0; index < items.length(); ++index) {
                            JSONObject item = items.getJSONObject(index);
                            if (TextUtils.equals(itemName, item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 222)))) {
                                if (Logger2.debugEnabled) {
                                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 103) + (item != null ? item.toString() : ""));
                                }

                                return item;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 200) + e.toString());
        }

        return null;
    }

    /**
     * Returns before anything is written; a read straight afterwards may still see the old cached
     * record, because the stale flag is set only when the write runs.
     */
    public void saveAsync(ArrayList<DbRecord> records) {
        HandlerExecutor.post(new InsertTask(this, records));
    }

    /**
     * Blocks with no timeout until the posted task finishes; interruption or task failures are
     * printed and swallowed.
     */
    public void syncRecord(String key) {
        RecordSyncTask task = new RecordSyncTask(this, key);
        FutureTask futureTask = new FutureTask<>(task, null);
        HandlerExecutor.post(futureTask);

        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getValue(String key) {
        DbRecord record = this.getRecord(key);
        // Gives an empty string, not null, when no record exists.
        return record != null ? record.value : "";
    }

    public int getCode(String key) {
        DbRecord record = this.getRecord(key);
        // Falls back to 0 when the record, its extras or the field is missing.
        return record != null && record.extras != null ? record.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 204)) : 0;
    }

    /**
     * Returns null for an empty key; otherwise reloads when needed and returns whatever the cache
     * then holds.
     */
    public DbRecord getRecord(String key) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 4) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 159) + this.staleFlags + Base64DecryptUtils.decrypt(new byte[]{}, 59) + String.valueOf(this.recordMap.get(key)));

            try {
                // If the reload fails, times out or finds nothing, the older cached record or null
                // is returned and the stale flag stays set, so the next call tries again.
                if (this.recordMap.get(key) == null || this.staleFlags.containsKey(key) && this.staleFlags.get(key)) {
                    this.fetchRecord(key);
                }
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 184) + e.getMessage());
            }

            return this.recordMap.get(key);
        }
    }

    /**
     * False when the record, its extras or the named flag is absent, or when the lookup throws.
     */
    public boolean getFlag(String key, String flagName) {
        try {
            DbRecord record = this.getRecord(key);
            if (record != null && record.extras != null && record.extras.has(flagName)) {
                return record.extras.optBoolean(flagName);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 185) + e.toString());
        }

        return false;
    }

    /**
     * Accepts only 0 through 100: for example 40 gives 40, while 250 or -1 gives 100, and a null
     * config throws inside the try and also gives 100.
     */
    private static int parseLimit(JSONObject config) {
        int limit = MAX_LIMIT;

        try {
            int value = config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 141), MAX_LIMIT);
            if (value >= 0 && value <= MAX_LIMIT) {
                limit = value;
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 87) + e.getMessage());
        }

        return limit;
    }

    /**
     * Prefers a timeout field on the named item, then the record's expireTime, then 100.
     */
    public long getTimeout(String key, String itemName) {
        if (TextUtils.isEmpty(key)) {
            return 100L;
        } else {
            try {
                // Reloads only when the key is missing, not when it is stale, though getInt below
                // goes through findItem, which does reload stale keys.
                if (this.recordMap.get(key) == null) {
                    this.fetchRecord(key);
                }

                if (this.recordMap.get(key) != null) {
                    int timeout = this.getInt(key, itemName, Base64DecryptUtils.decrypt(new byte[]{}, 135), -1);
                    // -1 comes back when the item or field is absent or not an int, and also when
                    // -1 is actually stored; in each case expireTime is used instead.
                    if (timeout == -1) {
                        DbRecord record = this.recordMap.get(key);
                        if (record != null) {
                            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 4) + record.expireTime);
                            return record.expireTime;
                        }
                    }

                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 234) + timeout);
                    return timeout;
                }
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 207) + e.toString());
            }

            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 168));
            // 100 is returned for an empty key, a record that cannot be loaded, or any exception.
            return 100L;
        }
    }

    /**
     * Binds the database helper to the application context held by AppContext.
     */
    private ConfigStore() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * The holder class is initialized on the first call, so the shared instance and its
     * DatabaseHelper are created lazily, and exactly once, under the JVM's class-initialization
     * lock.
     */
    public static ConfigStore getInstance() {
        return ConfigStore.SingletonHolder.getInstance();
    }

    /**
     * JSONObject.getInt throws when the field is missing or not numeric, and that lands in the
     * catch; a numeric string such as "30" is coerced to 30.
     */
    public int getInt(String key, String itemName, String field, int defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 117));
                return defaultValue;
            } else {
                return item.getInt(field);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 141) + e.toString());
            return defaultValue;
        }
    }

    public String getExtraString(String key) {
        DbRecord record = this.getRecord(key);
        return record != null && record.extras != null ? record.extras.optString(HexDecryptUtils.decrypt(new byte[]{}, 183)) : "";
    }

    /**
     * Same lookup and fallback as getInt, but JSONObject.getString coerces a non-string value to
     * its text form.
     */
    public String getString(String key, String itemName, String field, String defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 231));
                return defaultValue;
            } else {
                return item.getString(field);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 7) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback as getInt; a boolean stored as the string "true" or "false" is also
     * accepted.
     */
    public boolean getBoolean(String key, String itemName, String field, boolean defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 223));
                return defaultValue;
            } else {
                return item.getBoolean(field);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 114) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback as getInt, read as a long.
     */
    public long getLong(String key, String itemName, String field, long defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 205));
                return defaultValue;
            } else {
                return item.getLong(field);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 134) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback as getInt, read as a double.
     */
    public double getDouble(String key, String itemName, String field, double defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 8));
                return defaultValue;
            } else {
                return item.getDouble(field);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 14) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Posts a database read to HandlerExecutor and caches the result, so the calling thread waits
     * on the executor's thread.
     */
    public void fetchRecord(String key) {
        RecordLoadTask loadTask = new RecordLoadTask(this, key);
        FutureTask futureTask = new FutureTask(loadTask);
        HandlerExecutor.post(futureTask);

        try {
            // Waits at most five seconds for the database read
            DbRecord record = (DbRecord) futureTask.get(5L, TimeUnit.SECONDS);
            // A null result leaves both the cache entry and the stale flag unchanged.
            if (record != null) {
                this.recordMap.put(key, record);
                this.staleFlags.put(key, false);
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 126) + key + Base64DecryptUtils.decrypt(new byte[]{}, 18) + record.toString());
                }
            }
        } catch (Exception e) {
            // A timeout, interruption or task failure lands here without cancelling the posted
            // task; the cache keeps what it held and the stale flag stays as it was.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 190) + e.toString());
        }

    }

    /**
     * Static accessor that hands the private helper to code holding a ConfigStore reference.
     */
    public static DatabaseHelper getDbHelper(ConfigStore store) {
        return store.dbHelper;
    }

    /**
     * Static entry point into the private batch write; it runs on the caller's thread.
     */
    public static void writeRecordsTo(ConfigStore store, ArrayList records) {
        store.writeRecords(records);
    }

    /**
     * Lazy-holder singleton; INSTANCE is built by the private constructor, not by the public one.
     */
    public static class SingletonHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        private SingletonHolder() {
        }

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }
}
