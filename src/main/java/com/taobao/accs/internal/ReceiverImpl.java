/*
 * Receives broadcast intents and forwards them to a channel service in the app's own package, and
 * sometimes to a custom service as well. onReceive drops intents whose action is not one of four
 * accepted names. A null intent or an empty action is replaced by a fresh Intent and forwarded
 * anyway. The four action names, the log tag and both log messages are static strings built at
 * class load by XOR chains, so they are set before any onReceive call. Dispatch goes through
 * IntentDispatch, and any throwable from it is logged rather than rethrown.
 */
package com.taobao.accs.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.accs.base.IBaseReceiver;
import com.taobao.accs.client.AdapterGlobalClientInfo;
import com.taobao.accs.dispatch.IntentDispatch;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AdapterUtilityImpl;
import com.taobao.accs.utl.UtilityImpl;

/**
 * Holds no instance state; the only state is the static strings below, so one instance can handle
 * any number of broadcasts.
 */
public class ReceiverImpl implements IBaseReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        {
            // Logs each call on entry with the fixed debug message and an empty argument array,
            // before any filtering, so dropped intents are logged too.
            String _logTag = logTag, _method = debugMessage;
            Object[] _args = new Object[]{};
            ALog.d(_logTag, _method, _args);
        }

        // 接收这几个事件
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            // 空的 intent 也转发给主服务
            intent = new Intent();
        } else if (!isKnownAction(intent)) {
            // Actions outside the four accepted names end the call with nothing forwarded; the
            // null or empty case above never reaches this test, so isKnownAction always gets a
            // non-empty action.
            return;
        }

        // When UtilityImpl.b(context, true) returns true the call ends here, after action
        // filtering but before any dispatch, so no service receives this broadcast.
        if (UtilityImpl.b(context, true)) {
            return;
        }

        // One catch of Throwable guards both dispatches: if the first one throws, the
        // custom-service dispatch is skipped and only an error line is logged.
        try {
            // Targets the intent explicitly at the channel service class in this app's own
            // package, so it names that component instead of being matched by action.
            intent.setClassName(context.getPackageName(), AdapterUtilityImpl.channelService);
            // The application context is passed rather than the receiver's context, together with
            // the same service name that was just set on the intent.
            IntentDispatch.dispatchIntent(context.getApplicationContext(), intent, AdapterUtilityImpl.channelService);

            // 自定义服务调用方式
            if (UtilityImpl.d(context)) {
                // Reached only when UtilityImpl.d(context) returns true; the service name is read
                // from AdapterGlobalClientInfo for this context.
                String customServiceName = AdapterGlobalClientInfo.getAgooCustomServiceName(context);
                // The same Intent object that was just handed to the channel service is retargeted
                // here; only its component changes, while action and extras stay as received.
                intent.setClassName(context, customServiceName);
                IntentDispatch.dispatchIntent(context.getApplicationContext(), intent, customServiceName);
            }
        } catch (Throwable e) {
            {
                String _logTag = logTag, _method = errorPrefix, _reason = e.getMessage();
                // e.getMessage() may be null, and string concatenation then appends the text null
                // after the prefix instead of throwing.
                String _logMsg = _method + _reason;
                ALog.e(_logTag, _logMsg);
            }
        }
    }

    /**
     * 是否已知的事件
     */
    private boolean isKnownAction(Intent intent) {
        // The caller has already ruled out a null or empty action, so equals is called on a
        // non-null string; a static name that is null would simply fail its comparison.
        String action = intent.getAction();
        // Each comparison is exact and case-sensitive; the order of the four tests only changes
        // how soon a match returns true.
        return action.equals(firstAction)
                || action.equals(secondAction)
                || action.equals(fourthAction)
                || action.equals(thirdAction);
    }

    /**
     * The four accepted action names, each assigned once in the static block below and only read
     * afterwards by isKnownAction.
     */
    private static String firstAction;
    private static String secondAction;
    private static String thirdAction;
    private static String fourthAction;

    static {
        // Each seed is a constant int expression passed to its own builder; intern() makes every
        // name the canonical shared String instance.
        char[] arr = buildCharsFromKeyD(-72 - 267129677 ^ 0xba177e8c);
        firstAction = new String(arr).intern();
        char[] arr0 = buildCharsFromKeyA(1908608997 - 597368427 - 35);
        secondAction = new String(arr0).intern();
        char[] arr00 = buildCharsFromKeyB(775197474 - -646311649 - 42);
        thirdAction = new String(arr00).intern();
        char[] arr000 = buildCharsFromKeyC(43 - 1150514737 ^ 0xe1f6e290);
        fourthAction = new String(arr000).intern();
    }

    /**
     * Builds a fixed 36-char array from one int. The first assignment derives a seed char from i,
     * and each later char is an already-set char XORed with a constant, so the whole array depends
     * on i alone. Assignment order matters: each right-hand index must already be written, or it
     * would read the default zero char.
     */
    private static char[] buildCharsFromKeyA(int i) {
        final char[] chars = new char[36];
        // The (char) cast keeps only the low 16 bits, so the upper bits of both the constant and i
        // drop out.
        chars[9] = (char) (0xfffff139 ^ i);
        // XOR with 0 copies a char, so index 12 repeats index 9; the other builders use the same
        // trick.
        chars[12] = (char) (chars[9] ^ 0);
        chars[10] = (char) (chars[12] ^ 0x1a);
        chars[22] = (char) (chars[10] ^ 0x36);
        chars[18] = (char) (chars[9] ^ 7);
        chars[32] = (char) (chars[10] ^ 0x31);
        chars[14] = (char) (chars[18] ^ 0x47);
        chars[23] = (char) (chars[22] ^ 0xd);
        chars[3] = (char) (chars[23] ^ 0x3d);
        chars[16] = (char) (chars[18] ^ 0xa);
        chars[6] = (char) (chars[32] ^ 0x21);
        chars[31] = (char) (chars[9] ^ 0x22);
        chars[13] = (char) (chars[9] ^ 0x1a);
        chars[35] = (char) (chars[16] ^ 0x27);
        chars[15] = (char) (chars[3] ^ 0x13);
        chars[20] = (char) (chars[16] ^ 0xd);
        chars[4] = (char) (chars[23] ^ 0x20);
        chars[1] = (char) (chars[15] ^ 0xf);
        chars[0] = (char) (chars[12] ^ 0xf);
        chars[25] = (char) (chars[14] ^ 0x7a);
        chars[21] = (char) (chars[13] ^ 0x5a);
        chars[34] = (char) (chars[9] ^ 0x2b);
        chars[8] = (char) (chars[22] ^ 0x2b);
        chars[5] = (char) (chars[20] ^ 7);
        chars[11] = (char) (chars[6] ^ 1);
        chars[33] = (char) (chars[35] ^ 0x10);
        chars[17] = (char) (chars[13] ^ 0);
        chars[19] = (char) (chars[18] ^ 6);
        chars[24] = (char) (chars[14] ^ 0x61);
        chars[27] = (char) (chars[0] ^ 0x22);
        chars[7] = (char) (chars[6] ^ 0x4a);
        chars[28] = (char) (chars[21] ^ 0x61);
        chars[2] = (char) (chars[27] ^ 0x27);
        chars[29] = (char) (chars[4] ^ 0x22);
        chars[30] = (char) (chars[23] ^ 0x1f);
        chars[26] = (char) (chars[16] ^ 0x3c);
        return chars;
    }

    /**
     * Same scheme as buildCharsFromKeyA, with its own 36-char layout seeded at index 6.
     */
    private static char[] buildCharsFromKeyB(int i) {
        final char[] chars = new char[36];
        chars[6] = (char) (0xffff81bd ^ i);
        chars[35] = (char) (chars[6] ^ 0x21);
        chars[16] = (char) (chars[6] ^ 0x4a);
        chars[9] = (char) (chars[6] ^ 1);
        chars[29] = (char) (chars[6] ^ 0x3b);
        chars[15] = (char) (chars[35] ^ 0x2b);
        chars[24] = (char) (chars[29] ^ 0x16);
        chars[4] = (char) (chars[35] ^ 0x2a);
        chars[23] = (char) (chars[6] ^ 0x30);
        chars[30] = (char) (chars[9] ^ 0x26);
        chars[31] = (char) (chars[29] ^ 0x17);
        chars[21] = (char) (chars[4] ^ 0x2a);
        chars[18] = (char) (chars[23] ^ 0x1b);
        chars[22] = (char) (chars[24] ^ 0xa);
        chars[11] = (char) (chars[29] ^ 0x71);
        chars[28] = (char) (chars[4] ^ 0x36);
        chars[3] = (char) (chars[31] ^ 0x3a);
        chars[25] = (char) (chars[24] ^ 0x1f);
        chars[26] = (char) (chars[24] ^ 0);
        chars[32] = (char) (chars[9] ^ 0x24);
        chars[10] = (char) (chars[15] ^ 0x1a);
        chars[20] = (char) (chars[24] ^ 7);
        chars[8] = (char) (chars[6] ^ 0xa);
        chars[19] = (char) (chars[16] ^ 0x60);
        chars[0] = (char) (chars[35] ^ 0x24);
        chars[27] = (char) (chars[31] ^ 0x1c);
        chars[1] = (char) (chars[26] ^ 0x27);
        chars[34] = (char) (chars[9] ^ 0x22);
        chars[33] = (char) (chars[28] ^ 0x17);
        chars[5] = (char) (chars[21] ^ 0x2c);
        chars[7] = (char) (chars[29] ^ 0x71);
        chars[2] = (char) (chars[19] ^ 0x2a);
        chars[17] = (char) (chars[30] ^ 0);
        chars[14] = (char) (chars[31] ^ 0x26);
        chars[12] = (char) (chars[19] ^ 0x2d);
        chars[13] = (char) (chars[3] ^ 0x1d);
        return chars;
    }

    /**
     * Same scheme, with a 37-char result seeded at index 18; here the constant is small and
     * positive, so i's high bits survive the XOR and are then discarded by the cast.
     */
    private static char[] buildCharsFromKeyC(int i) {
        final char[] chars = new char[37];
        chars[18] = (char) (0x6b03 ^ i);
        chars[26] = (char) (chars[18] ^ 0x28);
        chars[23] = (char) (chars[26] ^ 0);
        chars[28] = (char) (chars[26] ^ 4);
        chars[13] = (char) (chars[26] ^ 0x35);
        chars[10] = (char) (chars[13] ^ 0);
        chars[15] = (char) (chars[10] ^ 0x15);
        chars[19] = (char) (chars[10] ^ 0x1b);
        chars[17] = (char) (chars[23] ^ 0x35);
        chars[30] = (char) (chars[23] ^ 0x13);
        chars[4] = (char) (chars[23] ^ 0x2e);
        chars[3] = (char) (chars[15] ^ 0x13);
        chars[21] = (char) (chars[30] ^ 0x7c);
        chars[9] = (char) (chars[19] ^ 1);
        chars[32] = (char) (chars[4] ^ 0x22);
        chars[11] = (char) (chars[4] ^ 0xa);
        chars[24] = (char) (chars[19] ^ 0x2c);
        chars[12] = (char) (chars[23] ^ 0x2f);
        chars[8] = (char) (chars[18] ^ 0);
        chars[25] = (char) (chars[9] ^ 0x25);
        chars[7] = (char) (chars[23] ^ 0x6f);
        chars[1] = (char) (chars[18] ^ 7);
        chars[36] = (char) (chars[15] ^ 0x25);
        chars[2] = (char) (chars[17] ^ 0x10);
        chars[29] = (char) (chars[28] ^ 0x1a);
        chars[5] = (char) (chars[3] ^ 0x1b);
        chars[34] = (char) (chars[1] ^ 0x38);
        chars[16] = (char) (chars[17] ^ 0x17);
        chars[14] = (char) (chars[15] ^ 0x4f);
        chars[0] = (char) (chars[12] ^ 0xf);
        chars[6] = (char) (chars[7] ^ 0x4a);
        chars[35] = (char) (chars[29] ^ 0x1a);
        chars[33] = (char) (chars[35] ^ 0xa);
        chars[27] = (char) (chars[34] ^ 0x11);
        chars[22] = (char) (chars[21] ^ 0x7e);
        chars[31] = (char) (chars[4] ^ 0x2a);
        chars[20] = (char) (chars[5] ^ 7);
        return chars;
    }

    /**
     * Same scheme, with a 34-char result seeded at index 31.
     */
    private static char[] buildCharsFromKeyD(int i) {
        final char[] chars = new char[34];
        chars[31] = (char) (0xffff92a2 ^ i);
        chars[11] = (char) (chars[31] ^ 0x20);
        chars[20] = (char) (chars[31] ^ 0x2b);
        chars[27] = (char) (chars[31] ^ 0x15);
        chars[2] = (char) (chars[11] ^ 1);
        chars[18] = (char) (chars[31] ^ 0x2c);
        chars[23] = (char) (chars[27] ^ 3);
        chars[16] = (char) (chars[2] ^ 7);
        chars[22] = (char) (chars[20] ^ 0x3b);
        chars[6] = (char) (chars[22] ^ 0x31);
        chars[8] = (char) (chars[11] ^ 0xc);
        chars[29] = (char) (chars[22] ^ 0x10);
        chars[3] = (char) (chars[23] ^ 0x21);
        chars[19] = (char) (chars[29] ^ 0x2a);
        chars[28] = (char) (chars[31] ^ 0x17);
        chars[32] = (char) (chars[22] ^ 0x1b);
        chars[1] = (char) (chars[28] ^ 0x3c);
        chars[30] = (char) (chars[27] ^ 3);
        chars[7] = (char) (chars[22] ^ 0x7b);
        chars[25] = (char) (chars[18] ^ 0x3b);
        chars[21] = (char) (chars[30] ^ 0x7d);
        chars[17] = (char) (chars[32] ^ 0x3a);
        chars[13] = (char) (chars[22] ^ 0x21);
        chars[14] = (char) (chars[18] ^ 0x47);
        chars[24] = (char) (chars[21] ^ 0x6b);
        chars[9] = (char) (chars[28] ^ 0x3c);
        chars[4] = (char) (chars[32] ^ 0x21);
        chars[10] = (char) (chars[18] ^ 0x1d);
        chars[0] = (char) (chars[20] ^ 0xf);
        chars[12] = (char) (chars[32] ^ 0x20);
        chars[26] = (char) (chars[27] ^ 0xf);
        chars[33] = (char) (chars[18] ^ 0x3d);
        chars[5] = (char) (chars[27] ^ 0x39);
        chars[15] = (char) (chars[7] ^ 0x4f);
        return chars;
    }

    /**
     * logTag is the tag for both log calls in onReceive, debugMessage is the text of the entry
     * log, and errorPrefix is put in front of the exception message.
     */
    private static String logTag;
    private static String debugMessage;
    private static String errorPrefix;

    static {
        // Static blocks run in textual order, so this one runs after the action names are set;
        // both finish before any instance method can run, so onReceive never sees these fields
        // unset.
        char[] arr = new char[12];
        // Here the seed char comes from two XORed literals rather than a method argument; the same
        // copy-and-XOR chain then fills all 12 slots.
        arr[0] = (char) (0xffffc7a9 ^ 0xffffc7fb);
        arr[1] = (char) (arr[0] ^ 0x37);
        arr[11] = (char) (arr[0] ^ 0x3e);
        arr[8] = (char) (arr[1] ^ 0x2c);
        arr[7] = (char) (arr[8] ^ 0x3b);
        arr[5] = (char) (arr[0] ^ 0x24);
        arr[9] = (char) (arr[0] ^ 0x3f);
        arr[10] = (char) (arr[5] ^ 6);
        arr[4] = (char) (arr[7] ^ 0x1b);
        arr[2] = (char) (arr[0] ^ 0x31);
        arr[3] = (char) (arr[0] ^ 0x37);
        arr[6] = (char) (arr[9] ^ 8);
        logTag = new String(arr).intern();
        // The entry-log message is built the same way in a 34-char array, seeded at index 8.
        char[] arr0 = new char[34];
        arr0[8] = (char) (0x79d4 ^ 0x799d);
        arr0[19] = (char) (arr0[8] ^ 0x20);
        arr0[21] = (char) (arr0[8] ^ 0x2c);
        arr0[28] = (char) (arr0[19] ^ 0x47);
        arr0[6] = (char) (arr0[8] ^ 0x2c);
        arr0[3] = (char) (arr0[28] ^ 0x4b);
        arr0[13] = (char) (arr0[8] ^ 0x26);
        arr0[26] = (char) (arr0[19] ^ 0);
        arr0[30] = (char) (arr0[8] ^ 0x67);
        arr0[9] = (char) (arr0[8] ^ 0x24);
        arr0[4] = (char) (arr0[19] ^ 0);
        arr0[22] = (char) (arr0[4] ^ 0x49);
        arr0[2] = (char) (arr0[19] ^ 0xa);
        arr0[29] = (char) (arr0[19] ^ 0x47);
        arr0[33] = (char) (arr0[2] ^ 0x4d);
        arr0[15] = (char) (arr0[19] ^ 0x3b);
        arr0[23] = (char) (arr0[22] ^ 0x42);
        arr0[17] = (char) (arr0[30] ^ 0x4d);
        arr0[10] = (char) (arr0[28] ^ 0x5e);
        arr0[25] = (char) (arr0[17] ^ 4);
        arr0[20] = (char) (arr0[9] ^ 0x1b);
        arr0[16] = (char) (arr0[23] ^ 7);
        arr0[14] = (char) (arr0[10] ^ 0x1e);
        arr0[11] = (char) (arr0[9] ^ 1);
        arr0[31] = (char) (arr0[22] ^ 0xe);
        arr0[32] = (char) (arr0[31] ^ 0);
        arr0[27] = (char) (arr0[10] ^ 0x1e);
        arr0[0] = (char) (arr0[3] ^ 0x37);
        arr0[7] = (char) (arr0[19] ^ 0x1b);
        arr0[24] = (char) (arr0[21] ^ 0);
        arr0[5] = (char) (arr0[10] ^ 6);
        arr0[12] = (char) (arr0[9] ^ 0x4d);
        arr0[1] = (char) (arr0[14] ^ 0xb);
        arr0[18] = (char) (arr0[26] ^ 0xc);
        debugMessage = new String(arr0).intern();
        // The error prefix uses the same chain in a 35-char array, seeded at index 21.
        char[] arr00 = new char[35];
        arr00[21] = (char) (0x780d ^ 0x7868);
        arr00[32] = (char) (arr00[21] ^ 0x49);
        arr00[29] = (char) (arr00[21] ^ 0xc);
        arr00[1] = (char) (arr00[32] ^ 0x49);
        arr00[20] = (char) (arr00[29] ^ 0x1f);
        arr00[8] = (char) (arr00[32] ^ 0x65);
        arr00[12] = (char) (arr00[20] ^ 0x56);
        arr00[4] = (char) (arr00[8] ^ 0x20);
        arr00[3] = (char) (arr00[21] ^ 0);
        arr00[25] = (char) (arr00[4] ^ 0xa);
        arr00[22] = (char) (arr00[1] ^ 0x49);
        arr00[13] = (char) (arr00[4] ^ 6);
        arr00[15] = (char) (arr00[20] ^ 0x24);
        arr00[17] = (char) (arr00[13] ^ 0xc);
        arr00[28] = (char) (arr00[22] ^ 0x58);
        arr00[2] = (char) (arr00[12] ^ 0x43);
        arr00[16] = (char) (arr00[4] ^ 0xc);
        arr00[10] = (char) (arr00[17] ^ 0x13);
        arr00[33] = (char) (arr00[8] ^ 0x2c);
        arr00[9] = (char) (arr00[22] ^ 0x41);
        arr00[6] = (char) (arr00[8] ^ 0x2c);
        arr00[24] = (char) (arr00[8] ^ 0x31);
        arr00[27] = (char) (arr00[3] ^ 0x15);
        arr00[14] = (char) (arr00[27] ^ 0x1e);
        arr00[23] = (char) (arr00[22] ^ 0x49);
        arr00[30] = (char) (arr00[8] ^ 0x26);
        arr00[18] = (char) (arr00[16] ^ 0);
        arr00[26] = (char) (arr00[21] ^ 0);
        arr00[11] = (char) (arr00[9] ^ 1);
        arr00[19] = (char) (arr00[2] ^ 0xa);
        arr00[34] = (char) (arr00[14] ^ 0x53);
        arr00[0] = (char) (arr00[11] ^ 0x3e);
        arr00[5] = (char) (arr00[25] ^ 0x15);
        arr00[7] = (char) (arr00[17] ^ 0x11);
        arr00[31] = (char) (arr00[17] ^ 0xd);
        // After interning, these strings are only read by onReceive; nothing in this class
        // reassigns them.
        errorPrefix = new String(arr00).intern();
    }

}
