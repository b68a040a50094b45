/*
 * Binds to the NetworkService in the same app through a single shared ServiceConnection, and
 * exposes the resulting IRemoteNetworkGetter through static state. connect is the entry point. It
 * calls bindNetworkService, which guards a single bind attempt with the bindFailed and
 * bindInProgress flags and posts a delayed task on the main thread. When the caller asks to wait,
 * connect then blocks on a shared CountDownLatch for up to
 * NetworkConfigCenter.getServiceBindWaitTime() seconds. Every log tag and message is built once
 * from a char array and cached in a static field. The private char helpers fill those arrays from
 * a seed.
 */
package anetwork.channel.aidl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import anet.channel.util.ALog;

import anetwork.channel.aidl.IRemoteNetworkGetter;
import anetwork.channel.aidl.NetworkService;
import anetwork.channel.config.NetworkConfigCenter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RemoteNetworkConnector {
    /**
     * Returned as-is by getRemoteGetter. A non-null value makes connect return at once. No method
     * here assigns it; it is package-private so other classes in this package can set it.
     */
    static volatile IRemoteNetworkGetter remoteGetter;
    /**
     * Assigned here only from the result of bindService, and that assignment is reached only while
     * the flag is still false. Within this class, the first failed bind therefore makes it stick
     * at true, and every later connect call skips binding and waiting.
     */
    static volatile boolean bindFailed;
    /**
     * Set to true under the class lock before binding and cleared here only when bindService
     * fails. While it is true, further bindNetworkService calls return without binding again.
     */
    static volatile boolean bindInProgress;
    /**
     * Created lazily by the first waiting caller and shared by all later waiters, because it is
     * only replaced when null. Its count starts at 1, so a single countDown releases everyone
     * waiting on it.
     */
    static volatile CountDownLatch bindLatch;
    /**
     * These string fields hold log tags and messages, each built on first use and interned. If two
     * threads race to build one, both produce the same chars, and intern gives them the same
     * instance.
     */
    private static String interruptLogTag;
    private static String bindFailedMessage;
    private static String statusSuffix;
    private static String categoryName;
    private static String waitMessage;
    private static String waitLogTag;
    private static String statusPrefix;
    private static String notConnectedMessage;
    private static String connectedLogTag;
    private static String logPrefix;
    private static String timeoutLogTag;
    private static String interruptedMessage;
    private static String connectedMessage;
    private static String logTag;
    /**
     * Bound to the main looper, so the delayed task posted by bindNetworkService runs on the main
     * thread whichever thread called connect.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single connection object is passed to every bindService call, so all bind attempts report
     * to the same callbacks.
     */
    private static ServiceConnection serviceConnection = new RemoteServiceConnection();

    /**
     * When asyncBind is true and the bind did not fail, the calling thread blocks until the latch
     * is released or the configured wait ends. The method never throws; an interrupt during the
     * wait is logged and the thread's interrupt flag is set again. Example: with remoteGetter
     * null, bindFailed false and asyncBind true, a successful bindService leaves bindFailed false,
     * so the method creates the latch and waits.
     */
    public static void connect(Context context, boolean asyncBind) {
        // Fast path: a connection already exists, so there is nothing to bind or wait for.
        if (remoteGetter != null) {
            return;
        }
        if (!bindFailed) {
            // This call may not bind at all, for instance when the context is null or another bind
            // is in progress. In that case bindFailed stays false and the wait below still runs.
            bindNetworkService(context);
            // bindFailed is read again because bindNetworkService may have just set it. A failed
            // bind never waits for a connection that cannot arrive.
            if (!bindFailed && asyncBind) {
                try {
                    synchronized (RemoteNetworkConnector.class) {
                        // Checked again under the lock: remoteGetter may have been set between the
                        // first check and here, and waiting would then only cost time.
                        if (remoteGetter != null) {
                            return;
                        }
                        // Only the first waiter creates the latch. Later concurrent callers,
                        // including ones whose bindNetworkService returned early because a bind
                        // was in progress, wait on that same instance.
                        if (bindLatch == null) {
                            bindLatch = new CountDownLatch(1);
                        }
                    }
                    // The tag is built from a seed only on first use, then reused from the cache.
                    if (RemoteNetworkConnector.waitLogTag == null) {
                        char[] cs = waitTagChars(69405931 + 329230578 + 98);
                        RemoteNetworkConnector.waitLogTag = new String(cs).intern();
                    }
                    String waitTag = RemoteNetworkConnector.waitLogTag;
                    if (waitMessage == null) {
                        // Each slot is set by XOR from a slot assigned earlier in this block. The
                        // order of these lines matters: moving one above its source would read an
                        // unset zero char.
                        char[] cs = new char[38];
                        cs[30] = (char) (0xffffa117 ^ 0xffffa137);
                        cs[16] = (char) (cs[30] ^ 0x52);
                        cs[19] = (char) (cs[16] ^ 0x16);
                        cs[2] = (char) (cs[16] ^ 0x1c);
                        cs[22] = (char) (cs[2] ^ 7);
                        cs[4] = (char) (cs[2] ^ 0x1a);
                        cs[35] = (char) (cs[19] ^ 5);
                        cs[32] = (char) (cs[19] ^ 0xb);
                        cs[7] = (char) (cs[30] ^ 0x4d);
                        cs[27] = (char) (cs[22] ^ 0xe);
                        cs[25] = (char) (cs[7] ^ 0xf);
                        cs[24] = (char) (cs[22] ^ 0x34);
                        cs[37] = (char) (cs[24] ^ 0x29);
                        cs[17] = (char) (cs[2] ^ 0x2f);
                        cs[28] = (char) (cs[17] ^ 0x28);
                        cs[12] = (char) (cs[17] ^ 0x24);
                        cs[26] = (char) (cs[35] ^ 4);
                        cs[10] = (char) (cs[17] ^ 0x24);
                        cs[23] = (char) (cs[4] ^ 0);
                        cs[15] = (char) (cs[19] ^ 1);
                        cs[5] = (char) (cs[26] ^ 0x37);
                        cs[18] = (char) (cs[35] ^ 0xf);
                        cs[21] = (char) (cs[17] ^ 0x20);
                        cs[20] = (char) (cs[37] ^ 0x23);
                        cs[36] = (char) (cs[12] ^ 0xc);
                        cs[34] = (char) (cs[15] ^ 0x12);
                        cs[6] = (char) (cs[30] ^ 0x45);
                        cs[11] = (char) (cs[19] ^ 0x23);
                        cs[29] = (char) (cs[15] ^ 0xb);
                        cs[9] = (char) (cs[5] ^ 0x26);
                        cs[3] = (char) (cs[15] ^ 0xc);
                        cs[1] = (char) (cs[3] ^ 0);
                        cs[13] = (char) (cs[6] ^ 0x11);
                        cs[31] = (char) (cs[35] ^ 0x15);
                        cs[33] = (char) (cs[2] ^ 0x4e);
                        cs[14] = (char) (cs[25] ^ 0x16);
                        cs[0] = (char) (cs[32] ^ 0x34);
                        cs[8] = (char) (cs[14] ^ 0x1b);
                        waitMessage = new String(cs).intern();
                    }
                    // Logged before blocking so the log shows that the thread has begun waiting.
                    ALog.i(waitTag, waitMessage, null);
                    // Wait for the service connection callback, bounded by the configured time.
                    if (bindLatch.await(NetworkConfigCenter.getServiceBindWaitTime(), TimeUnit.SECONDS)) {
                        // True branch: the latch reached zero within the wait time. This branch
                        // only logs; the caller still reads the getter through getRemoteGetter,
                        // which may be null.
                        if (RemoteNetworkConnector.connectedLogTag == null) {
                            char[] cs = connectedTagChars(1446431619 - -30447266 - 87);
                            RemoteNetworkConnector.connectedLogTag = new String(cs).intern();
                        }
                        String connectedTag = RemoteNetworkConnector.connectedLogTag;
                        if (connectedMessage == null) {
                            char[] cs = new char[32];
                            cs[6] = (char) (0x3581 ^ 0x35e2);
                            cs[3] = (char) (cs[6] ^ 0x11);
                            cs[0] = (char) (cs[6] ^ 0xe);
                            cs[30] = (char) (cs[6] ^ 0x43);
                            cs[1] = (char) (cs[3] ^ 0x21);
                            cs[28] = (char) (cs[30] ^ 0x54);
                            cs[29] = (char) (cs[6] ^ 0xc);
                            cs[15] = (char) (cs[6] ^ 8);
                            cs[7] = (char) (cs[30] ^ 0x45);
                            cs[26] = (char) (cs[30] ^ 0x4e);
                            cs[27] = (char) (cs[0] ^ 0x4d);
                            cs[18] = (char) (cs[30] ^ 0x4f);
                            cs[21] = (char) (cs[26] ^ 0x1a);
                            cs[5] = (char) (cs[29] ^ 6);
                            cs[12] = (char) (cs[3] ^ 0x3e);
                            cs[25] = (char) (cs[29] ^ 0x18);
                            cs[24] = (char) (cs[5] ^ 6);
                            cs[22] = (char) (cs[3] ^ 0x52);
                            cs[31] = (char) (cs[5] ^ 0x59);
                            cs[20] = (char) (cs[21] ^ 0x1a);
                            cs[8] = (char) (cs[18] ^ 0x2d);
                            cs[23] = (char) (cs[20] ^ 0xa);
                            cs[9] = (char) (cs[15] ^ 2);
                            cs[17] = (char) (cs[31] ^ 0x53);
                            cs[4] = (char) (cs[9] ^ 0x1f);
                            cs[11] = (char) (cs[1] ^ 0x37);
                            cs[19] = (char) (cs[21] ^ 1);
                            cs[2] = (char) (cs[8] ^ 0x27);
                            cs[16] = (char) (cs[19] ^ 0x55);
                            cs[13] = (char) (cs[25] ^ 0x18);
                            cs[10] = (char) (cs[8] ^ 0x2c);
                            cs[14] = (char) (cs[21] ^ 0x17);
                            connectedMessage = new String(cs).intern();
                        }
                        ALog.i(connectedTag, connectedMessage, null);
                    } else {
                        // Timeout branch: the wait ended with the latch still at 1. connect
                        // returns normally without a connection, and a later call waits again on
                        // the same latch.
                        if (RemoteNetworkConnector.timeoutLogTag == null) {
                            char[] cs = timeoutTagChars(67344758 - -873241264 + 0);
                            RemoteNetworkConnector.timeoutLogTag = new String(cs).intern();
                        }
                        String timeoutTag = RemoteNetworkConnector.timeoutLogTag;
                        if (notConnectedMessage == null) {
                            char[] cs = new char[29];
                            cs[28] = (char) (0x9cd ^ 0x9b9);
                            cs[3] = (char) (cs[28] ^ 6);
                            cs[5] = (char) (cs[28] ^ 0x1d);
                            cs[19] = (char) (cs[3] ^ 0x1b);
                            cs[11] = (char) (cs[28] ^ 0x10);
                            cs[14] = (char) (cs[11] ^ 7);
                            cs[17] = (char) (cs[11] ^ 0x13);
                            cs[13] = (char) (cs[28] ^ 0x1b);
                            cs[2] = (char) (cs[14] ^ 6);
                            cs[18] = (char) (cs[14] ^ 2);
                            cs[22] = (char) (cs[14] ^ 0x17);
                            cs[9] = (char) (cs[19] ^ 0);
                            cs[25] = (char) (cs[19] ^ 0xc);
                            cs[20] = (char) (cs[22] ^ 0);
                            cs[15] = (char) (cs[17] ^ 0x1c);
                            cs[0] = (char) (cs[20] ^ 0x19);
                            cs[26] = (char) (cs[11] ^ 0xb);
                            cs[12] = (char) (cs[15] ^ 0x27);
                            cs[4] = (char) (cs[22] ^ 2);
                            cs[1] = (char) (cs[11] ^ 0x37);
                            cs[23] = (char) (cs[2] ^ 0xc);
                            cs[6] = (char) (cs[1] ^ 0x30);
                            cs[21] = (char) (cs[23] ^ 0x49);
                            cs[8] = (char) (cs[15] ^ 0x29);
                            cs[24] = (char) (cs[19] ^ 4);
                            cs[10] = (char) (cs[22] ^ 0x1a);
                            cs[16] = (char) (cs[6] ^ 0x43);
                            cs[27] = (char) (cs[23] ^ 0x1c);
                            cs[7] = (char) (cs[19] ^ 0xc);
                            notConnectedMessage = new String(cs).intern();
                        }
                        ALog.i(timeoutTag, notConnectedMessage, null);
                    }
                } catch (InterruptedException ex) {
                    // Reached only if the thread is interrupted while blocked in await.
                    if (RemoteNetworkConnector.interruptLogTag == null) {
                        char[] cs = interruptTagChars((0x49cad902 ^ 0x27467583) + 65);
                        RemoteNetworkConnector.interruptLogTag = new String(cs).intern();
                    }
                    String interruptTag = RemoteNetworkConnector.interruptLogTag;
                    if (interruptedMessage == null) {
                        char[] cs = new char[31];
                        cs[17] = (char) (0xffffe51f ^ 0xffffe568);
                        cs[24] = (char) (cs[17] ^ 3);
                        cs[8] = (char) (cs[17] ^ 0x35);
                        cs[18] = (char) (cs[8] ^ 0x23);
                        cs[13] = (char) (cs[24] ^ 0x1b);
                        cs[10] = (char) (cs[17] ^ 0x19);
                        cs[21] = (char) (cs[18] ^ 0x41);
                        cs[11] = (char) (cs[18] ^ 5);
                        cs[25] = (char) (cs[18] ^ 4);
                        cs[19] = (char) (cs[25] ^ 0xc);
                        cs[28] = (char) (cs[24] ^ 1);
                        cs[27] = (char) (cs[21] ^ 0x52);
                        cs[22] = (char) (cs[19] ^ 0);
                        cs[20] = (char) (cs[11] ^ 0x10);
                        cs[26] = (char) (cs[8] ^ 0x30);
                        cs[3] = (char) (cs[13] ^ 0x1d);
                        cs[29] = (char) (cs[11] ^ 0x14);
                        cs[9] = (char) (cs[24] ^ 0x1d);
                        cs[6] = (char) (cs[20] ^ 0x17);
                        cs[12] = (char) (cs[29] ^ 0x3c);
                        cs[7] = (char) (cs[21] ^ 0x45);
                        cs[2] = (char) (cs[19] ^ 0xc);
                        cs[30] = (char) (cs[26] ^ 6);
                        cs[23] = (char) (cs[27] ^ 0x1c);
                        cs[5] = (char) (cs[7] ^ 0xc);
                        cs[15] = (char) (cs[26] ^ 0x19);
                        cs[1] = (char) (cs[3] ^ 0x21);
                        cs[14] = (char) (cs[19] ^ 0xa);
                        cs[16] = (char) (cs[12] ^ 0x6c);
                        cs[0] = (char) (cs[14] ^ 0xe);
                        cs[4] = (char) (cs[5] ^ 0x1f);
                        interruptedMessage = new String(cs).intern();
                    }
                    ALog.e(interruptTag, interruptedMessage, null);
                    // await clears the interrupt status when it throws, so it is restored here for
                    // code further up the call stack to see.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Returns null until a connection has been stored. Callers must handle null, including after a
     * wait timed out or the bind failed.
     */
    public static IRemoteNetworkGetter getRemoteGetter() {
        return remoteGetter;
    }

    /**
     * Makes at most one bind attempt at a time. Once a bind has failed (bindFailed is true), this
     * method never binds again. On every call that reaches bindService, it posts a
     * DelayedUnbindTask to run ten seconds (10000 ms) later on the main thread, whether or not the
     * bind succeeded.
     */
    private static void bindNetworkService(Context context) {
        // Read once so that the string building below is skipped entirely when ALog reports level
        // 2 as disabled.
        boolean printLog = ALog.isPrintLog(2);
        if (RemoteNetworkConnector.logTag == null) {
            char[] cs = logTagChars(623245360 - -1317467949 + 93);
            RemoteNetworkConnector.logTag = new String(cs).intern();
        }
        String tag = RemoteNetworkConnector.logTag;
        // The status line concatenates the context with the current bindFailed and bindInProgress
        // values, read without the lock, as a diagnostic snapshot.
        if (printLog) {
            if (RemoteNetworkConnector.logPrefix == null) {
                char[] cs = new char[28];
                cs[4] = (char) (0xffffb81c ^ 0xffffb872);
                cs[0] = (char) (cs[4] ^ 0x35);
                cs[15] = (char) (cs[4] ^ 0xd);
                cs[6] = (char) (cs[0] ^ 0x19);
                cs[22] = (char) (cs[15] ^ 0xd);
                cs[26] = (char) (cs[4] ^ 0x1a);
                cs[1] = (char) (cs[6] ^ 0x23);
                cs[3] = (char) (cs[15] ^ 0x1a);
                cs[21] = (char) (cs[4] ^ 1);
                cs[10] = (char) (cs[22] ^ 0x3d);
                cs[5] = (char) (cs[10] ^ 0x30);
                cs[7] = (char) (cs[0] ^ 0x32);
                cs[17] = (char) (cs[3] ^ 0x24);
                cs[2] = (char) (cs[15] ^ 0x10);
                cs[12] = (char) (cs[1] ^ 0x13);
                cs[19] = (char) (cs[10] ^ 0x3e);
                cs[23] = (char) (cs[10] ^ 0x27);
                cs[16] = (char) (cs[2] ^ 0x16);
                cs[14] = (char) (cs[15] ^ 0xa);
                cs[9] = (char) (cs[2] ^ 0x17);
                cs[13] = (char) (cs[22] ^ 0x18);
                cs[25] = (char) (cs[14] ^ 0x11);
                cs[24] = (char) (cs[0] ^ 0x3e);
                cs[27] = (char) (cs[25] ^ 0x42);
                cs[20] = (char) (cs[26] ^ 0x37);
                cs[11] = (char) (cs[13] ^ 0x13);
                cs[18] = (char) (cs[11] ^ 0x45);
                cs[8] = (char) (cs[10] ^ 0x3d);
                RemoteNetworkConnector.logPrefix = new String(cs).intern();
            }
            String prefix = RemoteNetworkConnector.logPrefix;
            // StringBuilder.append(Object) calls String.valueOf, so a null context is logged as
            // text rather than throwing here.
            StringBuilder sb = new StringBuilder(prefix).append(context);
            if (statusPrefix == null) {
                char[] cs = new char[13];
                cs[7] = (char) (0x435b ^ 0x433a);
                cs[3] = (char) (cs[7] ^ 8);
                cs[0] = (char) (cs[3] ^ 0x49);
                cs[2] = (char) (cs[3] ^ 0x2b);
                cs[4] = (char) (cs[2] ^ 0x2c);
                cs[10] = (char) (cs[2] ^ 0x27);
                cs[6] = (char) (cs[4] ^ 0x28);
                cs[11] = (char) (cs[4] ^ 0xa);
                cs[5] = (char) (cs[2] ^ 0x26);
                cs[9] = (char) (cs[4] ^ 2);
                cs[12] = (char) (cs[11] ^ 0x5e);
                cs[1] = (char) (cs[5] ^ 6);
                cs[8] = (char) (cs[3] ^ 0);
                statusPrefix = new String(cs).intern();
            }
            StringBuilder statusBuilder = sb.append(statusPrefix).append(bindFailed);
            if (statusSuffix == null) {
                char[] cs = new char[10];
                cs[9] = (char) (0xdd7 ^ 0xded);
                cs[2] = (char) (cs[9] ^ 0x78);
                cs[1] = (char) (cs[2] ^ 0x20);
                cs[7] = (char) (cs[2] ^ 0x2c);
                cs[6] = (char) (cs[9] ^ 0x53);
                cs[8] = (char) (cs[2] ^ 0x25);
                cs[0] = (char) (cs[8] ^ 0x47);
                cs[3] = (char) (cs[6] ^ 0);
                cs[4] = (char) (cs[3] ^ 7);
                cs[5] = (char) (cs[0] ^ 0x44);
                statusSuffix = new String(cs).intern();
            }
            ALog.i(tag, statusBuilder.append(statusSuffix).append(bindInProgress).toString(), null);
        }
        // The null check comes after the log so that a null context is still recorded. A null
        // context returns without touching either flag.
        if (context == null) {
            return;
        }
        // The check-and-set is atomic under the class lock. Two threads entering together cannot
        // both pass, so only one reaches bindService.
        synchronized (RemoteNetworkConnector.class) {
            if (bindFailed) {
                return;
            }
            if (bindInProgress) {
                return;
            }
            bindInProgress = true;
        }
        // An explicit intent naming NetworkService, with the action set to the fully qualified
        // name of the IRemoteNetworkGetter interface.
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(IRemoteNetworkGetter.class.getName());
        if (categoryName == null) {
            // The category string is built only once and then reused for every later intent.
            char[] cs = categoryChars(1848536097 - 53731771 + 69);
            categoryName = new String(cs).intern();
        }
        intent.addCategory(categoryName);
        // Flag 1 is Context.BIND_AUTO_CREATE. bindService returns false when the service cannot be
        // bound, and that result is kept as bindFailed.
        bindFailed = !context.bindService(intent, serviceConnection, 1);
        if (bindFailed) {
            // The in-progress flag is cleared only on failure. After a successful bind it stays
            // true, so later calls do not bind a second time.
            bindInProgress = false;
            if (bindFailedMessage == null) {
                char[] cs = new char[75];
                cs[69] = (char) (0x2398 ^ 0x23b8);
                cs[29] = (char) (cs[69] ^ 0x45);
                cs[54] = (char) (cs[69] ^ 0);
                cs[42] = (char) (cs[69] ^ 0x55);
                cs[14] = (char) (cs[42] ^ 0x1c);
                cs[44] = (char) (cs[42] ^ 0x16);
                cs[67] = (char) (cs[29] ^ 4);
                cs[21] = (char) (cs[54] ^ 0x54);
                cs[33] = (char) (cs[21] ^ 0x15);
                cs[72] = (char) (cs[42] ^ 0x11);
                cs[45] = (char) (cs[42] ^ 0x10);
                cs[3] = (char) (cs[29] ^ 0x1c);
                cs[30] = (char) (cs[3] ^ 0x59);
                cs[26] = (char) (cs[29] ^ 0x13);
                cs[71] = (char) (cs[3] ^ 0x16);
                cs[25] = (char) (cs[67] ^ 0x13);
                cs[43] = (char) (cs[21] ^ 0x17);
                cs[62] = (char) (cs[21] ^ 0x1c);
                cs[22] = (char) (cs[62] ^ 0x37);
                cs[65] = (char) (cs[26] ^ 0x19);
                cs[6] = (char) (cs[45] ^ 0x27);
                cs[34] = (char) (cs[22] ^ 0x2d);
                cs[70] = (char) (cs[54] ^ 0x4d);
                cs[15] = (char) (cs[45] ^ 6);
                cs[39] = (char) (cs[30] ^ 0x54);
                cs[10] = (char) (cs[71] ^ 0x3c);
                cs[28] = (char) (cs[42] ^ 0x16);
                cs[66] = (char) (cs[72] ^ 7);
                cs[55] = (char) (cs[71] ^ 0x1d);
                cs[4] = (char) (cs[33] ^ 0xf);
                cs[1] = (char) (cs[39] ^ 0x15);
                cs[53] = (char) (cs[1] ^ 0x15);
                cs[49] = (char) (cs[62] ^ 0x48);
                cs[11] = (char) (cs[49] ^ 0x45);
                cs[16] = (char) (cs[22] ^ 0x3a);
                cs[0] = (char) (cs[33] ^ 0x3a);
                cs[73] = (char) (cs[70] ^ 8);
                cs[68] = (char) (cs[42] ^ 0x19);
                cs[37] = (char) (cs[62] ^ 6);
                cs[2] = (char) (cs[3] ^ 0xa);
                cs[27] = (char) (cs[44] ^ 0xa);
                cs[50] = (char) (cs[4] ^ 0x2f);
                cs[9] = (char) (cs[55] ^ 0x16);
                cs[23] = (char) (cs[28] ^ 0x30);
                cs[19] = (char) (cs[11] ^ 0x2b);
                cs[56] = (char) (cs[15] ^ 0x16);
                cs[57] = (char) (cs[44] ^ 0xd);
                cs[20] = (char) (cs[53] ^ 0x11);
                cs[74] = (char) (cs[56] ^ 0x54);
                cs[58] = (char) (cs[65] ^ 0x4f);
                cs[41] = (char) (cs[54] ^ 0x53);
                cs[38] = (char) (cs[16] ^ 0xa);
                cs[52] = (char) (cs[20] ^ 0);
                cs[51] = (char) (cs[15] ^ 0x2d);
                cs[35] = (char) (cs[52] ^ 0x11);
                cs[63] = (char) (cs[11] ^ 0x45);
                cs[64] = (char) (cs[30] ^ 0x4c);
                cs[32] = (char) (cs[0] ^ 0x2f);
                cs[59] = (char) (cs[53] ^ 3);
                cs[48] = (char) (cs[37] ^ 0x40);
                cs[17] = (char) (cs[57] ^ 0x33);
                cs[47] = (char) (cs[72] ^ 0x17);
                cs[8] = (char) (cs[41] ^ 0x1d);
                cs[31] = (char) (cs[44] ^ 0x10);
                cs[18] = (char) (cs[26] ^ 0x37);
                cs[46] = (char) (cs[38] ^ 0x1c);
                cs[5] = (char) (cs[32] ^ 0x17);
                cs[12] = (char) (cs[53] ^ 6);
                cs[7] = (char) (cs[9] ^ 0xd);
                cs[13] = (char) (cs[45] ^ 0x13);
                cs[60] = (char) (cs[7] ^ 0);
                cs[40] = (char) (cs[29] ^ 0x45);
                cs[24] = (char) (cs[14] ^ 0xc);
                cs[61] = (char) (cs[50] ^ 0x35);
                cs[36] = (char) (cs[14] ^ 0x49);
                bindFailedMessage = new String(cs).intern();
            }
            ALog.e(tag, bindFailedMessage, null);
        }
        // Posted for both success and failure, but not on the early returns above. The task holds
        // no reference to the context passed in.
        mainHandler.postDelayed(new DelayedUnbindTask(), 10000L);
    }

    /**
     * Builds a 17-char tag from the seed. The first slot is the seed XOR a constant, truncated to
     * 16 bits by the char cast. Each later slot is derived from one assigned before it, so
     * changing the seed changes every char.
     */
    private static char[] connectedTagChars(int seed) {
        char[] cs = new char[17];
        cs[11] = (char) (0x6189 ^ seed);
        cs[4] = (char) (cs[11] ^ 0x69);
        cs[3] = (char) (cs[11] ^ 0x33);
        cs[2] = (char) (cs[4] ^ 0x4b);
        cs[7] = (char) (cs[4] ^ 0x43);
        cs[13] = (char) (cs[7] ^ 0x19);
        cs[14] = (char) (cs[13] ^ 0);
        cs[16] = (char) (cs[14] ^ 6);
        cs[12] = (char) (cs[2] ^ 0);
        cs[10] = (char) (cs[3] ^ 0x11);
        cs[8] = (char) (cs[16] ^ 0x1d);
        cs[6] = (char) (cs[11] ^ 0x22);
        cs[9] = (char) (cs[3] ^ 0);
        cs[0] = (char) (cs[9] ^ 0x15);
        cs[1] = (char) (cs[10] ^ 0xb);
        cs[5] = (char) (cs[10] ^ 0x37);
        cs[15] = (char) (cs[9] ^ 0x11);
        return cs;
    }

    /**
     * Same scheme as the other tag helpers: one 17-char array, seeded in its first slot, with each
     * later slot XORed from an earlier one. The order of the lines must be kept.
     */
    private static char[] interruptTagChars(int seed) {
        char[] cs = new char[17];
        cs[16] = (char) (0xffffacb0 ^ seed);
        cs[15] = (char) (cs[16] ^ 0x17);
        cs[4] = (char) (cs[16] ^ 0x5c);
        cs[10] = (char) (cs[4] ^ 0x4b);
        cs[3] = (char) (cs[10] ^ 0x11);
        cs[11] = (char) (cs[4] ^ 0x69);
        cs[1] = (char) (cs[4] ^ 0x40);
        cs[6] = (char) (cs[10] ^ 0);
        cs[13] = (char) (cs[10] ^ 0x11);
        cs[7] = (char) (cs[1] ^ 3);
        cs[5] = (char) (cs[3] ^ 0x26);
        cs[2] = (char) (cs[3] ^ 0x11);
        cs[8] = (char) (cs[13] ^ 0x1b);
        cs[14] = (char) (cs[4] ^ 0x5a);
        cs[0] = (char) (cs[3] ^ 0x15);
        cs[9] = (char) (cs[10] ^ 0x11);
        cs[12] = (char) (cs[8] ^ 0xa);
        return cs;
    }

    /**
     * Fills 17 chars from the seed. Each line reads only slots set above it, so reordering the
     * lines would mix unset zero chars into the result.
     */
    private static char[] timeoutTagChars(int seed) {
        char[] cs = new char[17];
        cs[6] = (char) (0x3443 ^ seed);
        cs[0] = (char) (cs[6] ^ 4);
        cs[5] = (char) (cs[0] ^ 0x33);
        cs[2] = (char) (cs[0] ^ 4);
        cs[15] = (char) (cs[2] ^ 0);
        cs[1] = (char) (cs[2] ^ 0xb);
        cs[9] = (char) (cs[2] ^ 0x11);
        cs[14] = (char) (cs[2] ^ 0x11);
        cs[10] = (char) (cs[5] ^ 0x37);
        cs[4] = (char) (cs[5] ^ 0x7c);
        cs[13] = (char) (cs[5] ^ 0x26);
        cs[7] = (char) (cs[14] ^ 0x19);
        cs[11] = (char) (cs[1] ^ 0x29);
        cs[12] = (char) (cs[14] ^ 0x11);
        cs[3] = (char) (cs[2] ^ 0x11);
        cs[8] = (char) (cs[5] ^ 0x3d);
        cs[16] = (char) (cs[6] ^ 0x17);
        return cs;
    }

    /**
     * Builds the 31-char category text added to the bind intent. Every slot, from index 0 to 30,
     * is assigned exactly once. Each is derived from index 16, which comes from the seed.
     */
    private static char[] categoryChars(int seed) {
        char[] cs = new char[31];
        cs[16] = (char) (0xffff8aca ^ seed);
        cs[8] = (char) (cs[16] ^ 8);
        cs[9] = (char) (cs[16] ^ 0xf);
        cs[18] = (char) (cs[9] ^ 0xb);
        cs[27] = (char) (cs[18] ^ 0x24);
        cs[15] = (char) (cs[27] ^ 0x22);
        cs[0] = (char) (cs[18] ^ 4);
        cs[3] = (char) (cs[9] ^ 0x1c);
        cs[7] = (char) (cs[16] ^ 0x4f);
        cs[6] = (char) (cs[8] ^ 0xd);
        cs[17] = (char) (cs[18] ^ 0x11);
        cs[2] = (char) (cs[6] ^ 0);
        cs[14] = (char) (cs[2] ^ 0x4a);
        cs[26] = (char) (cs[27] ^ 7);
        cs[19] = (char) (cs[8] ^ 0xe);
        cs[11] = (char) (cs[27] ^ 0x24);
        cs[30] = (char) (cs[11] ^ 0x31);
        cs[13] = (char) (cs[6] ^ 0x10);
        cs[24] = (char) (cs[9] ^ 0x2a);
        cs[25] = (char) (cs[9] ^ 0x2b);
        cs[22] = (char) (cs[25] ^ 0x3c);
        cs[23] = (char) (cs[11] ^ 0x4b);
        cs[21] = (char) (cs[18] ^ 0x17);
        cs[20] = (char) (cs[13] ^ 0x1b);
        cs[4] = (char) (cs[14] ^ 0x41);
        cs[1] = (char) (cs[13] ^ 0x1a);
        cs[5] = (char) (cs[1] ^ 7);
        cs[28] = (char) (cs[11] ^ 0x30);
        cs[10] = (char) (cs[9] ^ 0x1a);
        cs[12] = (char) (cs[15] ^ 0xd);
        cs[29] = (char) (cs[5] ^ 0x25);
        return cs;
    }

    /**
     * Builds 17 chars starting at index 13 from the seed. The later slots chain by XOR off slots
     * already filled.
     */
    private static char[] waitTagChars(int seed) {
        char[] cs = new char[17];
        cs[13] = (char) (0xffffb64b ^ seed);
        cs[8] = (char) (cs[13] ^ 0x1b);
        cs[15] = (char) (cs[13] ^ 0x11);
        cs[9] = (char) (cs[13] ^ 0);
        cs[6] = (char) (cs[9] ^ 0x11);
        cs[0] = (char) (cs[6] ^ 4);
        cs[12] = (char) (cs[8] ^ 0xa);
        cs[10] = (char) (cs[13] ^ 0x11);
        cs[16] = (char) (cs[13] ^ 6);
        cs[14] = (char) (cs[15] ^ 0x11);
        cs[2] = (char) (cs[14] ^ 0x11);
        cs[3] = (char) (cs[2] ^ 0x11);
        cs[7] = (char) (cs[8] ^ 2);
        cs[1] = (char) (cs[13] ^ 0x1a);
        cs[4] = (char) (cs[3] ^ 0x5a);
        cs[5] = (char) (cs[14] ^ 0x26);
        cs[11] = (char) (cs[0] ^ 0x26);
        return cs;
    }

    /**
     * Builds the 17-char tag used by bindNetworkService, starting from index 12. The slot
     * assignments depend on order, like the other helpers.
     */
    private static char[] logTagChars(int seed) {
        char[] cs = new char[17];
        cs[12] = (char) (0xffffefdf ^ seed);
        cs[8] = (char) (cs[12] ^ 0xa);
        cs[2] = (char) (cs[8] ^ 0xa);
        cs[15] = (char) (cs[2] ^ 0);
        cs[11] = (char) (cs[8] ^ 0x28);
        cs[3] = (char) (cs[12] ^ 0x11);
        cs[6] = (char) (cs[8] ^ 0xa);
        cs[14] = (char) (cs[3] ^ 0);
        cs[13] = (char) (cs[15] ^ 0x11);
        cs[16] = (char) (cs[15] ^ 0x17);
        cs[1] = (char) (cs[16] ^ 0x1c);
        cs[10] = (char) (cs[3] ^ 0x11);
        cs[0] = (char) (cs[10] ^ 4);
        cs[7] = (char) (cs[14] ^ 0x19);
        cs[5] = (char) (cs[3] ^ 0x26);
        cs[4] = (char) (cs[1] ^ 0x40);
        cs[9] = (char) (cs[10] ^ 0x11);
        return cs;
    }
}
