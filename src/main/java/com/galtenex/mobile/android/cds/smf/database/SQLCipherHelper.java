/*
 * Wraps an SQLCipher-encrypted database behind a process-wide singleton and simple insert, query,
 * delete and update calls. getInstance builds one helper on first use under a class lock, while
 * getInstanceNew closes any existing helper and replaces it. Every data call opens the database
 * with the static mSecret, so mSecret must be set before those calls; changePwd replaces it when
 * it succeeds. The constructor reads secretID from the device's secure settings, and checkPwd and
 * changePwd append it to the user's password to form the key. updateDatabase creates the schema
 * and upgrades it in cumulative steps up to version 5.
 */
package com.galtenex.mobile.android.cds.smf.database;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SQLCipherHelper extends SQLiteOpenHelper {
    /**
     * Shared helper that getInstance creates and getInstanceNew replaces; both methods read and
     * write it only while holding the class lock.
     */
    public static SQLCipherHelper instance;
    /**
     * Key used by insert, query, delete, update and initPwd; changePwd replaces it only after both
     * rekey statements succeed.
     */
    public static String mSecret;
    private final Context context;
    /**
     * Last handle opened by onCreate or a data call; close() closes only this one.
     */
    private SQLiteDatabase helper;
    /**
     * Device-specific suffix appended to passwords by checkPwd and changePwd; it is read once for
     * each helper instance.
     */
    public String secretID;
    public static final int DATABASE_VERSION = 0;
    private static final String DATABASE_NAME = null;
    public static final String TAG = null;

    // Fills the static fields from the string table
    static {
        StringTable.initFields(SQLCipherHelper.class, 59);
    }

    public static SQLCipherHelper getInstance() {
        synchronized (SQLCipherHelper.class) {
            if (instance == null) {
                // SQLiteOpenHelper compares the version 5 passed here with the stored version to
                // choose between onCreate and onUpgrade.
                instance = new SQLCipherHelper(CustomersApplication.mContext, StringTable.get(23304), null, 5);
            }
        }
        return instance;
    }


    public static SQLCipherHelper getInstanceNew() {
        synchronized (SQLCipherHelper.class) {
            if (instance == null) {
                instance = new SQLCipherHelper(CustomersApplication.mContext, StringTable.get(23305), null, 5);
            } else {
                // The old helper's handle is closed before the reference is dropped, so every call
                // builds a new helper that reads secretID again.
                instance.close();
                instance = null;
                instance = new SQLCipherHelper(CustomersApplication.mContext, StringTable.get(23306), null, 5);

            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from the two factory methods. SQLCipher's native libraries
     * must be loaded before any database opens, so loadLibs runs here, before getWritableDatabase
     * or getReadableDatabase can be called.
     */
    private SQLCipherHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        Log.d(StringTable.get(23300), StringTable.get(23298) + this.context + StringTable.get(23299));
        // If the setting is absent this is null, and string concatenation in XORStrings then
        // appends the text "null".
        this.secretID = Settings.Secure.getString(this.context.getContentResolver(), StringTable.get(23301));
        Log.i(StringTable.get(23300), StringTable.get(23302));
        System.err.println(StringTable.get(23303));
        SQLiteDatabase.loadLibs(this.context);
    }

    /**
     * Runs on the first open of a new file. It caches the handle and applies every step from
     * version 0, so a fresh database ends with the same schema as a fully upgraded one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.helper = db;
        updateDatabase(db, 0, 5);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        updateDatabase(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Each step is guarded by its own oldVersion < n test rather than else-if, so the steps fall
     * through. For example, upgrading from 2 runs the steps for 3, 4 and 5 in that order.
     * newVersion is only logged.
     */
    public void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(StringTable.get(23329), StringTable.get(23326) + oldVersion + StringTable.get(23327) + newVersion + StringTable.get(23328));
        if (oldVersion < 1) {
            Log.d(StringTable.get(23329), StringTable.get(23330));
            db.execSQL(StringTable.get(23331));

            // execSQL runs one statement at a time, so each statement is executed separately and
            // the builders are cleared and refilled between them.
            StringBuilder TABLE1 = new StringBuilder();
            TABLE1.append(StringTable.get(23332));
            db.execSQL(TABLE1.toString());
            StringBuilder TABLE2 = new StringBuilder();
            TABLE2.append(StringTable.get(23333));
            db.execSQL(TABLE2.toString());

            TABLE1.delete(0, TABLE1.length());
            TABLE1.append(StringTable.get(23334));
            db.execSQL(TABLE1.toString());
            TABLE2.delete(0, TABLE2.length());
            TABLE2.append(StringTable.get(23335));
            db.execSQL(TABLE2.toString());

            TABLE1.delete(0, TABLE1.length());
            TABLE1.append(StringTable.get(23336));
            db.execSQL(TABLE1.toString());
            TABLE2.delete(0, TABLE2.length());
            TABLE2.append(StringTable.get(23337));
            db.execSQL(TABLE2.toString());

            TABLE1.delete(0, TABLE1.length());
        }
        if (oldVersion < 2) {
            Log.d(StringTable.get(23329), StringTable.get(23338));
            StringBuilder TABLE1 = new StringBuilder();
            TABLE1.append(StringTable.get(23339));
            db.execSQL(TABLE1.toString());
            TABLE1.delete(0, TABLE1.length());
            TABLE1.append(StringTable.get(23340));
            db.execSQL(TABLE1.toString());
            TABLE1.delete(0, TABLE1.length());
            TABLE1.append(StringTable.get(23341));
            db.execSQL(TABLE1.toString());
            TABLE1.delete(0, TABLE1.length());
        }
        if (oldVersion < 3) {
            Log.d(StringTable.get(23329), StringTable.get(23342));
            StringBuilder TABLE1 = new StringBuilder();
            TABLE1.append(StringTable.get(23343));
            db.execSQL(TABLE1.toString());
            TABLE1.delete(0, TABLE1.length());
        }
        if (oldVersion < 4) {
            Log.d(StringTable.get(23329), StringTable.get(23344));
            StringBuilder TABLE1 = new StringBuilder();
            TABLE1.append(StringTable.get(23345));
            db.execSQL(TABLE1.toString());
            TABLE1.delete(0, TABLE1.length());
        }
        if (oldVersion < 5) {
            Log.d(StringTable.get(23329), StringTable.get(23346));
            StringBuilder TABLE1 = new StringBuilder();
            TABLE1.append(StringTable.get(23347));
            db.execSQL(TABLE1.toString());
            TABLE1.delete(0, TABLE1.length());
        }

    }


    /**
     * Opens a writable handle with mSecret on every call and returns the new row id. It returns -1
     * when insert reports failure or when opening or inserting throws; the exception is only
     * printed.
     */
    public long insert(String table, ContentValues values) {
        long data = -1;
        try {
            helper = getWritableDatabase(mSecret);
            data = helper.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Returns null if opening or the query throws, so callers must check the result. The cursor is
     * not closed here; the caller owns it.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            helper = getReadableDatabase(mSecret);
            // Concatenating the array logs its type and hash code, not its elements.
            Log.d(StringTable.get(23320), StringTable.get(23319) + sql + StringTable.get(23321) + selectionArgs + StringTable.get(23322));
            cursor = helper.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;

    }

    /**
     * Returns the number of rows removed, 0 when nothing matches, or -1 on an exception, so
     * callers can tell a failure from an empty match.
     */
    public int delete(String table, String where, String[] whereValue) {
        int data = 0;
        try {
            helper = getWritableDatabase(mSecret);
            data = helper.delete(table, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
            data = -1;
        }
        return data;
    }

    /**
     * Same convention as delete: the number of changed rows, 0 for no match, -1 on an exception.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int data = 0;
        try {
            helper = this.getWritableDatabase(mSecret);
            data = helper.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            data = -1;
        }
        return data;
    }

    /**
     * Closes only the handle stored in helper and leaves the field set; the superclass close is
     * not called.
     */
    @Override
    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    // Concatenates the two strings
    public String XORStrings(String str1, String str2) {
        String s = str1 + str2;
        return s;
    }

    /**
     * Tests whether mSecret opens the database by opening and closing it. It returns true on
     * success and false if opening throws.
     */
    public boolean initPwd() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase(mSecret);
            db.close();
        } catch (Exception e) {
            Log.d(StringTable.get(23318), StringTable.get(23317) + e.toString());
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Builds the key as sPwd followed by secretID; for example "1234" and "abcd" give "1234abcd".
     * It opens the database with that key and runs two raw statements, and any exception, such as
     * one from a wrong key, gives false. The key is not stored in mSecret.
     */
    public boolean checkPwd(String sPwd) {
        String pwd = XORStrings(sPwd, secretID);
        try {
            SQLiteDatabase db = getWritableDatabase(pwd);
            db.rawExecSQL(String.format(StringTable.get(23313), pwd));
            db.rawExecSQL(String.format(StringTable.get(23314)));
            db.close();
        } catch (Exception e) {
            Log.d(StringTable.get(23316), StringTable.get(23315) + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Opens with the current mSecret and runs two raw statements, built from the old key and the
     * new one. Only when both succeed is the new key stored in mSecret, so a failure leaves the
     * old key in use for later calls.
     */
    public boolean changePwd(String newPwd) {
        String sNewSecret = XORStrings(newPwd, secretID);
        Log.d(StringTable.get(23309), StringTable.get(23308));
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase(mSecret);
            db.rawExecSQL(String.format(StringTable.get(23310), mSecret));
            db.rawExecSQL(String.format(StringTable.get(23311), sNewSecret));
            db.close();
        } catch (Exception e) {
            Log.d(StringTable.get(23312), StringTable.get(23307) + e.toString());
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        mSecret = sNewSecret;
        return true;
    }


    /**
     * Unlike the other key methods, this takes both keys as given, without appending secretID, and
     * rethrows any failure as a RuntimeException instead of returning false.
     */
    public void rekey(String secret, String newPassword) {
        try {
            SQLiteDatabase db1 = getWritableDatabase(secret);
            db1.rawExecSQL(String.format(StringTable.get(23323), StringTable.get(23324)));
            db1.rawExecSQL(String.format(StringTable.get(23325), newPassword));
            db1.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


}
