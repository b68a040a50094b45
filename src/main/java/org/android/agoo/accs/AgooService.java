/*
 * Receives callbacks from the TaoBaseService framework and routes them. Incoming push payloads in
 * onData go to the shared AgooFactory to be saved and handled. Send results in onSendData and
 * responses in onResponse are logged and counted through ALog, UTMini and AppMonitorAdapter.
 * onBind and onUnbind hand their results to one-shot static CallBack slots. onCreate must run
 * first, because it fetches the AgooFactory that onData and onResponse use. The log tags, message
 * fragments, metric names and comparison keys are static Strings that the class initializer builds
 * once from character arithmetic, so they are fixed before any callback runs.
 */
package org.android.agoo.accs;

import android.text.TextUtils;

import com.alibaba.sdk.android.error.ErrorCode;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AdapterUtilityImpl;
import com.taobao.accs.utl.AppMonitorAdapter;
import com.taobao.accs.utl.UTMini;
import com.taobao.agoo.RegisterErrors;

import java.nio.charset.Charset;

import org.android.agoo.common.CallBack;
import org.android.agoo.common.Config;
import org.android.agoo.control.AgooFactory;

/**
 * Callbacks arrive as separate method calls and share no state except the agooFactory instance and
 * the two static callback slots; no per-message state is kept between calls.
 */
public class AgooService extends TaoBaseService {
    /**
     * Assigned in onCreate from the application context and read by onData and onResponse. onData
     * calls it inside its try block; onResponse calls updateMsg with no surrounding try.
     */
    private AgooFactory agooFactory;
    /**
     * Static slot shared by every instance. onBind calls it only when the service name matches and
     * sets it to null on every call, so a callback stored before a bind fires at most once. It is
     * also dropped if another service's bind result arrives first.
     */
    public static CallBack bindCallback;
    /**
     * Static slot for unbind results with the same one-shot rule as bindCallback: onUnbind reports
     * to it on a matching name and clears it on every call.
     */
    public static CallBack unbindCallback;
    /**
     * This field and the String fields below it are assigned once in the static initializer. The
     * callbacks then read them as log tags, message pieces, monitor names and the keys that decide
     * which branch runs.
     */
    private static String createTag;
    private static String createMessage;
    private static String dataTag;
    private static String dataLogPrefix;
    private static String dataSeparator;
    private static String dataModule;
    private static String dataExceptionPrefix;
    private static String dataMonitorName;
    private static String dataEventName;
    private static String dataMetricModule;
    private static String dataErrorKey;
    /**
     * onSendData compares this with userInfo to decide whether a send belongs to this service.
     * onBind and onUnbind declare a parameter with the same name, which hides this field inside
     * those two methods.
     */
    private static String serviceName;
    private static String responseTag;
    private static String responseLogPrefix;
    private static String responseBuilderMiddle;
    private static String responseIdPrefix;
    private static String responseMiddle;
    private static String responseSuffix;
    private static String responseExceptionPrefix;
    private static String responseDebugPrefix;
    /**
     * Charset looked up through Charset.forName when onData prints the payload as text; the lookup
     * happens only while info logging is enabled.
     */
    private static String charsetName;
    /**
     * Charset name given to the String(byte[], String) constructor in onResponse. If the name is
     * not supported, the constructor throws, the exception is caught, and the decoded text stays
     * null.
     */
    private static String responseCharset;
    private static String dataPrefix;
    private static String responseCodeName;
    /**
     * onResponse compares serviceId with this value to choose its success or failure branch; any
     * other serviceId falls through to the detail log only.
     */
    private static String responseEncoding;
    private static String responseSuccessMsg;
    private static String responseFailTag;
    private static String responseFailMsg;
    private static String responseDetailPrefix;
    private static String failureModule;
    private static String failureMetric;
    private static String sendTag;
    private static String sendShortPrefix;
    private static String sendLongPrefix;
    private static String sendPrefix;
    private static String sendMiddle;
    private static String sendSuffix;
    private static String sendSeparator;
    private static String sendEventSeparator;
    private static String sendPage;
    private static String sendCountModule;
    private static String sendCountMetric;
    private static String sendEventMsg;
    private static String sendEventName;
    private static String sendErrorTag;
    private static String sendErrorLog;
    private static String stackSeparator;
    private static String sendErrorEvent;
    private static String sendErrorPage;
    private static String sendSuccessMetric;
    /**
     * onBind requires this service name before it reports to bindCallback; bind results for other
     * names still clear the slot.
     */
    private static String bindCheckKey;
    private static String bindPrefix;
    private static String bindMiddle;
    private static String bindTag;
    private static String unbindPrefix;
    private static String unbindMsgMiddle;
    private static String unbindTag;
    /**
     * onUnbind requires this service name before it reports to unbindCallback; it is kept separate
     * from bindCheckKey, so the two keys can differ.
     */
    private static String unbindKey;
    /**
     * stackTraceText appends this after every frame, including the last one.
     */
    private static String stackLineSeparator;

    /**
     * Calls the superclass first so the framework's own setup finishes before this class logs and
     * asks AgooFactory for its instance; the factory receives the application context, not the
     * service object.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ALog.d(createTag, createMessage, new Object[0]);
        this.agooFactory = AgooFactory.getInstance(this.getApplicationContext());
    }

    /**
     * Handles one pushed payload in this order: optional logging, two monitoring reports, then
     * storage and dispatch through agooFactory. Errors from storage or dispatch are reported and
     * logged but not rethrown, so the framework sees the callback return normally.
     */
    @Override
    public void onData(String userInfo, String dataId, String appKey, byte[] data, ExtraInfo extraInfo) {
        // The info line and the debug dump of the payload both sit under the info-level check, so
        // the payload is decoded to text only when info logging is on, even though the dump itself
        // uses ALog.d.
        if (ALog.isPrintLog(ALog.Level.I)) {
            ALog.i(dataTag, dataLogPrefix + userInfo + dataSeparator + appKey);
            ALog.d(dataTag, dataPrefix + new String(data, Charset.forName(charsetName)));
        }

        // Reported before any processing, so the event and the count below are recorded even when
        // saving or dispatch later throws. 66002 is the event id passed to every
        // UTMini.commitEvent call in this class.
        UTMini.getInstance().commitEvent(66002, dataEventName, AdapterUtilityImpl.getDeviceId(this.getApplicationContext()), appKey);
        AppMonitorAdapter.commitCount(dataModule, dataMetricModule, dataMonitorName, 0.0D);

        // saveMsg runs before msgRecevie. If saveMsg throws, msgRecevie is skipped, and the single
        // catch below handles a failure in either call the same way.
        try {
            this.agooFactory.saveMsg(data);
            // dataModule is also the first argument of the count above, so changing that field
            // changes both the monitor key and what msgRecevie receives.
            this.agooFactory.msgRecevie(data, dataModule, extraInfo);
        } catch (Throwable error) {
            // Catching Throwable keeps Errors as well as Exceptions from leaving the callback; the
            // event records the Throwable object itself under dataErrorKey, and the log line holds
            // its toString text.
            UTMini.getInstance().commitEvent(66002, dataEventName, dataErrorKey, error);
            ALog.e(dataTag, dataExceptionPrefix + error);
        }

    }

    /**
     * Reports a bind result to bindCallback when one is set and the serviceName parameter (not the
     * static field) equals bindCheckKey. For example, a success code with a matching name calls
     * onSuccess. Code 5 with a matching name calls onFailure with the code and message
     * RegisterErrors builds from 5 and responseString. A name that does not match calls nothing.
     * In each case the slot ends up null.
     */
    @Override
    public void onBind(String serviceName, int errorCode, String responseString, ExtraInfo extraInfo) {
        // Written at error level whatever the outcome, so successful binds also appear when only
        // error logging is enabled.
        if (ALog.isPrintLog(ALog.Level.E)) {
            ALog.e(bindTag, bindPrefix + serviceName + bindMiddle + errorCode, new Object[0]);
        }

        if (bindCallback != null && bindCheckKey.equals(serviceName)) {
            // A non-success code goes through RegisterErrors.newErrorBuilder together with
            // responseString. The callback receives the built code and message, not the raw
            // errorCode.
            if (errorCode == AccsErrorCode.SUCCESS.getCodeInt()) {
                bindCallback.onSuccess();
            } else {
                // build() yields an ErrorCode whose getCode and getMsg come from RegisterErrors,
                // so the numbers a caller sees can differ from the framework's raw errorCode.
                ErrorCode error = RegisterErrors.newErrorBuilder(errorCode, responseString).build();
                bindCallback.onFailure(error.getCode(), error.getMsg());
            }
        }

        // Sits outside the if, so the slot is cleared even when the name did not match or no
        // callback was set; a caller must store bindCallback again before each bind it wants
        // reported.
        bindCallback = null;
    }

    /**
     * Same as onBind but for the unbind slot, keyed on unbindKey instead of bindCheckKey. It has
     * the same success and failure split and clears the slot on every call.
     */
    @Override
    public void onUnbind(String serviceName, int errorCode, String responseString, ExtraInfo extraInfo) {
        if (ALog.isPrintLog(ALog.Level.E)) {
            ALog.e(unbindTag, unbindPrefix + serviceName + unbindMsgMiddle + errorCode, new Object[0]);
        }

        // Both tests are needed: the null check avoids calling an absent callback, and the key
        // match keeps unbind results for other services from reaching it.
        if (unbindCallback != null && unbindKey.equals(serviceName)) {
            if (errorCode == AccsErrorCode.SUCCESS.getCodeInt()) {
                unbindCallback.onSuccess();
            } else {
                // As in onBind, a failure code passes through RegisterErrors with responseString,
                // so the callback receives the built code and message rather than errorCode
                // itself.
                ErrorCode error = RegisterErrors.newErrorBuilder(errorCode, responseString).build();
                unbindCallback.onFailure(error.getCode(), error.getMsg());
            }
        }

        // Cleared unconditionally, so each stored unbindCallback receives at most one result and a
        // later unbind needs a new one.
        unbindCallback = null;
    }

    /**
     * Handles the outcome of a send. A failing errorCode is counted and reported as an event, a
     * success is counted, and for this service's own successful sends the numeric dataId is sorted
     * into ranges for logging. All work sits in one try block, so a non-numeric dataId or any
     * other throwable ends in the catch, which logs and reports the stack text instead of
     * propagating.
     */
    @Override
    public void onSendData(String userInfo, String dataId, int errorCode, String userId, ExtraInfo extraInfo) {
        // These locals hold the same references as the static fields; the two branches and the
        // catch block use them through these shorter names.
        String tag = sendTag;
        String shortPrefix = sendShortPrefix;
        String tirdTag = sendLongPrefix;
        String errorPrefix = sendPrefix;
        String conjunction = sendMiddle;

        try {
            if (ALog.isPrintLog(ALog.Level.I)) {
                // Combines dataId, errorCode, userId and userInfo into one info line; the string
                // concatenation runs only when info logging is enabled.
                ALog.i(tag, conjunction + dataId + sendSuffix + errorCode + sendEventSeparator + userId + sendSeparator + userInfo);
            }

            // The success code is read from AccsErrorCode on each call instead of being held in a
            // constant here.
            int successCode = AccsErrorCode.SUCCESS.getCodeInt();
            String page = sendPage;
            String this_service = serviceName;
            // Failure path. A send from this service (userInfo equals serviceName) triggers
            // Config.a with 1 and a count keyed by the code's text, so errorCode -7 is counted
            // under "-7". Sends from other users skip both steps but still reach the logs and the
            // event below.
            if (errorCode != successCode) {
                // serviceName is a non-null string built at class load, so a null userInfo never
                // matches here, although TextUtils.equals accepts null arguments.
                if (TextUtils.equals(this_service, userInfo)) {
                    Config.a(this.getApplicationContext(), 1);
                    AppMonitorAdapter.commitCount(page, sendSuccessMetric, String.valueOf(errorCode), 0.0D);
                }

                // The info line and the error line both depend on the info-level check, so with
                // only error logging enabled neither is printed on this path.
                if (ALog.isPrintLog(ALog.Level.I)) {
                    ALog.i(tag, errorPrefix + dataId + sendSeparator + userInfo);
                    ALog.e(tag, sendErrorLog);
                }

                // The last argument joins the send's identity, e.g. dataId "12", userInfo U and
                // code 3 give "12" + sendSeparator + U + sendSuffix + "3"; this event is sent
                // whatever the log level.
                UTMini.getInstance().commitEvent(66002, sendEventName, AdapterUtilityImpl.getDeviceId(this.getApplicationContext()), sendEventMsg, dataId + sendSeparator + userInfo + sendSuffix + errorCode);
            } else {
                // Success path: only this service's own sends are counted, under fixed metric and
                // module names instead of a code.
                if (TextUtils.equals(this_service, userInfo)) {
                    AppMonitorAdapter.commitCount(page, sendCountMetric, sendCountModule, 0.0D);
                }

                // Short-circuit order matters: Long.parseLong runs only after userInfo has passed
                // both checks, so other users' dataIds are never parsed and cannot throw here.
                // Both bounds are exclusive, so ids 300000001 through 599999999 take this branch.
                if (!TextUtils.isEmpty(userInfo) && TextUtils.equals(userInfo, this_service) && Long.parseLong(dataId) > 300000000L && Long.parseLong(dataId) < 600000000L) {
                    if (ALog.isPrintLog(ALog.Level.I)) {
                        ALog.i(tag, shortPrefix + dataId + sendSeparator + userInfo);
                    }

                    // Returning here keeps a mid-range id from also reaching the upper-range check
                    // below.
                    return;
                }

                // Ids strictly above 600000000 get the long-prefix line, while exactly 600000000,
                // or anything at or below 300000000, is not logged. parseLong cannot fail at this
                // point, because the same dataId already parsed in the check above whenever
                // userInfo matched.
                if (!TextUtils.isEmpty(userInfo) && TextUtils.equals(userInfo, this_service) && Long.parseLong(dataId) > 600000000L && ALog.isPrintLog(ALog.Level.I)) {
                    ALog.i(tag, tirdTag + dataId + sendSeparator + userInfo);
                }

                // Both success outcomes leave the method from inside the try; only the failure
                // path continues to the end of the try block.
                return;
            }
        } catch (Throwable error) {
            // The stack text is built twice: once for this log, only when error logging is on, and
            // once for the event below, which is sent regardless of log level.
            if (ALog.isPrintLog(ALog.Level.E)) {
                ALog.e(tag, sendErrorTag + error.getMessage() + stackSeparator + this.stackTraceText(error));
            }

            // The event carries the whole frame list as one string from stackTraceText, together
            // with the device id, as the other events do.
            UTMini.getInstance().commitEvent(66002, sendErrorEvent, AdapterUtilityImpl.getDeviceId(this.getApplicationContext()), sendErrorPage, this.stackTraceText(error));
        }

    }

    /**
     * Decodes the response payload for logging, then acts only when serviceId equals
     * responseEncoding. On success it passes the raw bytes to agooFactory.updateMsg with true; on
     * failure it calls Config.a with 1 and counts the code. Responses for any other serviceId are
     * only logged, whatever their code.
     */
    @Override
    public void onResponse(String serviceId, String dataId, int code, String appKey, byte[] data, ExtraInfo extraInfo) {
        // The info-level check is read once and reused for the first log line only; the later
        // checks query ALog again at their own levels.
        boolean isPrintLog = ALog.isPrintLog(ALog.Level.I);
        String tag = responseTag;
        if (isPrintLog) {
            // data is concatenated as an array object, so this line shows the array's identity
            // string (or "null"), not its bytes; the decoded text is logged separately below at
            // debug level.
            ALog.i(tag, responseLogPrefix + dataId + responseBuilderMiddle + code + responseIdPrefix + appKey + responseMiddle + data + responseSuffix + serviceId);
        }

        // Stays null when data is null, empty or cannot be decoded, and then appears as "null" in
        // the debug and detail logs.
        String result = null;

        try {
            // An empty array leaves result null, the same as a missing one, so the later logs
            // cannot tell the two apart.
            if (data != null && data.length > 0) {
                result = new String(data, responseCharset);
            }
        } catch (Throwable error) {
            // A failed decode, for example an unsupported charset name, is only logged; processing
            // continues with result still null.
            ALog.e(tag, responseExceptionPrefix + error);
        }

        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d(tag, responseDebugPrefix + result);
        }

        // successPattern is only a log argument; the branch depends on code and isExpectedService
        // alone.
        int successCode = AccsErrorCode.SUCCESS.getCodeInt();
        String successPattern = responseCodeName;
        String respEncoding = responseEncoding;
        boolean isExpectedService = TextUtils.equals(serviceId, respEncoding);
        // Example: a success code with serviceId equal to responseEncoding reaches updateMsg. The
        // same serviceId with any other code reaches the failure branch. A different serviceId
        // goes to the last branch, even on success.
        if (code == successCode && isExpectedService) {
            if (ALog.isPrintLog(ALog.Level.I)) {
                ALog.i(tag, responseSuccessMsg, successPattern, dataId);
            }

            // updateMsg receives the original bytes, not the decoded text, so it gets the same
            // input whether or not decoding succeeded above.
            this.agooFactory.updateMsg(data, true);
        } else if (code != AccsErrorCode.SUCCESS.getCodeInt() && isExpectedService) {
            // Taken together with the first test, this branch covers the expected service with
            // every non-success code.
            if (ALog.isPrintLog(ALog.Level.E)) {
                ALog.e(tag, responseFailMsg, new Object[]{successPattern, dataId, responseFailTag, code});
            }

            // Called with the same arguments as on the failure path of onSendData, so failures
            // reported by either callback reach Config.a the same way.
            Config.a(this.getApplicationContext(), 1);
            // The code is counted as its decimal text, e.g. 400 becomes "400", under failureModule
            // and failureMetric.
            AppMonitorAdapter.commitCount(failureModule, failureMetric, String.valueOf(code), 0.0D);
        } else if (ALog.isPrintLog(ALog.Level.E)) {
            ALog.e(tag, responseDetailPrefix + result);
        }

    }

    /**
     * Only delegates to the superclass: agooFactory keeps its reference, and the static callback
     * slots are not cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Joins the throwable's own frames, each followed by stackLineSeparator, so two frames give
     * frame0 + sep + frame1 + sep. Causes and suppressed throwables are not included.
     */
    private String stackTraceText(Throwable exception) {
        StringBuffer buffer = new StringBuffer();
        StackTraceElement[] stackTraceArray = exception.getStackTrace();
        // With no frames the loop is skipped and an empty string is returned, which onSendData
        // still sends in its event.
        if (stackTraceArray != null && stackTraceArray.length > 0) {
            for(int count = 0; count < stackTraceArray.length; ++count) {
                buffer.append(stackTraceArray[count].toString()).append(stackLineSeparator);
            }
        }

        return buffer.toString();
    }

    /**
     * Builds a 16-character array from seed. One slot is seed XOR a constant, and each other slot
     * is an earlier-set slot XOR a small constant, so the result depends only on seed. The static
     * initializer calls it once to produce dataEventName, which onData's events use.
     */
    private static char[] dataEventNameChars(int seed) {
        char[] chars = new char[16];
        // The cast to char keeps only the low 16 bits of the XOR, so the high bits of the constant
        // and of the seed have no effect on the characters.
        chars[13] = (char) (0xfffffe03 ^ seed);
        chars[3] = (char) (chars[13] ^ 0x1a);
        chars[0] = (char) (chars[13] ^ 8);
        chars[15] = (char) (chars[13] ^ 0xc);
        chars[6] = (char) (chars[0] ^ 6);
        chars[7] = (char) (chars[15] ^ 0xa);
        chars[8] = (char) (chars[13] ^ 6);
        // XOR with 0 copies chars[0] into chars[5], so those two slots always hold the same
        // character.
        chars[5] = (char) (chars[0] ^ 0);
        chars[9] = (char) (chars[3] ^ 0x20);
        chars[14] = (char) (chars[3] ^ 0x10);
        chars[11] = (char) (chars[5] ^ 0x13);
        chars[1] = (char) (chars[13] ^ 0xa);
        chars[2] = (char) (chars[9] ^ 0x30);
        chars[10] = (char) (chars[0] ^ 4);
        chars[12] = (char) (chars[1] ^ 0x15);
        chars[4] = (char) (chars[11] ^ 0x5c);
        return chars;
    }

    /**
     * Uses the same XOR chain from a single seeded slot to produce sendEventName, the event name
     * on onSendData's failure path; changing any constant changes every character derived from
     * that slot.
     */
    private static char[] sendEventNameChars(int seed) {
        char[] chars = new char[16];
        chars[9] = (char) (0xffff832b ^ seed);
        chars[14] = (char) (chars[9] ^ 0x30);
        chars[0] = (char) (chars[14] ^ 2);
        chars[11] = (char) (chars[14] ^ 0x11);
        chars[1] = (char) (chars[11] ^ 0x11);
        chars[10] = (char) (chars[11] ^ 0x17);
        chars[8] = (char) (chars[11] ^ 0x1d);
        chars[6] = (char) (chars[1] ^ 4);
        chars[2] = (char) (chars[6] ^ 4);
        chars[4] = (char) (chars[0] ^ 0x4f);
        chars[15] = (char) (chars[4] ^ 0x4b);
        chars[12] = (char) (chars[8] ^ 0x19);
        chars[5] = (char) (chars[4] ^ 0x4f);
        chars[13] = (char) (chars[5] ^ 8);
        chars[7] = (char) (chars[1] ^ 0xc);
        chars[3] = (char) (chars[9] ^ 0x20);
        return chars;
    }

    /**
     * Produces the 10 characters of sendEventSeparator, which joins userId into the first info
     * line of onSendData; every slot traces back to chars[0].
     */
    private static char[] sendEventSeparatorChars(int seed) {
        char[] chars = new char[10];
        chars[0] = (char) (0xffffe016 ^ seed);
        chars[9] = (char) (chars[0] ^ 0x11);
        chars[7] = (char) (chars[9] ^ 0x4e);
        chars[5] = (char) (chars[0] ^ 0x5e);
        chars[2] = (char) (chars[7] ^ 1);
        chars[3] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[7] ^ 0x1c);
        chars[8] = (char) (chars[4] ^ 8);
        chars[1] = (char) (chars[0] ^ 0x49);
        chars[6] = (char) (chars[1] ^ 0x28);
        return chars;
    }

    /**
     * Produces sendLongPrefix, which onSendData holds as tirdTag for ids above 600000000; the last
     * two assignments copy chars[7] through XOR with 0.
     */
    private static char[] sendLongPrefixChars(int seed) {
        char[] chars = new char[22];
        chars[10] = (char) (0x7a7e ^ seed);
        chars[3] = (char) (chars[10] ^ 0x49);
        chars[14] = (char) (chars[10] ^ 0x43);
        chars[6] = (char) (chars[3] ^ 0x21);
        chars[18] = (char) (chars[14] ^ 0xe);
        chars[5] = (char) (chars[10] ^ 0x48);
        chars[8] = (char) (chars[14] ^ 0x1b);
        chars[0] = (char) (chars[8] ^ 0x1b);
        chars[17] = (char) (chars[14] ^ 0x2b);
        chars[21] = (char) (chars[0] ^ 0x52);
        chars[13] = (char) (chars[5] ^ 0x14);
        chars[16] = (char) (chars[3] ^ 0x11);
        chars[15] = (char) (chars[5] ^ 0x16);
        chars[1] = (char) (chars[18] ^ 0xf);
        chars[19] = (char) (chars[1] ^ 0x1a);
        chars[2] = (char) (chars[17] ^ 0x17);
        chars[7] = (char) (chars[8] ^ 0x15);
        chars[11] = (char) (chars[8] ^ 6);
        chars[12] = (char) (chars[10] ^ 0x49);
        chars[4] = (char) (chars[10] ^ 0x42);
        chars[20] = (char) (chars[7] ^ 0);
        chars[9] = (char) (chars[7] ^ 0);
        return chars;
    }

    /**
     * Produces sendErrorEvent, the event name sent from onSendData's catch block; all 16 slots
     * derive from chars[5].
     */
    private static char[] sendErrorEventChars(int seed) {
        char[] chars = new char[16];
        chars[5] = (char) (0x24b7 ^ seed);
        chars[15] = (char) (chars[5] ^ 4);
        chars[3] = (char) (chars[15] ^ 0x16);
        chars[13] = (char) (chars[5] ^ 8);
        chars[12] = (char) (chars[13] ^ 0x1f);
        chars[6] = (char) (chars[12] ^ 0x11);
        chars[10] = (char) (chars[3] ^ 0x16);
        chars[7] = (char) (chars[15] ^ 0xa);
        chars[2] = (char) (chars[12] ^ 0x15);
        chars[1] = (char) (chars[6] ^ 4);
        chars[0] = (char) (chars[12] ^ 0x17);
        chars[9] = (char) (chars[1] ^ 0x30);
        chars[8] = (char) (chars[2] ^ 0xc);
        chars[4] = (char) (chars[5] ^ 0x4f);
        chars[14] = (char) (chars[13] ^ 0xa);
        chars[11] = (char) (chars[12] ^ 4);
        return chars;
    }

    /**
     * Produces the 24 characters of sendPrefix, held as errorPrefix in onSendData and written
     * before dataId on the failure path.
     */
    private static char[] sendPrefixChars(int seed) {
        char[] chars = new char[24];
        chars[4] = (char) (0xffffdff5 ^ seed);
        chars[20] = (char) (chars[4] ^ 0xf);
        chars[19] = (char) (chars[4] ^ 0x1a);
        chars[1] = (char) (chars[4] ^ 0);
        chars[2] = (char) (chars[20] ^ 0x32);
        chars[8] = (char) (chars[1] ^ 0x1a);
        chars[21] = (char) (chars[19] ^ 0x3d);
        chars[16] = (char) (chars[4] ^ 0x42);
        chars[17] = (char) (chars[21] ^ 0x2d);
        chars[14] = (char) (chars[1] ^ 1);
        chars[5] = (char) (chars[19] ^ 0x10);
        chars[18] = (char) (chars[16] ^ 0x4d);
        chars[7] = (char) (chars[19] ^ 0x15);
        chars[10] = (char) (chars[4] ^ 0x4e);
        chars[9] = (char) (chars[8] ^ 0x15);
        chars[22] = (char) (chars[8] ^ 0x10);
        chars[13] = (char) (chars[5] ^ 0x16);
        chars[3] = (char) (chars[22] ^ 1);
        chars[15] = (char) (chars[10] ^ 0x52);
        chars[12] = (char) (chars[15] ^ 0);
        chars[11] = (char) (chars[9] ^ 4);
        chars[23] = (char) (chars[12] ^ 0x4f);
        chars[6] = (char) (chars[14] ^ 0x2b);
        chars[0] = (char) (chars[8] ^ 0x1b);
        return chars;
    }

    /**
     * Produces sendCountMetric, the metric name for successful sends of this service; chars[11] is
     * a copy of chars[10] through XOR with 0.
     */
    private static char[] sendCountMetricChars(int seed) {
        char[] chars = new char[16];
        chars[10] = (char) (0x6f79 ^ seed);
        chars[11] = (char) (chars[10] ^ 0);
        chars[4] = (char) (chars[11] ^ 0x2c);
        chars[12] = (char) (chars[11] ^ 0x2c);
        chars[5] = (char) (chars[4] ^ 0x2c);
        chars[0] = (char) (chars[11] ^ 0x12);
        chars[9] = (char) (chars[11] ^ 0x16);
        chars[6] = (char) (chars[0] ^ 0x14);
        chars[3] = (char) (chars[0] ^ 0xe);
        chars[13] = (char) (chars[5] ^ 0x12);
        chars[7] = (char) (chars[13] ^ 2);
        chars[8] = (char) (chars[12] ^ 0x3c);
        chars[1] = (char) (chars[13] ^ 6);
        chars[14] = (char) (chars[5] ^ 0x10);
        chars[2] = (char) (chars[7] ^ 0xc);
        chars[15] = (char) (chars[3] ^ 4);
        return chars;
    }

    /**
     * Produces sendErrorTag, which starts the catch-block log line in onSendData ahead of the
     * throwable's message.
     */
    private static char[] sendErrorTagChars(int seed) {
        char[] chars = new char[23];
        chars[14] = (char) (0xffff9a63 ^ seed);
        chars[21] = (char) (chars[14] ^ 0);
        chars[18] = (char) (chars[14] ^ 0xa);
        chars[15] = (char) (chars[14] ^ 0x15);
        chars[22] = (char) (chars[18] ^ 0x52);
        chars[2] = (char) (chars[18] ^ 0x3c);
        chars[5] = (char) (chars[18] ^ 0xb);
        chars[20] = (char) (chars[15] ^ 0x5c);
        chars[1] = (char) (chars[15] ^ 0x1e);
        chars[13] = (char) (chars[20] ^ 0x4f);
        chars[6] = (char) (chars[18] ^ 0x2b);
        chars[17] = (char) (chars[6] ^ 0x2d);
        chars[11] = (char) (chars[20] ^ 0x49);
        chars[4] = (char) (chars[22] ^ 0x53);
        chars[3] = (char) (chars[22] ^ 0x58);
        chars[10] = (char) (chars[2] ^ 0x73);
        chars[9] = (char) (chars[22] ^ 0x5c);
        chars[8] = (char) (chars[18] ^ 0x1b);
        chars[7] = (char) (chars[13] ^ 2);
        chars[19] = (char) (chars[6] ^ 0x2a);
        chars[16] = (char) (chars[17] ^ 0x1d);
        chars[0] = (char) (chars[14] ^ 0xa);
        chars[12] = (char) (chars[10] ^ 0x58);
        return chars;
    }

    /**
     * Produces the 9 characters of sendEventMsg, passed as a fixed argument to the failure event
     * in onSendData.
     */
    private static char[] sendEventMsgChars(int seed) {
        char[] chars = new char[9];
        chars[1] = (char) (0x38fa ^ seed);
        chars[0] = (char) (chars[1] ^ 0x17);
        chars[7] = (char) (chars[0] ^ 1);
        chars[5] = (char) (chars[7] ^ 0x27);
        chars[3] = (char) (chars[1] ^ 0x1d);
        chars[8] = (char) (chars[7] ^ 1);
        chars[2] = (char) (chars[0] ^ 0x17);
        chars[4] = (char) (chars[2] ^ 0);
        chars[6] = (char) (chars[2] ^ 0x1d);
        return chars;
    }

    /**
     * Produces sendMiddle, held as conjunction in onSendData, which begins the first info line
     * before dataId.
     */
    private static char[] sendMiddleChars(int seed) {
        char[] chars = new char[18];
        chars[8] = (char) (0x1aa1 ^ seed);
        chars[4] = (char) (chars[8] ^ 0x1a);
        chars[7] = (char) (chars[4] ^ 0xf);
        chars[10] = (char) (chars[8] ^ 0x58);
        chars[12] = (char) (chars[10] ^ 0x4d);
        chars[15] = (char) (chars[12] ^ 0x28);
        chars[1] = (char) (chars[4] ^ 0);
        chars[2] = (char) (chars[7] ^ 0x32);
        chars[14] = (char) (chars[10] ^ 0x4d);
        chars[16] = (char) (chars[14] ^ 5);
        chars[13] = (char) (chars[8] ^ 0);
        chars[6] = (char) (chars[13] ^ 0x30);
        chars[3] = (char) (chars[16] ^ 1);
        chars[17] = (char) (chars[3] ^ 0x58);
        chars[5] = (char) (chars[16] ^ 0);
        chars[11] = (char) (chars[4] ^ 0xa);
        chars[0] = (char) (chars[6] ^ 0x2b);
        chars[9] = (char) (chars[6] ^ 0x25);
        return chars;
    }

    /**
     * Produces sendSeparator, the most reused joiner in onSendData: it sits between dataId and
     * userInfo in several log lines and in the failure event text.
     */
    private static char[] sendSeparatorChars(int seed) {
        char[] chars = new char[11];
        chars[0] = (char) (0xffffee16 ^ seed);
        chars[1] = (char) (chars[0] ^ 0x5f);
        chars[4] = (char) (chars[1] ^ 5);
        chars[7] = (char) (chars[4] ^ 0x13);
        chars[9] = (char) (chars[7] ^ 1);
        chars[3] = (char) (chars[9] ^ 0x16);
        chars[8] = (char) (chars[0] ^ 0x65);
        chars[10] = (char) (chars[9] ^ 0x59);
        chars[5] = (char) (chars[7] ^ 0xc);
        chars[2] = (char) (chars[4] ^ 0x13);
        chars[6] = (char) (chars[2] ^ 6);
        return chars;
    }

    /**
     * Produces sendErrorLog, the fixed error line written on onSendData's failure path when info
     * logging is enabled.
     */
    private static char[] sendErrorLogChars(int seed) {
        char[] chars = new char[18];
        chars[17] = (char) (0x2afa ^ seed);
        chars[0] = (char) (chars[17] ^ 0x34);
        chars[9] = (char) (chars[0] ^ 0x1b);
        chars[1] = (char) (chars[0] ^ 7);
        chars[7] = (char) (chars[1] ^ 0x1e);
        chars[12] = (char) (chars[1] ^ 0x2b);
        chars[6] = (char) (chars[0] ^ 0x32);
        chars[13] = (char) (chars[12] ^ 0x37);
        chars[2] = (char) (chars[0] ^ 0x1d);
        chars[16] = (char) (chars[7] ^ 2);
        chars[4] = (char) (chars[7] ^ 0x5d);
        chars[5] = (char) (chars[13] ^ 0x5f);
        chars[3] = (char) (chars[16] ^ 0x1d);
        chars[11] = (char) (chars[12] ^ 0x20);
        chars[10] = (char) (chars[3] ^ 0x1c);
        chars[14] = (char) (chars[9] ^ 0);
        chars[8] = (char) (chars[1] ^ 0xf);
        chars[15] = (char) (chars[3] ^ 0);
        return chars;
    }

    /**
     * Produces the 4 characters of sendPage, the page argument of both commitCount calls in
     * onSendData; chars[2] copies chars[1].
     */
    private static char[] sendPageChars(int seed) {
        char[] chars = new char[4];
        chars[1] = (char) (0x1dae ^ seed);
        chars[0] = (char) (chars[1] ^ 2);
        chars[3] = (char) (chars[0] ^ 0x12);
        chars[2] = (char) (chars[1] ^ 0);
        return chars;
    }

    /**
     * Produces sendTag, the log tag for every onSendData line, including the one in its catch
     * block.
     */
    private static char[] sendTagChars(int seed) {
        char[] chars = new char[11];
        chars[2] = (char) (0x4467 ^ seed);
        chars[3] = (char) (chars[2] ^ 0);
        chars[1] = (char) (chars[2] ^ 8);
        chars[0] = (char) (chars[2] ^ 0x2e);
        chars[9] = (char) (chars[3] ^ 0xc);
        chars[10] = (char) (chars[3] ^ 0xa);
        chars[4] = (char) (chars[2] ^ 0x3c);
        chars[5] = (char) (chars[10] ^ 0);
        chars[7] = (char) (chars[9] ^ 0x15);
        chars[8] = (char) (chars[3] ^ 6);
        chars[6] = (char) (chars[2] ^ 0x1d);
        return chars;
    }

    /**
     * Produces sendSuffix, placed before errorCode both in the first info line and in the failure
     * event text.
     */
    private static char[] sendSuffixChars(int seed) {
        char[] chars = new char[11];
        chars[1] = (char) (0xffffa1ad ^ seed);
        chars[7] = (char) (chars[1] ^ 0xa);
        chars[4] = (char) (chars[1] ^ 0xa);
        chars[2] = (char) (chars[1] ^ 0x17);
        chars[8] = (char) (chars[2] ^ 0x16);
        chars[3] = (char) (chars[7] ^ 0x1d);
        chars[9] = (char) (chars[1] ^ 0);
        chars[10] = (char) (chars[8] ^ 0x59);
        chars[6] = (char) (chars[4] ^ 0x2c);
        chars[5] = (char) (chars[3] ^ 0);
        chars[0] = (char) (chars[5] ^ 0x5e);
        return chars;
    }

    /**
     * Produces sendErrorPage, a fixed argument of the event from onSendData's catch block, placed
     * before the stack text.
     */
    private static char[] sendErrorPageChars(int seed) {
        char[] chars = new char[19];
        chars[10] = (char) (0x760a ^ seed);
        chars[8] = (char) (chars[10] ^ 0x31);
        chars[15] = (char) (chars[10] ^ 0x31);
        chars[4] = (char) (chars[10] ^ 0x2b);
        chars[13] = (char) (chars[4] ^ 0xb);
        chars[3] = (char) (chars[10] ^ 0x20);
        chars[0] = (char) (chars[15] ^ 0x1b);
        chars[5] = (char) (chars[0] ^ 0xb);
        chars[17] = (char) (chars[10] ^ 0x2a);
        chars[16] = (char) (chars[0] ^ 6);
        chars[12] = (char) (chars[0] ^ 0xc);
        chars[11] = (char) (chars[17] ^ 0x17);
        chars[2] = (char) (chars[11] ^ 0x2b);
        chars[6] = (char) (chars[5] ^ 0x20);
        chars[18] = (char) (chars[4] ^ 0);
        chars[7] = (char) (chars[11] ^ 0x19);
        chars[1] = (char) (chars[18] ^ 0);
        chars[14] = (char) (chars[8] ^ 4);
        chars[9] = (char) (chars[5] ^ 5);
        return chars;
    }

    /**
     * Produces the 7 characters of serviceName, the value that onSendData compares with userInfo
     * to recognise this service's own sends.
     */
    private static char[] serviceNameChars(int seed) {
        char[] chars = new char[7];
        chars[1] = (char) (0xffffca5b ^ seed);
        chars[4] = (char) (chars[1] ^ 0x26);
        chars[5] = (char) (chars[4] ^ 0x22);
        chars[3] = (char) (chars[5] ^ 0xc);
        chars[2] = (char) (chars[3] ^ 0);
        chars[6] = (char) (chars[4] ^ 0x2a);
        chars[0] = (char) (chars[1] ^ 6);
        return chars;
    }

    /**
     * Produces the 3 characters of sendCountModule from one seeded slot and two XORs of it; it is
     * the third argument of the success count.
     */
    private static char[] sendCountModuleChars(int seed) {
        char[] chars = new char[3];
        chars[0] = (char) (0x693c ^ seed);
        chars[1] = (char) (chars[0] ^ 0x17);
        chars[2] = (char) (chars[0] ^ 1);
        return chars;
    }

    /**
     * Produces sendSuccessMetric, which onSendData uses as the metric name for the failure count
     * keyed by the error code.
     */
    private static char[] sendSuccessMetricChars(int seed) {
        char[] chars = new char[13];
        chars[11] = (char) (0xd49 ^ seed);
        chars[10] = (char) (chars[11] ^ 2);
        chars[9] = (char) (chars[11] ^ 0x3c);
        chars[4] = (char) (chars[11] ^ 0x3c);
        chars[0] = (char) (chars[9] ^ 0x3e);
        chars[8] = (char) (chars[11] ^ 0xf);
        chars[7] = (char) (chars[8] ^ 5);
        chars[12] = (char) (chars[8] ^ 7);
        chars[1] = (char) (chars[7] ^ 0xe);
        chars[6] = (char) (chars[4] ^ 0x3e);
        chars[5] = (char) (chars[10] ^ 7);
        chars[3] = (char) (chars[4] ^ 0x30);
        chars[2] = (char) (chars[5] ^ 9);
        return chars;
    }

    /**
     * Produces stackSeparator, which separates the throwable's message from the joined frames in
     * the catch-block log of onSendData.
     */
    private static char[] stackSeparatorChars(int seed) {
        char[] chars = new char[15];
        chars[0] = (char) (0x77b7 ^ seed);
        chars[10] = (char) (chars[0] ^ 0x47);
        chars[13] = (char) (chars[0] ^ 0x4b);
        chars[14] = (char) (chars[13] ^ 0x5a);
        chars[7] = (char) (chars[0] ^ 0x58);
        chars[3] = (char) (chars[7] ^ 0x13);
        chars[5] = (char) (chars[13] ^ 0x13);
        chars[11] = (char) (chars[10] ^ 0x26);
        chars[6] = (char) (chars[14] ^ 0x6e);
        chars[12] = (char) (chars[14] ^ 0x4e);
        chars[4] = (char) (chars[12] ^ 0x16);
        chars[9] = (char) (chars[14] ^ 0x5e);
        chars[2] = (char) (chars[10] ^ 0x45);
        chars[1] = (char) (chars[7] ^ 0x11);
        chars[8] = (char) (chars[13] ^ 6);
        return chars;
    }

    /**
     * Produces sendShortPrefix, written before dataId when a matching send's id falls strictly
     * between 300000000 and 600000000.
     */
    private static char[] sendShortPrefixChars(int seed) {
        char[] chars = new char[19];
        chars[4] = (char) (0x264 ^ seed);
        chars[2] = (char) (chars[4] ^ 0x3d);
        chars[3] = (char) (chars[2] ^ 0x36);
        chars[1] = (char) (chars[2] ^ 0x3d);
        chars[6] = (char) (chars[1] ^ 0x2a);
        chars[10] = (char) (chars[1] ^ 0x42);
        chars[17] = (char) (chars[4] ^ 0xf);
        chars[0] = (char) (chars[6] ^ 0x2b);
        chars[11] = (char) (chars[17] ^ 0x20);
        chars[7] = (char) (chars[2] ^ 0x32);
        chars[14] = (char) (chars[1] ^ 0x2a);
        chars[13] = (char) (chars[2] ^ 0x38);
        chars[8] = (char) (chars[6] ^ 0x30);
        chars[15] = (char) (chars[10] ^ 0x4d);
        chars[12] = (char) (chars[11] ^ 0x22);
        chars[5] = (char) (chars[11] ^ 0x25);
        chars[16] = (char) (chars[5] ^ 0x10);
        chars[9] = (char) (chars[11] ^ 0x20);
        chars[18] = (char) (chars[5] ^ 0x59);
        return chars;
    }

    static {
        // Runs once when the class is initialized, before any callback, and assigns each String
        // field. The inline blocks reuse tmpChars but give it a new array each time, and
        // String(char[]) copies its input, so earlier strings are unaffected.
        char[] tmpChars = new char[11];
        tmpChars[10] = (char) (0xffff82c2 ^ 0xffff82a7);
        tmpChars[0] = (char) (tmpChars[10] ^ 0x24);
        tmpChars[7] = (char) (tmpChars[0] ^ 0x37);
        tmpChars[5] = (char) (tmpChars[10] ^ 0);
        tmpChars[6] = (char) (tmpChars[7] ^ 4);
        tmpChars[4] = (char) (tmpChars[7] ^ 0x25);
        tmpChars[9] = (char) (tmpChars[0] ^ 0x22);
        tmpChars[1] = (char) (tmpChars[5] ^ 2);
        tmpChars[3] = (char) (tmpChars[7] ^ 0x19);
        tmpChars[8] = (char) (tmpChars[1] ^ 0xe);
        tmpChars[2] = (char) (tmpChars[10] ^ 0xa);
        // intern makes the field the pooled instance of its text; the resulting createTag and
        // createMessage are used only for the onCreate log line.
        createTag = new String(tmpChars).intern();

        tmpChars = new char[16];
        tmpChars[4] = (char) (0xffff8430 ^ 0xffff841d);
        tmpChars[12] = (char) (tmpChars[4] ^ 0x4c);
        tmpChars[10] = (char) (tmpChars[12] ^ 0x13);
        tmpChars[6] = (char) (tmpChars[10] ^ 0x29);
        tmpChars[3] = (char) (tmpChars[12] ^ 0xe);
        tmpChars[15] = (char) (tmpChars[6] ^ 6);
        tmpChars[14] = (char) (tmpChars[10] ^ 0x17);
        tmpChars[8] = (char) (tmpChars[4] ^ 0x43);
        tmpChars[2] = (char) (tmpChars[10] ^ 6);
        tmpChars[5] = (char) (tmpChars[3] ^ 0x42);
        tmpChars[0] = (char) (tmpChars[4] ^ 0x44);
        tmpChars[11] = (char) (tmpChars[4] ^ 0x48);
        tmpChars[1] = (char) (tmpChars[12] ^ 0xf);
        tmpChars[9] = (char) (tmpChars[3] ^ 0x2c);
        tmpChars[13] = (char) (tmpChars[2] ^ 0);
        tmpChars[7] = (char) (tmpChars[13] ^ 0x1b);
        createMessage = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[8] = (char) (0x2c72 ^ 0x2c1b);
        tmpChars[9] = (char) (tmpChars[8] ^ 0xa);
        tmpChars[10] = (char) (tmpChars[9] ^ 6);
        tmpChars[1] = (char) (tmpChars[9] ^ 4);
        tmpChars[4] = (char) (tmpChars[1] ^ 0x34);
        tmpChars[3] = (char) (tmpChars[10] ^ 0xa);
        tmpChars[7] = (char) (tmpChars[3] ^ 0x19);
        tmpChars[5] = (char) (tmpChars[9] ^ 6);
        tmpChars[0] = (char) (tmpChars[8] ^ 0x28);
        tmpChars[6] = (char) (tmpChars[1] ^ 0x15);
        tmpChars[2] = (char) (tmpChars[6] ^ 0x1d);
        // dataTag and the strings built next (dataLogPrefix, dataSeparator, charsetName,
        // dataPrefix) serve the logging in onData.
        dataTag = new String(tmpChars).intern();

        tmpChars = new char[25];
        tmpChars[13] = (char) (0xffffdce9 ^ 0xffffdcb4);
        tmpChars[8] = (char) (tmpChars[13] ^ 0x33);
        tmpChars[0] = (char) (tmpChars[13] ^ 0x34);
        tmpChars[24] = (char) (tmpChars[13] ^ 0x67);
        tmpChars[11] = (char) (tmpChars[0] ^ 0x1d);
        tmpChars[5] = (char) (tmpChars[8] ^ 0x43);
        tmpChars[23] = (char) (tmpChars[24] ^ 0x5e);
        tmpChars[9] = (char) (tmpChars[5] ^ 0x69);
        tmpChars[12] = (char) (tmpChars[0] ^ 8);
        tmpChars[19] = (char) (tmpChars[12] ^ 8);
        tmpChars[14] = (char) (tmpChars[0] ^ 0x53);
        tmpChars[21] = (char) (tmpChars[23] ^ 1);
        tmpChars[15] = (char) (tmpChars[24] ^ 0x49);
        tmpChars[7] = (char) (tmpChars[19] ^ 6);
        tmpChars[1] = (char) (tmpChars[5] ^ 0x43);
        tmpChars[16] = (char) (tmpChars[13] ^ 0x38);
        tmpChars[3] = (char) (tmpChars[12] ^ 0xe);
        tmpChars[10] = (char) (tmpChars[0] ^ 8);
        tmpChars[4] = (char) (tmpChars[0] ^ 0x44);
        tmpChars[18] = (char) (tmpChars[8] ^ 0x18);
        tmpChars[6] = (char) (tmpChars[10] ^ 0x3a);
        tmpChars[2] = (char) (tmpChars[18] ^ 2);
        tmpChars[20] = (char) (tmpChars[8] ^ 0xd);
        tmpChars[17] = (char) (tmpChars[7] ^ 0x1d);
        tmpChars[22] = (char) (tmpChars[15] ^ 0x3a);
        dataLogPrefix = new String(tmpChars).intern();

        tmpChars = new char[8];
        tmpChars[4] = (char) (0x26c2 ^ 0x26a3);
        tmpChars[2] = (char) (tmpChars[4] ^ 0);
        tmpChars[0] = (char) (tmpChars[2] ^ 0x4d);
        tmpChars[6] = (char) (tmpChars[2] ^ 5);
        tmpChars[1] = (char) (tmpChars[2] ^ 5);
        tmpChars[5] = (char) (tmpChars[4] ^ 0x28);
        tmpChars[7] = (char) (tmpChars[6] ^ 0x59);
        tmpChars[3] = (char) (tmpChars[2] ^ 0x15);
        dataSeparator = new String(tmpChars).intern();

        tmpChars = new char[5];
        tmpChars[2] = (char) (0x47ab ^ 0x47ed);
        tmpChars[1] = (char) (tmpChars[2] ^ 0x12);
        tmpChars[0] = (char) (tmpChars[1] ^ 1);
        tmpChars[4] = (char) (tmpChars[2] ^ 0x7e);
        tmpChars[3] = (char) (tmpChars[2] ^ 0x6b);
        // A 5-character name that Charset.forName must recognise for onData's debug dump to
        // succeed.
        charsetName = new String(tmpChars).intern();

        tmpChars = new char[10];
        tmpChars[1] = (char) (0xffffa371 ^ 0xffffa304);
        tmpChars[2] = (char) (tmpChars[1] ^ 6);
        tmpChars[3] = (char) (tmpChars[1] ^ 0x1d);
        tmpChars[0] = (char) (tmpChars[1] ^ 5);
        tmpChars[5] = (char) (tmpChars[3] ^ 0xc);
        tmpChars[7] = (char) (tmpChars[1] ^ 1);
        tmpChars[4] = (char) (tmpChars[2] ^ 0x53);
        tmpChars[9] = (char) (tmpChars[1] ^ 0x4f);
        tmpChars[6] = (char) (tmpChars[0] ^ 0x11);
        tmpChars[8] = (char) (tmpChars[2] ^ 0x12);
        dataPrefix = new String(tmpChars).intern();

        // The seed is a constant int expression whose arithmetic wraps in 32 bits; the helper's
        // output depends only on it, so dataEventName is the same on every class load.
        dataEventName = new String(dataEventNameChars(-58 - 2094836917 ^ 0xfdffad7b)).intern();

        tmpChars = new char[12];
        tmpChars[11] = (char) (0xffffc8c5 ^ 0xffffc8a0);
        tmpChars[5] = (char) (tmpChars[11] ^ 0x3a);
        tmpChars[1] = (char) (tmpChars[5] ^ 0x30);
        tmpChars[7] = (char) (tmpChars[11] ^ 0x17);
        tmpChars[0] = (char) (tmpChars[7] ^ 6);
        tmpChars[2] = (char) (tmpChars[0] ^ 0);
        tmpChars[9] = (char) (tmpChars[0] ^ 0x1d);
        tmpChars[10] = (char) (tmpChars[5] ^ 0x29);
        tmpChars[3] = (char) (tmpChars[11] ^ 4);
        tmpChars[4] = (char) (tmpChars[5] ^ 0x33);
        tmpChars[8] = (char) (tmpChars[11] ^ 0x17);
        tmpChars[6] = (char) (tmpChars[11] ^ 4);
        dataMonitorName = new String(tmpChars).intern();

        tmpChars = new char[4];
        tmpChars[0] = (char) (0xffffd0aa ^ 0xffffd0cb);
        tmpChars[1] = (char) (tmpChars[0] ^ 2);
        tmpChars[3] = (char) (tmpChars[0] ^ 0x12);
        tmpChars[2] = (char) (tmpChars[0] ^ 2);
        // dataModule does two jobs, as the count's module in onData and as an argument to
        // msgRecevie, so its text matters beyond logging.
        dataModule = new String(tmpChars).intern();

        tmpChars = new char[17];
        tmpChars[15] = (char) (0x5430 ^ 0x5446);
        tmpChars[13] = (char) (tmpChars[15] ^ 4);
        tmpChars[16] = (char) (tmpChars[13] ^ 0x17);
        tmpChars[7] = (char) (tmpChars[13] ^ 6);
        tmpChars[0] = (char) (tmpChars[13] ^ 0x13);
        tmpChars[4] = (char) (tmpChars[7] ^ 0x2b);
        tmpChars[1] = (char) (tmpChars[16] ^ 2);
        tmpChars[6] = (char) (tmpChars[0] ^ 0xe);
        tmpChars[14] = (char) (tmpChars[16] ^ 0xc);
        tmpChars[12] = (char) (tmpChars[6] ^ 0x1d);
        tmpChars[9] = (char) (tmpChars[1] ^ 0xb);
        tmpChars[3] = (char) (tmpChars[1] ^ 8);
        tmpChars[5] = (char) (tmpChars[7] ^ 0);
        tmpChars[11] = (char) (tmpChars[6] ^ 0xe);
        tmpChars[10] = (char) (tmpChars[4] ^ 0);
        tmpChars[8] = (char) (tmpChars[0] ^ 0);
        tmpChars[2] = (char) (tmpChars[16] ^ 0xa);
        dataMetricModule = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[7] = (char) (0x4159 ^ 0x412b);
        tmpChars[1] = (char) (tmpChars[7] ^ 0x1c);
        tmpChars[10] = (char) (tmpChars[7] ^ 0);
        tmpChars[3] = (char) (tmpChars[10] ^ 0x13);
        tmpChars[2] = (char) (tmpChars[7] ^ 0x36);
        tmpChars[5] = (char) (tmpChars[2] ^ 0x25);
        tmpChars[9] = (char) (tmpChars[3] ^ 0xe);
        tmpChars[0] = (char) (tmpChars[2] ^ 0x2b);
        tmpChars[8] = (char) (tmpChars[9] ^ 0x1d);
        tmpChars[6] = (char) (tmpChars[10] ^ 0x37);
        tmpChars[4] = (char) (tmpChars[9] ^ 0x1b);
        // dataErrorKey labels the Throwable in the event that onData reports when saving or
        // dispatch fails.
        dataErrorKey = new String(tmpChars).intern();

        tmpChars = new char[33];
        tmpChars[5] = (char) (0x1e6c ^ 0x1e41);
        tmpChars[15] = (char) (tmpChars[5] ^ 0x48);
        tmpChars[9] = (char) (tmpChars[5] ^ 0x69);
        tmpChars[8] = (char) (tmpChars[5] ^ 0x43);
        tmpChars[12] = (char) (tmpChars[15] ^ 4);
        tmpChars[6] = (char) (tmpChars[15] ^ 0x3e);
        tmpChars[3] = (char) (tmpChars[15] ^ 0xa);
        tmpChars[2] = (char) (tmpChars[12] ^ 0x15);
        tmpChars[19] = (char) (tmpChars[6] ^ 0x3e);
        tmpChars[20] = (char) (tmpChars[15] ^ 0x16);
        tmpChars[21] = (char) (tmpChars[15] ^ 0x16);
        tmpChars[16] = (char) (tmpChars[3] ^ 0xe);
        tmpChars[11] = (char) (tmpChars[20] ^ 7);
        tmpChars[22] = (char) (tmpChars[16] ^ 0);
        tmpChars[14] = (char) (tmpChars[21] ^ 0x17);
        tmpChars[28] = (char) (tmpChars[15] ^ 0x17);
        tmpChars[7] = (char) (tmpChars[8] ^ 1);
        tmpChars[31] = (char) (tmpChars[7] ^ 0x1d);
        tmpChars[1] = (char) (tmpChars[11] ^ 0x1a);
        tmpChars[26] = (char) (tmpChars[15] ^ 0x5f);
        tmpChars[25] = (char) (tmpChars[6] ^ 6);
        tmpChars[32] = (char) (tmpChars[14] ^ 0x5e);
        tmpChars[23] = (char) (tmpChars[16] ^ 6);
        tmpChars[10] = (char) (tmpChars[7] ^ 0xe);
        tmpChars[17] = (char) (tmpChars[21] ^ 0x1f);
        tmpChars[29] = (char) (tmpChars[17] ^ 0x1e);
        tmpChars[4] = (char) (tmpChars[11] ^ 0x59);
        tmpChars[27] = (char) (tmpChars[16] ^ 4);
        tmpChars[30] = (char) (tmpChars[26] ^ 0x55);
        tmpChars[0] = (char) (tmpChars[14] ^ 0xd);
        tmpChars[13] = (char) (tmpChars[29] ^ 0x5e);
        tmpChars[18] = (char) (tmpChars[29] ^ 0x3f);
        tmpChars[24] = (char) (tmpChars[12] ^ 4);
        dataExceptionPrefix = new String(tmpChars).intern();

        tmpChars = new char[25];
        tmpChars[20] = (char) (0x7cec ^ 0x7c8f);
        tmpChars[11] = (char) (tmpChars[20] ^ 0xd);
        tmpChars[0] = (char) (tmpChars[20] ^ 0xa);
        tmpChars[4] = (char) (tmpChars[20] ^ 0x4e);
        tmpChars[7] = (char) (tmpChars[20] ^ 0xc);
        tmpChars[15] = (char) (tmpChars[7] ^ 0x1c);
        tmpChars[12] = (char) (tmpChars[4] ^ 0x49);
        tmpChars[16] = (char) (tmpChars[12] ^ 1);
        tmpChars[24] = (char) (tmpChars[16] ^ 0x5f);
        tmpChars[5] = (char) (tmpChars[12] ^ 0x49);
        tmpChars[2] = (char) (tmpChars[11] ^ 0x1a);
        tmpChars[8] = (char) (tmpChars[12] ^ 0xa);
        tmpChars[10] = (char) (tmpChars[15] ^ 0x1a);
        tmpChars[22] = (char) (tmpChars[10] ^ 0x20);
        tmpChars[21] = (char) (tmpChars[5] ^ 0x48);
        tmpChars[14] = (char) (tmpChars[2] ^ 0x4e);
        tmpChars[23] = (char) (tmpChars[16] ^ 1);
        tmpChars[18] = (char) (tmpChars[14] ^ 0x4c);
        tmpChars[3] = (char) (tmpChars[24] ^ 0x55);
        tmpChars[6] = (char) (tmpChars[24] ^ 0x61);
        tmpChars[13] = (char) (tmpChars[7] ^ 0x32);
        tmpChars[1] = (char) (tmpChars[3] ^ 1);
        tmpChars[19] = (char) (tmpChars[24] ^ 0x53);
        tmpChars[9] = (char) (tmpChars[3] ^ 0x2d);
        tmpChars[17] = (char) (tmpChars[4] ^ 0x5f);
        // bindPrefix, bindMiddle and bindTag build onBind's error-level line; bindCheckKey,
        // assigned after them, decides whether bindCallback is reported to.
        bindPrefix = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[6] = (char) (0xffff9ee2 ^ 0xffff9ea1);
        tmpChars[3] = (char) (tmpChars[6] ^ 0x31);
        tmpChars[0] = (char) (tmpChars[6] ^ 0x6f);
        tmpChars[8] = (char) (tmpChars[3] ^ 0x16);
        tmpChars[5] = (char) (tmpChars[8] ^ 0x16);
        tmpChars[2] = (char) (tmpChars[6] ^ 0x31);
        tmpChars[4] = (char) (tmpChars[0] ^ 0x43);
        tmpChars[9] = (char) (tmpChars[6] ^ 0x26);
        tmpChars[1] = (char) (tmpChars[5] ^ 0x17);
        tmpChars[10] = (char) (tmpChars[0] ^ 0x11);
        tmpChars[7] = (char) (tmpChars[0] ^ 0x43);
        bindMiddle = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[10] = (char) (0x2ccd ^ 0x2ca8);
        tmpChars[2] = (char) (tmpChars[10] ^ 0xa);
        tmpChars[6] = (char) (tmpChars[2] ^ 0x1d);
        tmpChars[4] = (char) (tmpChars[6] ^ 0x21);
        tmpChars[9] = (char) (tmpChars[2] ^ 0xc);
        tmpChars[8] = (char) (tmpChars[10] ^ 0xc);
        tmpChars[1] = (char) (tmpChars[6] ^ 0x15);
        tmpChars[7] = (char) (tmpChars[9] ^ 0x15);
        tmpChars[5] = (char) (tmpChars[6] ^ 0x17);
        tmpChars[0] = (char) (tmpChars[4] ^ 0x12);
        tmpChars[3] = (char) (tmpChars[9] ^ 0xc);
        bindTag = new String(tmpChars).intern();

        tmpChars = new char[8];
        tmpChars[6] = (char) (0x4467 ^ 0x4409);
        tmpChars[0] = (char) (tmpChars[6] ^ 0xf);
        tmpChars[3] = (char) (tmpChars[6] ^ 1);
        tmpChars[2] = (char) (tmpChars[0] ^ 0xe);
        tmpChars[1] = (char) (tmpChars[3] ^ 8);
        tmpChars[4] = (char) (tmpChars[6] ^ 0x3d);
        tmpChars[5] = (char) (tmpChars[2] ^ 0xa);
        tmpChars[7] = (char) (tmpChars[2] ^ 0xb);
        // onBind compares this 8-character key with the incoming service name using equals, so
        // case and every character must match exactly.
        bindCheckKey = new String(tmpChars).intern();

        tmpChars = new char[27];
        tmpChars[12] = (char) (0x3ef0 ^ 0x3e99);
        tmpChars[24] = (char) (tmpChars[12] ^ 0x20);
        tmpChars[13] = (char) (tmpChars[12] ^ 7);
        tmpChars[6] = (char) (tmpChars[12] ^ 0x32);
        tmpChars[26] = (char) (tmpChars[6] ^ 0x61);
        tmpChars[19] = (char) (tmpChars[24] ^ 0x3b);
        tmpChars[23] = (char) (tmpChars[13] ^ 0xb);
        tmpChars[5] = (char) (tmpChars[24] ^ 0x64);
        tmpChars[15] = (char) (tmpChars[26] ^ 0x67);
        tmpChars[16] = (char) (tmpChars[5] ^ 0x17);
        tmpChars[0] = (char) (tmpChars[15] ^ 0x34);
        tmpChars[21] = (char) (tmpChars[16] ^ 0x53);
        tmpChars[3] = (char) (tmpChars[16] ^ 0x55);
        tmpChars[25] = (char) (tmpChars[23] ^ 1);
        tmpChars[2] = (char) (tmpChars[25] ^ 0x10);
        tmpChars[10] = (char) (tmpChars[3] ^ 1);
        tmpChars[4] = (char) (tmpChars[0] ^ 0x44);
        tmpChars[11] = (char) (tmpChars[25] ^ 6);
        tmpChars[1] = (char) (tmpChars[12] ^ 7);
        tmpChars[8] = (char) (tmpChars[0] ^ 7);
        tmpChars[22] = (char) (tmpChars[23] ^ 6);
        tmpChars[7] = (char) (tmpChars[5] ^ 0x42);
        tmpChars[18] = (char) (tmpChars[13] ^ 0xb);
        tmpChars[17] = (char) (tmpChars[19] ^ 1);
        tmpChars[9] = (char) (tmpChars[6] ^ 0xe);
        tmpChars[14] = (char) (tmpChars[9] ^ 0x31);
        tmpChars[20] = (char) (tmpChars[17] ^ 5);
        // unbindPrefix, unbindMsgMiddle and unbindTag are onUnbind's counterparts of the bind log
        // strings.
        unbindPrefix = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[4] = (char) (0xffffb2fa ^ 0xffffb295);
        tmpChars[7] = (char) (tmpChars[4] ^ 0);
        tmpChars[1] = (char) (tmpChars[4] ^ 0xa);
        tmpChars[3] = (char) (tmpChars[4] ^ 0x1d);
        tmpChars[8] = (char) (tmpChars[4] ^ 0xb);
        tmpChars[9] = (char) (tmpChars[8] ^ 1);
        tmpChars[6] = (char) (tmpChars[9] ^ 0x26);
        tmpChars[5] = (char) (tmpChars[9] ^ 0x17);
        tmpChars[10] = (char) (tmpChars[7] ^ 0x52);
        tmpChars[0] = (char) (tmpChars[7] ^ 0x43);
        tmpChars[2] = (char) (tmpChars[6] ^ 0x31);
        unbindMsgMiddle = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[9] = (char) (0xffff8e8e ^ 0xffff8eed);
        tmpChars[3] = (char) (tmpChars[9] ^ 0xc);
        tmpChars[5] = (char) (tmpChars[3] ^ 0xa);
        tmpChars[4] = (char) (tmpChars[9] ^ 0x30);
        tmpChars[0] = (char) (tmpChars[3] ^ 0x2e);
        tmpChars[1] = (char) (tmpChars[4] ^ 0x34);
        tmpChars[10] = (char) (tmpChars[1] ^ 2);
        tmpChars[7] = (char) (tmpChars[1] ^ 0x11);
        tmpChars[8] = (char) (tmpChars[10] ^ 0xc);
        tmpChars[6] = (char) (tmpChars[1] ^ 0x15);
        tmpChars[2] = (char) (tmpChars[5] ^ 0xa);
        unbindTag = new String(tmpChars).intern();

        tmpChars = new char[8];
        tmpChars[6] = (char) (0x5d2 ^ 0x5bc);
        tmpChars[4] = (char) (tmpChars[6] ^ 0x3d);
        tmpChars[3] = (char) (tmpChars[4] ^ 0x3c);
        tmpChars[0] = (char) (tmpChars[4] ^ 0x32);
        tmpChars[5] = (char) (tmpChars[0] ^ 4);
        tmpChars[1] = (char) (tmpChars[0] ^ 6);
        tmpChars[7] = (char) (tmpChars[1] ^ 3);
        tmpChars[2] = (char) (tmpChars[3] ^ 0);
        // unbindKey is built separately from bindCheckKey, so bind and unbind can be matched
        // against different service names.
        unbindKey = new String(tmpChars).intern();

        // The strings that onSendData and its catch block read directly are all produced here by
        // the seed helpers.
        sendTag = new String(sendTagChars(1308603925 + 761171503 - 60)).intern();
        sendShortPrefix = new String(sendShortPrefixChars(1539686037 + 286475049 + 76)).intern();
        sendLongPrefix = new String(sendLongPrefixChars(99 - 2007687141 ^ 0xa06b5a2c)).intern();
        sendPrefix = new String(sendPrefixChars((0x7f6e75b1 ^ 0x7dadaa75) - 41)).intern();
        sendMiddle = new String(sendMiddleChars(1594343332 - 190555305 - 38)).intern();
        sendSuffix = new String(sendSuffixChars(774750994 - 458301818 + 48)).intern();
        sendSeparator = new String(sendSeparatorChars(823211185 - -210483568 + 25)).intern();
        sendEventSeparator = new String(sendEventSeparatorChars(695448813 - 37868710 - 13)).intern();
        sendPage = new String(sendPageChars((0x5a85ceee ^ 0x7f09d30c) - 21)).intern();
        // This value sets which sends onSendData treats as its own; changing it moves sends
        // between the counted and uncounted paths.
        serviceName = new String(serviceNameChars(1978284570 - 221802345 - 117)).intern();
        sendCountMetric = new String(sendCountMetricChars(-46 - 1452666772 ^ 0xefba7f34)).intern();
        sendCountModule = new String(sendCountModuleChars((0x69eedccf ^ 0x4f6db40e) + 67)).intern();
        sendSuccessMetric = new String(sendSuccessMetricChars(2006713564 + 15665207 + 23)).intern();
        sendErrorLog = new String(sendErrorLogChars(993045262 + 209354673 - 24)).intern();
        sendEventName = new String(sendEventNameChars(1270275224 - 284055909 + 69)).intern();
        sendEventMsg = new String(sendEventMsgChars(1080519594 + 651414765 - 15)).intern();
        sendErrorTag = new String(sendErrorTagChars(425313924 + 1109513181 - 91)).intern();
        stackSeparator = new String(stackSeparatorChars(794697619 - 698394737 + 121)).intern();
        sendErrorPage = new String(sendErrorPageChars((0x4a96215c ^ 0x47c657f8) - 85)).intern();
        sendErrorEvent = new String(sendErrorEventChars((0x55f7f00f ^ 0x1fcbd456) + 125)).intern();

        tmpChars = new char[11];
        tmpChars[10] = (char) (0x5d07 ^ 0x5d62);
        tmpChars[3] = (char) (tmpChars[10] ^ 0xa);
        tmpChars[6] = (char) (tmpChars[10] ^ 0x17);
        tmpChars[1] = (char) (tmpChars[10] ^ 2);
        tmpChars[4] = (char) (tmpChars[3] ^ 0x3c);
        tmpChars[2] = (char) (tmpChars[10] ^ 0xa);
        tmpChars[9] = (char) (tmpChars[4] ^ 0x30);
        tmpChars[5] = (char) (tmpChars[2] ^ 0xa);
        tmpChars[7] = (char) (tmpChars[4] ^ 0x25);
        tmpChars[8] = (char) (tmpChars[2] ^ 6);
        tmpChars[0] = (char) (tmpChars[4] ^ 0x12);
        // From here through responseDetailPrefix the inline blocks build the strings that
        // onResponse reads.
        responseTag = new String(tmpChars).intern();

        tmpChars = new char[18];
        tmpChars[5] = (char) (0x39b8 ^ 0x39c8);
        tmpChars[12] = (char) (tmpChars[5] ^ 0x11);
        tmpChars[17] = (char) (tmpChars[12] ^ 0x5c);
        tmpChars[1] = (char) (tmpChars[5] ^ 0x1e);
        tmpChars[6] = (char) (tmpChars[17] ^ 0x52);
        tmpChars[4] = (char) (tmpChars[6] ^ 0x1c);
        tmpChars[3] = (char) (tmpChars[12] ^ 4);
        tmpChars[16] = (char) (tmpChars[5] ^ 0x14);
        tmpChars[10] = (char) (tmpChars[16] ^ 0x48);
        tmpChars[14] = (char) (tmpChars[16] ^ 5);
        tmpChars[9] = (char) (tmpChars[14] ^ 4);
        tmpChars[0] = (char) (tmpChars[16] ^ 0xb);
        tmpChars[7] = (char) (tmpChars[17] ^ 0x53);
        tmpChars[13] = (char) (tmpChars[17] ^ 0x49);
        tmpChars[11] = (char) (tmpChars[17] ^ 0x59);
        tmpChars[2] = (char) (tmpChars[17] ^ 0x6f);
        tmpChars[8] = (char) (tmpChars[10] ^ 0x5f);
        tmpChars[15] = (char) (tmpChars[12] ^ 0x28);
        responseLogPrefix = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[10] = (char) (0x23ea ^ 0x23d7);
        tmpChars[4] = (char) (tmpChars[10] ^ 0x52);
        tmpChars[1] = (char) (tmpChars[10] ^ 0x58);
        tmpChars[2] = (char) (tmpChars[1] ^ 0x17);
        tmpChars[6] = (char) (tmpChars[4] ^ 0x2c);
        tmpChars[5] = (char) (tmpChars[6] ^ 0x31);
        tmpChars[0] = (char) (tmpChars[2] ^ 0x5e);
        tmpChars[8] = (char) (tmpChars[4] ^ 0xb);
        tmpChars[3] = (char) (tmpChars[5] ^ 0);
        tmpChars[7] = (char) (tmpChars[2] ^ 0x1d);
        tmpChars[9] = (char) (tmpChars[10] ^ 0x58);
        responseBuilderMiddle = new String(tmpChars).intern();

        tmpChars = new char[10];
        tmpChars[2] = (char) (0xffffb13a ^ 0xffffb148);
        tmpChars[5] = (char) (tmpChars[2] ^ 0);
        tmpChars[4] = (char) (tmpChars[5] ^ 0x1d);
        tmpChars[1] = (char) (tmpChars[2] ^ 0x17);
        tmpChars[0] = (char) (tmpChars[4] ^ 0x43);
        tmpChars[7] = (char) (tmpChars[1] ^ 0x16);
        tmpChars[3] = (char) (tmpChars[0] ^ 0x5e);
        tmpChars[8] = (char) (tmpChars[5] ^ 0x15);
        tmpChars[9] = (char) (tmpChars[1] ^ 0x58);
        tmpChars[6] = (char) (tmpChars[4] ^ 0x22);
        responseIdPrefix = new String(tmpChars).intern();

        tmpChars = new char[6];
        tmpChars[0] = (char) (0x713c ^ 0x7110);
        tmpChars[3] = (char) (tmpChars[0] ^ 0x58);
        tmpChars[2] = (char) (tmpChars[3] ^ 0x15);
        tmpChars[1] = (char) (tmpChars[0] ^ 0x48);
        tmpChars[4] = (char) (tmpChars[2] ^ 0);
        tmpChars[5] = (char) (tmpChars[4] ^ 0x5c);
        responseMiddle = new String(tmpChars).intern();

        tmpChars = new char[11];
        tmpChars[7] = (char) (0xffff9cf0 ^ 0xffff9c95);
        tmpChars[10] = (char) (tmpChars[7] ^ 0x58);
        tmpChars[8] = (char) (tmpChars[10] ^ 0x74);
        tmpChars[9] = (char) (tmpChars[7] ^ 1);
        tmpChars[3] = (char) (tmpChars[9] ^ 0x16);
        tmpChars[4] = (char) (tmpChars[7] ^ 0x13);
        tmpChars[5] = (char) (tmpChars[8] ^ 0x20);
        tmpChars[6] = (char) (tmpChars[4] ^ 0x15);
        tmpChars[0] = (char) (tmpChars[6] ^ 0x4f);
        tmpChars[1] = (char) (tmpChars[6] ^ 0x10);
        tmpChars[2] = (char) (tmpChars[4] ^ 0x13);
        responseSuffix = new String(tmpChars).intern();

        tmpChars = new char[5];
        tmpChars[3] = (char) (0xffff8751 ^ 0xffff877c);
        tmpChars[2] = (char) (tmpChars[3] ^ 0x4b);
        tmpChars[1] = (char) (tmpChars[2] ^ 0x12);
        tmpChars[4] = (char) (tmpChars[2] ^ 0x5e);
        tmpChars[0] = (char) (tmpChars[2] ^ 0x13);
        // This 5-character charset name has to be supported at runtime; otherwise every non-empty
        // response decodes to null and only the exception line is logged.
        responseCharset = new String(tmpChars).intern();

        tmpChars = new char[28];
        tmpChars[20] = (char) (0xffffedd8 ^ 0xffffedbd);
        tmpChars[18] = (char) (tmpChars[20] ^ 4);
        tmpChars[13] = (char) (tmpChars[20] ^ 0x11);
        tmpChars[0] = (char) (tmpChars[20] ^ 0xa);
        tmpChars[24] = (char) (tmpChars[0] ^ 0x1d);
        tmpChars[4] = (char) (tmpChars[13] ^ 7);
        tmpChars[15] = (char) (tmpChars[20] ^ 1);
        tmpChars[9] = (char) (tmpChars[4] ^ 0x16);
        tmpChars[14] = (char) (tmpChars[13] ^ 0x54);
        tmpChars[5] = (char) (tmpChars[9] ^ 0x15);
        tmpChars[19] = (char) (tmpChars[14] ^ 0);
        tmpChars[11] = (char) (tmpChars[4] ^ 0x14);
        tmpChars[12] = (char) (tmpChars[20] ^ 0);
        tmpChars[7] = (char) (tmpChars[4] ^ 0x1d);
        tmpChars[23] = (char) (tmpChars[0] ^ 0);
        tmpChars[21] = (char) (tmpChars[15] ^ 0x16);
        tmpChars[3] = (char) (tmpChars[20] ^ 0);
        tmpChars[6] = (char) (tmpChars[19] ^ 0x4f);
        tmpChars[26] = (char) (tmpChars[20] ^ 0);
        tmpChars[2] = (char) (tmpChars[3] ^ 0x37);
        tmpChars[16] = (char) (tmpChars[0] ^ 0xe);
        tmpChars[10] = (char) (tmpChars[7] ^ 0x4e);
        tmpChars[8] = (char) (tmpChars[10] ^ 0x53);
        tmpChars[22] = (char) (tmpChars[9] ^ 0x17);
        tmpChars[27] = (char) (tmpChars[24] ^ 0x4f);
        tmpChars[17] = (char) (tmpChars[8] ^ 7);
        tmpChars[25] = (char) (tmpChars[15] ^ 0x48);
        tmpChars[1] = (char) (tmpChars[18] ^ 0xf);
        responseExceptionPrefix = new String(tmpChars).intern();

        tmpChars = new char[19];
        tmpChars[10] = (char) (0xffff96ea ^ 0xffff96c6);
        tmpChars[11] = (char) (tmpChars[10] ^ 0x41);
        tmpChars[7] = (char) (tmpChars[11] ^ 3);
        tmpChars[8] = (char) (tmpChars[11] ^ 0x1e);
        tmpChars[16] = (char) (tmpChars[10] ^ 0x4b);
        tmpChars[17] = (char) (tmpChars[16] ^ 2);
        tmpChars[6] = (char) (tmpChars[11] ^ 2);
        tmpChars[14] = (char) (tmpChars[10] ^ 0x5f);
        tmpChars[9] = (char) (tmpChars[7] ^ 0xb);
        tmpChars[15] = (char) (tmpChars[9] ^ 4);
        tmpChars[12] = (char) (tmpChars[10] ^ 0x49);
        tmpChars[3] = (char) (tmpChars[11] ^ 8);
        tmpChars[4] = (char) (tmpChars[12] ^ 0x16);
        tmpChars[5] = (char) (tmpChars[9] ^ 0x15);
        tmpChars[18] = (char) (tmpChars[6] ^ 0x52);
        tmpChars[1] = (char) (tmpChars[8] ^ 0x1d);
        tmpChars[13] = (char) (tmpChars[11] ^ 0x1e);
        tmpChars[2] = (char) (tmpChars[7] ^ 0x3c);
        tmpChars[0] = (char) (tmpChars[2] ^ 0x3d);
        responseDebugPrefix = new String(tmpChars).intern();

        tmpChars = new char[6];
        tmpChars[1] = (char) (0x631 ^ 0x650);
        tmpChars[3] = (char) (tmpChars[1] ^ 0);
        tmpChars[4] = (char) (tmpChars[3] ^ 0x28);
        tmpChars[0] = (char) (tmpChars[1] ^ 5);
        tmpChars[2] = (char) (tmpChars[4] ^ 0x3d);
        tmpChars[5] = (char) (tmpChars[1] ^ 5);
        // responseCodeName is only a log argument in onResponse; it does not affect which branch
        // runs.
        responseCodeName = new String(tmpChars).intern();

        tmpChars = new char[7];
        tmpChars[6] = (char) (0xffff92e8 ^ 0xffff9283);
        tmpChars[3] = (char) (tmpChars[6] ^ 4);
        tmpChars[2] = (char) (tmpChars[3] ^ 0);
        tmpChars[1] = (char) (tmpChars[6] ^ 0xc);
        tmpChars[0] = (char) (tmpChars[6] ^ 0xa);
        tmpChars[4] = (char) (tmpChars[6] ^ 0x2a);
        tmpChars[5] = (char) (tmpChars[1] ^ 4);
        // responseEncoding is the serviceId that onResponse must match before updating a message
        // or counting a failure.
        responseEncoding = new String(tmpChars).intern();

        tmpChars = new char[18];
        tmpChars[6] = (char) (0xffffef33 ^ 0xffffef47);
        tmpChars[11] = (char) (tmpChars[6] ^ 7);
        tmpChars[4] = (char) (tmpChars[6] ^ 0x11);
        tmpChars[14] = (char) (tmpChars[6] ^ 0x17);
        tmpChars[1] = (char) (tmpChars[6] ^ 0x11);
        tmpChars[5] = (char) (tmpChars[6] ^ 7);
        tmpChars[8] = (char) (tmpChars[11] ^ 0x1a);
        tmpChars[16] = (char) (tmpChars[14] ^ 0x10);
        tmpChars[7] = (char) (tmpChars[14] ^ 0x43);
        tmpChars[13] = (char) (tmpChars[8] ^ 0xa);
        tmpChars[3] = (char) (tmpChars[13] ^ 0x16);
        tmpChars[9] = (char) (tmpChars[13] ^ 0x10);
        tmpChars[10] = (char) (tmpChars[8] ^ 0x49);
        tmpChars[0] = (char) (tmpChars[4] ^ 0x17);
        tmpChars[2] = (char) (tmpChars[16] ^ 2);
        tmpChars[17] = (char) (tmpChars[2] ^ 2);
        tmpChars[15] = (char) (tmpChars[9] ^ 0x16);
        tmpChars[12] = (char) (tmpChars[15] ^ 0x10);
        responseSuccessMsg = new String(tmpChars).intern();

        tmpChars = new char[7];
        tmpChars[2] = (char) (0x7c41 ^ 0x7c33);
        tmpChars[1] = (char) (tmpChars[2] ^ 0);
        tmpChars[6] = (char) (tmpChars[1] ^ 0x16);
        tmpChars[3] = (char) (tmpChars[2] ^ 0x1d);
        tmpChars[5] = (char) (tmpChars[2] ^ 0x1b);
        tmpChars[4] = (char) (tmpChars[1] ^ 0);
        tmpChars[0] = (char) (tmpChars[1] ^ 0x17);
        responseFailTag = new String(tmpChars).intern();

        tmpChars = new char[16];
        tmpChars[5] = (char) (0xf3e ^ 0xf4d);
        tmpChars[9] = (char) (tmpChars[5] ^ 0);
        tmpChars[14] = (char) (tmpChars[5] ^ 0x1c);
        tmpChars[3] = (char) (tmpChars[5] ^ 6);
        tmpChars[11] = (char) (tmpChars[5] ^ 0x16);
        tmpChars[6] = (char) (tmpChars[11] ^ 0x11);
        tmpChars[10] = (char) (tmpChars[14] ^ 0x4f);
        tmpChars[8] = (char) (tmpChars[10] ^ 0x49);
        tmpChars[15] = (char) (tmpChars[10] ^ 0x52);
        tmpChars[1] = (char) (tmpChars[8] ^ 0xc);
        tmpChars[2] = (char) (tmpChars[8] ^ 0x18);
        tmpChars[4] = (char) (tmpChars[11] ^ 0);
        tmpChars[13] = (char) (tmpChars[4] ^ 0x17);
        tmpChars[0] = (char) (tmpChars[2] ^ 3);
        tmpChars[12] = (char) (tmpChars[15] ^ 0);
        tmpChars[7] = (char) (tmpChars[5] ^ 0x53);
        responseFailMsg = new String(tmpChars).intern();

        tmpChars = new char[4];
        tmpChars[1] = (char) (0xfffffffd ^ 0xffffff9e);
        tmpChars[0] = (char) (tmpChars[1] ^ 2);
        tmpChars[2] = (char) (tmpChars[0] ^ 2);
        tmpChars[3] = (char) (tmpChars[2] ^ 0x10);
        // failureModule and failureMetric key onResponse's failure count, kept apart from the
        // names onSendData uses.
        failureModule = new String(tmpChars).intern();

        tmpChars = new char[13];
        tmpChars[11] = (char) (0x7a9b ^ 0x7af8);
        tmpChars[10] = (char) (tmpChars[11] ^ 2);
        tmpChars[6] = (char) (tmpChars[11] ^ 2);
        tmpChars[1] = (char) (tmpChars[10] ^ 6);
        tmpChars[2] = (char) (tmpChars[11] ^ 0xc);
        tmpChars[5] = (char) (tmpChars[1] ^ 1);
        tmpChars[9] = (char) (tmpChars[5] ^ 0x39);
        tmpChars[12] = (char) (tmpChars[9] ^ 0x34);
        tmpChars[7] = (char) (tmpChars[9] ^ 0x36);
        tmpChars[3] = (char) (tmpChars[12] ^ 4);
        tmpChars[0] = (char) (tmpChars[6] ^ 0);
        tmpChars[8] = (char) (tmpChars[1] ^ 0xb);
        tmpChars[4] = (char) (tmpChars[11] ^ 0x3c);
        failureMetric = new String(tmpChars).intern();

        tmpChars = new char[34];
        tmpChars[1] = (char) (0xffff9936 ^ 0xffff9943);
        tmpChars[24] = (char) (tmpChars[1] ^ 7);
        tmpChars[10] = (char) (tmpChars[1] ^ 0x10);
        tmpChars[13] = (char) (tmpChars[24] ^ 0x17);
        tmpChars[6] = (char) (tmpChars[1] ^ 6);
        tmpChars[7] = (char) (tmpChars[24] ^ 1);
        tmpChars[0] = (char) (tmpChars[6] ^ 0x11);
        tmpChars[15] = (char) (tmpChars[0] ^ 0x16);
        tmpChars[22] = (char) (tmpChars[7] ^ 1);
        tmpChars[16] = (char) (tmpChars[24] ^ 0x52);
        tmpChars[17] = (char) (tmpChars[0] ^ 0xb);
        tmpChars[9] = (char) (tmpChars[15] ^ 6);
        tmpChars[23] = (char) (tmpChars[9] ^ 0x1d);
        tmpChars[30] = (char) (tmpChars[7] ^ 0x12);
        tmpChars[31] = (char) (tmpChars[17] ^ 0xe);
        tmpChars[8] = (char) (tmpChars[6] ^ 0x53);
        tmpChars[19] = (char) (tmpChars[1] ^ 0x55);
        tmpChars[29] = (char) (tmpChars[31] ^ 0x14);
        tmpChars[4] = (char) (tmpChars[0] ^ 0xc);
        tmpChars[25] = (char) (tmpChars[9] ^ 0x5e);
        tmpChars[11] = (char) (tmpChars[29] ^ 2);
        tmpChars[21] = (char) (tmpChars[23] ^ 0x1d);
        tmpChars[20] = (char) (tmpChars[24] ^ 0x17);
        tmpChars[33] = (char) (tmpChars[21] ^ 0x4f);
        tmpChars[28] = (char) (tmpChars[0] ^ 0x11);
        tmpChars[2] = (char) (tmpChars[1] ^ 6);
        tmpChars[5] = (char) (tmpChars[21] ^ 0x17);
        tmpChars[32] = (char) (tmpChars[8] ^ 0x45);
        tmpChars[27] = (char) (tmpChars[23] ^ 0xa);
        tmpChars[3] = (char) (tmpChars[9] ^ 0x1b);
        tmpChars[26] = (char) (tmpChars[27] ^ 8);
        tmpChars[12] = (char) (tmpChars[11] ^ 4);
        tmpChars[18] = (char) (tmpChars[22] ^ 1);
        tmpChars[14] = (char) (tmpChars[29] ^ 0);
        // responseDetailPrefix starts the log line for responses whose serviceId does not match.
        responseDetailPrefix = new String(tmpChars).intern();

        // A single character that stackTraceText appends after each frame; it is built last, but
        // the initializer finishes before any method can call stackTraceText.
        tmpChars = new char[]{(char) (0xffffb271 ^ 0xffffb27b)};
        stackLineSeparator = new String(tmpChars).intern();
    }
}
