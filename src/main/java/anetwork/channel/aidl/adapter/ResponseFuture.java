/*
 * Adapts a network Response to java.util.concurrent.Future, either holding a response that already
 * exists or forwarding to a ParcelableFuture whose calls can throw RemoteException. The wait
 * methods return the held response first. Otherwise all Future methods forward to the remote
 * future, and each turns a RemoteException into a logged warning plus a fixed return value instead
 * of propagating it. The warning tag and message for each method are built on that method's first
 * failure and cached in static fields shared by every instance. get() and get(long, TimeUnit) only
 * delegate to awaitResponse and awaitResponseWithTimeout, which return the Response type directly.
 */
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anet.channel.util.ALog;

import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResponseFuture implements Future {
    /**
     * Set only by the Response constructor; when non-null the wait methods return it at once
     * without touching the remote side.
     */
    private Response response;
    /**
     * Set only by the ParcelableFuture constructor; null means there is no remote work to cancel,
     * query or wait on.
     */
    private ParcelableFuture remoteFuture;
    /**
     * Static caches for the tag and message of each method's RemoteException warning; each stays
     * null until its method first fails, then every instance reuses it.
     */
    private static String cancelLogTag;
    private static String cancelLogMessage;
    private static String isCancelledLogTag;
    private static String isCancelledLogMessage;
    private static String getTimeoutLogTag;
    private static String getTimeoutLogMessage;
    private static String getLogTag;
    private static String getLogMessage;
    private static String isDoneLogTag;
    private static String isDoneLogMessage;
    
    /**
     * Wraps a finished response: remoteFuture stays null, so cancel and isCancelled report false
     * and isDone reports true.
     */
    public ResponseFuture(Response response) {
        this.response = response;
    }

    /**
     * Wraps a future from the remote side; a null argument leaves both fields null, so every wait
     * returns null.
     */
    public ResponseFuture(ParcelableFuture future) {
        this.remoteFuture = future;
    }

    /**
     * Cancellation goes only through the remote future; a locally held response cannot be
     * cancelled and yields false.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        try {
            return remoteFuture == null ? false : remoteFuture.cancel(mayInterruptIfRunning);
        } catch (RemoteException e) {
            // The tag is built from the key computed here only once; the interned result is cached
            // so later failures skip the work.
            if (cancelLogTag == null) {
                char[] chars = decodeCancelTag((0x15988b6b ^ 0x10b59f2d) - 27);
                cancelLogTag = new String(chars).intern();
            }
            if (cancelLogMessage == null) {
                // Each character comes by XOR from a constant or from a slot already set, so the
                // assignments must keep this order; moving one above its source would read a zero
                // slot and change the text.
                char[] chars = new char[8];
                chars[6] = (char) (0x2059 ^ 0x2035);
                chars[2] = (char) (chars[6] ^ 0xd);
                chars[1] = (char) (chars[2] ^ 2);
                chars[0] = (char) (chars[1] ^ 0x38);
                chars[7] = (char) (chars[2] ^ 0x3c);
                chars[4] = (char) (chars[0] ^ 0x38);
                chars[3] = (char) (chars[7] ^ 0x33);
                chars[5] = (char) (chars[4] ^ 6);
                cancelLogMessage = new String(chars).intern();
            }
            // Logs the RemoteException as a warning and reports the cancel as not done, so callers
            // never see the remote failure as an exception.
            ALog.w(cancelLogTag, cancelLogMessage, null, e);
            return false;
        }
    }

    /**
     * Mirrors cancel: false without a remote future and false again when the remote query fails,
     * so a failed query cannot be told apart from not cancelled.
     */
    public boolean isCancelled() {
        try {
            return remoteFuture == null ? false : remoteFuture.isCancelled();
        } catch (RemoteException e) {
            // As in cancel, the tag and message are built only on this method's first failure.
            if (isCancelledLogTag == null) {
                char[] chars = decodeIsCancelledTag(-41 - 1284710055 ^ 0xc9370314);
                isCancelledLogTag = new String(chars).intern();
            }
            if (isCancelledLogMessage == null) {
                char[] chars = new char[13];
                chars[0] = (char) (0x51a7 ^ 0x51fc);
                chars[5] = (char) (chars[0] ^ 0x35);
                chars[4] = (char) (chars[0] ^ 0x3a);
                chars[1] = (char) (chars[4] ^ 8);
                chars[6] = (char) (chars[0] ^ 0x38);
                chars[7] = (char) (chars[0] ^ 0x3e);
                chars[10] = (char) (chars[4] ^ 4);
                chars[3] = (char) (chars[10] ^ 0x26);
                chars[8] = (char) (chars[5] ^ 2);
                chars[9] = (char) (chars[8] ^ 0);
                chars[11] = (char) (chars[6] ^ 7);
                chars[12] = (char) (chars[11] ^ 0x39);
                chars[2] = (char) (chars[11] ^ 0x17);
                isCancelledLogMessage = new String(chars).intern();
            }
            ALog.w(isCancelledLogTag, isCancelledLogMessage, null, e);
            return false;
        }
    }

    /**
     * Defaults the other way from isCancelled: true when there is no remote future, since a held
     * response is already complete, and true after a RemoteException as well, so a loop polling
     * isDone ends instead of repeating the failing call.
     */
    public boolean isDone() {
        try {
            return remoteFuture == null ? true : remoteFuture.isDone();
        } catch (RemoteException e) {
            if (isDoneLogTag == null) {
                char[] chars = decodeIsDoneTag((0x43f4d372 ^ 0x262c3d7b) - 77);
                isDoneLogTag = new String(chars).intern();
            }
            if (isDoneLogMessage == null) {
                char[] chars = new char[8];
                chars[4] = (char) (0xffffbae8 ^ 0xffffba87);
                chars[7] = (char) (chars[4] ^ 0x32);
                chars[2] = (char) (chars[4] ^ 0x1c);
                chars[6] = (char) (chars[7] ^ 0x38);
                chars[0] = (char) (chars[4] ^ 0x34);
                chars[5] = (char) (chars[0] ^ 0x35);
                chars[3] = (char) (chars[7] ^ 0x19);
                chars[1] = (char) (chars[3] ^ 0x2d);
                isDoneLogMessage = new String(chars).intern();
            }
            ALog.w(isDoneLogTag, isDoneLogMessage, null, e);
            return true;
        }
    }

    /**
     * Untimed Future.get; it still passes the fixed 20000 ms limit used by awaitResponse to the
     * remote side.
     */
    public Object get() throws InterruptedException, ExecutionException {
        return awaitResponse();
    }

    /**
     * Returns the held response first, otherwise asks the remote future with a 20000 ms limit; it
     * returns null when neither field is set or when the remote call throws RemoteException, so
     * callers must check for null.
     */
    public anetwork.channel.Response awaitResponse() throws InterruptedException, ExecutionException {
        if (response != null) {
            return response;
        }
        if (remoteFuture != null) {
            try {
                // The remote wait is limited to 20000 ms, that is 20 seconds; what happens when
                // that time passes depends on the remote implementation.
                return remoteFuture.get(20000L);
            } catch (RemoteException e) {
                if (getLogTag == null) {
                    char[] chars = decodeGetTag((0x5d51ce26 ^ 0x3b2de9ae) + 4);
                    getLogTag = new String(chars).intern();
                }
                if (getLogMessage == null) {
                    char[] chars = new char[5];
                    chars[3] = (char) (0xffffcd48 ^ 0xffffcd3c);
                    chars[1] = (char) (chars[3] ^ 0x13);
                    chars[2] = (char) (chars[1] ^ 2);
                    chars[4] = (char) (chars[2] ^ 0x38);
                    chars[0] = (char) (chars[1] ^ 0x3c);
                    getLogMessage = new String(chars).intern();
                }
                ALog.w(getLogTag, getLogMessage, null, e);
                // A remote failure yields null rather than an ExecutionException.
                return null;
            }
        }
        return null;
    }

    /**
     * Converts the caller's unit to milliseconds before waiting: get(5, TimeUnit.SECONDS) passes
     * 5000, and get(250, TimeUnit.MICROSECONDS) passes 0 because toMillis truncates.
     */
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitResponseWithTimeout(unit.toMillis(timeout));
    }
    
    /**
     * Same order as awaitResponse but with the caller's millisecond limit; a RemoteException again
     * ends in a logged warning and a null result.
     */
    public anetwork.channel.Response awaitResponseWithTimeout(long timeout) throws InterruptedException, ExecutionException, TimeoutException {
        if (response != null) {
            return response;
        }
        if (remoteFuture != null) {
            try {
                return remoteFuture.get(timeout);
            } catch (RemoteException e) {
                if (getTimeoutLogTag == null) {
                    char[] chars = decodeGetTimeoutTag(1848784370 - 429065331 + 57);
                    getTimeoutLogTag = new String(chars).intern();
                }
                if (getTimeoutLogMessage == null) {
                    // The 34-character message is built the same way; every other slot derives,
                    // directly or through a chain, from slot 19, which is set first, so that
                    // assignment must stay at the top.
                    char[] chars = new char[34];
                    chars[19] = (char) (0x41d2 ^ 0x4186);
                    chars[31] = (char) (chars[19] ^ 0x20);
                    chars[24] = (char) (chars[19] ^ 0x3a);
                    chars[29] = (char) (chars[24] ^ 0);
                    chars[7] = (char) (chars[24] ^ 0);
                    chars[17] = (char) (chars[29] ^ 0x42);
                    chars[20] = (char) (chars[31] ^ 0x1d);
                    chars[16] = (char) (chars[31] ^ 0);
                    chars[18] = (char) (chars[19] ^ 0x74);
                    chars[13] = (char) (chars[24] ^ 0xb);
                    chars[1] = (char) (chars[13] ^ 2);
                    chars[10] = (char) (chars[13] ^ 0x11);
                    chars[4] = (char) (chars[29] ^ 0x46);
                    chars[2] = (char) (chars[7] ^ 0xb);
                    chars[8] = (char) (chars[16] ^ 0x13);
                    chars[23] = (char) (chars[17] ^ 0x79);
                    chars[3] = (char) (chars[7] ^ 0x1a);
                    chars[27] = (char) (chars[18] ^ 0);
                    chars[11] = (char) (chars[7] ^ 7);
                    chars[15] = (char) (chars[16] ^ 1);
                    chars[28] = (char) (chars[3] ^ 1);
                    chars[21] = (char) (chars[1] ^ 0xa);
                    chars[12] = (char) (chars[23] ^ 0x38);
                    chars[5] = (char) (chars[11] ^ 5);
                    chars[0] = (char) (chars[2] ^ 0x3e);
                    chars[33] = (char) (chars[20] ^ 0x34);
                    chars[6] = (char) (chars[16] ^ 0x1b);
                    chars[14] = (char) (chars[11] ^ 6);
                    chars[32] = (char) (chars[28] ^ 0x5c);
                    chars[9] = (char) (chars[13] ^ 0x45);
                    chars[25] = (char) (chars[24] ^ 7);
                    chars[22] = (char) (chars[14] ^ 0xa);
                    chars[26] = (char) (chars[31] ^ 0);
                    chars[30] = (char) (chars[26] ^ 0x1d);
                    getTimeoutLogMessage = new String(chars).intern();
                }
                ALog.w(getTimeoutLogTag, getTimeoutLogMessage, null, e);
                return null;
            }
        }
        return null;
    }

    /**
     * Produces a 19-character tag from the caller's key: only the first assignment uses the key,
     * and every other character is derived by XOR from characters already set. Because the cast to
     * char keeps only the low 16 bits, two keys that differ only in their upper bits give the same
     * tag.
     */
    private char[] decodeIsDoneTag(int key) {
        char[] chars = new char[19];
        chars[8] = (char) (0xffffedc9 ^ key);
        chars[11] = (char) (chars[8] ^ 0x27);
        chars[10] = (char) (chars[11] ^ 0x37);
        chars[14] = (char) (chars[10] ^ 0x15);
        chars[3] = (char) (chars[8] ^ 1);
        chars[7] = (char) (chars[8] ^ 1);
        chars[4] = (char) (chars[14] ^ 0x5e);
        chars[12] = (char) (chars[10] ^ 0);
        chars[16] = (char) (chars[8] ^ 0x1b);
        chars[1] = (char) (chars[7] ^ 0x1a);
        chars[0] = (char) (chars[1] ^ 0xf);
        chars[13] = (char) (chars[14] ^ 3);
        chars[18] = (char) (chars[7] ^ 0x11);
        chars[17] = (char) (chars[12] ^ 0x16);
        chars[9] = (char) (chars[18] ^ 0x17);
        chars[6] = (char) (chars[14] ^ 5);
        chars[15] = (char) (chars[17] ^ 0x1c);
        chars[2] = (char) (chars[1] ^ 0xb);
        chars[5] = (char) (chars[18] ^ 0x23);
        return chars;
    }

    /**
     * Same scheme as decodeIsDoneTag, seeded at slot 17; cancel is its only caller.
     */
    private char[] decodeCancelTag(int key) {
        char[] chars = new char[19];
        chars[17] = (char) (0x1458 ^ key);
        chars[12] = (char) (chars[17] ^ 0x16);
        chars[18] = (char) (chars[17] ^ 0x16);
        chars[3] = (char) (chars[18] ^ 0x11);
        chars[11] = (char) (chars[3] ^ 0x26);
        chars[1] = (char) (chars[18] ^ 0xb);
        chars[8] = (char) (chars[3] ^ 1);
        chars[15] = (char) (chars[8] ^ 0x1a);
        chars[7] = (char) (chars[1] ^ 0x1a);
        chars[6] = (char) (chars[11] ^ 0x27);
        chars[14] = (char) (chars[12] ^ 0x15);
        chars[16] = (char) (chars[15] ^ 1);
        chars[0] = (char) (chars[16] ^ 0xf);
        chars[10] = (char) (chars[15] ^ 0xa);
        chars[9] = (char) (chars[0] ^ 0x13);
        chars[4] = (char) (chars[15] ^ 0x41);
        chars[5] = (char) (chars[11] ^ 0x14);
        chars[2] = (char) (chars[10] ^ 0);
        chars[13] = (char) (chars[9] ^ 1);
        return chars;
    }

    /**
     * Same scheme, seeded at slot 1 and used only when awaitResponseWithTimeout fails.
     */
    private char[] decodeGetTimeoutTag(int key) {
        char[] chars = new char[19];
        chars[1] = (char) (0x31d6 ^ key);
        chars[14] = (char) (chars[1] ^ 0x1e);
        chars[8] = (char) (chars[1] ^ 0x1b);
        chars[4] = (char) (chars[14] ^ 0x5e);
        chars[16] = (char) (chars[8] ^ 0x1b);
        chars[2] = (char) (chars[16] ^ 0xb);
        chars[13] = (char) (chars[8] ^ 6);
        chars[0] = (char) (chars[1] ^ 0xf);
        chars[11] = (char) (chars[16] ^ 0x3c);
        chars[10] = (char) (chars[14] ^ 0x15);
        chars[12] = (char) (chars[2] ^ 0);
        chars[9] = (char) (chars[4] ^ 0x5c);
        chars[18] = (char) (chars[12] ^ 0);
        chars[7] = (char) (chars[10] ^ 0x11);
        chars[3] = (char) (chars[18] ^ 0x11);
        chars[6] = (char) (chars[0] ^ 0x14);
        chars[17] = (char) (chars[12] ^ 0x16);
        chars[15] = (char) (chars[4] ^ 0x41);
        chars[5] = (char) (chars[18] ^ 0x23);
        return chars;
    }

    /**
     * Same scheme, seeded at slot 7 and used only when awaitResponse fails.
     */
    private char[] decodeGetTag(int key) {
        char[] chars = new char[19];
        chars[7] = (char) (0x27f8 ^ key);
        chars[10] = (char) (chars[7] ^ 0x11);
        chars[17] = (char) (chars[10] ^ 0x16);
        chars[11] = (char) (chars[17] ^ 0x21);
        chars[14] = (char) (chars[10] ^ 0x15);
        chars[5] = (char) (chars[7] ^ 0x32);
        chars[12] = (char) (chars[11] ^ 0x37);
        chars[3] = (char) (chars[10] ^ 0x11);
        chars[2] = (char) (chars[10] ^ 0);
        chars[1] = (char) (chars[14] ^ 0x1e);
        chars[18] = (char) (chars[2] ^ 0);
        chars[8] = (char) (chars[11] ^ 0x27);
        chars[9] = (char) (chars[2] ^ 0x17);
        chars[15] = (char) (chars[17] ^ 0x1c);
        chars[16] = (char) (chars[17] ^ 0x1d);
        chars[13] = (char) (chars[8] ^ 6);
        chars[0] = (char) (chars[3] ^ 0x15);
        chars[4] = (char) (chars[5] ^ 0x68);
        chars[6] = (char) (chars[0] ^ 0x14);
        return chars;
    }

    /**
     * Same scheme, seeded at slot 17 with a different constant, used only by isCancelled.
     */
    private char[] decodeIsCancelledTag(int key) {
        char[] chars = new char[19];
        chars[17] = (char) (0xffffe257 ^ key);
        chars[10] = (char) (chars[17] ^ 0x16);
        chars[5] = (char) (chars[17] ^ 0x35);
        chars[12] = (char) (chars[17] ^ 0x16);
        chars[8] = (char) (chars[12] ^ 0x10);
        chars[0] = (char) (chars[8] ^ 0x14);
        chars[1] = (char) (chars[10] ^ 0xb);
        chars[3] = (char) (chars[17] ^ 7);
        chars[16] = (char) (chars[12] ^ 0xb);
        chars[18] = (char) (chars[1] ^ 0xb);
        chars[6] = (char) (chars[8] ^ 0);
        chars[2] = (char) (chars[12] ^ 0);
        chars[15] = (char) (chars[0] ^ 0xe);
        chars[4] = (char) (chars[17] ^ 0x5d);
        chars[9] = (char) (chars[12] ^ 0x17);
        chars[14] = (char) (chars[6] ^ 5);
        chars[7] = (char) (chars[15] ^ 0x1b);
        chars[11] = (char) (chars[2] ^ 0x37);
        chars[13] = (char) (chars[3] ^ 7);
        return chars;
    }
}
