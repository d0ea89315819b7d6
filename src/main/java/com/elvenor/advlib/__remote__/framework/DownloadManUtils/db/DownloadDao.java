/*
 * Keeps one download record per key in a SQLite table and hands out one shared helper per
 * application context; queryByDownloadKey reads a row back into a DownloadEntity and save writes
 * one, replacing any row with the same key.
 */
package com.elvenor.advlib.__remote__.framework.DownloadManUtils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;

/**
 * The download records, one row per download key.
 */
public class DownloadDao extends SQLiteOpenHelper {

    private static final String TABLE = "download";
    /**
     * Shared helper; it is replaced when asked for with a different application context.
     */
    private static DownloadDao sInstance;
    private final Context mContext;

    private DownloadDao(Context context) {
        super(context, "advlib_download.db", null, 1);
        mContext = context;
    }

    /** One instance per application context. */
    public static synchronized DownloadDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity, so a call with another application context builds a new helper and
        // the old one is no longer returned.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DownloadDao(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (download_key TEXT PRIMARY KEY, storage_path TEXT,"
                + " file_name TEXT, status INTEGER, content_length INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops every stored record before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public DownloadEntity queryByDownloadKey(String key) {
        try (Cursor c = getReadableDatabase().query(TABLE, null, "download_key = ?",
                new String[]{key}, null, null, null)) {
            if (!c.moveToFirst()) {
                // A key with no row returns null.
                return null;
            }
            DownloadEntity entity = new DownloadEntity();
            // The indices follow the CREATE TABLE column order, which holds because the query
            // passes null columns and so returns every column in table order.
            entity.downloadKey = c.getString(0);
            entity.storagePath = c.getString(1);
            entity.fileName = c.getString(2);
            entity.status = c.getInt(3);
            entity.contentLength = c.getLong(4);
            return entity;
        }
    }

    /** Inserts the record or replaces the one with the same key. */
    public void save(DownloadEntity entity) {
        ContentValues values = new ContentValues();
        values.put("download_key", entity.downloadKey);
        values.put("storage_path", entity.storagePath);
        values.put("file_name", entity.fileName);
        values.put("status", entity.status);
        values.put("content_length", entity.contentLength);
        // CONFLICT_REPLACE acts on the download_key primary key: saving twice with the same key
        // leaves one row holding the later values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
