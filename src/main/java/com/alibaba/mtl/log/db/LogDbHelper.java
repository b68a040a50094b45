/*
 * Keeps a local SQLite log database open while it is in use and closes it once nobody needs it. It
 * reports version 2 to SQLiteOpenHelper, checks the database on each open, and runs one statement
 * on creation and one when moving from version 1 to version 2. Callers pair getWritableDatabase
 * with release. The helper counts how many holds are out, and when the count returns to zero it
 * schedules IdleCloseTask, which closes the cached handle after 30 seconds if no new hold arrived.
 * A static corruption handler logs the event and sets a shared flag, which stops
 * getWritableDatabase from opening a new handle from then on. Each SQL and log string is built on
 * first use from a char array and cached in a static field.
 */
package com.alibaba.mtl.log.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.mtl.log.network.DebugLogger;
import com.alibaba.mtl.log.network.TaskScheduler;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A single instance hands out one shared SQLiteDatabase. All mutation of writableDb, closeTask and
 * the count happens under this object's monitor, because the synchronized methods and
 * IdleCloseTask all lock the same instance.
 */
class LogDbHelper extends SQLiteOpenHelper {
    /**
     * Each of these static strings stays null until its first use, then is filled once and reused
     * by every instance.
     */
    private static String defaultTable;
    private static String integrityQuery;
    private static String databaseName;
    private static String createTableSql;
    private static String upgradeSql;
    /**
     * Set only by corruptionHandler and never cleared here. It is static, so after one corruption
     * report every helper in the process refuses to open a fresh handle.
     */
    private static boolean corrupted;
    private static String corruptionTag;
    private static String corruptionMessage;
    private static String errorTag;
    private static String errorMessage;
    /**
     * Cached handle shared by all holders. It is null before the first open and again after
     * IdleCloseTask closes it.
     */
    private SQLiteDatabase writableDb;
    /**
     * Pending delayed close, kept so that a newer release can cancel it before scheduling its own.
     */
    private Future<?> closeTask;
    /**
     * Number of holds from getWritableDatabase not yet given back through release. A close is
     * scheduled only when this reaches zero.
     */
    private AtomicInteger openCount;
    /**
     * One Runnable, reused for every scheduled close.
     */
    private IdleCloseTask closer;
    /**
     * Starts as the string from getDefaultTable. The field is package-visible, so other code in
     * the package reads it from here.
     */
    String table;

    LogDbHelper(Context context) {
        // The name comes from resolveDatabaseName and the version is fixed at 2, which routes a
        // stored version of 1 into onUpgrade. corruptionHandler is a static field, so it is
        // already initialised when this constructor runs, even though it is declared further down.
        super(context, resolveDatabaseName(), null, 2, corruptionHandler);
        this.table = getDefaultTable();

        // The count starts at zero, so the first getWritableDatabase makes it 1.
        this.openCount = new AtomicInteger();
        this.closer = new IdleCloseTask();
    }

    private static String getDefaultTable() {
        // Lazy one-time build. Later calls return the cached interned string and skip the array
        // work.
        if (defaultTable == null) {
            // Fills 41 characters. The first is fixed by XOR of two constants, and every other
            // position is the XOR of an already-set position with a constant, so the order of the
            // assignments matters.
            char[] dEx = new char[41];
            dEx[4] = (char) (0xffffbb1b ^ 0xffffbb58);
            dEx[32] = (char) (dEx[4] ^ 0x63);
            dEx[40] = (char) (dEx[4] ^ 0x30);
            dEx[36] = (char) (dEx[40] ^ 0x3a);
            dEx[38] = (char) (dEx[32] ^ 0);
            dEx[28] = (char) (dEx[32] ^ 0);
            dEx[1] = (char) (dEx[4] ^ 6);
            dEx[0] = (char) (dEx[28] ^ 0x73);
            dEx[11] = (char) (dEx[28] ^ 0x6f);
            dEx[12] = (char) (dEx[0] ^ 0x1e);
            dEx[16] = (char) (dEx[0] ^ 0x73);
            dEx[14] = (char) (dEx[38] ^ 5);
            dEx[17] = (char) (dEx[1] ^ 0xa);
            dEx[23] = (char) (dEx[1] ^ 7);
            dEx[9] = (char) (dEx[32] ^ 0x66);
            dEx[8] = (char) (dEx[11] ^ 0x6f);
            dEx[39] = (char) (dEx[1] ^ 0x60);
            dEx[15] = (char) (dEx[39] ^ 0x56);
            dEx[2] = (char) (dEx[38] ^ 0x6c);
            dEx[18] = (char) (dEx[39] ^ 0x77);
            dEx[30] = (char) (dEx[9] ^ 0x15);
            dEx[6] = (char) (dEx[23] ^ 0x62);
            dEx[26] = (char) (dEx[9] ^ 0x63);
            dEx[13] = (char) (dEx[30] ^ 0x73);
            dEx[24] = (char) (dEx[18] ^ 0xb);
            dEx[21] = (char) (dEx[2] ^ 0x1e);
            dEx[33] = (char) (dEx[32] ^ 0x6c);
            dEx[10] = (char) (dEx[23] ^ 0x10);
            dEx[3] = (char) (dEx[32] ^ 0x65);
            dEx[35] = (char) (dEx[40] ^ 0x3e);
            dEx[29] = (char) (dEx[14] ^ 0x64);
            dEx[22] = (char) (dEx[18] ^ 0x72);
            dEx[5] = (char) (dEx[40] ^ 0x27);
            dEx[19] = (char) (dEx[0] ^ 0x17);
            dEx[7] = (char) (dEx[1] ^ 0x6f);
            dEx[34] = (char) (dEx[13] ^ 0x69);
            dEx[27] = (char) (dEx[1] ^ 0x36);
            dEx[37] = (char) (dEx[11] ^ 0x1b);
            dEx[20] = (char) (dEx[19] ^ 1);
            dEx[25] = (char) (dEx[32] ^ 0);
            dEx[31] = (char) (dEx[16] ^ 0x63);

            // intern() means every later call returns the same String instance.
            defaultTable = new String(dEx).intern();
        }
        return defaultTable;
    }

    /**
     * The database file name passed to SQLiteOpenHelper, built once from xorKeyChars and cached.
     */
    private static String resolveDatabaseName() {
        if (databaseName == null) {
            // Java evaluates the subtraction before the XOR. The resulting key seeds only the
            // first character, and xorKeyChars derives the other four from it.
            char[] dEx = xorKeyChars(-1 - 853693520 ^ 0xf71f3e99);

            databaseName = new String(dEx).intern();
        }
        return databaseName;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        // Runs on every open of the database, after any onCreate or onUpgrade and before
        // super.onOpen.
        Cursor cursor = null;
        try {
            // The 26-character query is built once and reused on every later open.
            if (integrityQuery == null) {
                char[] dEx = new char[26];
                dEx[19] = (char) (0xffffa943 ^ 0xffffa97e);
                dEx[15] = (char) (dEx[19] ^ 0x50);
                dEx[21] = (char) (dEx[19] ^ 0x78);
                dEx[0] = (char) (dEx[21] ^ 0x15);
                dEx[24] = (char) (dEx[19] ^ 0x69);
                dEx[13] = (char) (dEx[15] ^ 1);
                dEx[25] = (char) (dEx[21] ^ 0);
                dEx[22] = (char) (dEx[15] ^ 0x21);
                dEx[11] = (char) (dEx[15] ^ 3);
                dEx[3] = (char) (dEx[11] ^ 0x29);
                dEx[20] = (char) (dEx[13] ^ 0x28);
                dEx[12] = (char) (dEx[15] ^ 0xc);
                dEx[2] = (char) (dEx[21] ^ 4);
                dEx[4] = (char) (dEx[24] ^ 0x19);
                dEx[9] = (char) (dEx[22] ^ 0x39);
                dEx[16] = (char) (dEx[22] ^ 0x23);
                dEx[17] = (char) (dEx[20] ^ 0x20);
                dEx[5] = (char) (dEx[15] ^ 0x2c);
                dEx[8] = (char) (dEx[17] ^ 0xb);
                dEx[18] = (char) (dEx[8] ^ 0xa);
                dEx[1] = (char) (dEx[5] ^ 0x13);
                dEx[6] = (char) (dEx[2] ^ 0x61);
                dEx[7] = (char) (dEx[3] ^ 0x2d);
                dEx[23] = (char) (dEx[19] ^ 0x78);
                dEx[10] = (char) (dEx[21] ^ 0x37);
                dEx[14] = (char) (dEx[20] ^ 0x1b);

                integrityQuery = new String(dEx).intern();

            }
            // The query is executed only for its effect during the open. Its rows are never read,
            // and any failure, including a failure to build the string, is swallowed.
            cursor = db.rawQuery(integrityQuery, null);
        } catch (Throwable e) {
        }
        // The cursor is null if rawQuery threw, and closeCursor accepts that, so this step runs on
        // both paths.
        closeCursor(cursor);
        // Runs even when the query failed, so a failing query never stops the database from
        // opening.
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper only when the database file has no schema yet. The single
        // statement below is all the setup done here.
        try {
            // A 152-character statement, built the same way as the other strings: one seed
            // constant, then a chain of XORs over earlier positions.
            if (createTableSql == null) {

                char[] dEx = new char[152];
                dEx[99] = (char) (0x4152 ^ 0x4121);
                dEx[33] = (char) (dEx[99] ^ 0x1a);
                dEx[91] = (char) (dEx[33] ^ 0x10);
                dEx[12] = (char) (dEx[91] ^ 0x59);
                dEx[19] = (char) (dEx[33] ^ 0x49);
                dEx[95] = (char) (dEx[12] ^ 0x78);
                dEx[115] = (char) (dEx[19] ^ 0x49);
                dEx[96] = (char) (dEx[19] ^ 0x74);
                dEx[20] = (char) (dEx[96] ^ 0x11);
                dEx[67] = (char) (dEx[19] ^ 0x6e);
                dEx[79] = (char) (dEx[115] ^ 0x3d);
                dEx[98] = (char) (dEx[96] ^ 0x74);
                dEx[26] = (char) (dEx[67] ^ 0x6e);
                dEx[122] = (char) (dEx[91] ^ 0x2d);
                dEx[87] = (char) (dEx[26] ^ 0x4f);
                dEx[70] = (char) (dEx[79] ^ 0x74);
                dEx[52] = (char) (dEx[79] ^ 0x1f);
                dEx[27] = (char) (dEx[79] ^ 0x38);
                dEx[149] = (char) (dEx[70] ^ 0x74);
                dEx[49] = (char) (dEx[33] ^ 0x3b);
                dEx[39] = (char) (dEx[26] ^ 0x65);
                dEx[103] = (char) (dEx[27] ^ 0xd);
                dEx[123] = (char) (dEx[122] ^ 0x78);
                dEx[113] = (char) (dEx[49] ^ 0x72);
                dEx[48] = (char) (dEx[87] ^ 0x2e);
                dEx[145] = (char) (dEx[20] ^ 0x65);
                dEx[140] = (char) (dEx[12] ^ 0x49);
                dEx[35] = (char) (dEx[52] ^ 0x6b);
                dEx[92] = (char) (dEx[122] ^ 0x74);
                dEx[108] = (char) (dEx[35] ^ 0x74);
                dEx[84] = (char) (dEx[123] ^ 0x5c);
                dEx[138] = (char) (dEx[27] ^ 0x4c);
                dEx[110] = (char) (dEx[39] ^ 0x1d);
                dEx[114] = (char) (dEx[138] ^ 0x54);
                dEx[4] = (char) (dEx[96] ^ 0);
                dEx[85] = (char) (dEx[26] ^ 0x52);
                dEx[30] = (char) (dEx[115] ^ 0x49);
                dEx[131] = (char) (dEx[95] ^ 0x2c);
                dEx[76] = (char) (dEx[35] ^ 0x69);
                dEx[55] = (char) (dEx[98] ^ 0);
                dEx[88] = (char) (dEx[103] ^ 0x13);
                dEx[133] = (char) (dEx[49] ^ 6);
                dEx[24] = (char) (dEx[27] ^ 0x38);
                dEx[57] = (char) (dEx[98] ^ 0x75);
                dEx[53] = (char) (dEx[92] ^ 0x65);
                dEx[109] = (char) (dEx[98] ^ 0x65);
                dEx[59] = (char) (dEx[48] ^ 0xe);
                dEx[17] = (char) (dEx[123] ^ 0x63);
                dEx[40] = (char) (dEx[87] ^ 0x28);
                dEx[42] = (char) (dEx[59] ^ 0x1d);
                dEx[116] = (char) (dEx[52] ^ 0x26);
                dEx[125] = (char) (dEx[67] ^ 0x2d);
                dEx[10] = (char) (dEx[49] ^ 0x1e);
                dEx[68] = (char) (dEx[17] ^ 0x1b);
                dEx[31] = (char) (dEx[115] ^ 0x41);
                dEx[16] = (char) (dEx[48] ^ 0xf);
                dEx[3] = (char) (dEx[125] ^ 0x22);
                dEx[83] = (char) (dEx[133] ^ 0x78);
                dEx[47] = (char) (dEx[84] ^ 0x3d);
                dEx[69] = (char) (dEx[96] ^ 0x78);
                dEx[90] = (char) (dEx[113] ^ 0x54);
                dEx[75] = (char) (dEx[90] ^ 0);
                dEx[100] = (char) (dEx[52] ^ 0x3f);
                dEx[78] = (char) (dEx[125] ^ 0x43);
                dEx[135] = (char) (dEx[110] ^ 0);
                dEx[81] = (char) (dEx[24] ^ 0xc);
                dEx[89] = (char) (dEx[30] ^ 0x49);
                dEx[97] = (char) (dEx[133] ^ 0x78);
                dEx[66] = (char) (dEx[85] ^ 0x37);
                dEx[132] = (char) (dEx[19] ^ 0);
                dEx[6] = (char) (dEx[20] ^ 0x65);
                dEx[54] = (char) (dEx[12] ^ 0x79);
                dEx[126] = (char) (dEx[125] ^ 0xc);
                dEx[34] = (char) (dEx[140] ^ 0xd);
                dEx[117] = (char) (dEx[103] ^ 4);
                dEx[151] = (char) (dEx[16] ^ 0x67);
                dEx[9] = (char) (dEx[149] ^ 0x16);
                dEx[93] = (char) (dEx[132] ^ 0x74);
                dEx[63] = (char) (dEx[27] ^ 0x3e);
                dEx[134] = (char) (dEx[17] ^ 0xa);
                dEx[148] = (char) (dEx[151] ^ 0x71);
                dEx[11] = (char) (dEx[53] ^ 0);
                dEx[147] = (char) (dEx[16] ^ 0xb);
                dEx[58] = (char) (dEx[10] ^ 0x18);
                dEx[77] = (char) (dEx[42] ^ 0x36);
                dEx[141] = (char) (dEx[10] ^ 0x22);
                dEx[120] = (char) (dEx[145] ^ 0x65);
                dEx[128] = (char) (dEx[123] ^ 0x58);
                dEx[102] = (char) (dEx[3] ^ 0x24);
                dEx[5] = (char) (dEx[67] ^ 0xb);
                dEx[50] = (char) (dEx[81] ^ 1);
                dEx[127] = (char) (dEx[89] ^ 7);
                dEx[65] = (char) (dEx[78] ^ 0x6d);
                dEx[2] = (char) (dEx[102] ^ 0x20);
                dEx[94] = (char) (dEx[78] ^ 0x65);
                dEx[101] = (char) (dEx[34] ^ 0x16);
                dEx[21] = (char) (dEx[120] ^ 0x1d);
                dEx[36] = (char) (dEx[3] ^ 8);
                dEx[61] = (char) (dEx[100] ^ 0x3a);
                dEx[41] = (char) (dEx[123] ^ 0x69);
                dEx[15] = (char) (dEx[100] ^ 0x54);
                dEx[7] = (char) (dEx[24] ^ 0);
                dEx[143] = (char) (dEx[141] ^ 0xb);
                dEx[105] = (char) (dEx[88] ^ 0x3b);
                dEx[86] = (char) (dEx[143] ^ 0xc);
                dEx[29] = (char) (dEx[3] ^ 0x26);
                dEx[121] = (char) (dEx[47] ^ 0x15);
                dEx[130] = (char) (dEx[47] ^ 0x23);
                dEx[23] = (char) (dEx[2] ^ 0x16);
                dEx[150] = (char) (dEx[148] ^ 0x78);
                dEx[80] = (char) (dEx[134] ^ 0);
                dEx[139] = (char) (dEx[150] ^ 0x7f);
                dEx[18] = (char) (dEx[99] ^ 0x27);
                dEx[44] = (char) (dEx[145] ^ 0x70);
                dEx[38] = (char) (dEx[49] ^ 6);
                dEx[1] = (char) (dEx[123] ^ 0x7e);
                dEx[146] = (char) (dEx[148] ^ 0xc);
                dEx[62] = (char) (dEx[108] ^ 0x17);
                dEx[28] = (char) (dEx[23] ^ 0x3c);
                dEx[51] = (char) (dEx[109] ^ 0x65);
                dEx[112] = (char) (dEx[115] ^ 0x45);
                dEx[32] = (char) (dEx[18] ^ 0xb);
                dEx[107] = (char) (dEx[78] ^ 0);
                dEx[111] = (char) (dEx[89] ^ 0x3d);
                dEx[136] = (char) (dEx[50] ^ 0xd);
                dEx[106] = (char) (dEx[21] ^ 0x3c);
                dEx[22] = (char) (dEx[35] ^ 0x69);
                dEx[64] = (char) (dEx[27] ^ 0x29);
                dEx[43] = (char) (dEx[50] ^ 0x79);
                dEx[129] = (char) (dEx[65] ^ 0x28);
                dEx[137] = (char) (dEx[135] ^ 0x74);
                dEx[37] = (char) (dEx[53] ^ 0xb);
                dEx[46] = (char) (dEx[112] ^ 0x65);
                dEx[45] = (char) (dEx[116] ^ 0x3f);
                dEx[0] = (char) (dEx[117] ^ 0x26);
                dEx[104] = (char) (dEx[54] ^ 0x34);
                dEx[72] = (char) (dEx[89] ^ 0x1f);
                dEx[60] = (char) (dEx[143] ^ 0x2c);
                dEx[82] = (char) (dEx[58] ^ 0);
                dEx[8] = (char) (dEx[77] ^ 0x25);
                dEx[118] = (char) (dEx[36] ^ 0x69);
                dEx[142] = (char) (dEx[18] ^ 0x30);
                dEx[14] = (char) (dEx[27] ^ 0x2a);
                dEx[124] = (char) (dEx[146] ^ 0x74);
                dEx[56] = (char) (dEx[149] ^ 0x15);
                dEx[119] = (char) (dEx[131] ^ 0x20);
                dEx[25] = (char) (dEx[134] ^ 0x16);
                dEx[73] = (char) (dEx[40] ^ 0x22);
                dEx[71] = (char) (dEx[142] ^ 1);
                dEx[13] = (char) (dEx[20] ^ 0xc);
                dEx[74] = (char) (dEx[64] ^ 0x2b);
                dEx[144] = (char) (dEx[69] ^ 0x54);

                createTableSql = new String(dEx).intern();
            }
            // Any error is swallowed, so the creation step itself never throws to the caller of
            // getWritableDatabase.
            db.execSQL(createTableSql);
        } catch (Throwable e) {
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact step from 1 to 2 does any work. Any other pair of versions passes through
        // here without running anything.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                if (upgradeSql == null) {
                    char[] dEx = new char[39];
                    dEx[7] = (char) (0xffffff57 ^ 0xffffff16);
                    dEx[33] = (char) (dEx[7] ^ 0x61);
                    dEx[31] = (char) (dEx[33] ^ 0x45);
                    dEx[12] = (char) (dEx[33] ^ 0x4c);
                    dEx[17] = (char) (dEx[12] ^ 0x28);
                    dEx[13] = (char) (dEx[17] ^ 0x2b);
                    dEx[1] = (char) (dEx[12] ^ 0x20);
                    dEx[25] = (char) (dEx[12] ^ 0x22);
                    dEx[15] = (char) (dEx[7] ^ 0x61);
                    dEx[36] = (char) (dEx[33] ^ 0x78);
                    dEx[32] = (char) (dEx[12] ^ 0x14);
                    dEx[20] = (char) (dEx[36] ^ 0x1b);
                    dEx[24] = (char) (dEx[31] ^ 0x28);
                    dEx[19] = (char) (dEx[15] ^ 0);
                    dEx[34] = (char) (dEx[31] ^ 0x31);
                    dEx[8] = (char) (dEx[34] ^ 0x16);
                    dEx[10] = (char) (dEx[12] ^ 0x29);
                    dEx[29] = (char) (dEx[15] ^ 0x4e);
                    dEx[5] = (char) (dEx[20] ^ 0x63);
                    dEx[21] = (char) (dEx[1] ^ 3);
                    dEx[28] = (char) (dEx[15] ^ 0x49);
                    dEx[2] = (char) (dEx[33] ^ 0x74);
                    dEx[16] = (char) (dEx[15] ^ 0x61);
                    dEx[30] = (char) (dEx[25] ^ 0x2a);
                    dEx[22] = (char) (dEx[5] ^ 0x6c);
                    dEx[27] = (char) (dEx[20] ^ 0x1c);
                    dEx[37] = (char) (dEx[32] ^ 0x2c);
                    dEx[0] = (char) (dEx[17] ^ 5);
                    dEx[3] = (char) (dEx[31] ^ 0x20);
                    dEx[14] = (char) (dEx[33] ^ 0x47);
                    dEx[26] = (char) (dEx[37] ^ 0x74);
                    dEx[38] = (char) (dEx[3] ^ 0x65);
                    dEx[23] = (char) (dEx[10] ^ 0x10);
                    dEx[11] = (char) (dEx[7] ^ 0x61);
                    dEx[4] = (char) (dEx[8] ^ 0x10);
                    dEx[9] = (char) (dEx[21] ^ 3);
                    dEx[35] = (char) (dEx[11] ^ 0x65);
                    dEx[6] = (char) (dEx[19] ^ 0x74);
                    dEx[18] = (char) (dEx[4] ^ 0x16);

                    upgradeSql = new String(dEx).intern();
                }
                // On failure, control goes to the catch block, which logs the failure with its
                // throwable instead of letting it escape.
                db.execSQL(upgradeSql);
            } catch (Throwable e) {
                // The log tag and the message are each built once and cached, in the same way as
                // the SQL strings.
                if (errorTag == null) {
                    char[] dEx = new char[12];
                    dEx[0] = (char) (0x80b ^ 0x858);
                    dEx[2] = (char) (dEx[0] ^ 0x3f);
                    dEx[1] = (char) (dEx[2] ^ 0x1d);
                    dEx[8] = (char) (dEx[0] ^ 0x3f);
                    dEx[6] = (char) (dEx[2] ^ 0x24);
                    dEx[7] = (char) (dEx[6] ^ 0x2d);
                    dEx[4] = (char) (dEx[1] ^ 5);
                    dEx[3] = (char) (dEx[4] ^ 0x1d);
                    dEx[9] = (char) (dEx[1] ^ 1);
                    dEx[10] = (char) (dEx[3] ^ 0xc);
                    dEx[11] = (char) (dEx[6] ^ 0x3a);
                    dEx[5] = (char) (dEx[1] ^ 0x14);

                    errorTag = new String(dEx).intern();
                }
                String tag = errorTag;
                if (errorMessage == null) {
                    char[] dEx = new char[16];
                    dEx[9] = (char) (0x6d3 ^ 0x6b6);
                    dEx[11] = (char) (dEx[9] ^ 0x20);
                    dEx[3] = (char) (dEx[9] ^ 0x30);
                    dEx[1] = (char) (dEx[9] ^ 0x27);
                    dEx[0] = (char) (dEx[9] ^ 0x21);
                    dEx[8] = (char) (dEx[3] ^ 0x31);
                    dEx[6] = (char) (dEx[0] ^ 0x36);
                    dEx[7] = (char) (dEx[8] ^ 5);
                    dEx[5] = (char) (dEx[7] ^ 6);
                    dEx[13] = (char) (dEx[7] ^ 0x13);
                    dEx[10] = (char) (dEx[7] ^ 0x41);
                    dEx[12] = (char) (dEx[11] ^ 0x37);
                    dEx[4] = (char) (dEx[10] ^ 0x50);
                    dEx[15] = (char) (dEx[13] ^ 0);
                    dEx[14] = (char) (dEx[8] ^ 0xb);
                    dEx[2] = (char) (dEx[7] ^ 0x41);

                    errorMessage = new String(dEx).intern();
                }
                // The throwable is passed along so the log entry carries the failure cause. The
                // upgrade then returns normally.
                DebugLogger.log(tag, errorMessage, e);
            }
        }

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            // The framework is asked for a handle only when none is cached. Every later call
            // reuses the same object until IdleCloseTask closes it.
            if (writableDb == null) {
                // Once corruption has been reported, no new handle is opened. A handle cached
                // before the report is still returned, and it still counts as a hold.
                if (!corrupted) {
                    writableDb = super.getWritableDatabase();
                } else {
                    // Returning here skips the increment, so a null result needs no matching
                    // release.
                    return null;
                }
            }
            // The increment follows a successful open. If super.getWritableDatabase throws,
            // writableDb stays null and nothing is counted. Example: two callers take the handle
            // and the count becomes 2, and their two releases bring it back to 0.
            openCount.incrementAndGet();
        } catch (Throwable e) {
        }
        // Null if the open failed, because the exception is swallowed above.
        return writableDb;
    }

    // Schedules closing of the shared database once the last user has released it.
    public synchronized void release(SQLiteDatabase db) {
        // A null argument counts as no hold, which matches the null that getWritableDatabase
        // returns. The argument is not compared with the cached handle, so any non-null value
        // decrements the count.
        if (db == null) {
            return;
        }
        try {
            // Each call must match one earlier successful getWritableDatabase. A close is
            // scheduled only when the count lands exactly on zero.
            int count = openCount.decrementAndGet();
            // Example: holds at 2, one release gives 1 and nothing is scheduled. The next release
            // gives 0, and the close is scheduled.
            if (count == 0) {
                Future<?> task = closeTask;
                if (task != null) {
                    // A close scheduled by an earlier drop to zero is cancelled, so the 30-second
                    // wait starts again from the latest release. A close task that is already
                    // running is not interrupted, because cancel is called with false.
                    task.cancel(false);
                }
                // The 30000 ms delay keeps the handle open for quick reuse. A getWritableDatabase
                // call inside that window raises the count again, and IdleCloseTask then sees a
                // non-zero count and leaves the handle open.
                closeTask = TaskScheduler.getInstance().schedule(null, closer, 30000L);
            }
        } catch (Throwable e) {

        }
    }


    /**
     * Closes the cursor if one is given. Null is ignored and errors from close are swallowed, so
     * callers can use it in cleanup paths without checks.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The delayed step scheduled by release. It closes the cached handle only if no hold was taken
     * during the delay.
     */
    class IdleCloseTask implements Runnable {

        @Override
        public void run() {
            // Takes the same lock as getWritableDatabase and release, so a hold cannot be counted
            // between the check and the close.
            synchronized (LogDbHelper.this) {
                try {
                    // Checked again because the count may have risen after release scheduled this
                    // task. A non-zero count leaves the handle open.
                    if (openCount.get() == 0) {
                        if (writableDb != null) {
                            // The handle can be null if an earlier run already closed it.
                            writableDb.close();
                            // Clearing the field makes the next getWritableDatabase open a fresh
                            // handle through the framework, as long as no corruption has been
                            // reported.
                            writableDb = null;
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    // Logs the corruption and blocks further writable handles.
    static private DatabaseErrorHandler corruptionHandler = new DatabaseErrorHandler() {

        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
            // The tag is built once and reused on later corruption reports.
            if (corruptionTag == null) {
                char[] dEx = new char[12];
                dEx[6] = (char) (0xffffb643 ^ 0xffffb60b);
                dEx[7] = (char) (dEx[6] ^ 0x2d);
                dEx[2] = (char) (dEx[6] ^ 0x24);
                dEx[9] = (char) (dEx[7] ^ 0x15);
                dEx[8] = (char) (dEx[2] ^ 0);
                dEx[5] = (char) (dEx[2] ^ 9);
                dEx[3] = (char) (dEx[9] ^ 0x19);
                dEx[10] = (char) (dEx[6] ^ 0x2d);
                dEx[0] = (char) (dEx[7] ^ 0x36);
                dEx[1] = (char) (dEx[2] ^ 0x1d);
                dEx[11] = (char) (dEx[9] ^ 2);
                dEx[4] = (char) (dEx[7] ^ 0x11);

                corruptionTag = new String(dEx).intern();
            }
            String tag = corruptionTag;

            if (corruptionMessage == null) {
                char[] dEx = new char[33];
                dEx[32] = (char) (0x5776 ^ 0x5718);
                dEx[4] = (char) (dEx[32] ^ 0xc);
                dEx[13] = (char) (dEx[4] ^ 0x2a);
                dEx[22] = (char) (dEx[32] ^ 0);
                dEx[28] = (char) (dEx[4] ^ 0x12);
                dEx[1] = (char) (dEx[32] ^ 0xf);
                dEx[25] = (char) (dEx[13] ^ 0x3a);
                dEx[6] = (char) (dEx[1] ^ 0x12);
                dEx[24] = (char) (dEx[32] ^ 1);
                dEx[15] = (char) (dEx[22] ^ 0);
                dEx[3] = (char) (dEx[1] ^ 0);
                dEx[16] = (char) (dEx[6] ^ 0x17);
                dEx[23] = (char) (dEx[1] ^ 0x22);
                dEx[0] = (char) (dEx[32] ^ 0x2a);
                dEx[2] = (char) (dEx[4] ^ 0x16);
                dEx[30] = (char) (dEx[0] ^ 0x2d);
                dEx[8] = (char) (dEx[22] ^ 0x2b);
                dEx[19] = (char) (dEx[1] ^ 0x13);
                dEx[11] = (char) (dEx[13] ^ 0x27);
                dEx[5] = (char) (dEx[19] ^ 0x13);
                dEx[9] = (char) (dEx[3] ^ 0x13);
                dEx[17] = (char) (dEx[6] ^ 0x1f);
                dEx[20] = (char) (dEx[3] ^ 0x41);
                dEx[21] = (char) (dEx[11] ^ 0);
                dEx[7] = (char) (dEx[28] ^ 0x15);
                dEx[29] = (char) (dEx[15] ^ 0x1a);
                dEx[12] = (char) (dEx[3] ^ 0x13);
                dEx[27] = (char) (dEx[21] ^ 0x1a);
                dEx[10] = (char) (dEx[15] ^ 0x1c);
                dEx[31] = (char) (dEx[3] ^ 0xe);
                dEx[26] = (char) (dEx[17] ^ 0x1e);
                dEx[14] = (char) (dEx[27] ^ 0x14);
                dEx[18] = (char) (dEx[19] ^ 0x17);

                corruptionMessage = new String(dEx).intern();
            }

            // The message is logged without a throwable, because the callback receives only the
            // database object.
            DebugLogger.log(tag, corruptionMessage);

            // Setting the flag last means the log entry is written even if a holder is still using
            // the cached handle. From this point on, getWritableDatabase returns null whenever no
            // handle is cached.
            corrupted = true;
        }
    };

    /**
     * Builds five characters. Only the first depends on the key, and the other four follow from it
     * by fixed XORs, so one key always gives the same string.
     */
    private static char[] xorKeyChars(int key) {
        char[] xorChars = new char[5];
        // The cast to char keeps only the low 16 bits of the XOR, so only the low 16 bits of the
        // key affect the result.
        xorChars[0] = (char) (0xffff9543 ^ key);
        // Positions are filled in the order 0, 2, 1, 4, 3, because each one needs the value of an
        // earlier one.
        xorChars[2] = (char) (xorChars[0] ^ 0x5b);
        xorChars[1] = (char) (xorChars[2] ^ 0x5a);
        xorChars[4] = (char) (xorChars[0] ^ 0x17);
        xorChars[3] = (char) (xorChars[4] ^ 6);
        return xorChars;
    }
}
