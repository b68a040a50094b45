package com.alibaba.mtl.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.mtl.log.model.LogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's SQLite log store. It takes its database handle from the SDK's
 * LogDbHelper and keeps the entries in a table of its own, with a key-value table beside it.
 */
public class SqliteLogStore implements LogStore {
    private static final String LOGS = "stand_in_logs";
    private static final String VALUES = "stand_in_log_values";
    private final LogDbHelper helper;
    private boolean tablesReady;

    public SqliteLogStore(Context context) {
        helper = new LogDbHelper(context);
    }

    private synchronized SQLiteDatabase open() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null && !tablesReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + LOGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " tag TEXT, type TEXT, timestamp TEXT, extra TEXT, content TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + VALUES + " (key TEXT PRIMARY KEY, value TEXT)");
            tablesReady = true;
        }
        return db;
    }

    @Override
    public int insert(List<LogEntry> logs) {
        SQLiteDatabase db = open();
        if (db == null || logs == null) {
            return 0;
        }
        int n = 0;
        try {
            for (LogEntry log : logs) {
                ContentValues cv = new ContentValues();
                cv.put("tag", log.tag);
                cv.put("type", log.type);
                cv.put("timestamp", log.timestamp);
                cv.put("extra", log.extra);
                cv.put("content", log.getContent());
                long id = db.insert(LOGS, null, cv);
                if (id != -1) {
                    log.id = (int) id;
                    n++;
                }
            }
        } finally {
            helper.release(db);
        }
        return n;
    }

    @Override
    public List<LogEntry> query(String topic, int limit) {
        List<LogEntry> logs = new ArrayList<LogEntry>();
        SQLiteDatabase db = open();
        if (db == null) {
            return logs;
        }
        Cursor c = null;
        try {
            c = db.query(LOGS, null, topic == null ? null : "tag = ?", topic == null ? null : new String[] {topic},
                    null, null, "_id", String.valueOf(limit));
            while (c.moveToNext()) {
                LogEntry log = new LogEntry();
                log.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                log.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                log.type = c.getString(c.getColumnIndexOrThrow("type"));
                log.timestamp = c.getString(c.getColumnIndexOrThrow("timestamp"));
                log.extra = c.getString(c.getColumnIndexOrThrow("extra"));
                log.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                logs.add(log);
            }
        } finally {
            helper.closeCursor(c);
            helper.release(db);
        }
        return logs;
    }

    @Override
    public boolean deleteBatch(List<LogEntry> logs) {
        SQLiteDatabase db = open();
        if (db == null || logs == null) {
            return false;
        }
        int n = 0;
        try {
            for (LogEntry log : logs) {
                n += db.delete(LOGS, "_id = ?", new String[] {String.valueOf(log.id)});
            }
        } finally {
            helper.release(db);
        }
        return n == logs.size();
    }

    @Override
    public void put(String key, String value) {
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("key", key);
            cv.put("value", value);
            db.insertWithOnConflict(VALUES, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.release(db);
        }
    }

    @Override
    public void clear() {
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        try {
            db.delete(LOGS, null, null);
        } finally {
            helper.release(db);
        }
    }

    @Override
    public void trim(int count) {
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        try {
            db.execSQL("DELETE FROM " + LOGS + " WHERE _id IN (SELECT _id FROM " + LOGS + " ORDER BY _id LIMIT ?)",
                    new Object[] {count});
        } finally {
            helper.release(db);
        }
    }

    @Override
    public int count() {
        SQLiteDatabase db = open();
        if (db == null) {
            return 0;
        }
        try {
            return (int) DatabaseUtils.queryNumEntries(db, LOGS);
        } finally {
            helper.release(db);
        }
    }
}
