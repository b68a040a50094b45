/*
 * Tells a reporting service which SDK ids and versions a host app is using, and sends each report
 * on one background thread. `asyncSend` checks its arguments and sets up the shared state through
 * `initService`: it loads the send records from `SharedPreferences` and configures a
 * `SendService`. It then stores the `SdkInfo` in `infos` and hands it to `sendIfNeeded`.
 * `sendIfNeeded` compares today's formatted date, the version and the last status with the stored
 * record, and queues `sendRecord` only when one of them differs. `sendRecord` builds the request
 * parameters, sends them, updates the record and writes every record back as JSON. The
 * `Application` overload also registers lifecycle callbacks, so that every activity resume runs
 * the check again for each stored info. `openHttp` only has an effect if it is called before the
 * first successful `asyncSend`, because the flag is copied into the service during setup.
 */
package com.alibaba.sdk.android.sender;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.logger.ILog;
import com.alibaba.sdk.android.tbrest.SendService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state and static methods. The first valid `asyncSend` call initializes that
 * state, and every later call and callback relies on it.
 */
public class AlicloudSender {

    /**
     * Has no core threads and at most one worker, with an unbounded queue. A `ThreadPoolExecutor`
     * still starts a worker when it has none, so queued sends run one at a time in submission
     * order. The idle worker ends after 60 seconds.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Switched from false to true by the first `initService` call. Later calls then skip setup,
     * and `infos`, `records` and `sendService` are not rebuilt.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Makes sure the lifecycle callback is registered at most once, however many times the
     * `Application` overload is called.
     */
    private static final AtomicBoolean callbacksRegistered = new AtomicBoolean(false);

    /**
     * All diagnostics go through debug-level calls on this logger. Rejected input is reported here
     * rather than thrown.
     */
    private static final ILog log = SenderLog.getLogger(AlicloudSender.class);

    /**
     * Latest `SdkInfo` for each id. It is created in `initService` and stays null until then,
     * which is why the resume callback checks for null. A second `asyncSend` with the same id
     * replaces the stored info, so later resume checks use the newest version.
     */
    private static Map<String, SdkInfo> infos;

    /**
     * Send state for each id. It is read on caller threads and written on the executor thread, and
     * the map comes from `loadRecords` as a `ConcurrentHashMap`. Entries are added and never
     * removed.
     */
    private static Map<String, SendRecord> records;

    /**
     * Configured once in `initService`. It is used only by `sendRecord`, which runs on the
     * executor thread.
     */
    private static SendService sendService;

    /**
     * Read only inside `initService`. A call to `openHttp` after the service exists changes
     * nothing for it.
     */
    private static boolean httpEnabled = false;

    // Strings below are assembled on first use and cached
    private static String datePattern;
    private static String serviceIdText;
    private static String serviceKeyText;
    private static String serviceSecretText;
    /**
     * The save-side keys and preference name are built separately from the load-side ones. Both
     * sets must give the same text, or `loadRecords` will not find what `saveRecords` wrote.
     */
    private static String saveRecordsKey;
    private static String savePrefsName;
    private static String saveIdKey;
    private static String saveVersionKey;
    private static String saveDateKey;
    private static String saveStatusKey;
    private static String appNullMessage;
    private static String appNullInfoMessage;
    private static String appEmptyIdMessage;
    private static String appEmptyVersionMessage;
    private static String contextNullMessage;
    private static String contextNullInfoMessage;
    private static String contextEmptyIdMessage;
    private static String contextEmptyVersionMessage;
    private static String skipSeparator;
    private static String skipSuffix;
    private static String idParamKey;
    private static String packageParamKey;
    private static String versionParamKey;
    private static String fixedParamKey;
    private static String fixedParamValue;
    private static String extraParamKey;
    private static String trailingParamKey;
    private static String trailingParamValue;
    private static String logSeparator;
    private static String sendingSuffix;
    private static String requestArgSuffix;
    private static String requestTarget;
    private static String resultPrefix;
    private static String successText;
    private static String failureText;
    /**
     * Counterparts of the save-side names above. Changing one set without the other loses the
     * persisted records on the next start.
     */
    private static String loadPrefsName;
    private static String loadRecordsKey;
    private static String loadIdKey;
    private static String loadDateKey;
    private static String loadStatusKey;
    private static String loadVersionKey;

    /**
     * `SimpleDateFormat` is not thread-safe, so every use in `sendIfNeeded` locks on this
     * instance. A record is sent again whenever the formatted text of the current time differs
     * from the stored date text, so the pattern decides how often that happens.
     */
    private static final SimpleDateFormat dateFormat;

    static {
        // Static initializers run in source order, so `datePattern` is still null here and the
        // pattern is always built before `dateFormat` is created. Each character is XORed from one
        // assigned earlier, so the order of the assignments cannot change.
        if (datePattern == null) {
            char[] cs = new char[8];
            cs[3] = (char) (0xffffd74f ^ 0xffffd736);
            cs[6] = (char) (cs[3] ^ 0x1d);
            cs[1] = (char) (cs[6] ^ 0x1d);
            cs[5] = (char) (cs[3] ^ 0x34);
            cs[2] = (char) (cs[1] ^ 0);
            cs[4] = (char) (cs[6] ^ 0x29);
            cs[7] = (char) (cs[5] ^ 0x29);
            cs[0] = (char) (cs[2] ^ 0);
            datePattern = new String(cs).intern();
        }
        dateFormat = new SimpleDateFormat(datePattern);
    }

    /**
     * 打开http上报，需在首次调用asyncSend之前调用
     */
    public static void openHttp() {
        // Only sets the flag. `initService` copies it into `SendService.openHttp` once.
        httpEnabled = true;
    }

    /**
     * 异步上报SDK信息
     *
     * @param application Application实例
     * @param info        SDK信息
     */
    public static void asyncSend(final Application application, SdkInfo info) {
        // Each of the four checks below logs a fixed debug message and returns before any shared
        // state is touched. Rejected input therefore neither initializes anything nor registers
        // callbacks.
        if (application == null) {
            // The message is built on first use and interned. If two threads race here, both build
            // the same text and either result can be kept.
            if (appNullMessage == null) {
                char[] cs = new char[39];
                cs[31] = (char) (0xffffa589 ^ 0xffffa5fa);
                cs[21] = (char) (cs[31] ^ 0x1f);
                cs[22] = (char) (cs[21] ^ 5);
                cs[5] = (char) (cs[22] ^ 0x3a);
                cs[0] = (char) (cs[22] ^ 8);
                cs[14] = (char) (cs[0] ^ 4);
                cs[34] = (char) (cs[31] ^ 6);
                cs[12] = (char) (cs[31] ^ 0x1a);
                cs[36] = (char) (cs[12] ^ 5);
                cs[29] = (char) (cs[14] ^ 0x45);
                cs[28] = (char) (cs[21] ^ 2);
                cs[20] = (char) (cs[22] ^ 0x19);
                cs[23] = (char) (cs[29] ^ 0x43);
                cs[1] = (char) (cs[22] ^ 0x1a);
                cs[26] = (char) (cs[14] ^ 0xc);
                cs[24] = (char) (cs[36] ^ 0xd);
                cs[6] = (char) (cs[31] ^ 0x16);
                cs[8] = (char) (cs[14] ^ 1);
                cs[35] = (char) (cs[36] ^ 0);
                cs[17] = (char) (cs[29] ^ 0);
                cs[32] = (char) (cs[8] ^ 0x44);
                cs[13] = (char) (cs[17] ^ 0x4c);
                cs[30] = (char) (cs[36] ^ 5);
                cs[4] = (char) (cs[36] ^ 0xf);
                cs[18] = (char) (cs[26] ^ 8);
                cs[25] = (char) (cs[35] ^ 0x18);
                cs[38] = (char) (cs[28] ^ 0x4e);
                cs[37] = (char) (cs[14] ^ 0x4b);
                cs[15] = (char) (cs[29] ^ 0x44);
                cs[16] = (char) (cs[21] ^ 0x42);
                cs[3] = (char) (cs[31] ^ 0x1d);
                cs[33] = (char) (cs[18] ^ 0xf);
                cs[19] = (char) (cs[6] ^ 0x15);
                cs[10] = (char) (cs[34] ^ 0x13);
                cs[27] = (char) (cs[1] ^ 0x1c);
                cs[9] = (char) (cs[14] ^ 0x45);
                cs[11] = (char) (cs[6] ^ 4);
                cs[7] = (char) (cs[34] ^ 0x1b);
                cs[2] = (char) (cs[33] ^ 0x17);
                appNullMessage = new String(cs).intern();
            }
            log.d(appNullMessage);
            return;
        }
        // An info with no object at all is rejected before `getId` is called, so that call cannot
        // throw for a null info.
        if (info == null) {
            if (appNullInfoMessage == null) {
                char[] cs = new char[36];
                cs[11] = (char) (0x206b ^ 0x200a);
                cs[30] = (char) (cs[11] ^ 0xf);
                cs[25] = (char) (cs[30] ^ 1);
                cs[31] = (char) (cs[30] ^ 0x1b);
                cs[29] = (char) (cs[11] ^ 0x41);
                cs[19] = (char) (cs[29] ^ 0x44);
                cs[4] = (char) (cs[25] ^ 0xc);
                cs[35] = (char) (cs[25] ^ 0x4f);
                cs[7] = (char) (cs[11] ^ 0xf);
                cs[12] = (char) (cs[25] ^ 6);
                cs[34] = (char) (cs[4] ^ 0x4d);
                cs[13] = (char) (cs[7] ^ 2);
                cs[3] = (char) (cs[25] ^ 1);
                cs[16] = (char) (cs[31] ^ 0x5b);
                cs[22] = (char) (cs[3] ^ 7);
                cs[1] = (char) (cs[11] ^ 0x12);
                cs[26] = (char) (cs[4] ^ 0x43);
                cs[0] = (char) (cs[22] ^ 8);
                cs[32] = (char) (cs[3] ^ 2);
                cs[8] = (char) (cs[26] ^ 0x44);
                cs[14] = (char) (cs[19] ^ 1);
                cs[24] = (char) (cs[35] ^ 0x46);
                cs[10] = (char) (cs[25] ^ 9);
                cs[18] = (char) (cs[14] ^ 0x16);
                cs[23] = (char) (cs[29] ^ 0x4e);
                cs[5] = (char) (cs[32] ^ 0x3f);
                cs[28] = (char) (cs[29] ^ 0x53);
                cs[21] = (char) (cs[35] ^ 0);
                cs[6] = (char) (cs[4] ^ 6);
                cs[9] = (char) (cs[0] ^ 0x41);
                cs[2] = (char) (cs[14] ^ 0x1c);
                cs[17] = (char) (cs[32] ^ 0x4c);
                cs[20] = (char) (cs[34] ^ 0x45);
                cs[15] = (char) (cs[26] ^ 0x44);
                cs[27] = (char) (cs[7] ^ 7);
                cs[33] = (char) (cs[26] ^ 0x4c);
                appNullInfoMessage = new String(cs).intern();
            }
            log.d(appNullInfoMessage);
            return;
        }
        // The id is read once and used both as the key in `infos` and, through the info, as the
        // key in `records`. `TextUtils.isEmpty` rejects both null and "".
        final String id = info.getId();
        if (TextUtils.isEmpty(id)) {
            if (appEmptyIdMessage == null) {
                char[] cs = new char[35];
                cs[20] = (char) (0xffff8f6f ^ 0xffff8f04);
                cs[30] = (char) (cs[20] ^ 0x1b);
                cs[2] = (char) (cs[30] ^ 9);
                cs[4] = (char) (cs[2] ^ 0x1a);
                cs[3] = (char) (cs[4] ^ 0xd);
                cs[8] = (char) (cs[4] ^ 7);
                cs[12] = (char) (cs[4] ^ 0xa);
                cs[0] = (char) (cs[4] ^ 2);
                cs[1] = (char) (cs[3] ^ 0x1d);
                cs[11] = (char) (cs[2] ^ 0x18);
                cs[10] = (char) (cs[4] ^ 5);
                cs[27] = (char) (cs[10] ^ 0x46);
                cs[26] = (char) (cs[8] ^ 0x17);
                cs[18] = (char) (cs[27] ^ 0x53);
                cs[19] = (char) (cs[2] ^ 0x1d);
                cs[16] = (char) (cs[11] ^ 0x4f);
                cs[6] = (char) (cs[3] ^ 0xb);
                cs[7] = (char) (cs[16] ^ 0x40);
                cs[31] = (char) (cs[30] ^ 4);
                cs[32] = (char) (cs[3] ^ 0x17);
                cs[28] = (char) (cs[11] ^ 4);
                cs[13] = (char) (cs[7] ^ 2);
                cs[14] = (char) (cs[31] ^ 0x11);
                cs[24] = (char) (cs[19] ^ 0x44);
                cs[33] = (char) (cs[12] ^ 0x47);
                cs[29] = (char) (cs[4] ^ 0xe);
                cs[17] = (char) (cs[0] ^ 0x41);
                cs[9] = (char) (cs[27] ^ 0);
                cs[23] = (char) (cs[19] ^ 0);
                cs[25] = (char) (cs[3] ^ 7);
                cs[34] = (char) (cs[27] ^ 0);
                cs[5] = (char) (cs[19] ^ 0x37);
                cs[22] = (char) (cs[31] ^ 0x1d);
                cs[21] = (char) (cs[20] ^ 0x4b);
                cs[15] = (char) (cs[1] ^ 0x17);
                appEmptyIdMessage = new String(cs).intern();
            }
            log.d(appEmptyIdMessage);
            return;
        }
        // A missing version is rejected too, because the version is part of the check for whether
        // to send again. An empty stored version could never be told apart from an empty new one.
        if (TextUtils.isEmpty(info.getVersion())) {
            if (appEmptyVersionMessage == null) {
                char[] cs = new char[40];
                cs[1] = (char) (0x1cd5 ^ 0x1ca6);
                cs[19] = (char) (cs[1] ^ 0x17);
                cs[28] = (char) (cs[19] ^ 0xa);
                cs[3] = (char) (cs[28] ^ 0);
                cs[10] = (char) (cs[1] ^ 0x15);
                cs[18] = (char) (cs[3] ^ 0x1d);
                cs[5] = (char) (cs[3] ^ 0x3d);
                cs[30] = (char) (cs[5] ^ 0x3a);
                cs[15] = (char) (cs[10] ^ 2);
                cs[20] = (char) (cs[30] ^ 2);
                cs[37] = (char) (cs[1] ^ 0xa);
                cs[13] = (char) (cs[37] ^ 0x15);
                cs[36] = (char) (cs[30] ^ 0x1d);
                cs[4] = (char) (cs[19] ^ 7);
                cs[16] = (char) (cs[30] ^ 0x47);
                cs[2] = (char) (cs[16] ^ 0x57);
                cs[29] = (char) (cs[10] ^ 0x46);
                cs[22] = (char) (cs[19] ^ 0x12);
                cs[34] = (char) (cs[5] ^ 0x3e);
                cs[7] = (char) (cs[20] ^ 5);
                cs[39] = (char) (cs[5] ^ 0x73);
                cs[31] = (char) (cs[15] ^ 0x17);
                cs[25] = (char) (cs[15] ^ 0x17);
                cs[11] = (char) (cs[31] ^ 0x12);
                cs[32] = (char) (cs[34] ^ 0x4d);
                cs[26] = (char) (cs[31] ^ 0x1a);
                cs[24] = (char) (cs[22] ^ 4);
                cs[38] = (char) (cs[15] ^ 0x4a);
                cs[27] = (char) (cs[1] ^ 0x1c);
                cs[33] = (char) (cs[22] ^ 0x13);
                cs[23] = (char) (cs[31] ^ 0x16);
                cs[9] = (char) (cs[4] ^ 0x43);
                cs[0] = (char) (cs[24] ^ 0x13);
                cs[12] = (char) (cs[31] ^ 0x1a);
                cs[35] = (char) (cs[20] ^ 0x1b);
                cs[17] = (char) (cs[18] ^ 0x53);
                cs[8] = (char) (cs[38] ^ 0x4a);
                cs[21] = (char) (cs[36] ^ 0x54);
                cs[14] = (char) (cs[30] ^ 0xc);
                cs[6] = (char) (cs[5] ^ 0x36);
                appEmptyVersionMessage = new String(cs).intern();
            }
            log.d(appEmptyVersionMessage);
            return;
        }
        // This must run before `infos.put`, because `infos` is created inside `initService`. The
        // application context is passed so the stored context is not tied to an activity.
        initService(application.getApplicationContext());
        // Registered only from this overload. The `Context` overload never schedules the resume
        // checks.
        registerCallbacks(application);
        final SdkInfo finalInfo = info;
        final Context context = application.getApplicationContext();
        // A later call with the same id replaces this entry, and the resume callback reads
        // whatever entry is current.
        infos.put(id, info);
        // The first check runs at once on the caller thread. Only the network send itself is moved
        // to the executor.
        sendIfNeeded(context, finalInfo);
    }

    /**
     * 异步上报SDK信息
     *
     * @param context Context实例
     * @param info    SDK信息
     * @deprecated 建议使用asyncSend(final Application application, SdkInfo info)替换
     */
    @Deprecated
    public static void asyncSend(final Context context, SdkInfo info) {
        if (context == null) {
            if (contextNullMessage == null) {
                char[] cs = new char[35];
                cs[27] = (char) (0xfffffaf1 ^ 0xfffffa82);
                cs[13] = (char) (cs[27] ^ 0x1f);
                cs[33] = (char) (cs[13] ^ 0x42);
                cs[34] = (char) (cs[27] ^ 0x53);
                cs[0] = (char) (cs[13] ^ 0xd);
                cs[14] = (char) (cs[33] ^ 0x4b);
                cs[5] = (char) (cs[33] ^ 0x7d);
                cs[7] = (char) (cs[33] ^ 0x40);
                cs[28] = (char) (cs[0] ^ 0x41);
                cs[21] = (char) (cs[28] ^ 0x54);
                cs[31] = (char) (cs[28] ^ 0x4c);
                cs[23] = (char) (cs[5] ^ 0x2b);
                cs[6] = (char) (cs[21] ^ 0x11);
                cs[19] = (char) (cs[5] ^ 0x3c);
                cs[25] = (char) (cs[27] ^ 0x53);
                cs[26] = (char) (cs[25] ^ 0x49);
                cs[12] = (char) (cs[14] ^ 0xc);
                cs[3] = (char) (cs[0] ^ 0xf);
                cs[32] = (char) (cs[31] ^ 0);
                cs[4] = (char) (cs[19] ^ 0xc);
                cs[16] = (char) (cs[28] ^ 0xe);
                cs[9] = (char) (cs[13] ^ 0x4c);
                cs[11] = (char) (cs[26] ^ 8);
                cs[2] = (char) (cs[14] ^ 0x1c);
                cs[18] = (char) (cs[14] ^ 6);
                cs[15] = (char) (cs[25] ^ 0x44);
                cs[8] = (char) (cs[14] ^ 1);
                cs[29] = (char) (cs[34] ^ 0x4e);
                cs[24] = (char) (cs[26] ^ 0x1d);
                cs[1] = (char) (cs[26] ^ 0x1a);
                cs[20] = (char) (cs[3] ^ 0);
                cs[10] = (char) (cs[2] ^ 0x1f);
                cs[17] = (char) (cs[24] ^ 0x54);
                cs[22] = (char) (cs[33] ^ 0x4b);
                cs[30] = (char) (cs[6] ^ 0x10);
                contextNullMessage = new String(cs).intern();
            }
            log.d(contextNullMessage);
            return;
        }
        if (info == null) {
            if (contextNullInfoMessage == null) {
                char[] cs = new char[36];
                cs[3] = (char) (0x4bff ^ 0x4b91);
                cs[34] = (char) (cs[3] ^ 0x40);
                cs[32] = (char) (cs[34] ^ 0x42);
                cs[1] = (char) (cs[3] ^ 0x1d);
                cs[23] = (char) (cs[3] ^ 0);
                cs[21] = (char) (cs[1] ^ 0x53);
                cs[12] = (char) (cs[23] ^ 7);
                cs[24] = (char) (cs[12] ^ 0xf);
                cs[11] = (char) (cs[12] ^ 8);
                cs[25] = (char) (cs[34] ^ 0x41);
                cs[27] = (char) (cs[21] ^ 0x49);
                cs[29] = (char) (cs[1] ^ 0x53);
                cs[14] = (char) (cs[3] ^ 0xb);
                cs[9] = (char) (cs[25] ^ 0x4f);
                cs[20] = (char) (cs[34] ^ 0x45);
                cs[33] = (char) (cs[24] ^ 0xa);
                cs[2] = (char) (cs[14] ^ 0x1c);
                cs[28] = (char) (cs[27] ^ 0x1a);
                cs[13] = (char) (cs[12] ^ 5);
                cs[16] = (char) (cs[14] ^ 0x4b);
                cs[10] = (char) (cs[27] ^ 0xf);
                cs[7] = (char) (cs[32] ^ 2);
                cs[18] = (char) (cs[32] ^ 0x1f);
                cs[35] = (char) (cs[10] ^ 0x46);
                cs[31] = (char) (cs[18] ^ 6);
                cs[5] = (char) (cs[10] ^ 0x35);
                cs[30] = (char) (cs[1] ^ 0x1d);
                cs[15] = (char) (cs[3] ^ 0xa);
                cs[26] = (char) (cs[34] ^ 0xe);
                cs[4] = (char) (cs[5] ^ 0x30);
                cs[6] = (char) (cs[32] ^ 9);
                cs[19] = (char) (cs[2] ^ 0x1d);
                cs[8] = (char) (cs[28] ^ 0x17);
                cs[17] = (char) (cs[19] ^ 0x44);
                cs[22] = (char) (cs[4] ^ 0xa);
                cs[0] = (char) (cs[5] ^ 0x32);
                contextNullInfoMessage = new String(cs).intern();
            }
            log.d(contextNullInfoMessage);
            return;
        }
        String id = info.getId();
        if (TextUtils.isEmpty(id)) {
            if (contextEmptyIdMessage == null) {
                char[] cs = new char[35];
                cs[34] = (char) (0x3e38 ^ 0x3e18);
                cs[12] = (char) (cs[34] ^ 0x49);
                cs[18] = (char) (cs[12] ^ 0x1a);
                cs[10] = (char) (cs[34] ^ 0x46);
                cs[3] = (char) (cs[18] ^ 0x1d);
                cs[33] = (char) (cs[12] ^ 0x47);
                cs[5] = (char) (cs[12] ^ 0x3a);
                cs[4] = (char) (cs[10] ^ 5);
                cs[26] = (char) (cs[3] ^ 0x1d);
                cs[14] = (char) (cs[3] ^ 0xb);
                cs[0] = (char) (cs[33] ^ 0x4f);
                cs[31] = (char) (cs[5] ^ 0x27);
                cs[15] = (char) (cs[26] ^ 0x17);
                cs[27] = (char) (cs[15] ^ 0x44);
                cs[21] = (char) (cs[33] ^ 0xe);
                cs[11] = (char) (cs[10] ^ 7);
                cs[25] = (char) (cs[12] ^ 0);
                cs[30] = (char) (cs[33] ^ 0x5e);
                cs[23] = (char) (cs[11] ^ 5);
                cs[13] = (char) (cs[12] ^ 5);
                cs[6] = (char) (cs[3] ^ 0xb);
                cs[28] = (char) (cs[4] ^ 6);
                cs[1] = (char) (cs[28] ^ 0x16);
                cs[17] = (char) (cs[27] ^ 0);
                cs[8] = (char) (cs[1] ^ 0x17);
                cs[7] = (char) (cs[0] ^ 0xf);
                cs[16] = (char) (cs[11] ^ 0x4f);
                cs[19] = (char) (cs[3] ^ 0xa);
                cs[9] = (char) (cs[25] ^ 0x49);
                cs[29] = (char) (cs[14] ^ 8);
                cs[20] = (char) (cs[17] ^ 0x4b);
                cs[32] = (char) (cs[25] ^ 0x10);
                cs[2] = (char) (cs[19] ^ 0x1d);
                cs[22] = (char) (cs[13] ^ 5);
                cs[24] = (char) (cs[21] ^ 0);
                contextEmptyIdMessage = new String(cs).intern();
            }
            log.d(contextEmptyIdMessage);
            return;
        }
        // As in the other overload, an empty version ends the call before any setup, so a first
        // call that fails here leaves `initService` for a later call.
        if (TextUtils.isEmpty(info.getVersion())) {
            if (contextEmptyVersionMessage == null) {
                char[] cs = new char[40];
                cs[33] = (char) (0x4edb ^ 0x4ebe);
                cs[16] = (char) (cs[33] ^ 0x4b);
                cs[1] = (char) (cs[16] ^ 0x5d);
                cs[10] = (char) (cs[1] ^ 0x15);
                cs[28] = (char) (cs[16] ^ 0x40);
                cs[19] = (char) (cs[33] ^ 1);
                cs[11] = (char) (cs[16] ^ 0x4f);
                cs[0] = (char) (cs[28] ^ 0xf);
                cs[24] = (char) (cs[28] ^ 0x1c);
                cs[9] = (char) (cs[16] ^ 0xe);
                cs[17] = (char) (cs[16] ^ 0xe);
                cs[35] = (char) (cs[33] ^ 0x15);
                cs[5] = (char) (cs[10] ^ 0x35);
                cs[37] = (char) (cs[24] ^ 0xb);
                cs[20] = (char) (cs[35] ^ 0x1b);
                cs[12] = (char) (cs[5] ^ 0x3a);
                cs[15] = (char) (cs[10] ^ 2);
                cs[29] = (char) (cs[20] ^ 0x4b);
                cs[32] = (char) (cs[24] ^ 0x52);
                cs[7] = (char) (cs[10] ^ 8);
                cs[21] = (char) (cs[5] ^ 0x73);
                cs[22] = (char) (cs[19] ^ 0x12);
                cs[27] = (char) (cs[10] ^ 9);
                cs[34] = (char) (cs[16] ^ 0x43);
                cs[38] = (char) (cs[9] ^ 0xe);
                cs[25] = (char) (cs[5] ^ 0x20);
                cs[6] = (char) (cs[5] ^ 0x36);
                cs[26] = (char) (cs[16] ^ 0x47);
                cs[23] = (char) (cs[28] ^ 0xb);
                cs[2] = (char) (cs[21] ^ 0x59);
                cs[39] = (char) (cs[19] ^ 0x44);
                cs[14] = (char) (cs[28] ^ 0xb);
                cs[18] = (char) (cs[17] ^ 0x53);
                cs[4] = (char) (cs[25] ^ 0x10);
                cs[3] = (char) (cs[15] ^ 0xa);
                cs[13] = (char) (cs[5] ^ 0x3f);
                cs[36] = (char) (cs[4] ^ 0x17);
                cs[31] = (char) (cs[39] ^ 0x53);
                cs[8] = (char) (cs[21] ^ 0x44);
                cs[30] = (char) (cs[16] ^ 0x47);
                contextEmptyVersionMessage = new String(cs).intern();
            }
            log.d(contextEmptyVersionMessage);
            return;
        }
        // The application context is used both for setup and for the send, so activity contexts
        // are not held by queued tasks.
        initService(context.getApplicationContext());
        final SdkInfo finalInfo = info;
        final Context finalContext = context.getApplicationContext();
        // This writes into the same map as the other overload. An id passed to both ends up with
        // the info from the last call.
        infos.put(id, info);
        sendIfNeeded(finalContext, finalInfo);
    }

    /**
     * Runs its body only for the first caller; later calls wait until the first one has finished
     * setting up, then return.
     */
    private static synchronized void initService(final Context context) {
        // `compareAndSet` lets only one caller run the body, and `synchronized` makes the others
        // wait until it finishes. The flag turns true before the body runs, so if the body fails
        // partway, no later call runs it again.
        if (initialized.compareAndSet(false, true)) {
            infos = new ConcurrentHashMap<String, SdkInfo>();

            // Loaded before any send is checked. Missing or unreadable stored data gives an empty
            // map, and every id is then sent once.
            records = loadRecords(context);
            sendService = new SendService();
            // The HTTP flag is copied only at this moment. This is why `openHttp` has to come
            // before the first valid `asyncSend`.
            sendService.openHttp = httpEnabled;
            // The host app's `versionName`, or null when the package lookup fails. It is passed on
            // to `SendService.init` as is.
            String versionName = readVersionName(context);
            if (serviceIdText == null) {
                char[] cs = new char[16];
                cs[2] = (char) (0xffff83ca ^ 0xffff83ff);
                cs[13] = (char) (cs[2] ^ 0x5a);
                cs[3] = (char) (cs[13] ^ 0x5d);
                cs[0] = (char) (cs[13] ^ 0x5d);
                cs[14] = (char) (cs[2] ^ 0x5c);
                cs[12] = (char) (cs[0] ^ 0x40);
                cs[11] = (char) (cs[3] ^ 0x56);
                cs[1] = (char) (cs[12] ^ 0x46);
                cs[8] = (char) (cs[2] ^ 0x75);
                cs[4] = (char) (cs[0] ^ 5);
                cs[10] = (char) (cs[0] ^ 0x5c);
                cs[6] = (char) (cs[12] ^ 0x46);
                cs[9] = (char) (cs[10] ^ 0xf);
                cs[5] = (char) (cs[10] ^ 0x5b);
                cs[15] = (char) (cs[14] ^ 0xd);
                cs[7] = (char) (cs[13] ^ 0x5f);
                serviceIdText = new String(cs).intern();
            }
            // Like the other cached strings, this one is built only once for each process. The
            // service id, key and secret are set once, before `SendService` is used by
            // `sendRecord`.
            if (serviceKeyText == null) {
                char[] cs = new char[8];
                cs[6] = (char) (0xffff87de ^ 0xffff87ea);
                cs[1] = (char) (cs[6] ^ 0);
                cs[5] = (char) (cs[6] ^ 1);
                cs[2] = (char) (cs[1] ^ 1);
                cs[7] = (char) (cs[1] ^ 4);
                cs[3] = (char) (cs[1] ^ 6);
                cs[0] = (char) (cs[1] ^ 6);
                cs[4] = (char) (cs[5] ^ 2);
                serviceKeyText = new String(cs).intern();
            }
            // Passes the two fixed identity strings and the app version, with null for the last
            // two arguments.
            sendService.init(context,
                    serviceIdText,
                    serviceKeyText,
                    versionName,
                    null,
                    null);
            if (serviceSecretText == null) {
                char[] cs = new char[32];
                cs[16] = (char) (0xffffe912 ^ 0xffffe922);
                cs[19] = (char) (cs[16] ^ 9);
                cs[2] = (char) (cs[19] ^ 0x5f);
                cs[11] = (char) (cs[2] ^ 0x50);
                cs[17] = (char) (cs[19] ^ 0x5d);
                cs[4] = (char) (cs[11] ^ 7);
                cs[15] = (char) (cs[4] ^ 0x55);
                cs[18] = (char) (cs[15] ^ 0x5c);
                cs[5] = (char) (cs[4] ^ 1);
                cs[3] = (char) (cs[5] ^ 0x53);
                cs[30] = (char) (cs[5] ^ 3);
                cs[10] = (char) (cs[15] ^ 7);
                cs[25] = (char) (cs[16] ^ 4);
                cs[27] = (char) (cs[5] ^ 0x52);
                cs[14] = (char) (cs[4] ^ 6);
                cs[7] = (char) (cs[5] ^ 0x52);
                cs[6] = (char) (cs[7] ^ 4);
                cs[28] = (char) (cs[18] ^ 0xe);
                cs[21] = (char) (cs[16] ^ 0x56);
                cs[29] = (char) (cs[5] ^ 8);
                cs[24] = (char) (cs[18] ^ 0x5b);
                cs[8] = (char) (cs[18] ^ 0x5d);
                cs[23] = (char) (cs[8] ^ 0x5c);
                cs[9] = (char) (cs[19] ^ 1);
                cs[20] = (char) (cs[27] ^ 0x57);
                cs[22] = (char) (cs[24] ^ 0x57);
                cs[12] = (char) (cs[24] ^ 2);
                cs[13] = (char) (cs[5] ^ 0x55);
                cs[1] = (char) (cs[10] ^ 0x55);
                cs[31] = (char) (cs[18] ^ 0);
                cs[26] = (char) (cs[29] ^ 0x5e);
                cs[0] = (char) (cs[6] ^ 0x53);
                serviceSecretText = new String(cs).intern();
            }
            // The secret is assigned after `init` returns. Any send that depends on it therefore
            // has to come after setup.
            sendService.appSecret = serviceSecretText;
        }
    }

    /**
     * A single registration for each process, guarded by `callbacksRegistered`. Of the seven
     * callbacks, only `onActivityResumed` does anything.
     */
    private static void registerCallbacks(Application application) {
        if (callbacksRegistered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // DO NOTHING
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // DO NOTHING
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Each resume checks every stored info again. The actual decision stays in
                    // `sendIfNeeded`, so a resume on the same day with an unchanged, already
                    // successful record only logs. The null check covers `infos` before setup has
                    // run.
                    if (infos != null && !infos.isEmpty()) {
                        for (SdkInfo info : infos.values()) {
                            // The application context from the activity is used, so queued tasks
                            // do not keep the activity alive.
                            sendIfNeeded(activity.getApplicationContext(), info);
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // DO NOTHING
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // DO NOTHING
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    // DO NOTHING
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // DO NOTHING
                }
            });
        }
    }

    /**
     * Decides whether to queue a send. Example: the stored record holds today's date text, version
     * "1.0" and status 0. Info version "1.0" gives a skip and a log line, while "1.1" queues a
     * send. If the status is -1 (a new record or a failed send), a send is queued even when date
     * and version match.
     */
    private static void sendIfNeeded(final Context context, final SdkInfo info) {
        final String date;
        // Callers on the main thread and on other threads can reach this at the same time, so the
        // shared formatter is only used while holding its lock.
        synchronized (dateFormat) {
            date = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        // Any exception in this block is swallowed. In that case the call queues no send and
        // writes no log line.
        try {
            SendRecord record = records.get(info.getId());
            // A missing record also counts as "needs sending", so an id never seen before is
            // always queued.
            if (record == null
                    || !TextUtils.equals(date, record.date)
                    || !TextUtils.equals(info.getVersion(), record.sdkVersion)
                    || record.status != 0) {
                // The task keeps the date computed above, so the record later stores the day of
                // the check, not the day the task ran.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        sendRecord(context, info, date);
                    }
                };
                // Tasks run in order on the single worker. The record changes only inside
                // `sendRecord`, so a check made while an earlier task is still waiting sees the
                // old record and can queue one more send for the same id.
                executor.execute(task);
            } else {
                // The skip line is made of the id, a one-character separator, the version and a
                // fixed suffix.
                if (skipSeparator == null) {
                    char[] cs = {(char) (0xffffc95e ^ 0xffffc97e)};
                    skipSeparator = new String(cs).intern();
                }
                if (skipSuffix == null) {
                    char[] cs = new char[18];
                    cs[11] = (char) (0x5a1 ^ 0x581);
                    cs[5] = (char) (cs[11] ^ 0);
                    cs[17] = (char) (cs[11] ^ 0);
                    cs[6] = (char) (cs[17] ^ 0x41);
                    cs[4] = (char) (cs[6] ^ 5);
                    cs[13] = (char) (cs[11] ^ 0x45);
                    cs[14] = (char) (cs[13] ^ 0xb);
                    cs[2] = (char) (cs[11] ^ 0x45);
                    cs[8] = (char) (cs[11] ^ 0x4f);
                    cs[10] = (char) (cs[11] ^ 0x54);
                    cs[16] = (char) (cs[5] ^ 0xe);
                    cs[0] = (char) (cs[4] ^ 0x44);
                    cs[3] = (char) (cs[4] ^ 0xa);
                    cs[1] = (char) (cs[4] ^ 0x17);
                    cs[9] = (char) (cs[1] ^ 1);
                    cs[12] = (char) (cs[11] ^ 0x53);
                    cs[7] = (char) (cs[6] ^ 3);
                    cs[15] = (char) (cs[14] ^ 0xa);
                    skipSuffix = new String(cs).intern();
                }
                log.d(new StringBuilder()
                        .append(info.getId())
                        .append(skipSeparator)
                        .append(info.getVersion())
                        .append(skipSuffix)
                        .toString());
            }
        } catch (Exception e) {
            // DO NOTHING
        }
    }

    /**
     * Runs on the executor thread. It creates the record for the id if needed, sends one request,
     * then stores the result and persists every record.
     */
    private static void sendRecord(Context context, SdkInfo info, String date) {
        SendRecord record = records.get(info.getId());
        // A new record keeps status -1 and empty strings until the result is written at the end of
        // this method. Putting it into the map straight away means `saveRecords` will include it.
        if (record == null) {
            record = new SendRecord();
            records.put(info.getId(), record);
        }
        // Order of entries: id, package name, SDK version, a fixed pair, the extra value (only if
        // not empty), everything in `info.params`, then a trailing fixed pair. Each `put` replaces
        // an earlier value for the same key. So `params` can override the first entries, and the
        // trailing pair overrides any matching key from `params`.
        Map<String, String> pairs = new HashMap<String, String>();
        if (idParamKey == null) {
            // The arithmetic is a constant passed as the seed. The builder XORs it into one
            // character and derives the rest from that character, so changing either number
            // changes the whole key.
            char[] cs = buildIdParamKey((0x7fe2006a ^ 0x675ee695) + 9);
            idParamKey = new String(cs).intern();
        }
        pairs.put(idParamKey, info.getId());
        if (packageParamKey == null) {
            char[] cs = buildPackageParamKey(83 - 2062836300 ^ 0xe3495002);
            packageParamKey = new String(cs).intern();
        }
        // The package name comes from the context the caller passed, which is always the
        // application context here.
        pairs.put(packageParamKey, context.getPackageName());
        if (versionParamKey == null) {
            char[] cs = buildVersionParamKey(1837072821 - 242169106 - 64);
            versionParamKey = new String(cs).intern();
        }
        pairs.put(versionParamKey, info.getVersion());
        if (fixedParamKey == null) {
            char[] cs = buildFixedParamKey((0x45a4401a ^ 0x3254200d) - 106);
            fixedParamKey = new String(cs).intern();
        }
        if (fixedParamValue == null) {
            char[] cs = buildFixedParamValue(59 - 2018599813 ^ 0x8a06874b);
            fixedParamValue = new String(cs).intern();
        }
        pairs.put(fixedParamKey, fixedParamValue);
        // Leaving the extra value out when it is null or empty means the request then has no key
        // for it at all.
        if (!TextUtils.isEmpty(info.getExtra())) {
            if (extraParamKey == null) {
                char[] cs = buildExtraParamKey(1837264364 - 1810459368 + 33);
                extraParamKey = new String(cs).intern();
            }
            pairs.put(extraParamKey, info.getExtra());
        }
        // `params` is read straight from the field. Its entries are copied, so later changes to
        // the info's map do not affect this request.
        if (info.params != null) {
            pairs.putAll(info.params);
        }
        if (trailingParamKey == null) {
            char[] cs = buildTrailingParamKey(77841553 + 895243855 + 101);
            trailingParamKey = new String(cs).intern();
        }
        if (trailingParamValue == null) {
            char[] cs = buildTrailingParamValue(1120905778 - 846382613 - 115);
            trailingParamValue = new String(cs).intern();
        }
        pairs.put(trailingParamKey, trailingParamValue);
        if (logSeparator == null) {
            char[] cs = buildLogSeparator(0 - 1810660771 ^ 0x88c811b7);
            logSeparator = new String(cs).intern();
        }
        if (sendingSuffix == null) {
            char[] cs = buildSendingSuffix(-84 - 916174113 ^ 0xe590a257);
            sendingSuffix = new String(cs).intern();
        }
        // Logged before the request, with the id, a separator, the version and a fixed suffix.
        log.d(new StringBuilder()
                .append(info.getId())
                .append(logSeparator)
                .append(info.getVersion())
                .append(sendingSuffix)
                .toString());
        // The send time is taken just before the request and passed to it as the timestamp.
        long currentTimeMillis = System.currentTimeMillis();
        if (requestArgSuffix == null) {
            char[] cs = buildRequestArgSuffix(1671721690 - 526386075 + 102);
            requestArgSuffix = new String(cs).intern();
        }
        if (requestTarget == null) {
            char[] cs = buildRequestTarget(378737684 - -1299255702 + 15);
            requestTarget = new String(cs).intern();
        }
        // Passes the target, the timestamp, the fixed value 19999, the id followed by a fixed
        // suffix, and the parameter map. The arguments in the null positions are left unset. The
        // boolean result alone decides the status recorded below.
        boolean successed = sendService.sendRequest(
                requestTarget,
                currentTimeMillis,
                null,
                19999,
                new StringBuilder()
                        .append(info.getId())
                        .append(requestArgSuffix)
                        .toString(),
                null,
                null,
                pairs);
        if (resultPrefix == null) {
            char[] cs = buildResultPrefix(276702820 - -1474850736 - 64);
            resultPrefix = new String(cs).intern();
        }
        String resultText;
        // Only the text of the result log differs between the two branches. The record update
        // further down uses `successed` directly.
        if (successed) {
            if (successText == null) {
                char[] cs = buildSuccessText((0x2972ffd2 ^ 0x23dd8fb1) - 112);
                successText = new String(cs).intern();
            }
            resultText = successText;
        } else {
            if (failureText == null) {
                char[] cs = buildFailureText(701919093 - -650987534 + 19);
                failureText = new String(cs).intern();
            }
            resultText = failureText;
        }
        log.d(new StringBuilder()
                .append(info.getId())
                .append(logSeparator)
                .append(info.getVersion())
                .append(resultPrefix)
                .append(resultText)
                .toString());
        // The record stores the date of the check and the version that was sent. Status 0 marks
        // success and stops further sends for that date and version, while -1 makes the next check
        // send again.
        record.date = date;
        record.sdkVersion = info.getVersion();
        record.status = successed ? 0 : -1;
        // The whole map is written each time, not just this id. The write sees whatever other ids
        // hold at that moment.
        saveRecords(context, records);
    }

    /**
     * Looks up the host package with flags 0. A `NameNotFoundException` becomes null, and other
     * failures are not caught here.
     */
    private static String readVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Rebuilds the records from one JSON array string. A missing key reads as "", and with no data
     * the map stays empty.
     */
    private static Map<String, SendRecord> loadRecords(Context context) {
        Map<String, SendRecord> items = new ConcurrentHashMap<String, SendRecord>();
        if (loadPrefsName == null) {
            char[] cs = new char[12];
            cs[1] = (char) (0x384b ^ 0x383b);
            cs[3] = (char) (cs[1] ^ 0x15);
            cs[5] = (char) (cs[3] ^ 4);
            cs[9] = (char) (cs[5] ^ 0xf);
            cs[8] = (char) (cs[5] ^ 8);
            cs[11] = (char) (cs[5] ^ 0xe);
            cs[0] = (char) (cs[8] ^ 0x1a);
            cs[4] = (char) (cs[8] ^ 4);
            cs[6] = (char) (cs[3] ^ 0x16);
            cs[2] = (char) (cs[8] ^ 0x36);
            cs[10] = (char) (cs[1] ^ 0x16);
            cs[7] = (char) (cs[2] ^ 0);
            loadPrefsName = new String(cs).intern();
        }
        // Private preferences for the app. The name must match the one `saveRecords` uses.
        SharedPreferences preferences = context.getSharedPreferences(loadPrefsName, Context.MODE_PRIVATE);
        if (loadRecordsKey == null) {
            char[] cs = new char[13];
            cs[11] = (char) (0xffff95bf ^ 0xffff95d9);
            cs[1] = (char) (cs[11] ^ 0xb);
            cs[4] = (char) (cs[1] ^ 0x32);
            cs[6] = (char) (cs[11] ^ 2);
            cs[0] = (char) (cs[6] ^ 1);
            cs[10] = (char) (cs[6] ^ 0xa);
            cs[8] = (char) (cs[0] ^ 0x3a);
            cs[5] = (char) (cs[10] ^ 0x1d);
            cs[3] = (char) (cs[1] ^ 0x1e);
            cs[12] = (char) (cs[11] ^ 9);
            cs[9] = (char) (cs[10] ^ 7);
            cs[7] = (char) (cs[1] ^ 6);
            cs[2] = (char) (cs[10] ^ 0xf);
            loadRecordsKey = new String(cs).intern();
        }
        String str = preferences.getString(loadRecordsKey, "");
        if (!TextUtils.isEmpty(str)) {
            // A JSON error stops the loop. Elements read before it stay in the map and later ones
            // are dropped. For example, with a valid first object and a second one missing its
            // status, only the first id is loaded.
            try {
                JSONArray array = new JSONArray(str);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject object = array.getJSONObject(i);
                        if (loadIdKey == null) {
                            char[] cs = new char[2];
                            cs[1] = (char) (0xffffa5b3 ^ 0xffffa5d7);
                            cs[0] = (char) (cs[1] ^ 0xd);
                            loadIdKey = new String(cs).intern();
                        }
                        // `getString` and `getInt` throw when a field is missing or has the wrong
                        // type, which ends loading through the outer catch.
                        String key = object.getString(loadIdKey);
                        SendRecord record = new SendRecord();
                        if (loadDateKey == null) {
                            char[] cs = new char[4];
                            cs[3] = (char) (0xfffff4ac ^ 0xfffff4c9);
                            cs[2] = (char) (cs[3] ^ 8);
                            cs[0] = (char) (cs[3] ^ 0x11);
                            cs[1] = (char) (cs[2] ^ 4);
                            loadDateKey = new String(cs).intern();
                        }
                        record.date = object.getString(loadDateKey);
                        if (loadStatusKey == null) {
                            char[] cs = new char[5];
                            cs[0] = (char) (0xffffae4a ^ 0xffffae39);
                            cs[2] = (char) (cs[0] ^ 0x12);
                            cs[1] = (char) (cs[0] ^ 7);
                            cs[4] = (char) (cs[0] ^ 6);
                            cs[3] = (char) (cs[2] ^ 0x15);
                            loadStatusKey = new String(cs).intern();
                        }
                        record.status = object.getInt(loadStatusKey);
                        if (loadVersionKey == null) {
                            char[] cs = new char[7];
                            cs[5] = (char) (0x772f ^ 0x7740);
                            cs[1] = (char) (cs[5] ^ 0xa);
                            cs[3] = (char) (cs[1] ^ 0x16);
                            cs[6] = (char) (cs[3] ^ 0x1d);
                            cs[4] = (char) (cs[1] ^ 0xc);
                            cs[0] = (char) (cs[4] ^ 0x1f);
                            cs[2] = (char) (cs[4] ^ 0x1b);
                            loadVersionKey = new String(cs).intern();
                        }
                        record.sdkVersion = object.getString(loadVersionKey);
                        // If the stored array holds the same id twice, the later element replaces
                        // the earlier one.
                        items.put(key, record);
                    }
                }

            } catch (Exception e) {
                // DO NOTHING
            }
        }
        return items;
    }

    /**
     * Writes `items` as a JSON array of objects holding id, version, date and status. A null or
     * empty map removes the stored key instead.
     */
    private static void saveRecords(Context context, Map<String, SendRecord> items) {
        if (saveRecordsKey == null) {
            char[] cs = new char[13];
            cs[2] = (char) (0xfffff7c3 ^ 0xfffff7a2);
            cs[5] = (char) (cs[2] ^ 0x12);
            cs[8] = (char) (cs[2] ^ 0x3e);
            cs[1] = (char) (cs[2] ^ 0xc);
            cs[11] = (char) (cs[8] ^ 0x39);
            cs[7] = (char) (cs[1] ^ 6);
            cs[0] = (char) (cs[8] ^ 0x3a);
            cs[6] = (char) (cs[5] ^ 0x17);
            cs[4] = (char) (cs[1] ^ 0x32);
            cs[12] = (char) (cs[2] ^ 0xe);
            cs[9] = (char) (cs[7] ^ 2);
            cs[10] = (char) (cs[2] ^ 0xf);
            cs[3] = (char) (cs[1] ^ 0x1e);
            saveRecordsKey = new String(cs).intern();
        }
        if (savePrefsName == null) {
            char[] cs = new char[12];
            cs[10] = (char) (0x5ea9 ^ 0x5ecf);
            cs[5] = (char) (cs[10] ^ 7);
            cs[6] = (char) (cs[5] ^ 0x12);
            cs[7] = (char) (cs[10] ^ 0x39);
            cs[0] = (char) (cs[6] ^ 0);
            cs[4] = (char) (cs[6] ^ 0x1e);
            cs[9] = (char) (cs[4] ^ 3);
            cs[11] = (char) (cs[7] ^ 0x30);
            cs[2] = (char) (cs[7] ^ 0);
            cs[8] = (char) (cs[9] ^ 7);
            cs[1] = (char) (cs[4] ^ 0x1d);
            cs[3] = (char) (cs[8] ^ 0xc);
            savePrefsName = new String(cs).intern();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(savePrefsName, Context.MODE_PRIVATE).edit();
        // An empty map removes the key rather than writing "[]". `loadRecords` treats a missing
        // key as no records.
        if (items == null || items.isEmpty()) {
            editor.remove(saveRecordsKey);
        } else {
            JSONArray array = new JSONArray();
            for (String key : items.keySet()) {
                SendRecord record = items.get(key);
                JSONObject object = new JSONObject();
                // The try wraps a single entry, so a failure while building one object skips only
                // that record and the others are still written.
                try {
                    if (saveIdKey == null) {
                        char[] cs = new char[2];
                        cs[0] = (char) (0xffffaa06 ^ 0xffffaa6f);
                        cs[1] = (char) (cs[0] ^ 0xd);
                        saveIdKey = new String(cs).intern();
                    }
                    object.put(saveIdKey, key);
                    if (saveVersionKey == null) {
                        char[] cs = new char[7];
                        cs[1] = (char) (0x5148 ^ 0x512d);
                        cs[6] = (char) (cs[1] ^ 0xb);
                        cs[4] = (char) (cs[1] ^ 0xc);
                        cs[0] = (char) (cs[1] ^ 0x13);
                        cs[5] = (char) (cs[6] ^ 1);
                        cs[2] = (char) (cs[6] ^ 0x1c);
                        cs[3] = (char) (cs[2] ^ 1);
                        saveVersionKey = new String(cs).intern();
                    }
                    // The field names written here must be the same text `loadRecords` reads, or
                    // the saved entries fail to load.
                    object.put(saveVersionKey, record.sdkVersion);
                    if (saveDateKey == null) {
                        char[] cs = new char[4];
                        cs[3] = (char) (0xffff90e0 ^ 0xffff9085);
                        cs[2] = (char) (cs[3] ^ 8);
                        cs[1] = (char) (cs[2] ^ 4);
                        cs[0] = (char) (cs[2] ^ 0x19);
                        saveDateKey = new String(cs).intern();
                    }
                    object.put(saveDateKey, record.date);
                    if (saveStatusKey == null) {
                        char[] cs = new char[5];
                        cs[3] = (char) (0x44c5 ^ 0x44b1);
                        cs[0] = (char) (cs[3] ^ 7);
                        cs[2] = (char) (cs[0] ^ 0x12);
                        cs[1] = (char) (cs[2] ^ 0x15);
                        cs[4] = (char) (cs[0] ^ 6);
                        saveStatusKey = new String(cs).intern();
                    }
                    object.put(saveStatusKey, record.status);
                    array.put(object);
                } catch (Exception e) {
                    // DO NOTHING
                }
            }
            // The whole array replaces the previous value. Records that are not in `items`
            // disappear from storage.
            editor.putString(saveRecordsKey, array.toString());
        }
        // `apply` updates the in-memory preferences at once and writes to disk in the background,
        // so this call does not block the executor thread on disk I/O.
        editor.apply();
    }

    /**
     * Fills a 35-character array used as the request target in `sendRequest`. The seed determines
     * one character and every other character is XORed from one already set. The result depends
     * only on the seed.
     */
    private static char[] buildRequestTarget(int seed) {
        char[] cs = new char[35];
        cs[12] = (char) (0x25d7 ^ seed);
        cs[31] = (char) (cs[12] ^ 0x40);
        cs[6] = (char) (cs[12] ^ 0xb);
        cs[27] = (char) (cs[31] ^ 0x5b);
        cs[2] = (char) (cs[31] ^ 0x4f);
        cs[29] = (char) (cs[6] ^ 6);
        cs[25] = (char) (cs[27] ^ 0x1c);
        cs[19] = (char) (cs[27] ^ 0x1d);
        cs[33] = (char) (cs[12] ^ 1);
        cs[23] = (char) (cs[6] ^ 4);
        cs[3] = (char) (cs[12] ^ 0x1d);
        cs[26] = (char) (cs[31] ^ 0x57);
        cs[10] = (char) (cs[6] ^ 0x4b);
        cs[14] = (char) (cs[23] ^ 9);
        cs[11] = (char) (cs[12] ^ 0xd);
        cs[8] = (char) (cs[25] ^ 8);
        cs[22] = (char) (cs[12] ^ 0x40);
        cs[7] = (char) (cs[2] ^ 0xc);
        cs[15] = (char) (cs[14] ^ 9);
        cs[21] = (char) (cs[8] ^ 0x14);
        cs[28] = (char) (cs[10] ^ 0x40);
        cs[34] = (char) (cs[27] ^ 0x18);
        cs[4] = (char) (cs[34] ^ 5);
        cs[18] = (char) (cs[7] ^ 0x17);
        cs[16] = (char) (cs[21] ^ 0x1b);
        cs[17] = (char) (cs[7] ^ 0xa);
        cs[13] = (char) (cs[21] ^ 0x58);
        cs[9] = (char) (cs[19] ^ 0x1b);
        cs[24] = (char) (cs[12] ^ 2);
        cs[20] = (char) (cs[3] ^ 0x1c);
        cs[5] = (char) (cs[12] ^ 0x43);
        cs[0] = (char) (cs[6] ^ 4);
        cs[1] = (char) (cs[28] ^ 0xa);
        cs[32] = (char) (cs[18] ^ 0x19);
        cs[30] = (char) (cs[7] ^ 0x1e);
        return cs;
    }

    /**
     * Fills the 10-character key under which `sendRecord` stores the SDK version. It follows the
     * same seed and XOR chain scheme as the other builders.
     */
    private static char[] buildVersionParamKey(int seed) {
        char[] cs = new char[10];
        cs[9] = (char) (0x4c0d ^ seed);
        cs[6] = (char) (cs[9] ^ 0x1d);
        cs[1] = (char) (cs[9] ^ 0xa);
        cs[0] = (char) (cs[1] ^ 0x17);
        cs[3] = (char) (cs[6] ^ 0x25);
        cs[5] = (char) (cs[6] ^ 1);
        cs[8] = (char) (cs[1] ^ 0xb);
        cs[2] = (char) (cs[3] ^ 0x3d);
        cs[4] = (char) (cs[8] ^ 0xa);
        cs[7] = (char) (cs[2] ^ 2);
        return cs;
    }

    /**
     * Fills the 6-character key for the optional extra value, which is added only when `getExtra`
     * is not empty.
     */
    private static char[] buildExtraParamKey(int seed) {
        char[] cs = new char[6];
        cs[0] = (char) (0x344 ^ seed);
        cs[3] = (char) (cs[0] ^ 0x2a);
        cs[5] = (char) (cs[3] ^ 0x32);
        cs[4] = (char) (cs[5] ^ 0x1c);
        cs[2] = (char) (cs[0] ^ 0x11);
        cs[1] = (char) (cs[4] ^ 0x15);
        return cs;
    }

    /**
     * Fills the 11-character suffix that `sendRecord` appends to the id to form one of the
     * `sendRequest` arguments.
     */
    private static char[] buildRequestArgSuffix(int seed) {
        char[] cs = new char[11];
        cs[0] = (char) (0x6ffa ^ seed);
        cs[6] = (char) (cs[0] ^ 0x3c);
        cs[9] = (char) (cs[6] ^ 0x15);
        cs[10] = (char) (cs[6] ^ 6);
        cs[4] = (char) (cs[10] ^ 0x3a);
        cs[2] = (char) (cs[10] ^ 0xc);
        cs[1] = (char) (cs[2] ^ 0xb);
        cs[3] = (char) (cs[6] ^ 0x19);
        cs[8] = (char) (cs[3] ^ 0x13);
        cs[7] = (char) (cs[10] ^ 0x11);
        cs[5] = (char) (cs[4] ^ 0x3e);
        return cs;
    }

    /**
     * Fills the 5-character value stored under the fixed parameter key in every request.
     */
    private static char[] buildFixedParamValue(int seed) {
        char[] cs = new char[5];
        cs[1] = (char) (0x1bd3 ^ seed);
        cs[2] = (char) (cs[1] ^ 0x1f);
        cs[3] = (char) (cs[1] ^ 0);
        cs[0] = (char) (cs[3] ^ 0x1f);
        cs[4] = (char) (cs[0] ^ 5);
        return cs;
    }

    /**
     * Fills the 5-character key for the SDK id. `info.params` can replace the value under this
     * key, because `putAll` runs later.
     */
    private static char[] buildIdParamKey(int seed) {
        char[] cs = new char[5];
        cs[2] = (char) (0xffffe763 ^ seed);
        cs[3] = (char) (cs[2] ^ 0x22);
        cs[1] = (char) (cs[3] ^ 0x2d);
        cs[4] = (char) (cs[1] ^ 0);
        cs[0] = (char) (cs[3] ^ 0x3a);
        return cs;
    }

    /**
     * Fills the 8-character text logged when `sendRequest` returns false.
     */
    private static char[] buildFailureText(int seed) {
        char[] cs = new char[8];
        cs[4] = (char) (0xffffb7f3 ^ seed);
        cs[6] = (char) (cs[4] ^ 0x4b);
        cs[1] = (char) (cs[4] ^ 4);
        cs[3] = (char) (cs[1] ^ 0xd);
        cs[7] = (char) (cs[6] ^ 0xe);
        cs[5] = (char) (cs[4] ^ 1);
        cs[2] = (char) (cs[7] ^ 0x49);
        cs[0] = (char) (cs[5] ^ 2);
        return cs;
    }

    /**
     * Fills the 14-character key of the last parameter added. Because it is put after `params`,
     * its value always wins over a same-named entry there.
     */
    private static char[] buildTrailingParamKey(int seed) {
        char[] cs = new char[14];
        cs[5] = (char) (0x1b30 ^ seed);
        cs[8] = (char) (cs[5] ^ 0x17);
        cs[11] = (char) (cs[8] ^ 0x3d);
        cs[10] = (char) (cs[8] ^ 0x18);
        cs[2] = (char) (cs[8] ^ 0xe);
        cs[9] = (char) (cs[11] ^ 0x36);
        cs[3] = (char) (cs[11] ^ 0x36);
        cs[12] = (char) (cs[2] ^ 5);
        cs[4] = (char) (cs[5] ^ 0xc);
        cs[0] = (char) (cs[3] ^ 0x36);
        cs[6] = (char) (cs[3] ^ 7);
        cs[13] = (char) (cs[12] ^ 0xd);
        cs[7] = (char) (cs[11] ^ 0);
        cs[1] = (char) (cs[0] ^ 0x3e);
        return cs;
    }

    /**
     * Fills the 11-character key for the host package name.
     */
    private static char[] buildPackageParamKey(int seed) {
        char[] cs = new char[11];
        cs[4] = (char) (0xffffce64 ^ seed);
        cs[6] = (char) (cs[4] ^ 4);
        cs[2] = (char) (cs[4] ^ 2);
        cs[10] = (char) (cs[2] ^ 6);
        cs[0] = (char) (cs[4] ^ 0x11);
        cs[1] = (char) (cs[10] ^ 4);
        cs[8] = (char) (cs[10] ^ 4);
        cs[7] = (char) (cs[2] ^ 0x2d);
        cs[3] = (char) (cs[10] ^ 0xe);
        cs[5] = (char) (cs[1] ^ 6);
        cs[9] = (char) (cs[6] ^ 8);
        return cs;
    }

    /**
     * Fills the 6-character text placed between the version and the result word in the log line
     * written after each send.
     */
    private static char[] buildResultPrefix(int seed) {
        char[] cs = new char[6];
        cs[2] = (char) (0xffff95b1 ^ seed);
        cs[5] = (char) (cs[2] ^ 0x45);
        cs[0] = (char) (cs[2] ^ 0x45);
        cs[4] = (char) (cs[2] ^ 1);
        cs[1] = (char) (cs[0] ^ 0x53);
        cs[3] = (char) (cs[1] ^ 0x1d);
        return cs;
    }

    /**
     * Fills the 13-character suffix of the log line written just before each request.
     */
    private static char[] buildSendingSuffix(int seed) {
        char[] cs = new char[13];
        cs[12] = (char) (0xffffe8fc ^ seed);
        cs[3] = (char) (cs[12] ^ 0x41);
        cs[2] = (char) (cs[12] ^ 0x54);
        cs[1] = (char) (cs[2] ^ 7);
        cs[7] = (char) (cs[2] ^ 7);
        cs[4] = (char) (cs[12] ^ 0x52);
        cs[9] = (char) (cs[7] ^ 0x1d);
        cs[5] = (char) (cs[2] ^ 0);
        cs[10] = (char) (cs[9] ^ 0xa);
        cs[6] = (char) (cs[1] ^ 0x53);
        cs[8] = (char) (cs[10] ^ 1);
        cs[11] = (char) (cs[1] ^ 0x5d);
        cs[0] = (char) (cs[5] ^ 0x54);
        return cs;
    }

    /**
     * Fills the 8-character key of the fixed parameter pair that every request carries.
     */
    private static char[] buildFixedParamKey(int seed) {
        char[] cs = new char[8];
        cs[0] = (char) (0x5fc6 ^ seed);
        cs[2] = (char) (cs[0] ^ 0xe);
        cs[3] = (char) (cs[2] ^ 0x17);
        cs[1] = (char) (cs[3] ^ 0x24);
        cs[4] = (char) (cs[2] ^ 0x16);
        cs[7] = (char) (cs[4] ^ 0x1d);
        cs[5] = (char) (cs[4] ^ 0x1a);
        cs[6] = (char) (cs[4] ^ 0x1c);
        return cs;
    }

    /**
     * Fills the 9-character text logged when `sendRequest` returns true.
     */
    private static char[] buildSuccessText(int seed) {
        char[] cs = new char[9];
        cs[0] = (char) (0x6f80 ^ seed);
        cs[2] = (char) (cs[0] ^ 0x10);
        cs[1] = (char) (cs[0] ^ 6);
        cs[6] = (char) (cs[0] ^ 0);
        cs[3] = (char) (cs[0] ^ 0x10);
        cs[7] = (char) (cs[2] ^ 0x4d);
        cs[4] = (char) (cs[6] ^ 0x16);
        cs[8] = (char) (cs[7] ^ 0xe);
        cs[5] = (char) (cs[2] ^ 0x10);
        return cs;
    }

    private static char[] buildLogSeparator(int seed) {
        // One character, used between id and version in both log lines of `sendRecord`.
        return new char[]{(char) (0xffff93ca ^ seed)};
    }

    /**
     * Fills the 11-character value for the trailing parameter key.
     */
    private static char[] buildTrailingParamValue(int seed) {
        char[] cs = new char[11];
        cs[9] = (char) (0xffffe3dc ^ seed);
        cs[10] = (char) (cs[9] ^ 0x13);
        cs[6] = (char) (cs[9] ^ 0x15);
        cs[4] = (char) (cs[10] ^ 0x48);
        cs[5] = (char) (cs[9] ^ 0x17);
        cs[8] = (char) (cs[6] ^ 0xa);
        cs[2] = (char) (cs[8] ^ 8);
        cs[7] = (char) (cs[8] ^ 0x1d);
        cs[0] = (char) (cs[4] ^ 0x48);
        cs[1] = (char) (cs[2] ^ 0xc);
        cs[3] = (char) (cs[0] ^ 0x16);
        return cs;
    }

    /**
     * Send state for a single id. It holds the date text of the last attempt, the SDK version
     * sent, and status 0 for success or -1 for failure or no send yet.
     */
    private static class SendRecord {
        /**
         * Compared as text with the freshly formatted date, so only an exact match counts as
         * "already sent today".
         */
        private String date;
        private String sdkVersion;
        /**
         * Starts at -1, so a record with no finished send counts as needing a send. Only
         * `sendRecord` and `loadRecords` change it.
         */
        private int status = -1;

        private SendRecord() {
            // Starting from empty strings rather than null means a new record never matches a real
            // date or version. It also serializes with empty fields instead of dropping them,
            // since `JSONObject.put` with a null value removes the key.
            sdkVersion = date = "";
        }
    }
}
