/*
 * Sends each registered SDK's usage report through SendService, at most once per formatted date
 * while the last send succeeded. asyncSend does the one-time setup under a lock, registers the
 * SdkInfo by name and queues a send. After setup, every resumed activity queues another send for
 * every registered SDK. All sends run on one background worker and go through the synchronized
 * sendReport, which checks and updates the per-SDK SendRecord map and writes the whole map back to
 * SharedPreferences as JSON after each attempt. Record state loaded at startup comes from that
 * stored JSON, so a success earlier in the same period suppresses resends across process restarts.
 */
package com.alibaba.sdk.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.tbrest.SendService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlicloudSender {
    
    /**
     * SDK name to SdkInfo; a ConcurrentHashMap because asyncSend adds entries while
     * onActivityResumed iterates on the main thread. It is null until the first asyncSend finishes
     * setup.
     */
    private static Map<String, SdkInfo> sdkInfos;
    /**
     * SDK name to its last send date and status; a plain HashMap from loadRecords, touched after
     * setup only inside the synchronized sendReport.
     */
    private static Map<String, SendRecord> sendRecords;
    
    private static SendService sendService;
    /**
     * Null until initSender runs, so sendInBackground must never be reached before setup.
     */
    private static ExecutorService executor;
    
    /**
     * Flipped to true by the first setup call only; being static, setup happens once per process
     * no matter which Application is passed later.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static final Object initLock = new Object();
    
    /**
     * sdkInfo must not be null, because its name is read before any check; a null application or
     * an empty name makes the call do nothing.
     */
    public static void asyncSend(final Application application, final SdkInfo sdkInfo) {
        String sdkName = sdkInfo.b();
        if (application == null || TextUtils.isEmpty(sdkName)) {
            return;
        }

        // Later callers wait here until the first caller has finished the setup.
        synchronized (initLock) {
            initSender(application, sdkInfo);
        }

        // Keyed by name, so a second call with the same name replaces the earlier SdkInfo for
        // later resume-triggered sends.
        sdkInfos.put(sdkName, sdkInfo);

        // The first send is queued right away instead of waiting for the next activity resume.
        sendInBackground(application.getApplicationContext(), sdkInfo);
    }
    
    /**
     * Runs its body only for the first caller; firstSdkInfo is not read here, so the SDK that
     * triggers setup is treated like any other.
     */
    private static void initSender(Application application, SdkInfo firstSdkInfo) {
        if (!initialized.compareAndSet(false, true)) {
            // already initialized
            return;
        }
        
        // Created before any send can be queued, since the lifecycle callback below reads it.
        sdkInfos = new ConcurrentHashMap<String, SdkInfo>();
        // Restores earlier send dates and statuses so that a report already sent successfully in
        // the current period is not sent again after a restart.
        sendRecords = loadRecords(application.getApplicationContext());
        
        sendService = new SendService();
        // Set before init so the service is configured before the first request.
        sendService.openHttp = true;
        // init
        String versionName = getVersionName(application.getApplicationContext());
        // Each cached string below is built once from XOR steps over constants, interned and
        // reused on later calls.
        if (initTag == null) {
            char[] chars = new char[16];
            chars[7] = (char) (0x4afd ^ 0x4acd);
            chars[13] = (char) (chars[7] ^ 0x5f);
            chars[4] = (char) (chars[13] ^ 0x58);
            chars[8] = (char) (chars[4] ^ 0x77);
            chars[2] = (char) (chars[8] ^ 0x75);
            chars[1] = (char) (chars[13] ^ 0x5b);
            chars[12] = (char) (chars[4] ^ 0x45);
            chars[11] = (char) (chars[7] ^ 0x54);
            chars[9] = (char) (chars[7] ^ 0x51);
            chars[3] = (char) (chars[8] ^ 0x72);
            chars[5] = (char) (chars[13] ^ 0x5a);
            chars[10] = (char) (chars[9] ^ 0xf);
            chars[14] = (char) (chars[5] ^ 0x5c);
            chars[15] = (char) (chars[12] ^ 0x16);
            chars[6] = (char) (chars[13] ^ 0x5b);
            chars[0] = (char) (chars[14] ^ 0x5b);
            initTag = new String(chars).intern();
        }
        if (initKey == null) {
            char[] chars = new char[8];
            chars[3] = (char) (0x79cc ^ 0x79fe);
            chars[7] = (char) (chars[3] ^ 2);
            chars[6] = (char) (chars[3] ^ 6);
            chars[4] = (char) (chars[6] ^ 3);
            chars[5] = (char) (chars[4] ^ 2);
            chars[2] = (char) (chars[5] ^ 0);
            chars[1] = (char) (chars[7] ^ 4);
            chars[0] = (char) (chars[2] ^ 7);
            initKey = new String(chars).intern();
        }
        // versionName may be null when the package lookup fails; it is passed on as is.
        sendService.init(application.getApplicationContext(), initTag, initKey, versionName, null, null);

        if (appSecret == null) {
            char[] chars = new char[32];
            chars[9] = (char) (0xffff9d26 ^ 0xffff9d1e);
            chars[10] = (char) (chars[9] ^ 0x5b);
            chars[14] = (char) (chars[9] ^ 0xf);
            chars[20] = (char) (chars[14] ^ 2);
            chars[16] = (char) (chars[14] ^ 7);
            chars[7] = (char) (chars[20] ^ 0x57);
            chars[0] = (char) (chars[9] ^ 0xd);
            chars[1] = (char) (chars[7] ^ 0x54);
            chars[12] = (char) (chars[9] ^ 0x59);
            chars[11] = (char) (chars[7] ^ 0x54);
            chars[25] = (char) (chars[11] ^ 2);
            chars[2] = (char) (chars[14] ^ 0x51);
            chars[28] = (char) (chars[20] ^ 3);
            chars[21] = (char) (chars[1] ^ 0x50);
            chars[6] = (char) (chars[7] ^ 4);
            chars[23] = (char) (chars[25] ^ 0xd);
            chars[17] = (char) (chars[1] ^ 0x52);
            chars[15] = (char) (chars[1] ^ 0x52);
            chars[30] = (char) (chars[6] ^ 0x55);
            chars[26] = (char) (chars[17] ^ 2);
            chars[18] = (char) (chars[17] ^ 0x5c);
            chars[19] = (char) (chars[14] ^ 0xe);
            chars[5] = (char) (chars[23] ^ 9);
            chars[31] = (char) (chars[14] ^ 0xf);
            chars[3] = (char) (chars[5] ^ 0x53);
            chars[4] = (char) (chars[25] ^ 5);
            chars[8] = (char) (chars[17] ^ 1);
            chars[22] = (char) (chars[4] ^ 5);
            chars[13] = (char) (chars[26] ^ 3);
            chars[27] = (char) (chars[3] ^ 1);
            chars[29] = (char) (chars[4] ^ 9);
            chars[24] = (char) (chars[3] ^ 0);
            appSecret = new String(chars).intern();
        }
        // Assigned after init, so it is in place before the first task is queued at the end of
        // setup.
        sendService.appSecret = appSecret;
        
        // create single thread pool; queued tasks run one after another
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        // Registered once, inside the one-time setup, so each resume triggers exactly one pass
        // over the registered SDKs.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // Empty only if a registration is still in progress; no tasks are queued then.
                if (sdkInfos.isEmpty()) {
                    return;
                }

                // One task per SDK; sendReport drops those already sent successfully for the
                // current date, so frequent resumes mostly cost a quick check.
                for (SdkInfo sdkInfo : sdkInfos.values()) {
                    // The activity itself is the Context here, and the queued task keeps a
                    // reference to it until the task has run.
                    sendInBackground(activity, sdkInfo);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }
    
    /**
     * Hands the work to the single worker so the caller, often the main thread, never waits on
     * network or disk.
     */
    private static void sendInBackground(final Context context, final SdkInfo sdkInfo) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                sendReport(context, sdkInfo);
            }
        };
        // With no core threads, a worker starts when needed and stops after 30 idle seconds; the
        // unbounded queue means tasks are never rejected while the executor is running.
        executor.execute(r);
    }
    
    /**
     * Static synchronized, so report checks, sendRecords updates and saves never overlap, even if
     * a caller other than the single worker got in.
     */
    private synchronized static void sendReport(Context context, SdkInfo sdkInfo) {
        if (datePattern == null) {
            char[] chars = decodeDatePattern(1785535983 - 741276883 + 104);
            datePattern = new String(chars).intern();
        }
        // A new formatter per call; SimpleDateFormat is not thread-safe, and nothing is shared
        // this way.
        SimpleDateFormat sf = new SimpleDateFormat(datePattern);
        long now = System.currentTimeMillis();
        // This string decides whether a send repeats: two attempts whose formatted strings match
        // count as the same period.
        String nowStr = sf.format(new Date(now));
        
        SendRecord sendRecord = sendRecords.get(sdkInfo.b());
        
        // Skip only when both hold: same formatted date and status 0, meaning success. With status
        // -1, a failed attempt, every later call retries, even in the same period.
        if (sendRecord != null) {
            if (TextUtils.equals(nowStr, sendRecord.date) && sendRecord.status == 0) {
                // already send, no need to send 
                return;
            }
        } else {
            // Added to the map at once, so the save at the end includes new SDKs even when the
            // send fails.
            sendRecord = new SendRecord();
            sendRecords.put(sdkInfo.b(), sendRecord);
        }
        
        sendRecord.date = nowStr;
        // Marked as failed before sending, so an exception thrown by the send leaves -1 in memory
        // and the next call tries again.
        sendRecord.status = -1;
        
        // prepare request data
        Map<String, String> data = new HashMap<String, String>();
        
        if (appKeyField == null) {
            char[] chars = decodeAppKeyField((0x76d40207 ^ 0x9b0f473) + 18);
            appKeyField = new String(chars).intern();
        }
        // Fixed fields come first: the value of field c, the host app's package name, field d and
        // the cached version string.
        data.put(appKeyField, sdkInfo.c);
        if (packageKey == null) {
            char[] chars = decodePackageKey((0x74941967 ^ 0x64fc4f42) + 99);
            packageKey = new String(chars).intern();
        }
        // The package name comes from the Context given, which after setup can be an activity
        // instead of the application context; both report the same package.
        data.put(packageKey, context.getPackageName());
        if (dataKey == null) {
            char[] chars = decodeDataKey(-36 - 1988604906 ^ 0xa7b1e893);
            dataKey = new String(chars).intern();
        }
        data.put(dataKey, sdkInfo.d);
        if (versionKey == null) {
            char[] chars = decodeVersionKey(220733739 - 78094779 - 40);
            versionKey = new String(chars).intern();
        }
        if (sdkVersion == null) {
            char[] chars = decodeSdkVersion(893479507 + 330922815 + 83);
            sdkVersion = new String(chars).intern();
        }
        data.put(versionKey, sdkVersion);

        // The e value is added only when it is not empty, so an empty value never reaches the
        // request.
        if (!TextUtils.isEmpty(sdkInfo.e)) {
            if (extraField == null) {
                char[] chars = decodeExtraField((0x6d7b764a ^ 0x5217cd15) - 4);
                extraField = new String(chars).intern();
            }
            data.put(extraField, sdkInfo.e);
        }
        
        if (sdkInfo.g != null) {
            // Extra entries from g are merged after the fixed fields and can replace any of them
            // with the same key.
            data.putAll(sdkInfo.g);
        }
        
        if (sendKey == null) {
            char[] chars = decodeSendKey(31 - 351383193 ^ 0xb0c1797f);
            sendKey = new String(chars).intern();
        }
        if (sendValue == null) {
            char[] chars = decodeSendValue(-73 - 2124355805 ^ 0xdd848b95);
            sendValue = new String(chars).intern();
        }
        // Put after the merge of g, so this pair always wins over an entry of g with the same key.
        data.put(sendKey, sendValue);
        
        if (requestName == null) {
            char[] chars = decodeRequestName(677758311 - -276348753 - 103);
            requestName = new String(chars).intern();
        }
        if (suffix == null) {
            char[] chars = decodeSuffix((0xd14a919 ^ 0x54a71e76) + 40);
            suffix = new String(chars).intern();
        }
        // The request carries the send time, the null constant, the fixed number 19999, field c
        // joined to a cached suffix, and the data map; the returned Boolean sets success.
        boolean success = sendService.sendRequest(
                requestName,
                System.currentTimeMillis(),
                AlicloudSender.nullValue,
                19999,
                sdkInfo.c + suffix,
                null,
                null,
                data
                ).booleanValue();
        
        // 0 means sent; -1 keeps the record eligible for a retry on the next resume or asyncSend.
        sendRecord.status = success ? 0 : -1;
        
        // Every attempt rewrites the stored records for all SDKs, not just this one.
        saveRecords(context, sendRecords);
    }
    
    /**
     * Returns null when the app's own package can't be found, so callers must accept a null
     * version name.
     */
    private static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version name stays null
        }
        return versionName;
    }
    
    /**
     * Expects a JSON array of objects with a name, a date and an int status; anything missing or
     * malformed ends parsing early.
     */
    private static Map<String, SendRecord> loadRecords(Context context) {
        Map<String, SendRecord> records = new HashMap<String, SendRecord>();
        if (prefsName == null) {
            char[] chars = new char[9];
            chars[4] = (char) (0xffffe9ee ^ 0xffffe9b1);
            chars[5] = (char) (chars[4] ^ 0x36);
            chars[1] = (char) (chars[5] ^ 4);
            chars[8] = (char) (chars[5] ^ 6);
            chars[3] = (char) (chars[8] ^ 0x1c);
            chars[0] = (char) (chars[8] ^ 0xa);
            chars[2] = (char) (chars[8] ^ 0xe);
            chars[7] = (char) (chars[5] ^ 0xf);
            chars[6] = (char) (chars[4] ^ 0x31);
            prefsName = new String(chars).intern();
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefsKey == null) {
            char[] chars = new char[13];
            chars[8] = (char) (0x440b ^ 0x4454);
            chars[11] = (char) (chars[8] ^ 0x39);
            chars[3] = (char) (chars[8] ^ 0x2c);
            chars[0] = (char) (chars[8] ^ 0x3a);
            chars[4] = (char) (chars[3] ^ 0x2c);
            chars[6] = (char) (chars[11] ^ 2);
            chars[5] = (char) (chars[0] ^ 0x16);
            chars[10] = (char) (chars[0] ^ 0xb);
            chars[7] = (char) (chars[3] ^ 0x18);
            chars[9] = (char) (chars[5] ^ 0x1a);
            chars[1] = (char) (chars[11] ^ 0xb);
            chars[2] = (char) (chars[8] ^ 0x3e);
            chars[12] = (char) (chars[7] ^ 4);
            prefsKey = new String(chars).intern();
        }
        if (emptyString == null) {
            char[] chars = new char[0];
            emptyString = new String(chars).intern();
        }
        // A missing key yields the cached empty string, which the next check treats as nothing
        // stored.
        String recordsStr = prefs.getString(prefsKey, emptyString);
        
        if (!TextUtils.isEmpty(recordsStr)) {
            try {
                JSONArray recordArray = new JSONArray(recordsStr);
                // An empty array returns the still-empty map, the same result as no stored value
                // at all.
                if (recordArray.length() <= 0) {
                    return records;
                }
                
                for (int i = 0; i < recordArray.length(); i++) {
                    JSONObject recordJsonObj = recordArray.getJSONObject(i);
                    if (jsonKeyName == null) {
                        char[] chars = new char[2];
                        chars[1] = (char) (0xffffaa83 ^ 0xffffaae7);
                        chars[0] = (char) (chars[1] ^ 0xd);
                        jsonKeyName = new String(chars).intern();
                    }
                    // A missing or wrongly typed field throws, and the catch below ends the loop.
                    String sdkName = recordJsonObj.getString(jsonKeyName);
                    SendRecord record = new SendRecord();
                    if (savedDateKey == null) {
                        char[] chars = new char[4];
                        chars[2] = (char) (0x557f ^ 0x5512);
                        chars[3] = (char) (chars[2] ^ 8);
                        chars[1] = (char) (chars[2] ^ 4);
                        chars[0] = (char) (chars[3] ^ 0x11);
                        savedDateKey = new String(chars).intern();
                    }
                    record.date = recordJsonObj.getString(savedDateKey);
                    if (savedStatusKey == null) {
                        char[] chars = new char[5];
                        chars[1] = (char) (0xffff8788 ^ 0xffff87fc);
                        chars[4] = (char) (chars[1] ^ 1);
                        chars[2] = (char) (chars[1] ^ 0x15);
                        chars[3] = (char) (chars[1] ^ 0);
                        chars[0] = (char) (chars[1] ^ 7);
                        savedStatusKey = new String(chars).intern();
                    }
                    record.status = recordJsonObj.getInt(savedStatusKey);
                    // Stored right away, so when record 3 of 5 is broken, records 1 and 2 are
                    // still returned.
                    records.put(sdkName, record);
                }
            } catch (Exception e) {
                // broken records are ignored
            }
        }

        return records;
    }
    
    /**
     * Rewrites the whole record map as one JSON string under one key.
     */
    private static void saveRecords(Context context, Map<String, SendRecord> records) {
        if (recordsKey == null) {
            char[] chars = new char[13];
            chars[12] = (char) (0x5bda ^ 0x5bb5);
            chars[2] = (char) (chars[12] ^ 0xe);
            chars[8] = (char) (chars[2] ^ 0x3e);
            chars[10] = (char) (chars[12] ^ 1);
            chars[6] = (char) (chars[10] ^ 0xa);
            chars[1] = (char) (chars[12] ^ 2);
            chars[5] = (char) (chars[6] ^ 0x17);
            chars[7] = (char) (chars[6] ^ 0xf);
            chars[3] = (char) (chars[6] ^ 0x17);
            chars[11] = (char) (chars[10] ^ 8);
            chars[0] = (char) (chars[1] ^ 8);
            chars[4] = (char) (chars[7] ^ 0x34);
            chars[9] = (char) (chars[2] ^ 8);
            recordsKey = new String(chars).intern();
        }
        String prefsValue = recordsKey;
        if (recordsPrefsName == null) {
            char[] chars = new char[9];
            chars[8] = (char) (0x5112 ^ 0x517d);
            chars[2] = (char) (chars[8] ^ 0xe);
            chars[0] = (char) (chars[2] ^ 4);
            chars[6] = (char) (chars[2] ^ 0xf);
            chars[7] = (char) (chars[0] ^ 3);
            chars[1] = (char) (chars[2] ^ 0xc);
            chars[5] = (char) (chars[7] ^ 0xf);
            chars[4] = (char) (chars[5] ^ 0x36);
            chars[3] = (char) (chars[7] ^ 0x15);
            recordsPrefsName = new String(chars).intern();
        }
        String prefsKey = recordsPrefsName;
        // An empty map deletes the stored value instead of writing an empty array.
        if (records == null || records.isEmpty()) {
            // remove records
            context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE).edit().remove(prefsValue).apply();
            return;
        }

        JSONArray records2Arr = new JSONArray();
        Set<String> recordSet = records.keySet();
        // Order follows the HashMap's key order; loadRecords matches entries by name, so order
        // does not matter.
        for (String key : recordSet) {
            SendRecord record2 = records.get(key);
            JSONObject item = new JSONObject();
            try {
                if (nameKey == null) {
                    char[] chars = new char[2];
                    chars[1] = (char) (0x7905 ^ 0x7961);
                    chars[0] = (char) (chars[1] ^ 0xd);
                    nameKey = new String(chars).intern();
                }
                item.put(nameKey, key);
                if (dateKey == null) {
                    char[] chars = new char[4];
                    chars[3] = (char) (0x3df0 ^ 0x3d95);
                    chars[0] = (char) (chars[3] ^ 0x11);
                    chars[1] = (char) (chars[3] ^ 0xc);
                    chars[2] = (char) (chars[0] ^ 0x19);
                    dateKey = new String(chars).intern();
                }
                item.put(dateKey, record2.date);
                if (statusKey == null) {
                    char[] chars = new char[5];
                    chars[0] = (char) (0xffffdb9a ^ 0xffffdbe9);
                    chars[3] = (char) (chars[0] ^ 7);
                    chars[2] = (char) (chars[0] ^ 0x12);
                    chars[1] = (char) (chars[2] ^ 0x15);
                    chars[4] = (char) (chars[2] ^ 0x14);
                    statusKey = new String(chars).intern();
                }
                // A record whose fields can't be put is left out of the array, and the other
                // records are still saved.
                item.put(statusKey, record2.status);
                records2Arr.put(item);
            } catch (Exception e) {
                // the record is skipped
            }
        }
        // apply writes to memory now and to disk in the background, so the synchronized sendReport
        // is not blocked by file I/O.
        context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE).edit().putString(prefsValue, records2Arr.toString()).apply();
    }
    
    /**
     * One SDK's last send: a formatted date string and a status where 0 means success and -1 means
     * failed or not yet sent.
     */
    private static class SendRecord {
        private static String emptyDate;

        String date;
        int status;
        
        private SendRecord() {
            // Starts at -1 with an empty date, so a new record never matches the skip check and
            // always leads to a send.
            this.status = -1;
            if (emptyDate == null) {
                char[] chars = new char[0];
                emptyDate = new String(chars).intern();
            }
            this.date = emptyDate;
        }
    }

    // String decoders
    private static char[] decodeSuffix(int seed) {
        // Each decoder fills a fixed-length char array from its seed XORed with a constant and
        // then from earlier entries; the result depends only on the seed each caller passes.
        char[] chars = new char[11];
        chars[2] = (char) (0xffffb7fe ^ seed);
        chars[1] = (char) (chars[2] ^ 0xb);
        chars[4] = (char) (chars[1] ^ 0x3d);
        chars[9] = (char) (chars[4] ^ 0x29);
        chars[3] = (char) (chars[1] ^ 0x18);
        chars[5] = (char) (chars[2] ^ 8);
        chars[0] = (char) (chars[4] ^ 0);
        chars[8] = (char) (chars[9] ^ 0x1f);
        chars[6] = (char) (chars[0] ^ 0x3c);
        chars[7] = (char) (chars[3] ^ 0xe);
        chars[10] = (char) (chars[1] ^ 7);
        return chars;
    }

    private static char[] decodeAppKeyField(int seed) {
        char[] chars = new char[5];
        chars[0] = (char) (0xfffff6f5 ^ seed);
        chars[1] = (char) (chars[0] ^ 0x17);
        chars[2] = (char) (chars[1] ^ 0xf);
        chars[4] = (char) (chars[0] ^ 0x17);
        chars[3] = (char) (chars[4] ^ 0x2d);
        return chars;
    }

    private static char[] decodeExtraField(int seed) {
        char[] chars = new char[6];
        chars[2] = (char) (0xffffbb2b ^ seed);
        chars[4] = (char) (chars[2] ^ 0x15);
        chars[3] = (char) (chars[2] ^ 0x3b);
        chars[5] = (char) (chars[4] ^ 0x1c);
        chars[0] = (char) (chars[4] ^ 4);
        chars[1] = (char) (chars[3] ^ 0x3b);
        return chars;
    }

    private static char[] decodeSendValue(int seed) {
        char[] chars = new char[11];
        chars[4] = (char) (0x6d62 ^ seed);
        chars[9] = (char) (chars[4] ^ 0x5b);
        chars[3] = (char) (chars[4] ^ 0x5e);
        chars[5] = (char) (chars[3] ^ 0x12);
        chars[2] = (char) (chars[9] ^ 0x17);
        chars[1] = (char) (chars[5] ^ 0xc);
        chars[0] = (char) (chars[2] ^ 4);
        chars[8] = (char) (chars[1] ^ 4);
        chars[7] = (char) (chars[5] ^ 0x15);
        chars[10] = (char) (chars[0] ^ 0);
        chars[6] = (char) (chars[7] ^ 0x17);
        return chars;
    }

    private static char[] decodeSdkVersion(int seed) {
        char[] chars = new char[5];
        chars[1] = (char) (0xffffe5cb ^ seed);
        chars[2] = (char) (chars[1] ^ 0x1e);
        chars[4] = (char) (chars[2] ^ 0);
        chars[3] = (char) (chars[4] ^ 0x1e);
        chars[0] = (char) (chars[1] ^ 0x1c);
        return chars;
    }

    private static char[] decodeDatePattern(int seed) {
        char[] chars = new char[8];
        chars[4] = (char) (0x21c9 ^ seed);
        chars[0] = (char) (chars[4] ^ 0x34);
        chars[6] = (char) (chars[0] ^ 0x1d);
        chars[2] = (char) (chars[4] ^ 0x34);
        chars[5] = (char) (chars[2] ^ 0x34);
        chars[3] = (char) (chars[0] ^ 0);
        chars[7] = (char) (chars[6] ^ 0);
        chars[1] = (char) (chars[7] ^ 0x1d);
        return chars;
    }

    private static char[] decodeSendKey(int seed) {
        char[] chars = new char[14];
        chars[1] = (char) (0x2898 ^ seed);
        chars[0] = (char) (chars[1] ^ 0x3e);
        chars[6] = (char) (chars[0] ^ 0x31);
        chars[8] = (char) (chars[6] ^ 0xc);
        chars[11] = (char) (chars[0] ^ 0);
        chars[2] = (char) (chars[8] ^ 0xe);
        chars[12] = (char) (chars[6] ^ 7);
        chars[4] = (char) (chars[8] ^ 0x1b);
        chars[7] = (char) (chars[11] ^ 0);
        chars[10] = (char) (chars[7] ^ 0x25);
        chars[13] = (char) (chars[10] ^ 0x1e);
        chars[9] = (char) (chars[6] ^ 7);
        chars[5] = (char) (chars[9] ^ 0x1c);
        chars[3] = (char) (chars[2] ^ 5);
        return chars;
    }

    private static char[] decodeVersionKey(int seed) {
        char[] chars = new char[8];
        chars[3] = (char) (0x7f3a ^ seed);
        chars[4] = (char) (chars[3] ^ 1);
        chars[2] = (char) (chars[3] ^ 0x17);
        chars[6] = (char) (chars[3] ^ 0x1d);
        chars[7] = (char) (chars[4] ^ 0x1d);
        chars[1] = (char) (chars[3] ^ 0x24);
        chars[0] = (char) (chars[6] ^ 4);
        chars[5] = (char) (chars[1] ^ 0x3f);
        return chars;
    }

    private static char[] decodeDataKey(int seed) {
        char[] chars = new char[10];
        chars[3] = (char) (0xffffa337 ^ seed);
        chars[1] = (char) (chars[3] ^ 0x32);
        chars[2] = (char) (chars[3] ^ 0x3d);
        chars[9] = (char) (chars[1] ^ 0xa);
        chars[4] = (char) (chars[9] ^ 0xb);
        chars[5] = (char) (chars[9] ^ 0x1c);
        chars[6] = (char) (chars[2] ^ 0x18);
        chars[7] = (char) (chars[1] ^ 0xd);
        chars[0] = (char) (chars[2] ^ 0x18);
        chars[8] = (char) (chars[6] ^ 0x1c);
        return chars;
    }

    private static char[] decodeRequestName(int seed) {
        char[] chars = new char[35];
        chars[19] = (char) (0xffff8439 ^ seed);
        chars[17] = (char) (chars[19] ^ 0xf);
        chars[24] = (char) (chars[17] ^ 0xb);
        chars[16] = (char) (chars[17] ^ 9);
        chars[32] = (char) (chars[17] ^ 4);
        chars[33] = (char) (chars[19] ^ 7);
        chars[34] = (char) (chars[16] ^ 3);
        chars[20] = (char) (chars[34] ^ 2);
        chars[12] = (char) (chars[19] ^ 6);
        chars[22] = (char) (chars[24] ^ 0x42);
        chars[3] = (char) (chars[17] ^ 0x14);
        chars[2] = (char) (chars[19] ^ 9);
        chars[14] = (char) (chars[24] ^ 4);
        chars[5] = (char) (chars[32] ^ 0x4e);
        chars[29] = (char) (chars[17] ^ 4);
        chars[28] = (char) (chars[29] ^ 0xd);
        chars[4] = (char) (chars[16] ^ 6);
        chars[30] = (char) (chars[4] ^ 0x1b);
        chars[6] = (char) (chars[34] ^ 8);
        chars[0] = (char) (chars[22] ^ 0x4f);
        chars[31] = (char) (chars[4] ^ 0x46);
        chars[25] = (char) (chars[29] ^ 0xa);
        chars[7] = (char) (chars[4] ^ 5);
        chars[18] = (char) (chars[24] ^ 0x16);
        chars[10] = (char) (chars[6] ^ 0x4b);
        chars[1] = (char) (chars[16] ^ 0xa);
        chars[13] = (char) (chars[16] ^ 0x43);
        chars[8] = (char) (chars[28] ^ 0xf);
        chars[15] = (char) (chars[25] ^ 8);
        chars[9] = (char) (chars[13] ^ 0x5e);
        chars[11] = (char) (chars[3] ^ 0x10);
        chars[21] = (char) (chars[11] ^ 0x16);
        chars[23] = (char) (chars[21] ^ 0x14);
        chars[26] = (char) (chars[3] ^ 0xa);
        chars[27] = (char) (chars[18] ^ 0xf);
        return chars;
    }

    private static char[] decodePackageKey(int seed) {
        char[] chars = new char[11];
        chars[1] = (char) (0x56e9 ^ seed);
        chars[10] = (char) (chars[1] ^ 4);
        chars[3] = (char) (chars[1] ^ 0xa);
        chars[6] = (char) (chars[3] ^ 0xe);
        chars[8] = (char) (chars[3] ^ 0xa);
        chars[0] = (char) (chars[3] ^ 0x1b);
        chars[2] = (char) (chars[10] ^ 6);
        chars[7] = (char) (chars[6] ^ 0x2b);
        chars[9] = (char) (chars[10] ^ 8);
        chars[4] = (char) (chars[1] ^ 0);
        chars[5] = (char) (chars[8] ^ 6);
        return chars;
    }

    /**
     * Cached strings stay null until first needed and are then set once; those used in sendReport
     * are built under its lock, and those in initSender under initLock.
     */
    private static String datePattern;

    private static String recordsKey;
    private static String recordsPrefsName;

    private static String prefsName;
    private static String appKeyField;
    private static String packageKey;
    private static String dataKey;
    private static String extraField;
    private static String versionKey;
    private static String sendKey;
    private static String sendValue;

    private static String initKey;
    private static String requestName;
    private static String appSecret;

    private static String nameKey;
    private static String dateKey;
    private static String statusKey;

    /**
     * Always null; passed as the third argument of sendRequest.
     */
    private static final String nullValue = null;

    private static String emptyString;

    private static String sdkVersion;

    private static String jsonKeyName;

    private static String savedDateKey;

    private static String savedStatusKey;

    private static String prefsKey;

    private static String initTag;

    private static String suffix;
}
