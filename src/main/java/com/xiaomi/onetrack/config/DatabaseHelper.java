/*
 * Opens the SQLite database used by the config package and creates its schema with a single SQL
 * statement the first time the database is created.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database to decide
     * whether to call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = null;

    public static final String COLUMN_ID = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_KEY = null;
    public static final String COLUMN_VALUE = null;
    public static final String COLUMN_EXTRAS = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_CREATE_TIME = null;
    public static final String COLUMN_EXPIRE_TIME = null;

    public DatabaseHelper(Context context) {
        super(context, HexDecryptUtils.decrypt(new byte[]{},120), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database doesn't exist yet, so an existing
        // file keeps its old schema.
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{},149));
        Log.d(HexDecryptUtils.decrypt(new byte[]{},132), HexDecryptUtils.decrypt(new byte[]{},114));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handle database upgrades here if needed
    }
}
