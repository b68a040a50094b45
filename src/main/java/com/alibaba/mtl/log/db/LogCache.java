/*
 * Buffers log entries in memory and writes them to a LogStore in batches. add() appends each entry
 * to pendingLogs and asks TaskScheduler to run flush(), at once when 100 entries are pending or
 * otherwise after a 5-second delay. flush() moves the whole buffer into the store in one insert.
 * The stored row count is held near a cap: an ExpireTask, run once from the constructor, and an
 * OverflowTask, queued every 5001 adds, both trim when the count is above 9000. One shared
 * instance comes from getInstance(), and its first call starts UploadEngine.
 */
package com.alibaba.mtl.log.db;

import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.model.LogEntry;
import com.alibaba.mtl.log.network.DebugLogger;
import com.alibaba.mtl.log.network.TaskScheduler;
import com.alibaba.mtl.log.stats.LogStats;
import com.alibaba.mtl.log.upload.UploadEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogCache {
    /**
     * Each String field below, up to resetKey, is built from a char array by the method that uses
     * it, then interned and cached, so null means not built yet. Building takes no lock, so two
     * threads may both build a value, and both get the same interned string.
     */
    private static String addEventKey;
    /**
     * Guards addCounter only; pendingLogs is guarded by its own monitor, and flush() locks the
     * instance.
     */
    private static final Object lock = new Object();
    private static String clearKey;
    private static String queryKey;
    private static String loadKey;
    private static String timestampKey;
    /**
     * Created lazily by getInstance(); creating it starts the upload engine and schedules one
     * ExpireTask.
     */
    private static LogCache instance = null;
    private static String flushTaskKey;
    private static String insertKey;
    private static String addKey;
    private static String flushKey;
    private static String resetKey;
    /**
     * Counts add() calls since the last OverflowTask was queued; it is read and written only while
     * holding lock.
     */
    private static int addCounter = 0;
    /**
     * Copy-on-write lets add() check size without a lock. add() appends, and flush() copies and
     * clears the list, under the list's own monitor.
     */
    private List<LogEntry> pendingLogs = new CopyOnWriteArrayList();
    /**
     * Handed to TaskScheduler under message id 1 by add(), so the store write happens through the
     * scheduler and not on the caller of add().
     */
    private Runnable flushTask = new Runnable() {
        public void run() {
            LogCache.this.flush();
        }
    };
    /**
     * Built with the singleton, using the context AppContext returns at that moment; every read
     * and write of stored logs in this class goes through it.
     */
    private LogStore store = new SqliteLogStore(AppContext.getContext());

    /**
     * Hands the expiry cut-off to the store, then reads the row count once and trims if it is
     * above 9000.
     */
    class ExpireTask implements Runnable {
        ExpireTask() {
        }

        public void run() {
            LogCache.this.removeExpired();
            int sum = LogCache.this.store.count();
            if (sum > 9000) {
                LogCache.this.trimOverflow(sum);
            }
        }
    }

    /**
     * Queued by add() once every 5001 calls; it writes a debug line, then applies the same
     * 9000-row check as ExpireTask but skips the expiry step.
     */
    class OverflowTask implements Runnable {
        private static String overflowKey;
        private static String reportKey;

        OverflowTask() {
        }

        public void run() {
            if (overflowKey == null) {
                char[] cArr = new char[12];
                cArr[3] = (char) (0xffffb0f9 ^ 0xffffb098);
                cArr[4] = (char) (cArr[3] ^ 0xf);
                cArr[2] = (char) (cArr[3] ^ 4);
                cArr[11] = (char) (cArr[4] ^ 5);
                cArr[7] = (char) (cArr[2] ^ 2);
                cArr[10] = (char) (cArr[3] ^ 0x12);
                cArr[6] = (char) (cArr[3] ^ 0xe);
                cArr[1] = (char) (cArr[2] ^ 9);
                cArr[8] = (char) (cArr[4] ^ 0x3a);
                cArr[9] = (char) (cArr[6] ^ 0xe);
                cArr[5] = (char) (cArr[7] ^ 0x2b);
                cArr[0] = (char) (cArr[9] ^ 0x22);
                overflowKey = new String(cArr).intern();
            }
            Object[] tmp = new Object[]{overflowKey};
            if (reportKey == null) {
                char[] cArr2 = new char[11];
                cArr2[6] = (char) (0xffffd278 ^ 0xffffd20a);
                cArr2[5] = (char) (cArr2[6] ^ 0x1d);
                cArr2[8] = (char) (cArr2[6] ^ 0x3f);
                cArr2[9] = (char) (cArr2[5] ^ 8);
                cArr2[10] = (char) (cArr2[6] ^ 0);
                cArr2[1] = (char) (cArr2[8] ^ 0x22);
                cArr2[0] = (char) (cArr2[5] ^ 0x23);
                cArr2[3] = (char) (cArr2[9] ^ 0x34);
                cArr2[2] = (char) (cArr2[1] ^ 8);
                cArr2[4] = (char) (cArr2[8] ^ 0x39);
                cArr2[7] = (char) (cArr2[8] ^ 0x28);
                reportKey = new String(cArr2).intern();
            }
            DebugLogger.log(reportKey, tmp);
            // count() is read once and passed on, so rows added after this read are not part of
            // the trim amount.
            int sum = LogCache.this.store.count();
            if (sum > 9000) {
                LogCache.this.trimOverflow(sum);
            }
        }
    }

    /**
     * Private, so getInstance() is the only way in; the upload engine start and the ExpireTask run
     * happen once for each instance made.
     */
    private LogCache() {
        UploadEngine.getInstance().start();
        TaskScheduler.getInstance().execute(new ExpireTask());
    }

    /**
     * The static synchronized method and the inner block lock the same LogCache.class monitor, so
     * the block adds no further exclusion; together they make sure that racing first calls still
     * construct just one LogCache.
     */
    public static synchronized LogCache getInstance() {
        LogCache logCache;
        synchronized (LogCache.class) {
            if (instance == null) {
                instance = new LogCache();
            }
            logCache = instance;
        }
        return logCache;
    }

    /**
     * Only buffers the entry and arranges a write; the entry reaches the store when flush() runs
     * later. log must not be null, because its extra and tag fields are read.
     */
    public void add(LogEntry log) {
        if (addEventKey == null) {
            char[] cArr = new char[11];
            cArr[6] = (char) (0xfffffe47 ^ 0xfffffe35);
            cArr[9] = (char) (cArr[6] ^ 0x15);
            cArr[7] = (char) (cArr[6] ^ 0x17);
            cArr[8] = (char) (cArr[6] ^ 0x3f);
            cArr[0] = (char) (cArr[9] ^ 0x2b);
            cArr[5] = (char) (cArr[8] ^ 0x22);
            cArr[2] = (char) (cArr[7] ^ 2);
            cArr[4] = (char) (cArr[8] ^ 0x39);
            cArr[3] = (char) (cArr[5] ^ 0x3c);
            cArr[1] = (char) (cArr[8] ^ 0x22);
            cArr[10] = (char) (cArr[9] ^ 0x15);
            addEventKey = new String(cArr).intern();
        }
        String tag = addEventKey;
        if (addKey == null) {
            char[] cArr2 = new char[7];
            cArr2[6] = (char) (0x5bc4 ^ 0x5bfe);
            cArr2[1] = (char) (cArr2[6] ^ 0x5b);
            cArr2[4] = (char) (cArr2[6] ^ 0x67);
            cArr2[2] = (char) (cArr2[4] ^ 0x39);
            cArr2[0] = (char) (cArr2[4] ^ 6);
            cArr2[5] = (char) (cArr2[1] ^ 0x41);
            cArr2[3] = (char) (cArr2[2] ^ 0);
            addKey = new String(cArr2).intern();
        }
        DebugLogger.log(tag, new Object[]{addKey, log.extra});
        // The entry's tag goes to the stats counters before buffering; LogStats decides on its own
        // whether that tag is counted.
        LogStats.countIgnored(log.tag);
        // add() appends under the same list monitor that flush() holds while it copies and clears,
        // so no entry can land between flush()'s copy and its clear and be lost.
        synchronized (this.pendingLogs) {
            this.pendingLogs.add(log);
        }
        // Flush at once when 100 logs are pending, otherwise within 5 seconds
        if (this.pendingLogs.size() >= 100) {
            TaskScheduler.getInstance().removeMessages(1);
            TaskScheduler.getInstance().sendDelayed(1, this.flushTask, 0);
        } else if (!TaskScheduler.getInstance().hasMessages(1)) {
            TaskScheduler.getInstance().sendDelayed(1, this.flushTask, 5000);
        }
        // addCounter starts at 0, so the 5001st add raises it to 5001, passes the > 5000 test,
        // resets it to 0 and queues an OverflowTask; the cycle then repeats every 5001 adds.
        synchronized (lock) {
            addCounter++;
            if (addCounter > 5000) {
                addCounter = 0;
                TaskScheduler.getInstance().execute(new OverflowTask());
            }
        }
    }

    /**
     * Writes the given list straight to the store, bypassing pendingLogs and the flush timer, and
     * returns whatever store.insert reports.
     */
    public int persist(List<LogEntry> logs) {
        if (insertKey == null) {
            char[] cArr = new char[11];
            cArr[6] = (char) (0xffffe2f2 ^ 0xffffe280);
            cArr[0] = (char) (cArr[6] ^ 0x3e);
            cArr[3] = (char) (cArr[0] ^ 0x1f);
            cArr[10] = (char) (cArr[3] ^ 0x21);
            cArr[8] = (char) (cArr[3] ^ 0x1e);
            cArr[5] = (char) (cArr[8] ^ 0x22);
            cArr[7] = (char) (cArr[8] ^ 0x28);
            cArr[2] = (char) (cArr[7] ^ 2);
            cArr[9] = (char) (cArr[6] ^ 0x15);
            cArr[4] = (char) (cArr[8] ^ 0x39);
            cArr[1] = (char) (cArr[9] ^ 8);
            insertKey = new String(cArr).intern();
        }
        Object[] tmp = new Object[]{logs};
        DebugLogger.log(insertKey, tmp);
        return this.store.insert(logs);
    }

    /**
     * Queries the store first, then logs the result and returns the store's list unchanged;
     * entries still waiting in pendingLogs are not in it.
     */
    public List<LogEntry> load(String topic, int limit) {
        List<LogEntry> queryResult = this.store.query(topic, limit);
        if (queryKey == null) {
            char[] cArr = new char[5];
            cArr[0] = (char) (0x103a ^ 0x1061);
            cArr[1] = (char) (cArr[0] ^ 0x3c);
            cArr[3] = (char) (cArr[0] ^ 0x2f);
            cArr[2] = (char) (cArr[1] ^ 2);
            cArr[4] = (char) (cArr[3] ^ 0x29);
            queryKey = new String(cArr).intern();
        }
        Object[] tmp = new Object[]{queryKey, queryResult};
        if (loadKey == null) {
            char[] cArr2 = new char[11];
            cArr2[9] = (char) (0x1c91 ^ 0x1cf6);
            cArr2[10] = (char) (cArr2[9] ^ 0x15);
            cArr2[1] = (char) (cArr2[9] ^ 8);
            cArr2[6] = (char) (cArr2[9] ^ 0x15);
            cArr2[8] = (char) (cArr2[1] ^ 0x22);
            cArr2[3] = (char) (cArr2[9] ^ 0x34);
            cArr2[7] = (char) (cArr2[10] ^ 0x17);
            cArr2[5] = (char) (cArr2[7] ^ 0xa);
            cArr2[4] = (char) (cArr2[5] ^ 0x1b);
            cArr2[0] = (char) (cArr2[3] ^ 0x1f);
            cArr2[2] = (char) (cArr2[6] ^ 0x15);
            loadKey = new String(cArr2).intern();
        }
        DebugLogger.log(loadKey, tmp);
        return queryResult;
    }

    /**
     * Locks the instance, so two flushes, whether scheduled or called directly, never run their
     * copy-and-insert at the same time.
     */
    public synchronized void flush() {
        String tag;
        if (flushKey == null) {
            char[] cArr = new char[11];
            cArr[6] = (char) (0xffffe481 ^ 0xffffe4f3);
            cArr[1] = (char) (cArr[6] ^ 0x1d);
            cArr[8] = (char) (cArr[1] ^ 0x22);
            cArr[4] = (char) (cArr[6] ^ 6);
            cArr[2] = (char) (cArr[6] ^ 0x15);
            cArr[0] = (char) (cArr[4] ^ 0x38);
            cArr[5] = (char) (cArr[8] ^ 0x22);
            cArr[7] = (char) (cArr[6] ^ 0x17);
            cArr[10] = (char) (cArr[6] ^ 0);
            cArr[9] = (char) (cArr[4] ^ 0x13);
            cArr[3] = (char) (cArr[6] ^ 0x21);
            flushKey = new String(cArr).intern();
        }
        tag = flushKey;
        if (flushTaskKey == null) {
            char[] cArr2 = new char[7];
            cArr2[2] = (char) (0x74f3 ^ 0x7487);
            cArr2[5] = (char) (cArr2[2] ^ 0x11);
            cArr2[6] = (char) (cArr2[2] ^ 0x29);
            cArr2[4] = (char) (cArr2[6] ^ 0x2f);
            cArr2[3] = (char) (cArr2[4] ^ 0x1d);
            cArr2[1] = (char) (cArr2[6] ^ 0x2e);
            cArr2[0] = (char) (cArr2[6] ^ 6);
            flushTaskKey = new String(cArr2).intern();
        }
        DebugLogger.log(tag, new Object[]{flushTaskKey});
        try {
            List<LogEntry> cache = null;
            // Copy then clear while holding the list monitor that add() also takes, so each entry
            // is either in this copy or was added after the clear.
            synchronized (this.pendingLogs) {
                if (this.pendingLogs.size() > 0) {
                    cache = new ArrayList(this.pendingLogs);
                    this.pendingLogs.clear();
                }
            }
            // The insert runs outside the list monitor, so add() is not held up by the store
            // write. Any Throwable from the copy or the insert is caught below and not rethrown,
            // so neither the scheduler nor a direct caller sees a failure.
            if (cache != null && cache.size() > 0) {
                this.store.insert(cache);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Empties the store first, then the buffer; the buffer clear relies on CopyOnWriteArrayList's
     * own thread-safety, not the list monitor, and a flush that already holds a copy can still
     * insert it afterwards.
     */
    public void clear() {
        if (resetKey == null) {
            char[] cArr = new char[7];
            cArr[1] = (char) (0xa69 ^ 0xa0a);
            cArr[5] = (char) (cArr[1] ^ 0x11);
            cArr[2] = (char) (cArr[1] ^ 0xf);
            cArr[3] = (char) (cArr[2] ^ 9);
            cArr[4] = (char) (cArr[3] ^ 4);
            cArr[6] = (char) (cArr[2] ^ 0x31);
            cArr[0] = (char) (cArr[2] ^ 0x37);
            resetKey = new String(cArr).intern();
        }
        Object[] tmp = new Object[]{resetKey};
        if (clearKey == null) {
            char[] cArr2 = new char[11];
            cArr2[5] = (char) (0x24e3 ^ 0x248c);
            cArr2[10] = (char) (cArr2[5] ^ 0x1d);
            cArr2[6] = (char) (cArr2[10] ^ 0);
            cArr2[7] = (char) (cArr2[5] ^ 0xa);
            cArr2[3] = (char) (cArr2[7] ^ 0x36);
            cArr2[4] = (char) (cArr2[5] ^ 0x1b);
            cArr2[8] = (char) (cArr2[10] ^ 0x3f);
            cArr2[2] = (char) (cArr2[4] ^ 0x13);
            cArr2[1] = (char) (cArr2[6] ^ 0x1d);
            cArr2[9] = (char) (cArr2[10] ^ 0x15);
            cArr2[0] = (char) (cArr2[2] ^ 0x2b);
            clearKey = new String(cArr2).intern();
        }
        DebugLogger.log(clearKey, tmp);
        this.store.clear();
        this.pendingLogs.clear();
    }

    /**
     * Nothing is deleted here directly: the method works out a cut-off and passes it to the store
     * through put() under a cached key.
     */
    private void removeExpired() {
        // Cut-off time three days back
        Calendar cal = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so a call at noon on the 10th gives noon on the 7th; it is
        // taken as epoch milliseconds and stored as a decimal string.
        cal.add(5, -3);
        long tagTime = cal.getTimeInMillis();
        LogStore logStore = this.store;
        if (timestampKey == null) {
            char[] cArr = new char[4];
            cArr[0] = (char) (0xdb0 ^ 0xdc4);
            cArr[3] = (char) (cArr[0] ^ 0x11);
            cArr[2] = (char) (cArr[0] ^ 0x19);
            cArr[1] = (char) (cArr[0] ^ 0x1d);
            timestampKey = new String(cArr).intern();
        }
        logStore.put(timestampKey, String.valueOf(tagTime));
    }

    /**
     * The guard repeats the callers' check, so a direct call with a lower count does nothing. The
     * amount passed is currentCount - 8000, not the excess over 9000: 9500 rows gives trim(1500),
     * which leaves room for about 1000 rows before the next trim if the store removes that many.
     */
    private void trimOverflow(int currentCount) {
        if (currentCount > 9000) {
            this.store.trim(currentCount - 8000);
        }
    }
}
