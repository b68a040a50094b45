/*
 * Keeps process-wide counters for logging activity in static fields; every public method locks the
 * class, so each update happens as a unit. countEvent and countIgnored first screen the event type
 * with isIgnored, and countEvent then matches it, ignoring case, against four cached type strings.
 * reportBatch joins a batch's extras into a shared builder, counts entries whose tag differs from
 * a cached tag, adds the caller's estimated size to sentBytes and writes debug lines. checkFlush
 * counts attempts and, once there has been activity, calls setUploadFlag. The comparison strings
 * are built from char arrays on first use and cached.
 */
package com.alibaba.mtl.log.stats;

import android.text.TextUtils;

import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.model.LogEntry;
import com.alibaba.mtl.log.network.DebugLogger;

import java.util.List;

public class LogStats {
    /**
     * Every counter here changes only inside static synchronized methods, which all share the
     * LogStats.class monitor.
     */
    private static long fourthEventCount;
    private static long errorCount;
    /**
     * Shared between calls and reset with setLength(0) at the start of each reportBatch; reusing
     * it works because that method holds the class lock throughout.
     */
    private static StringBuilder builder = new StringBuilder();
    private static long secondEventCount;
    private static long skipCount;
    /**
     * Raised by every checkFlush call; the sixth and later calls count toward its flag condition.
     */
    private static int flushAttempts;
    /**
     * String fields like this one are filled on first use, then interned and reused; they are only
     * built while the class lock is held, because isIgnored, the one private builder, is reached
     * only from synchronized callers.
     */
    private static String firstEventType;
    private static long firstEventCount;
    private static long launchCount;
    private static String totalTag;
    private static long ignoredCalls;
    private static int batchCount;
    private static long resumeCount;
    private static String thirdEventType;
    private static long sentBytes;
    private static String tagKey;
    private static long hitCount;
    private static String equalKey;
    private static String mismatchMessage;
    private static long dropCount;
    private static long crashCount;
    private static String totalLabel;
    private static String mismatchTag;
    private static String sentLabel;
    private static String fourthEventType;
    private static String sizeLabel;
    private static long exceptionCount;
    private static String separatorText;
    private static long timeoutCount;
    private static int pendingBatches;
    private static long cancelCount;
    private static long flushCount;
    private static String batchTag;
    private static String secondEventType;
    private static long retryCount;
    /**
     * volatile, so a read made outside the class lock still sees the latest value; writes still
     * happen under the lock.
     */
    private static volatile long totalCalls;
    private static long thirdEventCount;
    private static long sessionCount;
    private static long pauseCount;

    /**
     * Only types that isIgnored rejects are left out. Each comparison string is built just before
     * its own test, so a type that matches the first never builds the later ones. A type that
     * matches none of the four, such as null or an empty string, still raises totalCalls.
     */
    public static synchronized void countEvent(String eventType) {
        if (!isIgnored(eventType)) {
            if (firstEventType == null) {
                char[] cArr = new char[5];
                cArr[1] = (char) (0xfffffcfb ^ 0xfffffcce);
                cArr[3] = (char) (cArr[1] ^ 5);
                cArr[2] = (char) (cArr[3] ^ 5);
                cArr[4] = (char) (cArr[1] ^ 4);
                cArr[0] = (char) (cArr[2] ^ 3);
                firstEventType = new String(cArr).intern();
            }
            // equalsIgnoreCase accepts any letter case, but unlike isIgnored it does not trim, so
            // a type with surrounding spaces matches none of the four.
            if (firstEventType.equalsIgnoreCase(eventType)) {
                firstEventCount += 1;
            } else {
                if (secondEventType == null) {
                    char[] cArr2 = new char[5];
                    cArr2[0] = (char) (0xffffb6b5 ^ 0xffffb683);
                    cArr2[4] = (char) (cArr2[0] ^ 5);
                    cArr2[2] = (char) (cArr2[4] ^ 2);
                    cArr2[1] = (char) (cArr2[0] ^ 3);
                    cArr2[3] = (char) (cArr2[2] ^ 2);
                    secondEventType = new String(cArr2).intern();
                }
                if (secondEventType.equalsIgnoreCase(eventType)) {
                    secondEventCount += 1;
                } else {
                    if (thirdEventType == null) {
                        char[] cArr3 = new char[5];
                        cArr3[1] = (char) (0xffffd4e3 ^ 0xffffd4d6);
                        cArr3[4] = (char) (cArr3[1] ^ 7);
                        cArr3[3] = (char) (cArr3[4] ^ 2);
                        cArr3[0] = (char) (cArr3[1] ^ 3);
                        cArr3[2] = (char) (cArr3[3] ^ 5);
                        thirdEventType = new String(cArr3).intern();
                    }
                    if (thirdEventType.equalsIgnoreCase(eventType)) {
                        thirdEventCount += 1;
                    } else {
                        if (fourthEventType == null) {
                            char[] cArr4 = new char[5];
                            cArr4[1] = (char) (0xffffd15b ^ 0xffffd16e);
                            cArr4[0] = (char) (cArr4[1] ^ 3);
                            cArr4[4] = (char) (cArr4[0] ^ 5);
                            cArr4[3] = (char) (cArr4[1] ^ 5);
                            cArr4[2] = (char) (cArr4[1] ^ 0);
                            fourthEventType = new String(cArr4).intern();
                        }
                        if (fourthEventType.equalsIgnoreCase(eventType)) {
                            fourthEventCount += 1;
                        }
                    }
                }
            }
            // Counted once for every non-ignored call, whether or not one of the four counters
            // changed.
            totalCalls += 1;
        }
    }

    /**
     * Raises ignoredCalls only when isIgnored returns false, which includes null and empty types;
     * LogCache.add() calls it with the tag of each buffered entry.
     */
    public static synchronized void countIgnored(String eventType) {
        if (!isIgnored(eventType)) {
            ignoredCalls += 1;
        }
    }

    /**
     * A null batch does nothing, not even logging. estimatedSize comes from the caller and is only
     * added and compared, never worked out from the batch.
     */
    public static synchronized void reportBatch(List<LogEntry> batch, int estimatedSize) {
        if (batch != null) {
            builder.setLength(0);
            // Counts non-null entries whose tag differs from a cached tag string, ignoring case;
            // null entries are skipped and count toward nothing.
            int mismatchCount = 0;
            for (int i = 0; i < batch.size(); i++) {
                LogEntry item = batch.get(i);
                if (item != null) {
                    if (tagKey == null) {
                        char[] cArr = new char[4];
                        cArr[2] = (char) (0x2575 ^ 0x2545);
                        cArr[3] = (char) (cArr[2] ^ 5);
                        cArr[0] = (char) (cArr[2] ^ 6);
                        cArr[1] = (char) (cArr[0] ^ 6);
                        tagKey = new String(cArr).intern();
                    }
                    if (!tagKey.equalsIgnoreCase(item.tag)) {
                        mismatchCount++;
                    }
                    // Whether extra is a String or an Object, a null value is appended as the four
                    // letters null.
                    builder.append(item.extra);
                    // The separator is chosen by index, so three entries a, b, c give a,
                    // separator, b, separator, c.
                    if (i != batch.size() - 1) {
                        StringBuilder stringBuilder = builder;
                        if (separatorText == null) {
                            char[] cArr2 = new char[1];
                            cArr2[0] = (char) (0x3391 ^ 0x33bd);
                            separatorText = new String(cArr2).intern();
                        }
                        stringBuilder.append(separatorText);
                    }
                }
            }
            if (batchTag == null) {
                char[] cArr3 = new char[11];
                cArr3[1] = (char) (0xd5d ^ 0xd32);
                cArr3[10] = (char) (cArr3[1] ^ 0x1c);
                cArr3[3] = (char) (cArr3[10] ^ 0x16);
                cArr3[7] = (char) (cArr3[3] ^ 0x11);
                cArr3[6] = (char) (cArr3[3] ^ 4);
                cArr3[0] = (char) (cArr3[10] ^ 0x30);
                cArr3[8] = (char) (cArr3[6] ^ 8);
                cArr3[9] = (char) (cArr3[7] ^ 0x17);
                cArr3[2] = (char) (cArr3[0] ^ 0x31);
                cArr3[4] = (char) (cArr3[10] ^ 0x20);
                cArr3[5] = (char) (cArr3[8] ^ 0x1d);
                batchTag = new String(cArr3).intern();
            }
            String tag = batchTag;
            if (sentLabel == null) {
                char[] cArr4 = new char[12];
                cArr4[6] = (char) (0xffff8b74 ^ 0xffff8b10);
                cArr4[3] = (char) (cArr4[6] ^ 8);
                cArr4[4] = (char) (cArr4[6] ^ 0xb);
                cArr4[1] = (char) (cArr4[3] ^ 0x19);
                cArr4[10] = (char) (cArr4[6] ^ 0x39);
                cArr4[2] = (char) (cArr4[6] ^ 0x14);
                cArr4[5] = (char) (cArr4[2] ^ 0x11);
                cArr4[8] = (char) (cArr4[10] ^ 0x33);
                cArr4[11] = (char) (cArr4[3] ^ 0x56);
                cArr4[0] = (char) (cArr4[1] ^ 0x2e);
                cArr4[7] = (char) (cArr4[2] ^ 0x39);
                cArr4[9] = (char) (cArr4[6] ^ 7);
                sentLabel = new String(cArr4).intern();
            }
            String label = sentLabel;
            // Read before the update below, so the first debug line shows the total before this
            // batch: with sentBytes 1000 and estimatedSize 250 it logs 1000 and 250, and the next
            // line logs 1250.
            Long sent = sentBytes;
            if (sizeLabel == null) {
                char[] cArr5 = new char[6];
                cArr5[4] = (char) (0xffffe278 ^ 0xffffe20c);
                cArr5[0] = (char) (cArr5[4] ^ 0x17);
                cArr5[3] = (char) (cArr5[0] ^ 0xd);
                cArr5[1] = (char) (cArr5[3] ^ 1);
                cArr5[2] = (char) (cArr5[3] ^ 0x1b);
                cArr5[5] = (char) (cArr5[1] ^ 0x55);
                sizeLabel = new String(cArr5).intern();
            }
            DebugLogger.log(tag, label, sent, sizeLabel, Integer.valueOf(estimatedSize));
            // estimatedSize is widened to long before the add, so the running total is kept in 64
            // bits.
            long total = sentBytes += (long) estimatedSize;
            if (totalTag == null) {
                char[] cArr6 = new char[11];
                cArr6[3] = (char) (0xfffff72a ^ 0xfffff74f);
                cArr6[8] = (char) (cArr6[3] ^ 0xc);
                cArr6[7] = (char) (cArr6[3] ^ 0x11);
                cArr6[5] = (char) (cArr6[3] ^ 0x11);
                cArr6[9] = (char) (cArr6[8] ^ 0xa);
                cArr6[0] = (char) (cArr6[7] ^ 0x37);
                cArr6[6] = (char) (cArr6[9] ^ 2);
                cArr6[10] = (char) (cArr6[0] ^ 0x30);
                cArr6[2] = (char) (cArr6[7] ^ 6);
                cArr6[4] = (char) (cArr6[5] ^ 0x27);
                cArr6[1] = (char) (cArr6[4] ^ 0x3c);
                totalTag = new String(cArr6).intern();
            }
            String totalLogTag = totalTag;
            if (totalLabel == null) {
                char[] cArr7 = new char[12];
                cArr7[8] = (char) (0x5863 ^ 0x580d);
                cArr7[4] = (char) (cArr7[8] ^ 1);
                cArr7[5] = (char) (cArr7[8] ^ 0xf);
                cArr7[7] = (char) (cArr7[8] ^ 0x27);
                cArr7[11] = (char) (cArr7[5] ^ 0x5b);
                cArr7[9] = (char) (cArr7[4] ^ 0xc);
                cArr7[10] = (char) (cArr7[7] ^ 0x14);
                cArr7[2] = (char) (cArr7[8] ^ 0x1e);
                cArr7[6] = (char) (cArr7[11] ^ 0x5e);
                cArr7[1] = (char) (cArr7[11] ^ 0x4f);
                cArr7[0] = (char) (cArr7[8] ^ 0x35);
                cArr7[3] = (char) (cArr7[5] ^ 0xd);
                totalLabel = new String(cArr7).intern();
            }
            DebugLogger.log(totalLogTag, totalLabel, Long.valueOf(total));
            // Compares against estimatedSize, not the batch size: with 3 entries all carrying
            // another tag, an estimatedSize of 3 logs nothing, while 250 logs the fixed message.
            if (mismatchCount != estimatedSize) {
                if (mismatchTag == null) {
                    char[] cArr8 = new char[11];
                    cArr8[1] = (char) (0xffffbcef ^ 0xffffbc80);
                    cArr8[0] = (char) (cArr8[1] ^ 0x2c);
                    cArr8[2] = (char) (cArr8[1] ^ 0x1d);
                    cArr8[5] = (char) (cArr8[1] ^ 0x1b);
                    cArr8[4] = (char) (cArr8[2] ^ 0x21);
                    cArr8[6] = (char) (cArr8[0] ^ 0x22);
                    cArr8[9] = (char) (cArr8[5] ^ 0x17);
                    cArr8[3] = (char) (cArr8[2] ^ 0x17);
                    cArr8[10] = (char) (cArr8[6] ^ 0x12);
                    cArr8[8] = (char) (cArr8[1] ^ 6);
                    cArr8[7] = (char) (cArr8[6] ^ 0x15);
                    mismatchTag = new String(cArr8).intern();
                }
                String mismatchLogTag = mismatchTag;
                if (mismatchMessage == null) {
                    char[] cArr9 = new char[26];
                    cArr9[22] = (char) (0xffff8563 ^ 0xffff8511);
                    cArr9[3] = (char) (cArr9[22] ^ 0x1b);
                    cArr9[16] = (char) (cArr9[22] ^ 0x1e);
                    cArr9[0] = (char) (cArr9[16] ^ 0x21);
                    cArr9[12] = (char) (cArr9[22] ^ 1);
                    cArr9[5] = (char) (cArr9[22] ^ 0x52);
                    cArr9[10] = (char) (cArr9[22] ^ 0x17);
                    cArr9[13] = (char) (cArr9[16] ^ 0x4c);
                    cArr9[4] = (char) (cArr9[10] ^ 9);
                    cArr9[21] = (char) (cArr9[4] ^ 0x29);
                    cArr9[20] = (char) (cArr9[5] ^ 0);
                    cArr9[25] = (char) (cArr9[10] ^ 0x17);
                    cArr9[17] = (char) (cArr9[10] ^ 0xa);
                    cArr9[7] = (char) (cArr9[20] ^ 0x52);
                    cArr9[24] = (char) (cArr9[13] ^ 0x4f);
                    cArr9[18] = (char) (cArr9[13] ^ 0x41);
                    cArr9[1] = (char) (cArr9[21] ^ 0x30);
                    cArr9[19] = (char) (cArr9[16] ^ 8);
                    cArr9[6] = (char) (cArr9[5] ^ 0x70);
                    cArr9[2] = (char) (cArr9[20] ^ 0x54);
                    cArr9[14] = (char) (cArr9[2] ^ 0x21);
                    cArr9[23] = (char) (cArr9[17] ^ 0x1d);
                    cArr9[15] = (char) (cArr9[20] ^ 0x50);
                    cArr9[8] = (char) (cArr9[16] ^ 3);
                    cArr9[9] = (char) (cArr9[22] ^ 0x11);
                    cArr9[11] = (char) (cArr9[6] ^ 0x23);
                    mismatchMessage = new String(cArr9).intern();
                }
                DebugLogger.log(mismatchLogTag, mismatchMessage);
            }
        }
    }

    /**
     * Adds count without checks, so a negative count lowers batchCount.
     */
    public static synchronized void addBatchCount(int count) {
        batchCount += count;
    }

    /**
     * This and each counter method below raise only their own field by one, under the class lock.
     */
    public static synchronized void countHit() {
        hitCount += 1;
    }

    public static synchronized void countSession() {
        sessionCount += 1;
    }

    public static synchronized void countException() {
        exceptionCount += 1;
    }

    public static synchronized void countCrash() {
        crashCount += 1;
    }

    public static synchronized void countRetry() {
        retryCount += 1;
    }

    public static synchronized void countTimeout() {
        timeoutCount += 1;
    }

    public static synchronized void countCancel() {
        cancelCount += 1;
    }

    public static synchronized void countSkip() {
        skipCount += 1;
    }

    public static synchronized void countDrop() {
        dropCount += 1;
    }

    public static synchronized void countFlush() {
        flushCount += 1;
    }

    @Deprecated
    public static synchronized void setUploadFlag(boolean force) {
    }

    /**
     * Every call counts an attempt, but setUploadFlag(true) is called only when totalCalls or
     * sentBytes is nonzero and either AppContext.forceFlush is set or this is the sixth or later
     * attempt. For example, with totalCalls 3 and forceFlush false, calls one to five do nothing,
     * and the sixth and every later call reach it.
     */
    public static synchronized void checkFlush() {
        flushAttempts++;
        if (totalCalls != 0 || sentBytes != 0) {
            if (AppContext.forceFlush || flushAttempts >= 6) {
                setUploadFlag(true);
            }
        }
    }

    /**
     * null or empty gives false, so such types are counted by the callers. Otherwise the type is
     * trimmed and then compared with a cached key, ignoring case, so surrounding spaces and letter
     * case make no difference here.
     */
    private static boolean isIgnored(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        if (equalKey == null) {
            char[] cArr = new char[4];
            cArr[3] = (char) (0x364 ^ 0x351);
            cArr[1] = (char) (cArr[3] ^ 5);
            cArr[0] = (char) (cArr[1] ^ 6);
            cArr[2] = (char) (cArr[3] ^ 5);
            equalKey = new String(cArr).intern();
        }
        return equalKey.equalsIgnoreCase(eventType.trim());
    }
}
