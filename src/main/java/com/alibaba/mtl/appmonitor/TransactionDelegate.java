/*
 * Sends transaction begin and end events to StatRecorder when the STAT event type is open and
 * either debug mode is on or ConfigManager allows the transaction's module and monitor point. When
 * that gate fails, it only writes debug logs. Each public method first builds label strings, once
 * each, and caches them in static fields. It then logs the module, monitor point and caller
 * message through DebugLogger before choosing a branch. Nothing is logged or recorded until
 * AppMonitorDelegate.initialized is true, and Throwables raised inside each method's try block go
 * to CrashReporter instead of the caller. begin records the event before the dimension values, and
 * end records the dimension values before the closing record.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.alarm.CrashReporter;
import com.alibaba.mtl.appmonitor.config.ConfigManager;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.stat.EventType;
import com.alibaba.mtl.appmonitor.stat.StatRecorder;
import com.alibaba.mtl.log.network.DebugLogger;

public class TransactionDelegate {
    /**
     * Labels used by begin on the first debug log. Each starts null and is built from a char array
     * the first time it is needed, then reused. These fields are static and unsynchronized, so
     * concurrent first calls may each run the build; every build assigns the same interned string.
     */
    private static String beginEventName;
    private static String beginModuleName;
    private static String beginPointName;
    private static String beginArgName;

    /**
     * Labels used by begin only in the branch where statistics recording is skipped. They are used
     * for the second debug log, which replaces the record calls.
     */
    private static String beginFallbackModuleName;
    private static String beginFallbackPointName;
    private static String beginFallbackArgName;

    /**
     * Labels used by end on its first debug log, built lazily in the same way as the begin labels.
     */
    private static String endEventName;
    private static String endModuleName;
    private static String endPointName;
    private static String endArgName;

    /**
     * Labels used by end only when the statistics gate fails.
     */
    private static String endFallbackModuleName;
    private static String endFallbackPointName;
    private static String endFallbackArgName;

    /**
     * 输出调试信息；统计开启且允许时记录事务开始，否则只输出调试信息。
     */
    public static void begin(Transaction transaction, String message) {
        // The event label is built before the try block and before the initialization and null
        // checks, so it is cached from the very first call even when the call then returns early.
        if (beginEventName == null) {
            // Every element is either a constant XOR result or an XOR of an element already
            // assigned above. The assignment order therefore matters: moving a line so that it
            // reads an element before that element is set would give a wrong character.
            char[] chars = new char[19];
            chars[7] = (char) (0xffff95a1 ^ 0xffff95d5);
            chars[16] = (char) (chars[7] ^ 0x15);
            chars[18] = (char) (chars[16] ^ 4);
            chars[10] = (char) (chars[18] ^ 0xb);
            chars[6] = (char) (chars[16] ^ 2);
            chars[9] = (char) (chars[7] ^ 0x1b);
            chars[3] = (char) (chars[18] ^ 0xb);
            chars[17] = (char) (chars[16] ^ 0x15);
            chars[1] = (char) (chars[9] ^ 0x1d);
            chars[11] = (char) (chars[16] ^ 0x25);
            chars[0] = (char) (chars[1] ^ 0x26);
            chars[13] = (char) (chars[0] ^ 0x38);
            chars[2] = (char) (chars[10] ^ 0xf);
            chars[8] = (char) (chars[3] ^ 7);
            chars[15] = (char) (chars[3] ^ 9);
            chars[5] = (char) (chars[15] ^ 6);
            chars[4] = (char) (chars[1] ^ 1);
            chars[14] = (char) (chars[3] ^ 0xb);
            chars[12] = (char) (chars[0] ^ 0x31);
            beginEventName = new String(chars).intern();
        }
        // The same event label heads both debug logs in this method, including the fallback log.
        String beforeEventName = beginEventName;
        try {
            // Before the monitor is initialized the call returns without logging, recording or
            // building any further label.
            if (!AppMonitorDelegate.initialized) {
                return;
            }

            // A null transaction is ignored silently. This check also guards every field access on
            // transaction below.
            if (transaction == null) {
                return;
            }

            // This label and the others inside the try are built only after both guards pass. An
            // early return therefore leaves them null until a later call gets through.
            if (beginModuleName == null) {
                char[] chars = new char[25];
                chars[0] = (char) (0x430f ^ 0x437c);
                chars[16] = (char) (chars[0] ^ 0x53);
                chars[5] = (char) (chars[0] ^ 5);
                chars[21] = (char) (chars[5] ^ 0x1a);
                chars[20] = (char) (chars[21] ^ 0x19);
                chars[10] = (char) (chars[5] ^ 0x14);
                chars[7] = (char) (chars[10] ^ 0xc);
                chars[11] = (char) (chars[16] ^ 0x45);
                chars[22] = (char) (chars[7] ^ 0xb);
                chars[2] = (char) (chars[10] ^ 3);
                chars[6] = (char) (chars[16] ^ 0x45);
                chars[4] = (char) (chars[21] ^ 0x29);
                chars[3] = (char) (chars[7] ^ 0x1a);
                chars[13] = (char) (chars[16] ^ 0x49);
                chars[12] = (char) (chars[2] ^ 6);
                chars[19] = (char) (chars[3] ^ 0x10);
                chars[14] = (char) (chars[5] ^ 0x18);
                chars[23] = (char) (chars[2] ^ 0x5b);
                chars[24] = (char) (chars[12] ^ 0x47);
                chars[15] = (char) (chars[16] ^ 0xe);
                chars[17] = (char) (chars[19] ^ 9);
                chars[8] = (char) (chars[20] ^ 1);
                chars[1] = (char) (chars[6] ^ 0x11);
                chars[18] = (char) (chars[19] ^ 0xb);
                chars[9] = (char) (chars[18] ^ 0x4f);
                beginModuleName = new String(chars).intern();
            }

            // The log arguments alternate label and value: module label and module, point label
            // and point, argument label and message. The fallback branch reassigns these same
            // locals so it can reuse that layout.
            String beforeModuleName = beginModuleName;
            String midModuleName = transaction.module;

            String beforePointName;
            String midPointName;
            String beforeArgName;
            // The caller's message is logged as given and, on the recording path, passed as is to
            // StatRecorder.
            String afterArgName = message;

            if (beginPointName == null) {
                char[] chars = new char[15];
                chars[5] = (char) (0xffffb6e6 ^ 0xffffb692);
                chars[7] = (char) (chars[5] ^ 6);
                chars[8] = (char) (chars[5] ^ 0x24);
                chars[10] = (char) (chars[7] ^ 0x1b);
                chars[3] = (char) (chars[8] ^ 0x3e);
                chars[13] = (char) (chars[5] ^ 0x4e);
                chars[0] = (char) (chars[3] ^ 0x4e);
                chars[1] = (char) (chars[5] ^ 0x19);
                chars[11] = (char) (chars[0] ^ 0x4e);
                chars[9] = (char) (chars[3] ^ 1);
                chars[6] = (char) (chars[8] ^ 0x3f);
                chars[14] = (char) (chars[8] ^ 0x70);
                chars[2] = (char) (chars[3] ^ 1);
                chars[4] = (char) (chars[2] ^ 6);
                chars[12] = (char) (chars[1] ^ 0x19);
                beginPointName = new String(chars).intern();
            }
            beforePointName = beginPointName;
            midPointName = transaction.monitorPoint;

            if (beginArgName == null) {
                char[] chars = new char[14];
                chars[3] = (char) (0xffffa77a ^ 0xffffa71b);
                chars[4] = (char) (chars[3] ^ 0x12);
                chars[1] = (char) (chars[3] ^ 0xc);
                chars[12] = (char) (chars[1] ^ 0x57);
                chars[8] = (char) (chars[4] ^ 0x3d);
                chars[11] = (char) (chars[4] ^ 0x16);
                chars[7] = (char) (chars[8] ^ 0x2b);
                chars[10] = (char) (chars[11] ^ 8);
                chars[5] = (char) (chars[1] ^ 0x18);
                chars[9] = (char) (chars[7] ^ 4);
                chars[6] = (char) (chars[8] ^ 0x3c);
                chars[2] = (char) (chars[9] ^ 4);
                chars[0] = (char) (chars[12] ^ 0x1a);
                chars[13] = (char) (chars[1] ^ 0x4d);
                beginArgName = new String(chars).intern();
            }
            beforeArgName = beginArgName;
            // This first log is written whether or not recording is allowed. The denied path
            // therefore produces two log entries per call.
            DebugLogger.log(beforeEventName, new Object[]{beforeModuleName, midModuleName, beforePointName, midPointName, beforeArgName, afterArgName});

            // STAT must be open in every case. If it is, IS_DEBUG skips the per-point
            // configuration check, and because of short-circuiting isAllowed is not called when
            // STAT is closed or IS_DEBUG is true. Example: STAT open, IS_DEBUG false, isAllowed
            // false leads to the else branch, and nothing is recorded.
            if (EventType.STAT.isOpen() && (AppMonitorDelegate.IS_DEBUG || ConfigManager.isAllowed(EventType.STAT, transaction.module, transaction.monitorPoint))) {
                // The begin record carries both the event id and the transaction id along with
                // module, point and message. The dimension values follow as a separate record
                // under the same ids.
                StatRecorder.getInstance().record(transaction.eventId, transaction.transactionId, transaction.module, transaction.monitorPoint, message);
                recordDimensionValues(transaction);
            } else {
                // Fallback path: nothing goes to StatRecorder. Only the fallback labels are built
                // and a second debug log is written.
                if (beginFallbackModuleName == null) {
                    char[] chars = new char[11];
                    chars[0] = (char) (0x56ad ^ 0x56c1);
                    chars[7] = (char) (chars[0] ^ 0xf);
                    chars[8] = (char) (chars[7] ^ 2);
                    chars[2] = (char) (chars[7] ^ 4);
                    chars[6] = (char) (chars[7] ^ 0x10);
                    chars[10] = (char) (chars[8] ^ 5);
                    chars[1] = (char) (chars[6] ^ 0x1c);
                    chars[3] = (char) (chars[2] ^ 0x47);
                    chars[9] = (char) (chars[10] ^ 0x16);
                    chars[4] = (char) (chars[0] ^ 8);
                    chars[5] = (char) (chars[0] ^ 5);
                    beginFallbackModuleName = new String(chars).intern();
                }
                // The module and point values are the same as in the first log; only the labels
                // change.
                beforeModuleName = beginFallbackModuleName;
                midModuleName = transaction.module;

                if (beginFallbackPointName == null) {
                    char[] chars = new char[15];
                    chars[11] = (char) (0x1330 ^ 0x135e);
                    chars[9] = (char) (chars[11] ^ 1);
                    chars[3] = (char) (chars[11] ^ 0);
                    chars[4] = (char) (chars[9] ^ 6);
                    chars[7] = (char) (chars[9] ^ 0x1d);
                    chars[8] = (char) (chars[7] ^ 0x22);
                    chars[10] = (char) (chars[11] ^ 7);
                    chars[14] = (char) (chars[4] ^ 0x49);
                    chars[2] = (char) (chars[9] ^ 0);
                    chars[1] = (char) (chars[11] ^ 3);
                    chars[5] = (char) (chars[2] ^ 0x1b);
                    chars[6] = (char) (chars[10] ^ 6);
                    chars[0] = (char) (chars[7] ^ 0x52);
                    chars[13] = (char) (chars[11] ^ 0x54);
                    chars[12] = (char) (chars[3] ^ 0x1a);
                    beginFallbackPointName = new String(chars).intern();
                }
                beforePointName = beginFallbackPointName;
                midPointName = transaction.monitorPoint;

                if (beginFallbackArgName == null) {
                    char[] chars = new char[14];
                    chars[1] = (char) (0x1794 ^ 0x17f9);
                    chars[13] = (char) (chars[1] ^ 0x4d);
                    chars[9] = (char) (chars[13] ^ 0x41);
                    chars[2] = (char) (chars[9] ^ 4);
                    chars[6] = (char) (chars[2] ^ 0x17);
                    chars[8] = (char) (chars[6] ^ 0x3c);
                    chars[0] = (char) (chars[13] ^ 0);
                    chars[10] = (char) (chars[6] ^ 0x1f);
                    chars[4] = (char) (chars[13] ^ 0x53);
                    chars[7] = (char) (chars[2] ^ 0);
                    chars[5] = (char) (chars[0] ^ 0x55);
                    chars[11] = (char) (chars[9] ^ 4);
                    chars[3] = (char) (chars[13] ^ 0x41);
                    chars[12] = (char) (chars[5] ^ 0x4f);
                    beginFallbackArgName = new String(chars).intern();
                }
                beforeArgName = beginFallbackArgName;
                // Same array layout as the first log. The message is still the caller's message.
                DebugLogger.log(beforeEventName, new Object[]{beforeModuleName, midModuleName, beforePointName, midPointName, beforeArgName, afterArgName});
            }
        } catch (Throwable t) {
            // Catching Throwable also traps Errors, so any failure from the logger, config or
            // recorder calls is reported instead of escaping to the caller.
            CrashReporter.reportException(t);
        }
    }

    /**
     * Sends a transaction's dimension values as their own StatRecorder record, keyed by its event
     * id, transaction id, module and monitor point. begin calls it after the main record and end
     * calls it before.
     */
    private static void recordDimensionValues(Transaction transaction) {
        // Both callers have already checked for null, so this guard only matters for a future
        // caller.
        if (transaction == null) {
            return;
        }

        // With no dimension values nothing is recorded. The set is produced by
        // DimensionValueSet.create() and then filled through addValues.
        if (transaction.dimensionValues != null) {
            DimensionValueSet dvs = DimensionValueSet.create().addValues(transaction.dimensionValues);
            StatRecorder.getInstance().record(transaction.eventId, transaction.transactionId, transaction.module, transaction.monitorPoint, dvs);
        }
    }

    /**
     * 输出调试信息；统计开启且允许时记录事务结束，否则只输出调试信息。
     */
    public static void end(Transaction transaction, String message) {
        // End's event label, built before the try block for the same reason as in begin. Its XOR
        // chain has the same ordering rule: each element read must already be assigned.
        if (endEventName == null) {
            char[] chars = new char[19];
            chars[14] = (char) (0xffffc3da ^ 0xffffc3bf);
            chars[4] = (char) (chars[14] ^ 0x16);
            chars[9] = (char) (chars[4] ^ 0x1c);
            chars[0] = (char) (chars[9] ^ 0x3b);
            chars[10] = (char) (chars[0] ^ 0x3a);
            chars[15] = (char) (chars[14] ^ 2);
            chars[1] = (char) (chars[9] ^ 0x1d);
            chars[8] = (char) (chars[4] ^ 0x1a);
            chars[16] = (char) (chars[8] ^ 8);
            chars[6] = (char) (chars[8] ^ 0xa);
            chars[11] = (char) (chars[10] ^ 0x2a);
            chars[18] = (char) (chars[8] ^ 0xc);
            chars[7] = (char) (chars[11] ^ 0x30);
            chars[12] = (char) (chars[0] ^ 0x31);
            chars[13] = (char) (chars[12] ^ 9);
            chars[5] = (char) (chars[0] ^ 0x35);
            chars[3] = (char) (chars[5] ^ 0xf);
            chars[2] = (char) (chars[15] ^ 6);
            chars[17] = (char) (chars[14] ^ 0x11);
            endEventName = new String(chars).intern();
        }
        // Heads both debug logs written by end.
        String beforeEventName = endEventName;
        try {
            // Same silent return as begin until the monitor is initialized.
            if (!AppMonitorDelegate.initialized) {
                return;
            }

            // A null transaction is dropped before any field access.
            if (transaction == null) {
                return;
            }

            // Built only once the guards pass. Later calls reuse the interned value.
            if (endModuleName == null) {
                char[] chars = new char[23];
                chars[12] = (char) (0xffffdf8d ^ 0xffffdfe9);
                chars[21] = (char) (chars[12] ^ 0x5e);
                chars[4] = (char) (chars[21] ^ 0x7f);
                chars[14] = (char) (chars[4] ^ 0x65);
                chars[19] = (char) (chars[14] ^ 0x4c);
                chars[11] = (char) (chars[21] ^ 0x54);
                chars[22] = (char) (chars[21] ^ 0x1a);
                chars[16] = (char) (chars[11] ^ 1);
                chars[18] = (char) (chars[16] ^ 0x1a);
                chars[20] = (char) (chars[22] ^ 0x45);
                chars[7] = (char) (chars[21] ^ 0x54);
                chars[15] = (char) (chars[22] ^ 0x4d);
                chars[10] = (char) (chars[12] ^ 1);
                chars[1] = (char) (chars[21] ^ 0x4e);
                chars[9] = (char) (chars[10] ^ 0x45);
                chars[13] = (char) (chars[20] ^ 0x4b);
                chars[3] = (char) (chars[10] ^ 0x11);
                chars[2] = (char) (chars[7] ^ 0xf);
                chars[6] = (char) (chars[13] ^ 0x4b);
                chars[17] = (char) (chars[16] ^ 0xb);
                chars[0] = (char) (chars[7] ^ 0x1d);
                chars[5] = (char) (chars[12] ^ 0x12);
                chars[8] = (char) (chars[5] ^ 2);
                endModuleName = new String(chars).intern();
            }

            // The argument pairs follow the same label, value layout as in begin.
            String beforeModuleName = endModuleName;
            String midModuleName = transaction.module;

            String beforePointName;
            String midPointName;
            String beforeArgName;
            String afterArgName = message;

            // End's point label has its own char chain, distinct from begin's.
            if (endPointName == null) {
                char[] chars = new char[15];
                chars[14] = (char) (0xffffc307 ^ 0xffffc327);
                chars[5] = (char) (chars[14] ^ 0x54);
                chars[11] = (char) (chars[5] ^ 0x1a);
                chars[10] = (char) (chars[5] ^ 0x1d);
                chars[2] = (char) (chars[11] ^ 1);
                chars[13] = (char) (chars[11] ^ 0x54);
                chars[12] = (char) (chars[13] ^ 0x4e);
                chars[9] = (char) (chars[12] ^ 0x1b);
                chars[0] = (char) (chars[2] ^ 0x4f);
                chars[3] = (char) (chars[9] ^ 1);
                chars[4] = (char) (chars[5] ^ 0x1d);
                chars[1] = (char) (chars[2] ^ 2);
                chars[8] = (char) (chars[10] ^ 0x39);
                chars[7] = (char) (chars[14] ^ 0x52);
                chars[6] = (char) (chars[5] ^ 0x1b);
                endPointName = new String(chars).intern();
            }

            beforePointName = endPointName;
            midPointName = transaction.monitorPoint;

            // End's message label, built once and then cached.
            if (endArgName == null) {
                char[] chars = new char[14];
                chars[1] = (char) (0x745a ^ 0x7437);
                chars[9] = (char) (chars[1] ^ 0xc);
                chars[2] = (char) (chars[9] ^ 4);
                chars[4] = (char) (chars[2] ^ 0x16);
                chars[6] = (char) (chars[1] ^ 0x1f);
                chars[10] = (char) (chars[4] ^ 0x1e);
                chars[7] = (char) (chars[9] ^ 4);
                chars[8] = (char) (chars[4] ^ 0x3d);
                chars[12] = (char) (chars[8] ^ 0x74);
                chars[11] = (char) (chars[8] ^ 0x2b);
                chars[3] = (char) (chars[11] ^ 4);
                chars[13] = (char) (chars[2] ^ 0x45);
                chars[5] = (char) (chars[10] ^ 0x18);
                chars[0] = (char) (chars[1] ^ 0x4d);
                endArgName = new String(chars).intern();
            }

            beforeArgName = endArgName;
            // Logged before the gate check, so a denied end also writes two log entries.
            DebugLogger.log(beforeEventName, new Object[]{beforeModuleName, midModuleName, beforePointName, midPointName, beforeArgName, afterArgName});

            // Same gate as begin, so a transaction whose begin passed can still fail here if STAT
            // was closed or the configuration changed in between.
            if (EventType.STAT.isOpen() && (AppMonitorDelegate.IS_DEBUG || ConfigManager.isAllowed(EventType.STAT, transaction.module, transaction.monitorPoint))) {
                // In end, the dimension values are recorded before the closing record, the reverse
                // of begin.
                recordDimensionValues(transaction);
                // The closing record uses the overload that takes the event id, message, a false
                // flag and the transaction's extras. Unlike begin, no transaction id is passed
                // here.
                StatRecorder.getInstance().record(transaction.eventId, message, false, transaction.extras);
            } else {
                // Fallback for end: only labels and a second log, and no StatRecorder call.
                if (endFallbackModuleName == null) {
                    char[] chars = new char[11];
                    chars[0] = (char) (0x46ed ^ 0x4681);
                    chars[7] = (char) (chars[0] ^ 0xf);
                    chars[6] = (char) (chars[7] ^ 0x10);
                    chars[8] = (char) (chars[7] ^ 2);
                    chars[1] = (char) (chars[6] ^ 0x1c);
                    chars[4] = (char) (chars[1] ^ 0xb);
                    chars[2] = (char) (chars[7] ^ 4);
                    chars[3] = (char) (chars[2] ^ 0x47);
                    chars[10] = (char) (chars[1] ^ 0xb);
                    chars[9] = (char) (chars[6] ^ 1);
                    chars[5] = (char) (chars[0] ^ 5);
                    endFallbackModuleName = new String(chars).intern();
                }

                // Same module and point values as in the first log, now paired with the fallback
                // labels.
                beforeModuleName = endFallbackModuleName;
                midModuleName = transaction.module;

                // Its own XOR chain; it is read only on this denied path.
                if (endFallbackPointName == null) {
                    char[] chars = new char[15];
                    chars[14] = (char) (0xffff8b61 ^ 0xffff8b41);
                    chars[11] = (char) (chars[14] ^ 0x4e);
                    chars[6] = (char) (chars[14] ^ 0x4f);
                    chars[12] = (char) (chars[6] ^ 0x1b);
                    chars[10] = (char) (chars[14] ^ 0x49);
                    chars[8] = (char) (chars[10] ^ 0x39);
                    chars[9] = (char) (chars[6] ^ 0);
                    chars[13] = (char) (chars[8] ^ 0x6a);
                    chars[7] = (char) (chars[6] ^ 0x1d);
                    chars[5] = (char) (chars[7] ^ 6);
                    chars[2] = (char) (chars[13] ^ 0x55);
                    chars[3] = (char) (chars[13] ^ 0x54);
                    chars[1] = (char) (chars[3] ^ 3);
                    chars[4] = (char) (chars[8] ^ 0x39);
                    chars[0] = (char) (chars[3] ^ 0x4e);
                    endFallbackPointName = new String(chars).intern();
                }

                beforePointName = endFallbackPointName;
                midPointName = transaction.monitorPoint;

                // Built at most once, and only when an end call reaches the fallback branch.
                if (endFallbackArgName == null) {
                    char[] chars = new char[14];
                    chars[9] = (char) (0xd81 ^ 0xde0);
                    chars[8] = (char) (chars[9] ^ 0x2f);
                    chars[2] = (char) (chars[9] ^ 4);
                    chars[6] = (char) (chars[9] ^ 0x13);
                    chars[4] = (char) (chars[6] ^ 1);
                    chars[1] = (char) (chars[2] ^ 8);
                    chars[11] = (char) (chars[9] ^ 4);
                    chars[7] = (char) (chars[9] ^ 4);
                    chars[13] = (char) (chars[2] ^ 0x45);
                    chars[10] = (char) (chars[13] ^ 0x4d);
                    chars[5] = (char) (chars[6] ^ 7);
                    chars[0] = (char) (chars[7] ^ 0x45);
                    chars[12] = (char) (chars[11] ^ 0x5f);
                    chars[3] = (char) (chars[9] ^ 0);
                    endFallbackArgName = new String(chars).intern();
                }

                beforeArgName = endFallbackArgName;
                // The second log reuses end's event label and the caller's message.
                DebugLogger.log(beforeEventName, new Object[]{beforeModuleName, midModuleName, beforePointName, midPointName, beforeArgName, afterArgName});
            }
        } catch (Throwable t) {
            // Failures inside end are reported here instead of propagating, matching begin.
            CrashReporter.reportException(t);
        }
    }

}
