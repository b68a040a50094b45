/*
 * Sends one acknowledgement or data record for a push message over an ACCS connection as a
 * Runnable. run() first builds a map holding the message id, app key, device token, the Config.b
 * value, the device id and any extra data. It then serialises that map to JSON, encodes it to
 * bytes and wraps it in an ACCSManager.AccsRequest. The request goes out either through sendData
 * or sendPushResponse, chosen by the sendAsData flag. The map keys, log texts, charset name and
 * service id are not literals; they come from the private static char-array builders, each run at
 * most once per cached field and then kept in static fields. Any failure is reported through
 * UTMini and the error log instead of reaching the caller.
 */
package org.android.agoo.control;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.IACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AdapterUtilityImpl;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;
import org.json.JSONObject;

class AccsSendTask implements Runnable {
    // Decoded strings, built lazily on first use and cached.
    private static String cachedSeparator;
    private static String cachedExtraDataLabel;
    private static String cachedLogTag;
    private static String cachedMessageIdKey;
    private static String cachedLogPrefix;
    private static String cachedServiceId;
    private static String cachedMessageIdLabel;
    private static String cachedAppKeyKey;
    private static String cachedConfigKey;
    private static String cachedCharsetName;
    private static String cachedDeviceTokenKey;
    private static String cachedCommandPrefix;
    private static String cachedDelimiter;
    private static String cachedEventArg;
    private static String cachedExtraDataKey;
    private static String cachedErrorMessage;
    private static String cachedDeviceIdKey;
    /**
     * The app key travels twice: into the JSON payload and into the debug log lines.
     */
    final String appKey;
    final String deviceToken;
    final String extraData;
    final NotifManager notifManager;
    /**
     * May be null; run() then leaves its key out of the payload, but the debug log still prints
     * the text "null".
     */
    final String messageId;
    /**
     * True routes the request through IACCSManager.sendData; false routes it through
     * sendPushResponse with a fresh ExtraInfo.
     */
    final boolean sendAsData;

    /**
     * Only stores the arguments and checks none of them; all work, including context lookups
     * through the static NotifManager.mContext, is deferred to run().
     */
    AccsSendTask(NotifManager notifManager, String messageId, String appKey, String deviceToken, String extraData, boolean isData) {
        this.notifManager = notifManager;
        this.messageId = messageId;
        this.appKey = appKey;
        this.deviceToken = deviceToken;
        this.extraData = extraData;
        this.sendAsData = isData;
    }

    /**
     * Runs the whole send on the calling thread. Everything after the first five string lookups
     * sits inside a try that catches Throwable, so no exception from building or sending escapes
     * to the executor.
     */
    @Override
    public void run() {
        // Each lookup follows the same pattern: if the static field is still null, build the chars
        // from a fixed seed expression, intern the resulting String and store it. Later runs reuse
        // the stored value without rebuilding.
        if (cachedSeparator == null) {
            char[] chars = decodeSeparator(226299875 - -1791283544 - 116);
            cachedSeparator = new String(chars).intern();
        }
        final String separator = cachedSeparator;
        if (cachedDelimiter == null) {
            char[] chars = decodeDelimiter(1575014085 - 4477411 + 120);
            cachedDelimiter = new String(chars).intern();
        }
        final String delimiter = cachedDelimiter;
        if (cachedLogTag == null) {
            char[] chars = decodeLogTag(1816341287 - -72748241 - 121);
            cachedLogTag = new String(chars).intern();
        }
        final String logTag = cachedLogTag;
        if (cachedLogPrefix == null) {
            char[] chars = decodeLogPrefix(314740658 - -1319139439 - 111);
            cachedLogPrefix = new String(chars).intern();
        }
        final String logPrefix = cachedLogPrefix;
        if (cachedCommandPrefix == null) {
            char[] chars = decodeCommandPrefix(489061875 + 474793092 + 5);
            cachedCommandPrefix = new String(chars).intern();
        }
        final String commandPrefix = cachedCommandPrefix;

        try {
            Map dataMap = new HashMap();
            // A null message id is left out of the map entirely rather than stored as a null
            // value.
            if (this.messageId != null) {
                if (cachedMessageIdKey == null) {
                    char[] chars = decodeMessageIdKey((0x4c4332c5 ^ 0x703b4984) + 114);
                    cachedMessageIdKey = new String(chars).intern();
                }
                dataMap.put(cachedMessageIdKey, this.messageId);
            }

            if (cachedAppKeyKey == null) {
                char[] chars = decodeAppKeyKey((0x353b9d68 ^ 0x1d33cac7) - 124);
                cachedAppKeyKey = new String(chars).intern();
            }
            dataMap.put(cachedAppKeyKey, this.appKey);
            if (cachedDeviceTokenKey == null) {
                char[] chars = decodeDeviceTokenKey(-17 - 154712946 ^ 0xec693ca4);
                cachedDeviceTokenKey = new String(chars).intern();
            }
            dataMap.put(cachedDeviceTokenKey, this.deviceToken);
            if (cachedConfigKey == null) {
                char[] chars = decodeConfigKey((0x4d7d894e ^ 0x3afe9fd7) - 46);
                cachedConfigKey = new String(chars).intern();
            }
            // The same Config.b value is passed again as the second argument of getAccsInstance
            // below.
            dataMap.put(cachedConfigKey, Config.b(NotifManager.mContext));
            if (cachedDeviceIdKey == null) {
                char[] chars = decodeDeviceIdKey(105 - 1029256416 ^ 0xc57d6a9f);
                cachedDeviceIdKey = new String(chars).intern();
            }
            // The device id is fetched from AdapterUtilityImpl here and again for the log line and
            // the catch block; each call is a separate lookup.
            dataMap.put(cachedDeviceIdKey, AdapterUtilityImpl.getDeviceId(NotifManager.mContext));
            // Extra data, like the message id, is added only when non-null.
            if (this.extraData != null) {
                if (cachedExtraDataKey == null) {
                    char[] chars = decodeExtraDataKey(269335782 + 521239659 - 58);
                    cachedExtraDataKey = new String(chars).intern();
                }
                dataMap.put(cachedExtraDataKey, this.extraData);
            }

            // The debug text joins device id, device token, app key, message id and extra data
            // with the cached separator strings. ALog.d is called without a level check, so the
            // string is built on every run.
            StringBuilder builder = new StringBuilder(commandPrefix);
            builder.append(AdapterUtilityImpl.getDeviceId(NotifManager.mContext)).append(delimiter).append(this.deviceToken).append(separator).append(this.appKey);
            if (cachedMessageIdLabel == null) {
                char[] chars = decodeMessageIdLabel(183411369 - 103958908 - 91);
                cachedMessageIdLabel = new String(chars).intern();
            }
            builder.append(cachedMessageIdLabel).append(this.messageId);
            if (cachedExtraDataLabel == null) {
                char[] chars = decodeExtraDataLabel(1947367162 - 386465636 + 114);
                cachedExtraDataLabel = new String(chars).intern();
            }
            ALog.d(logTag, builder.append(cachedExtraDataLabel).append(this.extraData).toString());
            // JSONObject serialises the map in HashMap iteration order, so key order in the
            // payload is not fixed.
            String jsonString = (new JSONObject(dataMap)).toString();
            if (cachedCharsetName == null) {
                char[] chars = decodeCharsetName(1693391074 - 721673000 + 42);
                cachedCharsetName = new String(chars).intern();
            }
            // String.getBytes(String) throws UnsupportedEncodingException if the name is not a
            // known charset; the catch below would then record it as a send failure.
            byte[] payload = jsonString.getBytes(cachedCharsetName);
            if (cachedServiceId == null) {
                char[] chars = decodeServiceId(1297282187 - 359338698 + 107);
                cachedServiceId = new String(chars).intern();
            }
            String serviceId = cachedServiceId;

            // Only the service id and payload are supplied; every other constructor argument is
            // null.
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, serviceId, payload, null, null, null, null);
            // The manager is fetched per run from the context plus Config.b and Config.c rather
            // than held in a field.
            IACCSManager iaccsManager = ACCSManager.getAccsInstance(NotifManager.mContext, Config.b(NotifManager.mContext), Config.c(NotifManager.mContext));
            // dataId receives the return value of whichever send method ran, and is used only for
            // the log line that follows.
            String dataId = this.sendAsData ? iaccsManager.sendData(NotifManager.mContext, request) : iaccsManager.sendPushResponse(NotifManager.mContext, request, new TaoBaseService.ExtraInfo());
            // The result line is written through ALog.i but only when the debug level is
            // printable.
            if (ALog.isPrintLog(ALog.Level.D)) {
                ALog.i(logTag, (new StringBuilder(logPrefix)).append(dataId).append(delimiter).append(this.deviceToken).append(separator).append(this.appKey).toString());
            }
        } catch (Throwable throwable) {
            // Reports the failure as event 66002 carrying the device id and the throwable's
            // toString text. The error log is written afterwards, only when the error level is
            // enabled.
            UTMini instance = UTMini.getInstance();
            String deviceId = AdapterUtilityImpl.getDeviceId(NotifManager.mContext);
            String errorText = throwable.toString();
            if (cachedEventArg == null) {
                char[] chars = decodeEventArg(950258536 - 236416481 - 14);
                cachedEventArg = new String(chars).intern();
            }
            instance.commitEvent(66002, cachedEventArg, deviceId, errorText);
            if (ALog.isPrintLog(ALog.Level.E)) {
                if (cachedErrorMessage == null) {
                    char[] chars = decodeErrorMessage((0x7e641307 ^ 0x29253d9f) - 27);
                    cachedErrorMessage = new String(chars).intern();
                }
                ALog.e(logTag, cachedErrorMessage, throwable, new Object[0]);
            }
        }

    }

    /**
     * Builds an 8-char array from a seed. Index 7 is the seed XORed with a constant and cast to
     * char, which keeps the low 16 bits; for example, (char) 0x12345678 is 0x5678. Every other
     * index is that char XORed with a small constant, directly or through earlier entries. Each
     * statement reads only entries already assigned, so the statement order cannot be rearranged.
     */
    private static char[] decodeMessageIdLabel(int i) {
        char[] cArr = new char[8];
        cArr[7] = (char) (i ^ 22767);
        cArr[4] = (char) (cArr[7] ^ 107);
        cArr[3] = (char) (cArr[4] ^ 61);
        cArr[1] = (char) (cArr[7] ^ 78);
        cArr[6] = (char) (cArr[7] ^ 79);
        cArr[0] = (char) (cArr[3] ^ 75);
        cArr[5] = (char) (cArr[1] ^ 22);
        cArr[2] = (char) (cArr[4] ^ 50);
        return cArr;
    }

    /**
     * Same scheme for 16 chars, seeded at index 9. The chain passes through indexes 13, 11 and 2,
     * and each later entry depends on one of those already set.
     */
    private static char[] decodeExtraDataKey(int i) {
        char[] cArr = new char[16];
        cArr[9] = (char) (i ^ 0x3941);
        cArr[13] = (char) (cArr[9] ^ 63);
        cArr[11] = (char) (cArr[13] ^ 27);
        cArr[2] = (char) (cArr[13] ^ 7);
        cArr[15] = (char) (cArr[11] ^ 28);
        cArr[8] = (char) (cArr[13] ^ 2);
        cArr[5] = (char) (cArr[11] ^ 0);
        cArr[12] = (char) (cArr[2] ^ 29);
        cArr[4] = (char) (cArr[11] ^ 29);
        cArr[1] = (char) (cArr[2] ^ 11);
        cArr[7] = (char) (cArr[15] ^ 10);
        cArr[6] = (char) (cArr[8] ^ 56);
        cArr[3] = (char) (cArr[5] ^ 22);
        cArr[10] = (char) (cArr[12] ^ 22);
        cArr[0] = (char) (cArr[13] ^ 31);
        cArr[14] = (char) (cArr[5] ^ 29);
        return cArr;
    }

    /**
     * Five chars seeded at index 1. The result is passed to getBytes as the charset name, so any
     * change to its seed or constants changes the payload encoding or makes run() fail.
     */
    private static char[] decodeCharsetName(int i) {
        char[] cArr = new char[5];
        cArr[1] = (char) (i ^ 0x3db0);
        cArr[0] = (char) (cArr[1] ^ 1);
        cArr[4] = (char) (cArr[1] ^ 108);
        cArr[2] = (char) (cArr[0] ^ 19);
        cArr[3] = (char) (cArr[2] ^ 107);
        return cArr;
    }

    /**
     * Ten chars seeded at index 0. Index 3 is derived early because five later entries are built
     * from it.
     */
    private static char[] decodeExtraDataLabel(int i) {
        char[] cArr = new char[10];
        cArr[0] = (char) (i ^ 30760);
        cArr[3] = (char) (cArr[0] ^ 73);
        cArr[5] = (char) (cArr[0] ^ 68);
        cArr[9] = (char) (cArr[3] ^ 84);
        cArr[6] = (char) (cArr[3] ^ 63);
        cArr[1] = (char) (cArr[3] ^ 29);
        cArr[7] = (char) (cArr[9] ^ 88);
        cArr[4] = (char) (cArr[3] ^ 27);
        cArr[8] = (char) (cArr[6] ^ 36);
        cArr[2] = (char) (cArr[0] ^ 72);
        return cArr;
    }

    /**
     * Thirteen chars seeded at index 6. run() uses the result as the initial contents of the
     * debug-log StringBuilder.
     */
    private static char[] decodeCommandPrefix(int i) {
        char[] cArr = new char[13];
        cArr[6] = (char) (i ^ 16976);
        cArr[10] = (char) (cArr[6] ^ 69);
        cArr[11] = (char) (cArr[6] ^ 72);
        cArr[5] = (char) (cArr[10] ^ 29);
        cArr[2] = (char) (cArr[11] ^ 20);
        cArr[9] = (char) (cArr[2] ^ 20);
        cArr[0] = (char) (cArr[9] ^ 22);
        cArr[12] = (char) (cArr[2] ^ 77);
        cArr[1] = (char) (cArr[10] ^ 12);
        cArr[3] = (char) (cArr[6] ^ 67);
        cArr[4] = (char) (cArr[10] ^ 27);
        cArr[7] = (char) (cArr[2] ^ 5);
        cArr[8] = (char) (cArr[9] ^ 16);
        return cArr;
    }

    /**
     * Twelve chars seeded at index 0. The result is the tag for every ALog call in run(),
     * including the error path.
     */
    private static char[] decodeLogTag(int i) {
        char[] cArr = new char[12];
        cArr[0] = (char) (i ^ 14129);
        cArr[10] = (char) (cArr[0] ^ 43);
        cArr[4] = (char) (cArr[10] ^ 3);
        cArr[7] = (char) (cArr[0] ^ 32);
        cArr[1] = (char) (cArr[4] ^ 9);
        cArr[6] = (char) (cArr[4] ^ 7);
        cArr[3] = (char) (cArr[10] ^ 12);
        cArr[2] = (char) (cArr[3] ^ 29);
        cArr[11] = (char) (cArr[7] ^ 28);
        cArr[5] = (char) (cArr[10] ^ 40);
        cArr[8] = (char) (cArr[6] ^ 0);
        cArr[9] = (char) (cArr[8] ^ 6);
        return cArr;
    }

    /**
     * Fourteen chars seeded at the last index, 13. The result is the map key under which the app
     * key is stored.
     */
    private static char[] decodeAppKeyKey(int i) {
        char[] cArr = new char[14];
        cArr[13] = (char) (i ^ 0x5756);
        cArr[5] = (char) (cArr[13] ^ 49);
        cArr[2] = (char) (cArr[13] ^ 12);
        cArr[4] = (char) (cArr[2] ^ 13);
        cArr[6] = (char) (cArr[4] ^ 11);
        cArr[0] = (char) (cArr[13] ^ 17);
        cArr[9] = (char) (cArr[4] ^ 10);
        cArr[1] = (char) (cArr[0] ^ 28);
        cArr[8] = (char) (cArr[0] ^ 17);
        cArr[11] = (char) (cArr[6] ^ 22);
        cArr[10] = (char) (cArr[4] ^ 48);
        cArr[7] = (char) (cArr[8] ^ 14);
        cArr[3] = (char) (cArr[9] ^ 28);
        cArr[12] = (char) (cArr[1] ^ 24);
        return cArr;
    }

    /**
     * The longest builder, 28 chars, seeded at index 24. Several entries, such as 6 and 15 or 12
     * and 23, use identical derivations and so always hold equal chars.
     */
    private static char[] decodeLogPrefix(int i) {
        char[] cArr = new char[28];
        cArr[24] = (char) (i ^ 0x7d3);
        cArr[2] = (char) (cArr[24] ^ 17);
        cArr[13] = (char) (cArr[24] ^ 18);
        cArr[25] = (char) (cArr[2] ^ 57);
        cArr[17] = (char) (cArr[13] ^ 24);
        cArr[1] = (char) (cArr[2] ^ 0x15);
        cArr[21] = (char) (cArr[1] ^ 1);
        cArr[5] = (char) (cArr[1] ^ 17);
        cArr[26] = (char) (cArr[13] ^ 23);
        cArr[22] = (char) (cArr[13] ^ 18);
        cArr[10] = (char) (cArr[22] ^ 5);
        cArr[9] = (char) (cArr[22] ^ 19);
        cArr[14] = (char) (cArr[25] ^ 33);
        cArr[19] = (char) (cArr[26] ^ 10);
        cArr[20] = (char) (cArr[2] ^ 92);
        cArr[23] = (char) (cArr[5] ^ 0);
        cArr[12] = (char) (cArr[5] ^ 1);
        cArr[6] = (char) (cArr[17] ^ 63);
        cArr[7] = (char) (cArr[19] ^ 6);
        cArr[15] = (char) (cArr[17] ^ 63);
        cArr[4] = (char) (cArr[25] ^ 59);
        cArr[27] = (char) (cArr[23] ^ 73);
        cArr[16] = (char) (cArr[4] ^ 29);
        cArr[8] = (char) (cArr[17] ^ 2);
        cArr[18] = (char) (cArr[13] ^ 22);
        cArr[0] = (char) (cArr[2] ^ 2);
        cArr[11] = (char) (cArr[19] ^ 62);
        cArr[3] = (char) (cArr[17] ^ 4);
        return cArr;
    }

    /**
     * Five chars seeded at index 4. The result is the map key for the device token.
     */
    private static char[] decodeDeviceTokenKey(int i) {
        char[] cArr = new char[5];
        cArr[4] = (char) (i ^ 30903);
        cArr[3] = (char) (cArr[4] ^ 11);
        cArr[1] = (char) (cArr[3] ^ 10);
        cArr[0] = (char) (cArr[4] ^ 26);
        cArr[2] = (char) (cArr[3] ^ 14);
        return cArr;
    }

    /**
     * Seven chars seeded at index 6. The result is appended after the device id and after dataId
     * in the two log lines.
     */
    private static char[] decodeDelimiter(int i) {
        char[] cArr = new char[7];
        cArr[6] = (char) (i ^ 32103);
        cArr[4] = (char) (cArr[6] ^ 116);
        cArr[1] = (char) (cArr[4] ^ 59);
        cArr[0] = (char) (cArr[6] ^ 17);
        cArr[5] = (char) (cArr[6] ^ 89);
        cArr[2] = (char) (cArr[0] ^ 73);
        cArr[3] = (char) (cArr[5] ^ 3);
        return cArr;
    }

    /**
     * Fifteen chars seeded at index 11. The XOR constant is negative and sign-extended, but the
     * char cast still keeps only the low 16 bits. The result is the service id given to
     * AccsRequest.
     */
    private static char[] decodeServiceId(int i) {
        char[] cArr = new char[15];
        cArr[11] = (char) (i ^ -7588);
        cArr[13] = (char) (cArr[11] ^ 2);
        cArr[0] = (char) (cArr[11] ^ 17);
        cArr[9] = (char) (cArr[13] ^ 32);
        cArr[1] = (char) (cArr[13] ^ 21);
        cArr[5] = (char) (cArr[13] ^ 29);
        cArr[7] = (char) (cArr[11] ^ 21);
        cArr[6] = (char) (cArr[1] ^ 12);
        cArr[4] = (char) (cArr[9] ^ 6);
        cArr[10] = (char) (cArr[1] ^ 2);
        cArr[2] = (char) (cArr[1] ^ 8);
        cArr[14] = (char) (cArr[4] ^ 32);
        cArr[12] = (char) (cArr[5] ^ 0);
        cArr[8] = (char) (cArr[6] ^ 5);
        cArr[3] = (char) (cArr[7] ^ 10);
        return cArr;
    }

    /**
     * Five chars seeded at index 4 using a sign-extended constant. Index 2 copies index 4 through
     * an XOR with 0, so those two chars are equal.
     */
    private static char[] decodeDeviceIdKey(int i) {
        char[] cArr = new char[5];
        cArr[4] = (char) (i ^ 0xffffa172);
        cArr[2] = (char) (cArr[4] ^ 0);
        cArr[0] = (char) (cArr[4] ^ 17);
        cArr[1] = (char) (cArr[0] ^ 1);
        cArr[3] = (char) (cArr[4] ^ 13);
        return cArr;
    }

    /**
     * Twenty chars seeded at index 8, used only as the event argument in the failure report. Pairs
     * such as 3 and 16, 7 and 14, or 4 and 9 come out equal because they share a source and
     * constant.
     */
    private static char[] decodeEventArg(int i) {
        char[] cArr = new char[20];
        cArr[8] = (char) (i ^ 23824);
        cArr[15] = (char) (cArr[8] ^ 61);
        cArr[19] = (char) (cArr[8] ^ 7);
        cArr[3] = (char) (cArr[15] ^ 59);
        cArr[10] = (char) (cArr[8] ^ 13);
        cArr[5] = (char) (cArr[3] ^ 27);
        cArr[6] = (char) (cArr[10] ^ 48);
        cArr[7] = (char) (cArr[3] ^ 7);
        cArr[1] = (char) (cArr[19] ^ 11);
        cArr[13] = (char) (cArr[3] ^ 28);
        cArr[16] = (char) (cArr[3] ^ 0);
        cArr[12] = (char) (cArr[13] ^ 6);
        cArr[14] = (char) (cArr[7] ^ 0);
        cArr[0] = (char) (cArr[10] ^ 22);
        cArr[2] = (char) (cArr[5] ^ 4);
        cArr[11] = (char) (cArr[10] ^ 52);
        cArr[4] = (char) (cArr[13] ^ 1);
        cArr[9] = (char) (cArr[13] ^ 1);
        cArr[17] = (char) (cArr[15] ^ 63);
        cArr[18] = (char) (cArr[5] ^ 17);
        return cArr;
    }

    /**
     * Seventeen chars seeded at index 9. The result is built only inside the catch block when the
     * error level is printable, so successful runs never create it.
     */
    private static char[] decodeErrorMessage(int i) {
        char[] cArr = new char[17];
        cArr[9] = (char) (i ^ 11796);
        cArr[11] = (char) (cArr[9] ^ 73);
        cArr[13] = (char) (cArr[9] ^ 27);
        cArr[3] = (char) (cArr[11] ^ 80);
        cArr[2] = (char) (cArr[3] ^ 21);
        cArr[1] = (char) (cArr[9] ^ 27);
        cArr[10] = (char) (cArr[2] ^ 22);
        cArr[12] = (char) (cArr[13] ^ 23);
        cArr[4] = (char) (cArr[12] ^ 10);
        cArr[16] = (char) (cArr[10] ^ 1);
        cArr[7] = (char) (cArr[10] ^ 46);
        cArr[0] = (char) (cArr[10] ^ 40);
        cArr[15] = (char) (cArr[12] ^ 10);
        cArr[6] = (char) (cArr[7] ^ 41);
        cArr[5] = (char) (cArr[15] ^ 29);
        cArr[14] = (char) (cArr[0] ^ 41);
        cArr[8] = (char) (cArr[9] ^ 73);
        return cArr;
    }

    /**
     * Six chars seeded at index 4. run() appends the result between the device token and the app
     * key in both log lines.
     */
    private static char[] decodeSeparator(int i) {
        char[] cArr = new char[6];
        cArr[4] = (char) (i ^ 57506);
        cArr[1] = (char) (cArr[4] ^ 17);
        cArr[0] = (char) (cArr[4] ^ 0x49);
        cArr[2] = (char) (cArr[1] ^ 13);
        cArr[5] = (char) (cArr[4] ^ 88);
        cArr[3] = (char) (cArr[1] ^ 4);
        return cArr;
    }

    /**
     * Six chars seeded at index 3. The result is the map key for the message id, built only when
     * the message id is non-null.
     */
    private static char[] decodeMessageIdKey(int i) {
        char[] cArr = new char[6];
        cArr[3] = (char) (i ^ 31717);
        cArr[2] = (char) (cArr[3] ^ 61);
        cArr[5] = (char) (cArr[2] ^ 25);
        cArr[0] = (char) (cArr[3] ^ 37);
        cArr[1] = (char) (cArr[2] ^ 15);
        cArr[4] = (char) (cArr[5] ^ 0x17);
        return cArr;
    }

    /**
     * Six chars seeded at index 0. Index 2 repeats index 1 through an XOR with 0. The result keys
     * the Config.b value in the payload.
     */
    private static char[] decodeConfigKey(int i) {
        char[] cArr = new char[6];
        cArr[0] = (char) (i ^ 5642);
        cArr[1] = (char) (cArr[0] ^ 17);
        cArr[4] = (char) (cArr[1] ^ 21);
        cArr[3] = (char) (cArr[4] ^ 14);
        cArr[2] = (char) (cArr[1] ^ 0);
        cArr[5] = (char) (cArr[4] ^ 28);
        return cArr;
    }
}
