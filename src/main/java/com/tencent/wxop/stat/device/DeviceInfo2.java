/*
 * Gathers device, app, network, storage, memory and CPU facts for the stats code and keeps most of
 * them in static fields, so only the first successful call pays for the system lookup. Most
 * getters return the cached field when it is set; otherwise they query a system service or the
 * PackageManager, store the answer, and turn failures into a log entry plus null, an empty value
 * or a fixed default. Sequence numbers, the first-activation state, the last active time and a
 * stored flag persist through SharedPrefs. Within this class only getLogger assigns the shared
 * logger, so it has to run before any path here that logs.
 */
package com.tencent.wxop.stat.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatEvent;

import org.apache.http.HttpHost;
import org.json.JSONObject;

// Every string used here is assembled from an XOR-ed char table on first use and then cached.
public final class DeviceInfo2 {
    private static String apnProxyHost;
    private static String storedFlagWriteKey;
    private static String cachedMetaKey;
    private static String telephonyServiceName;
    private static String sequenceWriteKey;
    private static String dayPattern;
    private static String simOperatorWarning;
    private static String sensorServiceName;
    private static String storagePermission;
    private static String escapePrefix;
    private static String cachedMetaMissingMessage;
    private static String excludedPackage;
    private static String connectivityServiceName;
    private static String proxyPermission;
    private static String emptyVersionName;
    private static String jsonKeyCoreCount;
    private static String thirdProxyApn;
    private static String metaValueKey;
    private static String firstNetworkPermission;
    private static String secondNetworkPermission;
    /**
     * -1 means not yet read. getFirstActivate loads it once from SharedPrefs, and after that it
     * holds whatever loadFirstActivate read.
     */
    private static int firstActivateState = -1;
    private static String jsonKeyMinFrequency;
    private static String spareString;
    private static String versionSeparator;
    private static String memorySeparator;
    private static String memoryInfoPath;
    private static String deviceId;
    private static String processName;
    private static String alternateProxyApn;
    private static String secondSpecialSeparator;
    private static String firstSpecialSeparator;
    private static String checkedTypePermission;
    private static String defaultAppVersion;
    private static String checkedTypePermissionWarning;
    private static String networkPermissionWarning;
    private static String defaultNetworkName;
    private static String jsonKeyCpuName;
    private static String networkTypeServiceName;
    private static String lastActiveTimeWriteKey;
    private static String hexPadding;
    private static String intentCategory;
    private static String cpuLogMessage;
    private static String checkedTypeServiceName;
    private static String processSeparator;
    private static String cpuLogTag;
    private static String proxyConnectivityServiceName;
    private static String dataStorageSeparator;
    private static String loggerTag;
    private static String memoryInfoSplitPattern;
    private static String datePattern;
    private static String secondNetworkTypeName;
    private static String cachedMetaValue;
    /**
     * -1 until getRootState runs. After that it is 1 when a candidate exists and 0 otherwise, and
     * it is never recomputed.
     */
    private static int rootState = -1;
    /**
     * -1 until nextSequence first reads SharedPrefs. Every change to it in this class happens
     * inside that synchronized method; volatile makes the newest value visible to any other
     * reader.
     */
    private static volatile int sequence = -1;
    private static String simOperator;
    /**
     * Blank means not fetched, so getVersionName asks again until it holds a non-blank name.
     * appVersion and sensorTypes use the same empty-string convention with their own getters.
     */
    private static String versionName = "";
    private static String appVersion = "";
    private static String hardwareId;
    private static String dataStorageInfo;
    private static String sensorTypes = "";
    /**
     * Created lazily by the synchronized getRandom and shared by getDeviceId and nextRandomInt.
     */
    private static Random random;
    /**
     * Filled once by getDisplayMetrics and then handed out as the same instance to every caller.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Package-visible and used by most methods here for error reporting. In this class it is set
     * only by getLogger.
     */
    static StatLogger logger;
    private static String externalStorageInfo;
    private static String spareCache;
    /**
     * Total memory in bytes; a value at or below 0 means it has not been read yet. A failed read
     * stores 1, which counts as cached, so the read is not tried again.
     */
    private static long totalMemory = -1L;
    private static StatStore store;
    /**
     * A plain preference key used both to read and to write the first-activation state, unlike the
     * other stored values here, which keep separate read and write key fields.
     */
    private static String firstActivateKey = "__MTA_FIRST_ACTIVATE__";
    /**
     * Epoch milliseconds of the last recorded activity. A negative value makes isOverOneDay load
     * it from SharedPrefs before comparing.
     */
    private static long lastActiveTime = -1L;
    private static String storageSeparator;
    private static String spareDefault = "";
    private static String expectedStorageState;
    private static String storedFlagReadKey;
    private static String digestAlgorithm;
    private static String storagePermissionWarning;
    private static String windowServiceName;
    private static String simOperatorPermission;
    private static String secondProxyApn;
    private static String sequenceResetKey;
    private static String memoryServiceName;
    private static String firstNetworkTypeName;
    private static String jsonKeyMaxFrequency;
    private static String sequenceReadKey;
    private static String metaValueMissingMessage;
    private static String alternateProxyHost;
    private static String directTypeName;
    private static String checkedTypeName;
    private static String sensorSeparator;
    private static String lastActiveTimeReadKey;
    /**
     * In-memory copy of the stored flag. It starts at 0 and is refreshed from SharedPrefs only
     * when getStoredFlag is called with reload set; setStoredFlag updates it directly.
     */
    private static int storedFlag;
    private static String activityServiceName;
    private static String firstProxyApn;
    private static String intentAction;

    /**
     * Looks up one entry in the app's manifest meta-data under metaValueKey and returns it as
     * text. Nothing is cached, so every call queries the PackageManager again. A missing entry is
     * logged at info level and any failure at debug level, and both return null.
     */
    public static String getMetaValue(Context context) {
        if (metaValueMissingMessage == null) {
            char[] cs = new char[64];
            cs[30] = (char) (0x3546 ^ 0x352b);
            cs[52] = (char) (cs[30] ^ 0x20);
            cs[55] = (char) (cs[30] ^ 4);
            cs[45] = (char) (cs[55] ^ 0x28);
            cs[10] = (char) (cs[45] ^ 0x33);
            cs[7] = (char) (cs[45] ^ 0x2e);
            cs[58] = (char) (cs[52] ^ 0x3e);
            cs[57] = (char) (cs[55] ^ 0xc);
            cs[41] = (char) (cs[45] ^ 0x33);
            cs[22] = (char) (cs[57] ^ 0x26);
            cs[42] = (char) (cs[57] ^ 0xa);
            cs[39] = (char) (cs[10] ^ 0x52);
            cs[21] = (char) (cs[30] ^ 1);
            cs[6] = (char) (cs[52] ^ 0x23);
            cs[38] = (char) (cs[7] ^ 0xe);
            cs[8] = (char) (cs[10] ^ 6);
            cs[34] = (char) (cs[8] ^ 0x59);
            cs[0] = (char) (cs[39] ^ 0x63);
            cs[40] = (char) (cs[39] ^ 0x46);
            cs[16] = (char) (cs[21] ^ 2);
            cs[48] = (char) (cs[7] ^ 0x1d);
            cs[12] = (char) (cs[21] ^ 0xd);
            cs[2] = (char) (cs[16] ^ 0x1b);
            cs[56] = (char) (cs[7] ^ 9);
            cs[11] = (char) (cs[40] ^ 3);
            cs[33] = (char) (cs[22] ^ 0x22);
            cs[9] = (char) (cs[16] ^ 0x4e);
            cs[50] = (char) (cs[8] ^ 0x1d);
            cs[24] = (char) (cs[16] ^ 0xf);
            cs[4] = (char) (cs[38] ^ 5);
            cs[59] = (char) (cs[34] ^ 0x59);
            cs[29] = (char) (cs[39] ^ 0);
            cs[20] = (char) (cs[9] ^ 0x4c);
            cs[26] = (char) (cs[41] ^ 0x1c);
            cs[60] = (char) (cs[12] ^ 0x4f);
            cs[18] = (char) (cs[50] ^ 0x1d);
            cs[49] = (char) (cs[52] ^ 0x22);
            cs[51] = (char) (cs[0] ^ 0x27);
            cs[28] = (char) (cs[56] ^ 0xa);
            cs[27] = (char) (cs[7] ^ 0xa);
            cs[53] = (char) (cs[52] ^ 0x2c);
            cs[32] = (char) (cs[22] ^ 0x37);
            cs[13] = (char) (cs[45] ^ 0x25);
            cs[54] = (char) (cs[0] ^ 0x2d);
            cs[25] = (char) (cs[57] ^ 0xb);
            cs[3] = (char) (cs[56] ^ 0xa);
            cs[43] = (char) (cs[53] ^ 0xc);
            cs[37] = (char) (cs[60] ^ 0x5a);
            cs[31] = (char) (cs[8] ^ 0x11);
            cs[35] = (char) (cs[20] ^ 8);
            cs[15] = (char) (cs[8] ^ 0x3d);
            cs[62] = (char) (cs[37] ^ 0x19);
            cs[17] = (char) (cs[43] ^ 0x1e);
            cs[5] = (char) (cs[33] ^ 0x41);
            cs[14] = (char) (cs[20] ^ 0x4c);
            cs[47] = (char) (cs[15] ^ 0x2d);
            cs[46] = (char) (cs[2] ^ 0x1b);
            cs[63] = (char) (cs[26] ^ 2);
            cs[23] = (char) (cs[46] ^ 6);
            cs[61] = (char) (cs[27] ^ 0x1d);
            cs[44] = (char) (cs[34] ^ 0xd);
            cs[19] = (char) (cs[16] ^ 0xf);
            cs[1] = (char) (cs[55] ^ 6);
            cs[36] = (char) (cs[0] ^ 0x22);
            metaValueMissingMessage = new String(cs).intern();
        }
        // The message is built before the lookup so that both failure paths below can log the same
        // text.
        String missingMessage = metaValueMissingMessage;
        try {
            // 128 is PackageManager.GET_META_DATA; without that flag applicationInfo.metaData is
            // not filled.
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaValueKey == null) {
                    char[] cs = new char[14];
                    cs[3] = (char) (0xe62 ^ 0xe16);
                    cs[1] = (char) (cs[3] ^ 0x1a);
                    cs[0] = (char) (cs[3] ^ 0x3d);
                    cs[12] = (char) (cs[3] ^ 0x11);
                    cs[5] = (char) (cs[3] ^ 0x18);
                    cs[6] = (char) (cs[5] ^ 0);
                    cs[13] = (char) (cs[3] ^ 0x18);
                    cs[4] = (char) (cs[6] ^ 0xd);
                    cs[9] = (char) (cs[5] ^ 0xd);
                    cs[8] = (char) (cs[13] ^ 4);
                    cs[7] = (char) (cs[6] ^ 0x2f);
                    cs[2] = (char) (cs[9] ^ 0x12);
                    cs[11] = (char) (cs[8] ^ 6);
                    cs[10] = (char) (cs[7] ^ 0x2d);
                    metaValueKey = new String(cs).intern();
                }
                // When the app declares no meta-data at all, metaData is null and this call
                // throws. The catch below turns that into a debug log and a null result.
                Object value = metaData.get(metaValueKey);
                if (value != null) {
                    // get followed by toString accepts any value type, so an integer or boolean
                    // entry comes back as its text. getCachedMetaValue, by contrast, accepts only
                    // string entries.
                    return value.toString();
                }
                logger.info(missingMessage);
            }
        } catch (Throwable e1) {
            logger.debug(missingMessage);
        }
        return null;
    }

    /**
     * Returns the runtime class name of the given context, such as its concrete Application or
     * Activity subclass, or null for a null context.
     */
    public static String getContextClassName(Context context) {
        if (context == null) {
            return null;
        }
        return context.getClass().getName();
    }

    /**
     * Returns the SIM operator code from TelephonyManager and caches it once it is non-null. Until
     * then, every call repeats the permission checks and the lookup. Any error is logged and
     * answered with the cached field, which is still null at that point.
     */
    public static String getSimOperator(Context context) {
        if (simOperatorPermission == null) {
            char[] cs = buildSimOperatorPermission(1937118474 - 1621741116 + 24);
            simOperatorPermission = new String(cs).intern();
        }
        String permission = simOperatorPermission;
        String cached = simOperator;
        if (cached != null) {
            return cached;
        }
        try {
            // Both checks must pass: DeviceIdentity.hasPermission and the package manager check, where
            // 0 is PackageManager.PERMISSION_GRANTED. A failed package manager check returns null
            // without logging.
            if (DeviceIdentity.hasPermission(context, permission)) {
                if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0) {
                    if (telephonyServiceName == null) {
                        char[] cs = new char[5];
                        cs[4] = (char) (0xffffcc08 ^ 0xffffcc6d);
                        cs[2] = (char) (cs[4] ^ 0xa);
                        cs[1] = (char) (cs[4] ^ 0xd);
                        cs[0] = (char) (cs[4] ^ 0x15);
                        cs[3] = (char) (cs[1] ^ 6);
                        telephonyServiceName = new String(cs).intern();
                    }
                    // telephonyServiceName is the name passed to getSystemService. A null manager
                    // leaves simOperator null, so the next call tries again.
                    TelephonyManager systemService = (TelephonyManager) context.getSystemService(telephonyServiceName);
                    if (systemService != null) {
                        // Any non-null value returned here is cached, including an empty one.
                        // Later calls return it directly without checking permissions again.
                        simOperator = systemService.getSimOperator();
                    }
                }
            } else {
                // Only a failed DeviceIdentity check reaches this debug message.
                StatLogger statLogger = logger;
                if (simOperatorWarning == null) {
                    char[] cs = new char[63];
                    cs[12] = (char) (0x6e9d ^ 0x6ee9);
                    cs[22] = (char) (cs[12] ^ 0x1b);
                    cs[28] = (char) (cs[22] ^ 0xe);
                    cs[10] = (char) (cs[28] ^ 6);
                    cs[29] = (char) (cs[10] ^ 9);
                    cs[58] = (char) (cs[29] ^ 0x3d);
                    cs[20] = (char) (cs[28] ^ 0x12);
                    cs[8] = (char) (cs[58] ^ 0x27);
                    cs[7] = (char) (cs[8] ^ 0x1b);
                    cs[26] = (char) (cs[10] ^ 1);
                    cs[48] = (char) (cs[58] ^ 0x16);
                    cs[6] = (char) (cs[8] ^ 0x1a);
                    cs[60] = (char) (cs[12] ^ 0x35);
                    cs[31] = (char) (cs[26] ^ 0x14);
                    cs[17] = (char) (cs[22] ^ 2);
                    cs[61] = (char) (cs[22] ^ 0x3b);
                    cs[0] = (char) (cs[28] ^ 0x22);
                    cs[49] = (char) (cs[10] ^ 0x26);
                    cs[32] = (char) (cs[31] ^ 0x1d);
                    cs[1] = (char) (cs[6] ^ 1);
                    cs[14] = (char) (cs[48] ^ 0x35);
                    cs[24] = (char) (cs[61] ^ 0x74);
                    cs[16] = (char) (cs[58] ^ 0x21);
                    cs[18] = (char) (cs[26] ^ 0xf);
                    cs[52] = (char) (cs[60] ^ 0x11);
                    cs[37] = (char) (cs[32] ^ 0xa);
                    cs[38] = (char) (cs[24] ^ 0x52);
                    cs[5] = (char) (cs[17] ^ 0x4d);
                    cs[46] = (char) (cs[32] ^ 0x41);
                    cs[33] = (char) (cs[49] ^ 0x28);
                    cs[15] = (char) (cs[0] ^ 0x26);
                    cs[50] = (char) (cs[6] ^ 0x2a);
                    cs[41] = (char) (cs[16] ^ 1);
                    cs[59] = (char) (cs[28] ^ 0x35);
                    cs[43] = (char) (cs[32] ^ 6);
                    cs[40] = (char) (cs[52] ^ 0x39);
                    cs[23] = (char) (cs[60] ^ 0x2f);
                    cs[11] = (char) (cs[33] ^ 0xc);
                    cs[9] = (char) (cs[16] ^ 0x52);
                    cs[53] = (char) (cs[38] ^ 0x3a);
                    cs[30] = (char) (cs[50] ^ 0x20);
                    cs[51] = (char) (cs[11] ^ 0x3a);
                    cs[21] = (char) (cs[15] ^ 0xc);
                    cs[54] = (char) (cs[23] ^ 0x21);
                    cs[36] = (char) (cs[12] ^ 4);
                    cs[39] = (char) (cs[8] ^ 0x19);
                    cs[45] = (char) (cs[50] ^ 0x2a);
                    cs[34] = (char) (cs[37] ^ 1);
                    cs[13] = (char) (cs[12] ^ 0x54);
                    cs[19] = (char) (cs[37] ^ 0x16);
                    cs[35] = (char) (cs[12] ^ 0x5a);
                    cs[56] = (char) (cs[8] ^ 0x31);
                    cs[3] = (char) (cs[35] ^ 0x42);
                    cs[25] = (char) (cs[45] ^ 1);
                    cs[47] = (char) (cs[54] ^ 0x1d);
                    cs[57] = (char) (cs[39] ^ 0x32);
                    cs[2] = (char) (cs[56] ^ 0x30);
                    cs[44] = (char) (cs[15] ^ 0xa);
                    cs[42] = (char) (cs[20] ^ 0);
                    cs[62] = (char) (cs[14] ^ 0x35);
                    cs[27] = (char) (cs[14] ^ 0x50);
                    cs[55] = (char) (cs[44] ^ 0x21);
                    cs[4] = (char) (cs[58] ^ 0x37);
                    simOperatorWarning = new String(cs).intern();
                }
                statLogger.debug(simOperatorWarning);
            }
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return simOperator;
    }

    /**
     * Returns the app's versionName from its own PackageInfo and caches it in versionName once it
     * is non-blank. A null versionName yields a zero-length string. An exception is logged and
     * answered with whatever versionName held before the call.
     */
    public static String getVersionName(Context context) {
        if (isNotBlank(versionName)) {
            return versionName;
        }
        try {
            // The assignment happens inside the test, so a null name is stored before the
            // zero-length fallback is returned. Because the field then stays blank, the next call
            // asks the PackageManager again.
            if ((versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName) == null) {
                if (emptyVersionName == null) {
                    char[] cs = new char[0];
                    emptyVersionName = new String(cs).intern();
                }
                return emptyVersionName;
            }
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return versionName;
    }

    /**
     * Describes the active connection as one string and recomputes it on every call. Both network
     * permissions must pass DeviceIdentity.hasPermission. A connected active network then yields a
     * fixed type label, the network's extra info, or its raw type name. Every other outcome
     * returns defaultNetworkName, a zero-length string, and only a failed permission check logs
     * the warning.
     */
    public static String getNetworkName(Context context) {
        if (firstNetworkTypeName == null) {
            char[] cs = new char[6];
            cs[1] = (char) (0xffffbc3b ^ 0xffffbc74);
            cs[4] = (char) (cs[1] ^ 3);
            cs[0] = (char) (cs[4] ^ 1);
            cs[2] = (char) (cs[1] ^ 0xd);
            cs[3] = (char) (cs[0] ^ 4);
            cs[5] = (char) (cs[3] ^ 0xc);
            firstNetworkTypeName = new String(cs).intern();
        }
        String firstTypeName = firstNetworkTypeName;
        if (secondNetworkTypeName == null) {
            char[] cs = new char[4];
            cs[2] = (char) (0xffffd7d1 ^ 0xffffd797);
            cs[3] = (char) (cs[2] ^ 0xf);
            cs[1] = (char) (cs[3] ^ 0);
            cs[0] = (char) (cs[3] ^ 0x1e);
            secondNetworkTypeName = new String(cs).intern();
        }
        String secondTypeName = secondNetworkTypeName;
        if (defaultNetworkName == null) {
            char[] cs = new char[0];
            defaultNetworkName = new String(cs).intern();
        }
        String defaultName = defaultNetworkName;
        // The labelled block lets the no-network case jump straight to the default result without
        // logging the permission warning below.
        done: {
            try {
                if (firstNetworkPermission == null) {
                    char[] cs = buildFirstNetworkPermission((0x7cb5b87 ^ 0x63545aad) + 31);
                    firstNetworkPermission = new String(cs).intern();
                }
                if (DeviceIdentity.hasPermission(context, firstNetworkPermission)) {
                    if (secondNetworkPermission == null) {
                        char[] cs = buildSecondNetworkPermission(833474500 + 82190929 - 19);
                        secondNetworkPermission = new String(cs).intern();
                    }
                    if (DeviceIdentity.hasPermission(context, secondNetworkPermission)) {
                        if (connectivityServiceName == null) {
                            char[] cs = new char[12];
                            cs[2] = (char) (0x2c4c ^ 0x2c22);
                            cs[10] = (char) (cs[2] ^ 0x1a);
                            cs[9] = (char) (cs[2] ^ 7);
                            cs[7] = (char) (cs[9] ^ 0);
                            cs[3] = (char) (cs[7] ^ 7);
                            cs[1] = (char) (cs[10] ^ 0x1b);
                            cs[6] = (char) (cs[1] ^ 0x1b);
                            cs[5] = (char) (cs[7] ^ 0xa);
                            cs[0] = (char) (cs[10] ^ 0x17);
                            cs[4] = (char) (cs[3] ^ 0xb);
                            cs[8] = (char) (cs[3] ^ 0x18);
                            cs[11] = (char) (cs[7] ^ 0x10);
                            connectivityServiceName = new String(cs).intern();
                        }
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(connectivityServiceName))
                                .getActiveNetworkInfo();
                        // A missing or disconnected network, or a null type name, falls through to
                        // the break and returns the default.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            String typeName = activeNetworkInfo.getTypeName();
                            String extraInfo = activeNetworkInfo.getExtraInfo();
                            if (typeName != null) {
                                // A match returns the constant itself rather than the device's
                                // spelling, which removes any difference in case. Extra info is
                                // ignored for this type.
                                if (typeName.equalsIgnoreCase(secondTypeName)) {
                                    return secondTypeName;
                                }
                                // For the first type, extra info wins when present and the
                                // constant label is used otherwise. For any other type, extra info
                                // wins when present and the raw type name is used otherwise. For
                                // example, a third type with null extraInfo returns typeName
                                // unchanged.
                                if (typeName.equalsIgnoreCase(firstTypeName)) {
                                    if (extraInfo == null) {
                                        return firstTypeName;
                                    }
                                } else if (extraInfo == null) {
                                    return typeName;
                                }
                                return extraInfo;
                            }
                        }
                        // Reached only after both permissions passed, so the permission warning is
                        // skipped when there is simply no usable network.
                        break done;
                    }
                }
                // Reached when either permission is missing.
                StatLogger statLogger = logger;
                if (networkPermissionWarning == null) {
                    char[] cs = new char[66];
                    cs[22] = (char) (0xffff94d8 ^ 0xffff94ab);
                    cs[20] = (char) (cs[22] ^ 0x1a);
                    cs[19] = (char) (cs[20] ^ 4);
                    cs[9] = (char) (cs[22] ^ 0x16);
                    cs[1] = (char) (cs[9] ^ 4);
                    cs[27] = (char) (cs[9] ^ 0xa);
                    cs[12] = (char) (cs[22] ^ 7);
                    cs[41] = (char) (cs[20] ^ 4);
                    cs[37] = (char) (cs[12] ^ 0x5a);
                    cs[42] = (char) (cs[41] ^ 4);
                    cs[59] = (char) (cs[37] ^ 0x67);
                    cs[61] = (char) (cs[27] ^ 0x3c);
                    cs[10] = (char) (cs[1] ^ 0x15);
                    cs[43] = (char) (cs[41] ^ 0x1e);
                    cs[56] = (char) (cs[59] ^ 0x1e);
                    cs[51] = (char) (cs[59] ^ 0xa);
                    cs[4] = (char) (cs[10] ^ 0x1a);
                    cs[23] = (char) (cs[61] ^ 0x3a);
                    cs[31] = (char) (cs[9] ^ 0xb);
                    cs[50] = (char) (cs[31] ^ 0x2d);
                    cs[49] = (char) (cs[12] ^ 0x35);
                    cs[34] = (char) (cs[37] ^ 0x41);
                    cs[2] = (char) (cs[9] ^ 0xb);
                    cs[65] = (char) (cs[22] ^ 0x36);
                    cs[45] = (char) (cs[22] ^ 0x1a);
                    cs[8] = (char) (cs[4] ^ 9);
                    cs[13] = (char) (cs[4] ^ 6);
                    cs[55] = (char) (cs[9] ^ 0x3a);
                    cs[33] = (char) (cs[13] ^ 0x1a);
                    cs[62] = (char) (cs[43] ^ 0x27);
                    cs[28] = (char) (cs[12] ^ 0x12);
                    cs[21] = (char) (cs[31] ^ 0x1d);
                    cs[5] = (char) (cs[27] ^ 0);
                    cs[15] = (char) (cs[27] ^ 0x4f);
                    cs[38] = (char) (cs[43] ^ 3);
                    cs[24] = (char) (cs[37] ^ 0x41);
                    cs[52] = (char) (cs[27] ^ 0x2a);
                    cs[44] = (char) (cs[56] ^ 0x24);
                    cs[17] = (char) (cs[51] ^ 0x26);
                    cs[54] = (char) (cs[27] ^ 0x3c);
                    cs[26] = (char) (cs[65] ^ 0x65);
                    cs[32] = (char) (cs[34] ^ 0xb);
                    cs[46] = (char) (cs[49] ^ 0x2e);
                    cs[60] = (char) (cs[22] ^ 0x2c);
                    cs[39] = (char) (cs[20] ^ 0xc);
                    cs[36] = (char) (cs[34] ^ 0xb);
                    cs[16] = (char) (cs[45] ^ 0x19);
                    cs[64] = (char) (cs[1] ^ 0x35);
                    cs[58] = (char) (cs[39] ^ 0x23);
                    cs[11] = (char) (cs[62] ^ 0x74);
                    cs[14] = (char) (cs[60] ^ 0x3a);
                    cs[47] = (char) (cs[1] ^ 0xf);
                    cs[63] = (char) (cs[14] ^ 0x24);
                    cs[25] = (char) (cs[56] ^ 0x39);
                    cs[40] = (char) (cs[5] ^ 0x1d);
                    cs[18] = (char) (cs[36] ^ 0x16);
                    cs[29] = (char) (cs[58] ^ 0x66);
                    cs[7] = (char) (cs[40] ^ 0x52);
                    cs[30] = (char) (cs[46] ^ 0xe);
                    cs[6] = (char) (cs[44] ^ 7);
                    cs[0] = (char) (cs[50] ^ 0x20);
                    cs[53] = (char) (cs[1] ^ 0x32);
                    cs[57] = (char) (cs[2] ^ 0x27);
                    cs[3] = (char) (cs[59] ^ 0x69);
                    cs[35] = (char) (cs[2] ^ 7);
                    cs[48] = (char) (cs[38] ^ 0x5e);
                    networkPermissionWarning = new String(cs).intern();
                }
                statLogger.debug(networkPermissionWarning);
            } catch (Throwable e1) {
                // Errors are logged and then also fall through to the zero-length default.
                logger.error(e1);
            }
        }
        return defaultName;
    }

    /**
     * Returns TelephonyManager.getNetworkType as a boxed code, or null when the service is
     * unavailable. No permission check is made, and any throwable is dropped without logging.
     */
    public static Integer getNetworkType(Context context) {
        try {
            if (networkTypeServiceName == null) {
                char[] cs = new char[5];
                cs[4] = (char) (0x7e9f ^ 0x7efa);
                cs[0] = (char) (cs[4] ^ 0x15);
                cs[2] = (char) (cs[0] ^ 0x1f);
                cs[1] = (char) (cs[4] ^ 0xd);
                cs[3] = (char) (cs[0] ^ 0x1e);
                networkTypeServiceName = new String(cs).intern();
            }
            TelephonyManager systemService = (TelephonyManager) context.getSystemService(networkTypeServiceName);
            if (systemService != null) {
                return systemService.getNetworkType();
            }
        } catch (Throwable e1) {}
        return null;
    }

    /**
     * Performs the same lookup as getVersionName but keeps its own cache field. A null or
     * zero-length versionName returns defaultAppVersion, a fixed seven-character label, instead of
     * a zero-length string.
     */
    public static String getAppVersion(Context context) {
        if (isNotBlank(appVersion)) {
            return appVersion;
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The raw name is stored before the empty check, so a null or empty result leaves
            // appVersion blank and the next call queries again. A whitespace-only name passes the
            // length test and is returned, but it is also fetched again each call because
            // isNotBlank rejects it.
            appVersion = name;
            if (name == null || name.length() == 0) {
                if (defaultAppVersion == null) {
                    char[] cs = new char[7];
                    cs[2] = (char) (0x58 ^ 0x33);
                    cs[1] = (char) (cs[2] ^ 5);
                    cs[5] = (char) (cs[1] ^ 0x19);
                    cs[6] = (char) (cs[1] ^ 0);
                    cs[3] = (char) (cs[2] ^ 5);
                    cs[0] = (char) (cs[3] ^ 0x1b);
                    cs[4] = (char) (cs[1] ^ 1);
                    defaultAppVersion = new String(cs).intern();
                }
                return defaultAppVersion;
            }
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return appVersion;
    }

    /**
     * Reports available and total external storage as one string, available first, each in units
     * of 1,000,000 bytes. The result is cached only on success. A missing permission logs a
     * warning and returns null. A state other than expectedStorageState, or a null path, also
     * returns null, so those cases are checked again on the next call.
     */
    public static String getExternalStorageInfo(Context context) {
        if (isNotBlank(externalStorageInfo)) {
            return externalStorageInfo;
        }
        try {
            if (storagePermission == null) {
                char[] cs = buildStoragePermission(1058948505 - 703026458 - 53);
                storagePermission = new String(cs).intern();
            }
            if (!DeviceIdentity.hasPermission(context, storagePermission)) {
                StatLogger statLogger = logger;
                if (storagePermissionWarning == null) {
                    char[] cs = new char[71];
                    cs[10] = (char) (0x6c48 ^ 0x6c3c);
                    cs[64] = (char) (cs[10] ^ 0x27);
                    cs[27] = (char) (cs[10] ^ 0x1b);
                    cs[21] = (char) (cs[27] ^ 0x1c);
                    cs[39] = (char) (cs[27] ^ 0xa);
                    cs[1] = (char) (cs[21] ^ 0x12);
                    cs[16] = (char) (cs[1] ^ 0x11);
                    cs[63] = (char) (cs[1] ^ 0x3e);
                    cs[40] = (char) (cs[21] ^ 1);
                    cs[13] = (char) (cs[63] ^ 0x37);
                    cs[56] = (char) (cs[10] ^ 0x2c);
                    cs[12] = (char) (cs[13] ^ 0x1c);
                    cs[11] = (char) (cs[16] ^ 0x50);
                    cs[59] = (char) (cs[16] ^ 0x22);
                    cs[26] = (char) (cs[12] ^ 0x54);
                    cs[45] = (char) (cs[64] ^ 0x3a);
                    cs[29] = (char) (cs[21] ^ 0x53);
                    cs[34] = (char) (cs[64] ^ 0x3c);
                    cs[9] = (char) (cs[10] ^ 0x11);
                    cs[18] = (char) (cs[16] ^ 2);
                    cs[5] = (char) (cs[45] ^ 6);
                    cs[37] = (char) (cs[39] ^ 0x4b);
                    cs[50] = (char) (cs[64] ^ 1);
                    cs[52] = (char) (cs[59] ^ 6);
                    cs[58] = (char) (cs[50] ^ 0x17);
                    cs[44] = (char) (cs[16] ^ 3);
                    cs[0] = (char) (cs[44] ^ 0x10);
                    cs[68] = (char) (cs[44] ^ 0x32);
                    cs[20] = (char) (cs[1] ^ 8);
                    cs[53] = (char) (cs[20] ^ 0x2c);
                    cs[49] = (char) (cs[53] ^ 0x12);
                    cs[32] = (char) (cs[10] ^ 0x10);
                    cs[60] = (char) (cs[52] ^ 0x1a);
                    cs[14] = (char) (cs[52] ^ 0x31);
                    cs[54] = (char) (cs[63] ^ 0);
                    cs[3] = (char) (cs[37] ^ 0xe);
                    cs[65] = (char) (cs[32] ^ 0x30);
                    cs[19] = (char) (cs[65] ^ 0x39);
                    cs[61] = (char) (cs[18] ^ 0x33);
                    cs[28] = (char) (cs[61] ^ 0x27);
                    cs[69] = (char) (cs[3] ^ 0x67);
                    cs[7] = (char) (cs[12] ^ 0x54);
                    cs[8] = (char) (cs[65] ^ 0x33);
                    cs[66] = (char) (cs[11] ^ 0x6f);
                    cs[6] = (char) (cs[63] ^ 0x2b);
                    cs[42] = (char) (cs[7] ^ 0x49);
                    cs[31] = (char) (cs[60] ^ 0x20);
                    cs[22] = (char) (cs[37] ^ 0x5d);
                    cs[4] = (char) (cs[65] ^ 0x3a);
                    cs[57] = (char) (cs[68] ^ 0x15);
                    cs[62] = (char) (cs[31] ^ 0x22);
                    cs[2] = (char) (cs[6] ^ 0x1a);
                    cs[48] = (char) (cs[56] ^ 0x76);
                    cs[23] = (char) (cs[28] ^ 0xf);
                    cs[33] = (char) (cs[7] ^ 0x52);
                    cs[36] = (char) (cs[18] ^ 0x16);
                    cs[35] = (char) (cs[64] ^ 0x3a);
                    cs[38] = (char) (cs[16] ^ 0);
                    cs[25] = (char) (cs[36] ^ 0xa);
                    cs[46] = (char) (cs[59] ^ 0x3d);
                    cs[17] = (char) (cs[19] ^ 8);
                    cs[55] = (char) (cs[35] ^ 0x2c);
                    cs[30] = (char) (cs[9] ^ 4);
                    cs[70] = (char) (cs[19] ^ 0x28);
                    cs[47] = (char) (cs[65] ^ 0x3a);
                    cs[43] = (char) (cs[64] ^ 0x20);
                    cs[51] = (char) (cs[32] ^ 0x2d);
                    cs[24] = (char) (cs[14] ^ 0xa);
                    cs[67] = (char) (cs[54] ^ 0xd);
                    cs[41] = (char) (cs[36] ^ 9);
                    cs[15] = (char) (cs[34] ^ 0x4f);
                    storagePermissionWarning = new String(cs).intern();
                }
                statLogger.warn(storagePermissionWarning);
                return null;
            }
            // Only the state held in expectedStorageState is measured; any other state skips
            // StatFs entirely.
            String externalStorageState = Environment.getExternalStorageState();
            if (externalStorageState != null) {
                if (expectedStorageState == null) {
                    char[] cs = new char[7];
                    cs[0] = (char) (0x5d8f ^ 0x5de2);
                    cs[3] = (char) (cs[0] ^ 3);
                    cs[1] = (char) (cs[0] ^ 2);
                    cs[2] = (char) (cs[1] ^ 0x1a);
                    cs[4] = (char) (cs[0] ^ 0x19);
                    cs[6] = (char) (cs[1] ^ 0xb);
                    cs[5] = (char) (cs[6] ^ 1);
                    expectedStorageState = new String(cs).intern();
                }
                if (externalStorageState.equals(expectedStorageState)) {
                    String path = Environment.getExternalStorageDirectory().getPath();
                    if (path != null) {
                        StatFs fs = new StatFs(path);
                        // The cast to long happens before the multiply, so the product cannot
                        // overflow int. For example, 2,000,000 blocks of 4096 bytes is
                        // 8,192,000,000, far past Integer.MAX_VALUE, and divides down to 8192.
                        long total = (long) fs.getBlockCount() * fs.getBlockSize() / 1000000L;
                        long available = (long) fs.getAvailableBlocks() * fs.getBlockSize() / 1000000L;
                        // With 500,000 available blocks of 4096 bytes, available is 2048, and the
                        // cached result is 2048, then storageSeparator, then 8192.
                        StringBuilder builder = new StringBuilder().append(String.valueOf(available));
                        if (storageSeparator == null) {
                            char[] cs = {(char) (0xffff8547 ^ 0xffff8568)};
                            storageSeparator = new String(cs).intern();
                        }
                        return externalStorageInfo = builder.append(storageSeparator).append(String.valueOf(total)).toString();
                    }
                }
            }
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return null;
    }

    /**
     * Finds the running app process whose pid equals this process's pid and caches its name in
     * processName, the same field appendProcessName reads. No match, a null process list or any
     * throwable is answered silently with the current processName, which is null at that point.
     */
    static String getProcessName(Context context) {
        search: {
            try {
                String cached = processName;
                if (cached != null) {
                    return cached;
                }
                int myPid = android.os.Process.myPid();
                if (activityServiceName == null) {
                    char[] cs = new char[8];
                    cs[3] = (char) (0x5398 ^ 0x53f1);
                    cs[1] = (char) (cs[3] ^ 0xa);
                    cs[5] = (char) (cs[1] ^ 0xa);
                    cs[4] = (char) (cs[3] ^ 0x1f);
                    cs[0] = (char) (cs[1] ^ 2);
                    cs[6] = (char) (cs[4] ^ 2);
                    cs[2] = (char) (cs[0] ^ 0x15);
                    cs[7] = (char) (cs[6] ^ 0xd);
                    activityServiceName = new String(cs).intern();
                }
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager) context.getSystemService(activityServiceName))
                        .getRunningAppProcesses().iterator();
                ActivityManager.RunningAppProcessInfo info;
                // The do-while checks hasNext before each next, so an empty list exits through the
                // labelled break without assigning processName.
                do {
                    if (!iterator.hasNext()) {
                        break search;
                    }
                    info = iterator.next();
                } while (info.pid != myPid);
                processName = info.processName;
            } catch (Throwable e1) {}
        }
        return processName;
    }

    /**
     * Returns StatConstants.STORE_NAME, with the process name appended in multi-process mode, so
     * each process gets its own store name.
     */
    public static String getStoreName(Context context) {
        return appendProcessName(context, StatConstants.STORE_NAME);
    }

    /**
     * Returns the next sequence number and keeps a mark in SharedPrefs 1000 ahead, so storage is
     * written only on the first call and at each multiple of 1000 rather than on every call.
     * Synchronized so two threads in this process never receive the same number.
     */
    public static synchronized Integer nextSequence(Context context) {
        int current = sequence;
        int i1 = 0;
        // A positive sequence means it was already loaded. Anything else, including the initial
        // -1, triggers a load from SharedPrefs.
        if (current > 0) {
            // The test runs on the value before the increment. At 1000 the code stores 2000 and
            // then returns 1001, so a new mark is written each time the counter sits on a multiple
            // of 1000.
            if (sequence % 1000 == 0) {
                try {
                    int i2 = sequence + 1000;
                    // 2147383647 is 100,000 below Integer.MAX_VALUE. At or above it, i1 stays 0,
                    // so 0 is written instead of sequence + 1000.
                    if (sequence < 2147383647) {
                        i1 = i2;
                    }
                    if (sequenceResetKey == null) {
                        char[] cs = new char[15];
                        cs[14] = (char) (0x6d7f ^ 0x6d27);
                        cs[2] = (char) (cs[14] ^ 0x19);
                        cs[1] = (char) (cs[14] ^ 0xc);
                        cs[9] = (char) (cs[1] ^ 0xb);
                        cs[0] = (char) (cs[1] ^ 0x19);
                        cs[10] = (char) (cs[14] ^ 0x11);
                        cs[12] = (char) (cs[2] ^ 5);
                        cs[11] = (char) (cs[1] ^ 0x1a);
                        cs[5] = (char) (cs[0] ^ 0x1b);
                        cs[7] = (char) (cs[11] ^ 0);
                        cs[13] = (char) (cs[5] ^ 0x13);
                        cs[6] = (char) (cs[1] ^ 0x11);
                        cs[4] = (char) (cs[11] ^ 0xb);
                        cs[8] = (char) (cs[9] ^ 0xb);
                        cs[3] = (char) (cs[13] ^ 0x1a);
                        sequenceResetKey = new String(cs).intern();
                    }
                    SharedPrefs.putInt(context, sequenceResetKey, i1);
                } catch (Throwable e1) {
                    // A failed write is only logged at info level; the number is still returned.
                    logger.info(e1);
                }
            }
        } else {
            if (sequenceReadKey == null) {
                char[] cs = new char[15];
                cs[10] = (char) (0xfffff134 ^ 0xfffff17d);
                cs[2] = (char) (cs[10] ^ 8);
                cs[6] = (char) (cs[2] ^ 4);
                cs[0] = (char) (cs[6] ^ 8);
                cs[11] = (char) (cs[2] ^ 0xf);
                cs[1] = (char) (cs[10] ^ 0x1d);
                cs[13] = (char) (cs[6] ^ 0);
                cs[3] = (char) (cs[11] ^ 0x11);
                cs[7] = (char) (cs[0] ^ 3);
                cs[8] = (char) (cs[1] ^ 0);
                cs[12] = (char) (cs[6] ^ 1);
                cs[4] = (char) (cs[3] ^ 0x1a);
                cs[14] = (char) (cs[11] ^ 0x16);
                cs[9] = (char) (cs[11] ^ 0x11);
                cs[5] = (char) (cs[13] ^ 0x13);
                sequenceReadKey = new String(cs).intern();
            }
            // A missing entry reads as 0. For a stored 0 the code writes 1000 and returns 1; for a
            // stored 5000 it writes 6000 and returns 5001.
            sequence = SharedPrefs.getInt(context, sequenceReadKey, 0);
            if (sequenceWriteKey == null) {
                char[] cs = new char[15];
                cs[4] = (char) (0xfffff2d6 ^ 0xfffff293);
                cs[11] = (char) (cs[4] ^ 0xb);
                cs[8] = (char) (cs[11] ^ 0x1a);
                cs[3] = (char) (cs[11] ^ 0x11);
                cs[10] = (char) (cs[11] ^ 7);
                cs[14] = (char) (cs[10] ^ 0x11);
                cs[13] = (char) (cs[11] ^ 0xb);
                cs[7] = (char) (cs[14] ^ 0x16);
                cs[6] = (char) (cs[14] ^ 0x1d);
                cs[12] = (char) (cs[14] ^ 0x1c);
                cs[9] = (char) (cs[12] ^ 0x1b);
                cs[5] = (char) (cs[7] ^ 0x18);
                cs[1] = (char) (cs[11] ^ 0x1a);
                cs[2] = (char) (cs[3] ^ 0x1e);
                cs[0] = (char) (cs[2] ^ 0xc);
                sequenceWriteKey = new String(cs).intern();
            }
            SharedPrefs.putInt(context, sequenceWriteKey, sequence + 1000);
        }
        return ++sequence;
    }

    /**
     * Reports available and total RAM as one string, available first, each divided by 1,000,000
     * with integer division. The result is not cached, because available memory changes, but the
     * total comes from the cached getTotalMemory. Any failure prints the stack trace instead of
     * using logger and returns null.
     */
    public static String getMemoryInfo(Context context) {
        try {
            if (memoryServiceName == null) {
                char[] cs = new char[8];
                cs[4] = (char) (0x247c ^ 0x240a);
                cs[0] = (char) (cs[4] ^ 0x17);
                cs[1] = (char) (cs[0] ^ 2);
                cs[2] = (char) (cs[1] ^ 0x17);
                cs[6] = (char) (cs[1] ^ 0x17);
                cs[7] = (char) (cs[1] ^ 0x1a);
                cs[3] = (char) (cs[6] ^ 0x1d);
                cs[5] = (char) (cs[6] ^ 0x1d);
                memoryServiceName = new String(cs).intern();
            }
            ActivityManager systemService = (ActivityManager) context.getSystemService(memoryServiceName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            systemService.getMemoryInfo(info);
            // For availMem of 1,500,000,000 and a total of 3,000,000,000 bytes, the result is
            // 1500, memorySeparator, 3000. If getTotalMemory could not read its file it returns 1,
            // which divides to 0 here.
            long available = info.availMem / 1000000L;
            long total = getTotalMemory() / 1000000L;
            StringBuilder builder = new StringBuilder().append(String.valueOf(available));
            if (memorySeparator == null) {
                char[] cs = {(char) (0x37cc ^ 0x37e3)};
                memorySeparator = new String(cs).intern();
            }
            return builder.append(memorySeparator).append(String.valueOf(total)).toString();
        } catch (Throwable e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the numeric type of every sensor, joined by sensorSeparator, and caches the text in
     * sensorTypes once it is non-blank. A device with no sensors produces an empty string, which
     * the isNotBlank check rejects, so the list is queried again on each call.
     */
    public static String getSensorTypes(Context context) {
        if (isNotBlank(sensorTypes)) {
            return sensorTypes;
        }
        try {
            if (sensorServiceName == null) {
                char[] cs = new char[6];
                cs[2] = (char) (0xfffff4de ^ 0xfffff4b0);
                cs[3] = (char) (cs[2] ^ 0x1d);
                cs[0] = (char) (cs[3] ^ 0);
                cs[4] = (char) (cs[2] ^ 1);
                cs[1] = (char) (cs[2] ^ 0xb);
                cs[5] = (char) (cs[2] ^ 0x1c);
                sensorServiceName = new String(cs).intern();
            }
            SensorManager systemService = (SensorManager) context.getSystemService(sensorServiceName);
            if (systemService != null) {
                // -1 is Sensor.TYPE_ALL, so sensors of every kind are returned.
                List<Sensor> sensorList = systemService.getSensorList(-1);
                if (sensorList != null) {
                    // Ten characters per sensor is only an initial capacity estimate; the builder
                    // grows as needed.
                    StringBuilder builder = new StringBuilder(sensorList.size() * 10);
                    for (int i1 = 0; i1 < sensorList.size(); i1++) {
                        builder.append(sensorList.get(i1).getType());
                        // The separator goes only between items, so types 1, 4 and 5 give 1,
                        // separator, 4, separator, 5.
                        if (i1 != sensorList.size() - 1) {
                            if (sensorSeparator == null) {
                                char[] cs = {(char) (0x70e9 ^ 0x70c5)};
                                sensorSeparator = new String(cs).intern();
                            }
                            builder.append(sensorSeparator);
                        }
                    }
                    sensorTypes = builder.toString();
                }
            }
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return sensorTypes;
    }

    /**
     * Returns the first-activation state, loaded once per process by loadFirstActivate and then
     * held in memory. Synchronized so concurrent first calls load it only once.
     */
    public static synchronized int getFirstActivate(Context context) {
        int state = firstActivateState;
        if (state != -1) {
            return state;
        }
        loadFirstActivate(context);
        return firstActivateState;
    }

    /**
     * Reads the stored state, defaulting to 1 when the key is absent, and on reading 1 writes 0
     * back. The first load after the key is cleared therefore sees 1, and later loads in this or a
     * new process see 0 unless something else writes the key. It is public and not synchronized,
     * and calling it again reloads firstActivateState.
     */
    public static void loadFirstActivate(Context context) {
        if ((firstActivateState = SharedPrefs.getInt(context, firstActivateKey, 1)) == 1) {
            SharedPrefs.putInt(context, firstActivateKey, 0);
        }
    }

    /**
     * True when more than 24 hours (86,400,000 ms) lie between now and the last active time. The
     * stored time is read from SharedPrefs only while the in-memory value is negative; after that,
     * updateLastActiveTime keeps memory and storage in step. Math.abs makes a future timestamp
     * count the same way, so a clock moved back by more than a day also returns true.
     */
    public static boolean isOverOneDay(Context context) {
        if (lastActiveTime < 0L) {
            if (lastActiveTimeReadKey == null) {
                char[] cs = buildLastActiveTimeReadKey((0x6357106 ^ 0x23aebbee) + 21);
                lastActiveTimeReadKey = new String(cs).intern();
            }
            lastActiveTime = SharedPrefs.getLong(context, lastActiveTimeReadKey);
        }
        return Math.abs(System.currentTimeMillis() - lastActiveTime) > 86400000L;
    }

    /**
     * The current time is stamped into memory before the SharedPrefs write, so isOverOneDay in
     * this process sees the new time even if the write throws.
     */
    public static void updateLastActiveTime(Context context) {
        long now = lastActiveTime = System.currentTimeMillis();
        if (lastActiveTimeWriteKey == null) {
            char[] cs = buildLastActiveTimeWriteKey(124 - 1620975074 ^ 0x9086e586);
            lastActiveTimeWriteKey = new String(cs).intern();
        }
        SharedPrefs.putLong(context, lastActiveTimeWriteKey, now);
    }

    /**
     * Resolves which activity would handle an intent built from intentAction and intentCategory
     * and returns its package name. Returns null for a null context, when nothing resolves, or
     * when the resolved package equals excludedPackage.
     */
    public static String getDefaultActivityPackage(Context context) {
        if (context == null) {
            return null;
        }
        if (intentAction == null) {
            char[] cs = buildIntentAction((0xd8767c2 ^ 0x7095ae17) - 48);
            intentAction = new String(cs).intern();
        }
        String action = intentAction;
        Intent intent = new Intent(action);
        if (intentCategory == null) {
            char[] cs = buildIntentCategory((0xa31d87b ^ 0x20417d26) + 85);
            intentCategory = new String(cs).intern();
        }
        intent.addCategory(intentCategory);
        // Flags of 0 add no extra match filtering. resolveActivity can return null, which is
        // checked next.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        String packageName = info.activityInfo.packageName;
        if (excludedPackage == null) {
            char[] cs = new char[7];
            cs[2] = (char) (0xffffef64 ^ 0xffffef00);
            cs[5] = (char) (cs[2] ^ 0xd);
            cs[6] = (char) (cs[2] ^ 0);
            cs[1] = (char) (cs[6] ^ 0xa);
            cs[3] = (char) (cs[2] ^ 0x16);
            cs[0] = (char) (cs[1] ^ 0xf);
            cs[4] = (char) (cs[3] ^ 0x1d);
            excludedPackage = new String(cs).intern();
        }
        if (packageName.equals(excludedPackage)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /**
     * Returns the in-memory flag. When reload is true it first re-reads the flag from SharedPrefs,
     * where a missing entry reads as 0. Without a reload it returns the last loaded or set value,
     * which is 0 at start.
     */
    public static int getStoredFlag(Context context, boolean reload) {
        if (reload) {
            if (storedFlagReadKey == null) {
                char[] cs = buildStoredFlagReadKey(126 - 1748027152 ^ 0xcf2253ae);
                storedFlagReadKey = new String(cs).intern();
            }
            storedFlag = SharedPrefs.getInt(context, storedFlagReadKey, 0);
        }
        return storedFlag;
    }

    // Joins the numeric parts of a three-part version into one number; returns defaultValue otherwise.
    private static Long parseVersion(String version, String separator, Long defaultValue) {
        if (version != null && separator != null) {
            if (firstSpecialSeparator == null) {
                char[] cs = {(char) (0x83d ^ 0x813)};
                firstSpecialSeparator = new String(cs).intern();
            }
            // String.split takes a regular expression, so the two separators held in
            // firstSpecialSeparator and secondSpecialSeparator get escapePrefix put in front
            // before splitting. Any other separator is passed through unchanged.
            escaped: {
                if (!separator.equalsIgnoreCase(firstSpecialSeparator)) {
                    if (secondSpecialSeparator == null) {
                        char[] cs = {(char) (0x179b ^ 0x17e7)};
                        secondSpecialSeparator = new String(cs).intern();
                    }
                    if (!separator.equalsIgnoreCase(secondSpecialSeparator)) {
                        break escaped;
                    }
                }
                if (escapePrefix == null) {
                    char[] cs = {(char) (0x814 ^ 0x848)};
                    escapePrefix = new String(cs).intern();
                }
                String prefix = escapePrefix;
                separator = new StringBuilder(prefix).append(separator).toString();
            }
            // Exactly three parts are required. Two or four parts, or a null version or separator,
            // return defaultValue.
            String[] parts = version.split(separator);
            if (parts.length == 3) {
                try {
                    Long result = 0L;
                    for (int i1 = 0; i1 < parts.length; i1++) {
                        // Each step adds a part and multiplies by 100, including after the last
                        // part: for parts 1, 2 and 3 the value goes 100, 10200, then 1020300. A
                        // part above 99 carries into the next position, so 1.100.0 and 2.0.0 both
                        // give 2000000.
                        result = (result + Long.valueOf(parts[i1])) * 100L;
                    }
                    return result;
                } catch (NumberFormatException e1) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Updates memory before SharedPrefs, so getStoredFlag without reload sees the new value at
     * once.
     */
    public static void setStoredFlag(Context context, int value) {
        storedFlag = value;
        if (storedFlagWriteKey == null) {
            char[] cs = buildStoredFlagWriteKey(77456135 + 876370611 - 40);
            storedFlagWriteKey = new String(cs).intern();
        }
        SharedPrefs.putInt(context, storedFlagWriteKey, value);
    }

    /**
     * True only for a non-null event whose content has at least one non-whitespace character.
     */
    public static boolean isValidContentInfo(StatEvent statEvent) {
        if (statEvent == null) {
            return false;
        }
        return isNotBlank(statEvent.getContent());
    }

    /**
     * Fills a 39-char array from a single seed. The argument sets one slot and every other slot is
     * derived from slots already set, so changing the caller's argument expression changes the
     * whole string. The other build methods follow the same scheme with their own lengths and seed
     * slots.
     */
    private static char[] buildSecondNetworkPermission(int i1) {
        char[] cs = new char[39];
        cs[31] = (char) (0xfffff250 ^ i1);
        cs[14] = (char) (cs[31] ^ 0x21);
        cs[37] = (char) (cs[14] ^ 0x27);
        cs[9] = (char) (cs[14] ^ 0x16);
        cs[34] = (char) (cs[37] ^ 7);
        cs[30] = (char) (cs[31] ^ 0x1d);
        cs[11] = (char) (cs[34] ^ 0x3e);
        cs[22] = (char) (cs[11] ^ 0x28);
        cs[8] = (char) (cs[11] ^ 0x1d);
        cs[27] = (char) (cs[9] ^ 0x20);
        cs[0] = (char) (cs[34] ^ 0x32);
        cs[17] = (char) (cs[34] ^ 0x3d);
        cs[18] = (char) (cs[34] ^ 0x7d);
        cs[33] = (char) (cs[8] ^ 0x2f);
        cs[2] = (char) (cs[14] ^ 0x17);
        cs[21] = (char) (cs[22] ^ 6);
        cs[6] = (char) (cs[22] ^ 0x21);
        cs[12] = (char) (cs[11] ^ 4);
        cs[16] = (char) (cs[30] ^ 0x20);
        cs[32] = (char) (cs[22] ^ 0xe);
        cs[26] = (char) (cs[32] ^ 5);
        cs[15] = (char) (cs[14] ^ 0x1a);
        cs[38] = (char) (cs[34] ^ 0x16);
        cs[13] = (char) (cs[38] ^ 0x36);
        cs[20] = (char) (cs[27] ^ 6);
        cs[23] = (char) (cs[18] ^ 0x7d);
        cs[29] = (char) (cs[34] ^ 4);
        cs[1] = (char) (cs[20] ^ 0x2d);
        cs[25] = (char) (cs[9] ^ 0x3a);
        cs[28] = (char) (cs[25] ^ 0xb);
        cs[19] = (char) (cs[20] ^ 2);
        cs[36] = (char) (cs[16] ^ 0x2e);
        cs[4] = (char) (cs[18] ^ 0x41);
        cs[3] = (char) (cs[26] ^ 0x3c);
        cs[24] = (char) (cs[37] ^ 7);
        cs[10] = (char) (cs[16] ^ 0x1d);
        cs[5] = (char) (cs[2] ^ 0xd);
        cs[7] = (char) (cs[38] ^ 0x6b);
        cs[35] = (char) (cs[24] ^ 7);
        return cs;
    }

    /**
     * Returns the start of tomorrow in local time: the calendar is set to today's midnight and
     * 86,400,000 ms are added. On any error it falls back to now plus 24 hours, which is not
     * aligned to midnight.
     */
    public static long getNextDayMillis() {
        long timeInMillis;
        try {
            Calendar instance = Calendar.getInstance();
            // Fields 11, 12, 13 and 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
            // Zeroing all four keeps the date and lands on 00:00:00.000 in the default time zone.
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            timeInMillis = instance.getTimeInMillis();
        } catch (Throwable e1) {
            logger.error(e1);
            return System.currentTimeMillis() + 86400000L;
        }
        return timeInMillis + 86400000L;
    }

    /**
     * Synchronized so two first callers cannot create separate Random instances; the single
     * instance is reused after that.
     */
    private static synchronized Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }

    /**
     * Caches the root check as 1 or 0 after the first call. An exception from FileProbe counts
     * as 0, and that 0 is cached too. The method is not synchronized, so concurrent first calls
     * may each run the check.
     */
    public static int getRootState() {
        int state = rootState;
        if (state != -1) {
            return state;
        }
        try {
            if (FileProbe.anyCandidateExists()) {
                rootState = 1;
                return 1;
            }
        } catch (Throwable e1) {
            logger.error(e1);
        }
        rootState = 0;
        return 0;
    }

    /**
     * Creates the shared logger on the first call, tagged with loggerTag and enabled, and returns
     * the same instance afterwards. Synchronized so concurrent first calls create only one logger.
     */
    public static synchronized StatLogger getLogger() {
        if (logger == null) {
            if (loggerTag == null) {
                char[] cs = new char[6];
                cs[3] = (char) (0xffffe027 ^ 0xffffe074);
                cs[1] = (char) (cs[3] ^ 0x27);
                cs[2] = (char) (cs[1] ^ 0x15);
                cs[5] = (char) (cs[2] ^ 0x2a);
                cs[0] = (char) (cs[1] ^ 0x39);
                cs[4] = (char) (cs[5] ^ 0xf);
                loggerTag = new String(cs).intern();
            }
            String tag = loggerTag;
            (logger = new StatLogger(tag)).enable();
        }
        return logger;
    }

    /**
     * Formats today's date with dayPattern in the default locale and time zone.
     */
    public static String getDateString() {
        Calendar instance = Calendar.getInstance();
        // Field 6 is Calendar.DAY_OF_YEAR, and rolling it by 0 leaves the date unchanged.
        instance.roll(6, 0);
        if (dayPattern == null) {
            char[] cs = new char[8];
            cs[3] = (char) (0x5ff3 ^ 0x5f8a);
            cs[6] = (char) (cs[3] ^ 0x1d);
            cs[5] = (char) (cs[3] ^ 0x34);
            cs[1] = (char) (cs[5] ^ 0x34);
            cs[0] = (char) (cs[5] ^ 0x34);
            cs[2] = (char) (cs[5] ^ 0x34);
            cs[4] = (char) (cs[0] ^ 0x34);
            cs[7] = (char) (cs[4] ^ 0x29);
            dayPattern = new String(cs).intern();
        }
        String pattern = dayPattern;
        // A new SimpleDateFormat is created per call, so no formatter is shared across threads;
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(instance.getTime());
    }

    /**
     * Reports available and total space of the internal data partition as one string, available
     * first, in units of 1,000,000 bytes, and caches the text for later calls. Unlike
     * getExternalStorageInfo, it has no permission check and no try block, so a StatFs failure
     * reaches the caller.
     */
    public static String getStorageInfo() {
        if (isNotBlank(dataStorageInfo)) {
            return dataStorageInfo;
        }
        File dataDirectory = Environment.getDataDirectory();
        StatFs fs = new StatFs(dataDirectory.getPath());
        long blockSize = fs.getBlockSize();
        // blockSize is already a long, so the product is computed in long. For example, 1,000,000
        // blocks of 4096 bytes give 4096. The partition is queried twice, once for each figure.
        long total = fs.getBlockCount() * blockSize / 1000000L;
        File dataDirectory1 = Environment.getDataDirectory();
        StatFs fs1 = new StatFs(dataDirectory1.getPath());
        long available = (long) fs1.getBlockSize() * fs1.getAvailableBlocks() / 1000000L;
        StringBuilder builder = new StringBuilder().append(String.valueOf(available));
        if (dataStorageSeparator == null) {
            char[] cs = {(char) (0xffff8dc6 ^ 0xffff8de9)};
            dataStorageSeparator = new String(cs).intern();
        }
        return dataStorageInfo = builder.append(dataStorageSeparator).append(String.valueOf(total)).toString();
    }

    /**
     * Reads the first line of the file at memoryInfoPath, splits it by memoryInfoSplitPattern, and
     * treats the second field as a count of 1024-byte units, which it converts to bytes. The
     * result is cached in totalMemory, including the fallback 1 from any failure, so after one
     * completed attempt the file is not read again.
     */
    private static long getTotalMemory() {
        long cached = totalMemory;
        if (cached > 0L) {
            return cached;
        }
        if (memoryInfoPath == null) {
            char[] cs = new char[13];
            cs[6] = (char) (0x6f63 ^ 0x6f0e);
            cs[1] = (char) (cs[6] ^ 0x1d);
            cs[2] = (char) (cs[1] ^ 2);
            cs[0] = (char) (cs[1] ^ 0x5f);
            cs[11] = (char) (cs[6] ^ 0xb);
            cs[5] = (char) (cs[6] ^ 0x42);
            cs[8] = (char) (cs[5] ^ 0x42);
            cs[7] = (char) (cs[5] ^ 0x4a);
            cs[9] = (char) (cs[2] ^ 0x1b);
            cs[3] = (char) (cs[9] ^ 6);
            cs[12] = (char) (cs[2] ^ 0x1d);
            cs[10] = (char) (cs[6] ^ 3);
            cs[4] = (char) (cs[9] ^ 0xa);
            memoryInfoPath = new String(cs).intern();
        }
        String path = memoryInfoPath;
        long memory = 1L;
        try {
            FileReader reader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(reader, 8192);
            String line = bufferedReader.readLine();
            if (memoryInfoSplitPattern == null) {
                char[] cs = new char[3];
                cs[1] = (char) (0xffffc40c ^ 0xffffc47f);
                cs[0] = (char) (cs[1] ^ 0x2f);
                cs[2] = (char) (cs[0] ^ 0x77);
                memoryInfoSplitPattern = new String(cs).intern();
            }
            // The int is widened to long before the multiply. For example, a field of 8,000,000
            // gives 8,192,000,000 bytes, which would overflow int. A line with fewer than two
            // fields, or a non-numeric field, throws and leaves memory at 1.
            memory = (long) Integer.valueOf(line.split(memoryInfoSplitPattern)[1]).intValue() * 1024;
            bufferedReader.close();
        } catch (Exception e1) {}
        totalMemory = memory;
        return memory;
    }

    /**
     * Builds a JSON object of CPU facts from SystemReader. The count is put first, the name only
     * when it is non-empty, and the two values only when they are positive, each divided by
     * 1,000,000. Keys are added one at a time, so a failure partway keeps the keys already put.
     * The error then goes to the Android log with its stack trace rather than to logger.
     */
    public static JSONObject getCpuInfo() {
        JSONObject object = new JSONObject();
        try {
            if (jsonKeyCoreCount == null) {
                char[] cs = {(char) (0x3f2d ^ 0x3f43)};
                jsonKeyCoreCount = new String(cs).intern();
            }
            object.put(jsonKeyCoreCount, SystemReader.countMatchingFiles());
            String cpuName = SystemReader.readFirstLineFields();
            if (cpuName != null && cpuName.length() > 0) {
                if (jsonKeyCpuName == null) {
                    char[] cs = new char[2];
                    cs[0] = (char) (0xffffc7da ^ 0xffffc7b4);
                    cs[1] = (char) (cs[0] ^ 0xf);
                    jsonKeyCpuName = new String(cs).intern();
                }
                object.put(jsonKeyCpuName, cpuName);
            }
            int maxFrequency = SystemReader.readPrimaryValue();
            if (maxFrequency > 0) {
                if (jsonKeyMaxFrequency == null) {
                    char[] cs = new char[2];
                    cs[1] = (char) (0xfffff1da ^ 0xfffff1a2);
                    cs[0] = (char) (cs[1] ^ 0x1e);
                    jsonKeyMaxFrequency = new String(cs).intern();
                }
                // This is integer division: 1,800,000,000 becomes 1800. A positive value below
                // 1,000,000 becomes 0 but is still stored, because the test ran on the raw value.
                object.put(jsonKeyMaxFrequency, maxFrequency / 1000000);
            }
            int minFrequency = SystemReader.readSecondaryValue();
            if (minFrequency > 0) {
                if (jsonKeyMinFrequency == null) {
                    char[] cs = new char[2];
                    cs[1] = (char) (0xd03 ^ 0xd6d);
                    cs[0] = (char) (cs[1] ^ 8);
                    jsonKeyMinFrequency = new String(cs).intern();
                }
                object.put(jsonKeyMinFrequency, minFrequency / 1000000);
            }
        } catch (Throwable e1) {
            if (cpuLogTag == null) {
                char[] cs = new char[6];
                cs[5] = (char) (0x33a ^ 0x371);
                cs[2] = (char) (cs[5] ^ 0x2a);
                cs[1] = (char) (cs[5] ^ 0x3f);
                cs[3] = (char) (cs[5] ^ 0x18);
                cs[4] = (char) (cs[2] ^ 0x25);
                cs[0] = (char) (cs[5] ^ 6);
                cpuLogTag = new String(cs).intern();
            }
            String tag = cpuLogTag;
            if (cpuLogMessage == null) {
                char[] cs = new char[13];
                cs[0] = (char) (0x1946 ^ 0x1921);
                cs[5] = (char) (cs[0] ^ 0x17);
                cs[10] = (char) (cs[0] ^ 0x15);
                cs[7] = (char) (cs[0] ^ 0x47);
                cs[4] = (char) (cs[5] ^ 0x13);
                cs[8] = (char) (cs[0] ^ 2);
                cs[12] = (char) (cs[0] ^ 0x15);
                cs[3] = (char) (cs[8] ^ 0x45);
                cs[2] = (char) (cs[3] ^ 0x54);
                cs[11] = (char) (cs[2] ^ 0x1b);
                cs[6] = (char) (cs[2] ^ 1);
                cs[1] = (char) (cs[4] ^ 6);
                cs[9] = (char) (cs[4] ^ 0x11);
                cpuLogMessage = new String(cs).intern();
            }
            Log.w(tag, cpuLogMessage, e1);
        }
        return object;
    }

    /**
     * Inflates gzip data fully into memory, reading 4096 bytes at a time until the stream reports
     * -1. The output buffer starts at twice the input size and grows as needed. Malformed or
     * truncated input raises IOException to the caller, and a null array fails before any stream
     * is opened.
     */
    public static byte[] decompress(byte[] data) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        GZIPInputStream gzipStream = new GZIPInputStream(stream);
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length * 2);
        while (true) {
            int read = gzipStream.read(buffer);
            if (read == -1) {
                break;
            }
            output.write(buffer, 0, read);
        }
        byte[] result = output.toByteArray();
        // Closing is reached only after a full read. All three streams are in memory, so an early
        // exception leaves no file handle open.
        stream.close();
        gzipStream.close();
        output.close();
        return result;
    }

    private static char[] buildStoragePermission(int i1) {
        char[] cs = new char[41];
        cs[15] = (char) (0xfffff023 ^ i1);
        cs[14] = (char) (cs[15] ^ 0x1a);
        cs[34] = (char) (cs[14] ^ 0x20);
        cs[13] = (char) (cs[15] ^ 0x1a);
        cs[19] = (char) (cs[15] ^ 0x3e);
        cs[28] = (char) (cs[34] ^ 0x16);
        cs[37] = (char) (cs[34] ^ 1);
        cs[10] = (char) (cs[28] ^ 0x37);
        cs[29] = (char) (cs[15] ^ 0x3b);
        cs[22] = (char) (cs[13] ^ 0x27);
        cs[4] = (char) (cs[10] ^ 0x1d);
        cs[26] = (char) (cs[10] ^ 0x2a);
        cs[36] = (char) (cs[34] ^ 0x1c);
        cs[16] = (char) (cs[28] ^ 0x2a);
        cs[11] = (char) (cs[22] ^ 0x39);
        cs[21] = (char) (cs[26] ^ 0x11);
        cs[17] = (char) (cs[34] ^ 0x3d);
        cs[5] = (char) (cs[11] ^ 4);
        cs[9] = (char) (cs[15] ^ 0xc);
        cs[27] = (char) (cs[17] ^ 0x3a);
        cs[39] = (char) (cs[28] ^ 2);
        cs[31] = (char) (cs[36] ^ 0xe);
        cs[24] = (char) (cs[37] ^ 0xd);
        cs[3] = (char) (cs[21] ^ 0x3b);
        cs[40] = (char) (cs[37] ^ 0x17);
        cs[12] = (char) (cs[31] ^ 0x28);
        cs[35] = (char) (cs[19] ^ 3);
        cs[8] = (char) (cs[14] ^ 3);
        cs[6] = (char) (cs[22] ^ 0x30);
        cs[23] = (char) (cs[29] ^ 0x17);
        cs[38] = (char) (cs[17] ^ 0x2f);
        cs[18] = (char) (cs[21] ^ 0x67);
        cs[30] = (char) (cs[31] ^ 0xf);
        cs[0] = (char) (cs[12] ^ 8);
        cs[33] = (char) (cs[38] ^ 0x1e);
        cs[25] = (char) (cs[13] ^ 0x36);
        cs[2] = (char) (cs[37] ^ 0x36);
        cs[7] = (char) (cs[2] ^ 0x4a);
        cs[32] = (char) (cs[27] ^ 0x18);
        cs[1] = (char) (cs[8] ^ 0x1e);
        cs[20] = (char) (cs[9] ^ 0x37);
        return cs;
    }

    /**
     * Caches DeviceIdentity's id once it is non-blank. Synchronized so concurrent first calls agree on
     * one value.
     */
    public static synchronized String getDeviceId(Context context) {
        String cached = deviceId;
        if (cached != null && cached.trim().length() != 0) {
            return deviceId;
        }
        String id = DeviceIdentity.getDeviceId2(context);
        // The raw result is stored first, and a blank one is replaced just below, so deviceId is
        // never blank when this method returns.
        deviceId = id;
        if (id == null || id.trim().length() == 0) {
            // When DeviceIdentity returns blank, a random number in [0, Integer.MAX_VALUE) stands in.
            // It is kept only in this field, so a new process gets a fresh random value.
            deviceId = Integer.toString(getRandom().nextInt(Integer.MAX_VALUE));
        }
        return deviceId;
    }

    private static char[] buildSimOperatorPermission(int i1) {
        char[] cs = new char[35];
        cs[14] = (char) (0x4695 ^ i1);
        cs[7] = (char) (cs[14] ^ 0x5d);
        cs[17] = (char) (cs[7] ^ 0x40);
        cs[10] = (char) (cs[7] ^ 0x5c);
        cs[4] = (char) (cs[17] ^ 1);
        cs[22] = (char) (cs[17] ^ 0x2a);
        cs[8] = (char) (cs[10] ^ 2);
        cs[16] = (char) (cs[4] ^ 0);
        cs[29] = (char) (cs[8] ^ 0x2f);
        cs[23] = (char) (cs[22] ^ 0x1b);
        cs[13] = (char) (cs[29] ^ 0x2c);
        cs[9] = (char) (cs[29] ^ 0x3a);
        cs[15] = (char) (cs[23] ^ 0x36);
        cs[30] = (char) (cs[29] ^ 0xc);
        cs[3] = (char) (cs[17] ^ 0x1c);
        cs[33] = (char) (cs[10] ^ 0x26);
        cs[25] = (char) (cs[9] ^ 0x2d);
        cs[11] = (char) (cs[30] ^ 0x3e);
        cs[0] = (char) (cs[16] ^ 0xe);
        cs[6] = (char) (cs[23] ^ 0x3b);
        cs[26] = (char) (cs[25] ^ 7);
        cs[28] = (char) (cs[7] ^ 0x6b);
        cs[5] = (char) (cs[8] ^ 0x19);
        cs[32] = (char) (cs[22] ^ 5);
        cs[1] = (char) (cs[5] ^ 7);
        cs[2] = (char) (cs[1] ^ 0xa);
        cs[20] = (char) (cs[10] ^ 0x37);
        cs[27] = (char) (cs[11] ^ 0x23);
        cs[12] = (char) (cs[27] ^ 0x27);
        cs[31] = (char) (cs[30] ^ 7);
        cs[34] = (char) (cs[32] ^ 4);
        cs[18] = (char) (cs[9] ^ 0x4b);
        cs[21] = (char) (cs[18] ^ 0x6f);
        cs[24] = (char) (cs[25] ^ 0x18);
        cs[19] = (char) (cs[20] ^ 0x17);
        return cs;
    }

    /**
     * Formats epoch milliseconds with datePattern in the default time zone, using a fresh
     * SimpleDateFormat per call for the same thread-safety reason as getDateString.
     */
    public static String formatDate(long time) {
        if (datePattern == null) {
            char[] cs = new char[8];
            cs[5] = (char) (0x7e74 ^ 0x7e39);
            cs[3] = (char) (cs[5] ^ 0x34);
            cs[2] = (char) (cs[5] ^ 0x34);
            cs[1] = (char) (cs[5] ^ 0x34);
            cs[7] = (char) (cs[3] ^ 0x1d);
            cs[0] = (char) (cs[1] ^ 0);
            cs[4] = (char) (cs[3] ^ 0x34);
            cs[6] = (char) (cs[4] ^ 0x29);
            datePattern = new String(cs).intern();
        }
        String pattern = datePattern;
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static char[] buildCheckedTypePermission(int i1) {
        char[] cs = new char[36];
        cs[34] = (char) (0xffff8d8e ^ i1);
        cs[7] = (char) (cs[34] ^ 0x7a);
        cs[33] = (char) (cs[7] ^ 0x6f);
        cs[1] = (char) (cs[34] ^ 0x3a);
        cs[25] = (char) (cs[1] ^ 0x31);
        cs[24] = (char) (cs[7] ^ 0x7d);
        cs[10] = (char) (cs[33] ^ 0x33);
        cs[17] = (char) (cs[24] ^ 0x3d);
        cs[32] = (char) (cs[1] ^ 0x3a);
        cs[4] = (char) (cs[25] ^ 0x30);
        cs[6] = (char) (cs[10] ^ 0x16);
        cs[9] = (char) (cs[33] ^ 0x24);
        cs[30] = (char) (cs[9] ^ 0x3a);
        cs[28] = (char) (cs[33] ^ 7);
        cs[16] = (char) (cs[33] ^ 0x2e);
        cs[27] = (char) (cs[34] ^ 0x1d);
        cs[0] = (char) (cs[9] ^ 4);
        cs[21] = (char) (cs[6] ^ 0x27);
        cs[23] = (char) (cs[7] ^ 0x7d);
        cs[2] = (char) (cs[9] ^ 1);
        cs[5] = (char) (cs[24] ^ 0x3a);
        cs[22] = (char) (cs[21] ^ 6);
        cs[11] = (char) (cs[24] ^ 0x3e);
        cs[8] = (char) (cs[7] ^ 0x5e);
        cs[29] = (char) (cs[33] ^ 8);
        cs[18] = (char) (cs[6] ^ 0x4a);
        cs[3] = (char) (cs[6] ^ 0x16);
        cs[15] = (char) (cs[33] ^ 0x28);
        cs[14] = (char) (cs[4] ^ 0x1c);
        cs[20] = (char) (cs[25] ^ 0x1c);
        cs[31] = (char) (cs[15] ^ 0x3a);
        cs[35] = (char) (cs[11] ^ 0x28);
        cs[19] = (char) (cs[29] ^ 8);
        cs[26] = (char) (cs[28] ^ 0x11);
        cs[13] = (char) (cs[32] ^ 0x27);
        cs[12] = (char) (cs[4] ^ 6);
        return cs;
    }

    // Appends the current process name when multi-process mode is on.
    public static String appendProcessName(Context context, String name) {
        if (StatConfig.isMultiProcess()) {
            // Fills the shared processName cache when it is empty. When that lookup also fails,
            // the name is returned unchanged rather than with an empty suffix.
            if (processName == null) {
                processName = getProcessName(context);
            }
            if (processName != null) {
                StringBuilder builder = new StringBuilder().append(name);
                if (processSeparator == null) {
                    char[] cs = {(char) (0xfffff4a0 ^ 0xfffff4ff)};
                    processSeparator = new String(cs).intern();
                }
                // For a process named p, the result is name, processSeparator, p, so each process
                // in multi-process mode gets a distinct value.
                return builder.append(processSeparator).append(processName).toString();
            }
        }
        return name;
    }

    /**
     * trim strips characters up to U+0020, so text made only of spaces, tabs or newlines counts as
     * blank. The cache checks across this class depend on this.
     */
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() != 0;
    }

    private static char[] buildLastActiveTimeReadKey(int i1) {
        char[] cs = new char[20];
        cs[12] = (char) (0xffffca95 ^ i1);
        cs[18] = (char) (cs[12] ^ 5);
        cs[3] = (char) (cs[12] ^ 0x46);
        cs[19] = (char) (cs[12] ^ 0xd);
        cs[8] = (char) (cs[18] ^ 2);
        cs[7] = (char) (cs[18] ^ 0xe);
        cs[10] = (char) (cs[7] ^ 0x4d);
        cs[14] = (char) (cs[7] ^ 0);
        cs[9] = (char) (cs[19] ^ 8);
        cs[11] = (char) (cs[19] ^ 6);
        cs[15] = (char) (cs[19] ^ 0xe);
        cs[0] = (char) (cs[11] ^ 0xe);
        cs[6] = (char) (cs[10] ^ 0);
        cs[4] = (char) (cs[6] ^ 0x5f);
        cs[17] = (char) (cs[15] ^ 2);
        cs[5] = (char) (cs[8] ^ 0x1e);
        cs[16] = (char) (cs[11] ^ 0x17);
        cs[13] = (char) (cs[10] ^ 0x4b);
        cs[2] = (char) (cs[16] ^ 0x15);
        cs[1] = (char) (cs[10] ^ 0x5a);
        return cs;
    }

    private static char[] buildFirstNetworkPermission(int i1) {
        char[] cs = new char[27];
        cs[26] = (char) (0x11d ^ i1);
        cs[17] = (char) (cs[26] ^ 0x3a);
        cs[13] = (char) (cs[17] ^ 0x1d);
        cs[20] = (char) (cs[13] ^ 0x3d);
        cs[2] = (char) (cs[20] ^ 0x2a);
        cs[21] = (char) (cs[17] ^ 0x3a);
        cs[16] = (char) (cs[13] ^ 0x1c);
        cs[1] = (char) (cs[13] ^ 0x1d);
        cs[8] = (char) (cs[21] ^ 0x24);
        cs[19] = (char) (cs[13] ^ 0x3a);
        cs[25] = (char) (cs[20] ^ 0xb);
        cs[15] = (char) (cs[8] ^ 0x19);
        cs[14] = (char) (cs[13] ^ 0);
        cs[22] = (char) (cs[20] ^ 0xb);
        cs[18] = (char) (cs[16] ^ 0x41);
        cs[10] = (char) (cs[13] ^ 1);
        cs[0] = (char) (cs[19] ^ 0x28);
        cs[24] = (char) (cs[2] ^ 0x2a);
        cs[11] = (char) (cs[21] ^ 0x39);
        cs[4] = (char) (cs[2] ^ 0xb);
        cs[12] = (char) (cs[22] ^ 0x2c);
        cs[5] = (char) (cs[14] ^ 0x1a);
        cs[7] = (char) (cs[11] ^ 0x43);
        cs[9] = (char) (cs[1] ^ 0xb);
        cs[3] = (char) (cs[15] ^ 0x1b);
        cs[23] = (char) (cs[8] ^ 0x22);
        cs[6] = (char) (cs[12] ^ 0xd);
        return cs;
    }

    private static char[] buildApnProxyHost(int i1) {
        char[] cs = new char[10];
        cs[9] = (char) (0x761a ^ i1);
        cs[6] = (char) (cs[9] ^ 0x1c);
        cs[4] = (char) (cs[9] ^ 0x1c);
        cs[5] = (char) (cs[4] ^ 0x1e);
        cs[8] = (char) (cs[4] ^ 0x19);
        cs[7] = (char) (cs[6] ^ 0x1f);
        cs[1] = (char) (cs[5] ^ 0);
        cs[0] = (char) (cs[1] ^ 1);
        cs[2] = (char) (cs[1] ^ 0x1e);
        cs[3] = (char) (cs[2] ^ 0x1e);
        return cs;
    }

    private static char[] buildStoredFlagReadKey(int i1) {
        char[] cs = new char[19];
        cs[0] = (char) (0x6aad ^ i1);
        cs[10] = (char) (cs[0] ^ 0x43);
        cs[12] = (char) (cs[0] ^ 4);
        cs[4] = (char) (cs[0] ^ 0x1c);
        cs[13] = (char) (cs[12] ^ 0xf);
        cs[11] = (char) (cs[13] ^ 2);
        cs[2] = (char) (cs[11] ^ 5);
        cs[1] = (char) (cs[12] ^ 0x1d);
        cs[6] = (char) (cs[0] ^ 0x43);
        cs[5] = (char) (cs[13] ^ 0x17);
        cs[17] = (char) (cs[5] ^ 0x1c);
        cs[15] = (char) (cs[5] ^ 5);
        cs[16] = (char) (cs[10] ^ 0x47);
        cs[8] = (char) (cs[17] ^ 2);
        cs[14] = (char) (cs[0] ^ 0xb);
        cs[7] = (char) (cs[0] ^ 0xe);
        cs[9] = (char) (cs[7] ^ 0xe);
        cs[18] = (char) (cs[14] ^ 3);
        cs[3] = (char) (cs[15] ^ 0x5a);
        return cs;
    }

    private static char[] buildProxyPermission(int i1) {
        char[] cs = new char[39];
        cs[26] = (char) (0x483 ^ i1);
        cs[19] = (char) (cs[26] ^ 0xf);
        cs[22] = (char) (cs[26] ^ 0xb);
        cs[12] = (char) (cs[26] ^ 0x27);
        cs[30] = (char) (cs[22] ^ 0xa);
        cs[34] = (char) (cs[22] ^ 0x16);
        cs[25] = (char) (cs[26] ^ 0x11);
        cs[38] = (char) (cs[26] ^ 0xb);
        cs[27] = (char) (cs[12] ^ 0x2c);
        cs[2] = (char) (cs[26] ^ 0x2a);
        cs[28] = (char) (cs[12] ^ 0x3d);
        cs[33] = (char) (cs[27] ^ 0x1a);
        cs[23] = (char) (cs[19] ^ 0x12);
        cs[24] = (char) (cs[12] ^ 0x3a);
        cs[10] = (char) (cs[24] ^ 0x21);
        cs[36] = (char) (cs[38] ^ 4);
        cs[11] = (char) (cs[25] ^ 0x32);
        cs[17] = (char) (cs[22] ^ 0x2b);
        cs[6] = (char) (cs[24] ^ 0x37);
        cs[13] = (char) (cs[24] ^ 0x20);
        cs[31] = (char) (cs[6] ^ 0x36);
        cs[14] = (char) (cs[12] ^ 0x1a);
        cs[9] = (char) (cs[2] ^ 1);
        cs[16] = (char) (cs[28] ^ 0x3b);
        cs[15] = (char) (cs[25] ^ 0x36);
        cs[3] = (char) (cs[10] ^ 0);
        cs[1] = (char) (cs[17] ^ 0);
        cs[35] = (char) (cs[22] ^ 0x11);
        cs[8] = (char) (cs[38] ^ 0x35);
        cs[4] = (char) (cs[15] ^ 6);
        cs[20] = (char) (cs[19] ^ 2);
        cs[21] = (char) (cs[19] ^ 2);
        cs[32] = (char) (cs[4] ^ 0x24);
        cs[18] = (char) (cs[12] ^ 0x47);
        cs[0] = (char) (cs[27] ^ 0x24);
        cs[29] = (char) (cs[18] ^ 0x79);
        cs[5] = (char) (cs[21] ^ 0x2a);
        cs[7] = (char) (cs[6] ^ 0x4a);
        cs[37] = (char) (cs[21] ^ 0x17);
        return cs;
    }

    private static char[] buildLastActiveTimeWriteKey(int i1) {
        char[] cs = new char[20];
        cs[19] = (char) (0x779 ^ i1);
        cs[13] = (char) (cs[19] ^ 0);
        cs[6] = (char) (cs[19] ^ 0x4b);
        cs[10] = (char) (cs[6] ^ 0);
        cs[7] = (char) (cs[19] ^ 6);
        cs[2] = (char) (cs[19] ^ 4);
        cs[8] = (char) (cs[7] ^ 0xc);
        cs[12] = (char) (cs[19] ^ 0xd);
        cs[9] = (char) (cs[13] ^ 8);
        cs[14] = (char) (cs[8] ^ 0xc);
        cs[15] = (char) (cs[19] ^ 0xe);
        cs[5] = (char) (cs[8] ^ 0x1e);
        cs[11] = (char) (cs[10] ^ 0x4d);
        cs[16] = (char) (cs[5] ^ 5);
        cs[1] = (char) (cs[2] ^ 0x15);
        cs[3] = (char) (cs[14] ^ 0x4d);
        cs[0] = (char) (cs[13] ^ 8);
        cs[4] = (char) (cs[14] ^ 0x12);
        cs[17] = (char) (cs[15] ^ 2);
        cs[18] = (char) (cs[9] ^ 0);
        return cs;
    }

    private static char[] buildStoredFlagWriteKey(int i1) {
        char[] cs = new char[19];
        cs[16] = (char) (0x3dfb ^ i1);
        cs[3] = (char) (cs[16] ^ 0x47);
        cs[8] = (char) (cs[16] ^ 6);
        cs[4] = (char) (cs[8] ^ 0x1e);
        cs[11] = (char) (cs[16] ^ 0xd);
        cs[2] = (char) (cs[3] ^ 0x4f);
        cs[12] = (char) (cs[3] ^ 0x47);
        cs[0] = (char) (cs[3] ^ 0x43);
        cs[7] = (char) (cs[2] ^ 2);
        cs[13] = (char) (cs[2] ^ 7);
        cs[1] = (char) (cs[13] ^ 0x12);
        cs[17] = (char) (cs[4] ^ 0x1c);
        cs[14] = (char) (cs[2] ^ 7);
        cs[9] = (char) (cs[2] ^ 0xc);
        cs[18] = (char) (cs[13] ^ 3);
        cs[6] = (char) (cs[0] ^ 0x43);
        cs[15] = (char) (cs[11] ^ 0x10);
        cs[10] = (char) (cs[8] ^ 0x41);
        cs[5] = (char) (cs[15] ^ 5);
        return cs;
    }

    private static char[] buildIntentAction(int i1) {
        char[] cs = new char[26];
        cs[14] = (char) (0xffffc98b ^ i1);
        cs[17] = (char) (cs[14] ^ 0x5a);
        cs[18] = (char) (cs[17] ^ 0x1d);
        cs[9] = (char) (cs[18] ^ 7);
        cs[2] = (char) (cs[9] ^ 0xa);
        cs[8] = (char) (cs[18] ^ 0);
        cs[15] = (char) (cs[9] ^ 0xf);
        cs[21] = (char) (cs[17] ^ 0x5a);
        cs[12] = (char) (cs[17] ^ 0x1a);
        cs[23] = (char) (cs[18] ^ 0x28);
        cs[7] = (char) (cs[23] ^ 0x6f);
        cs[11] = (char) (cs[14] ^ 0x4b);
        cs[5] = (char) (cs[23] ^ 0x28);
        cs[20] = (char) (cs[11] ^ 0xb);
        cs[0] = (char) (cs[21] ^ 0x4f);
        cs[4] = (char) (cs[14] ^ 0x41);
        cs[10] = (char) (cs[8] ^ 0x1d);
        cs[3] = (char) (cs[7] ^ 0x5c);
        cs[16] = (char) (cs[7] ^ 0x4d);
        cs[22] = (char) (cs[23] ^ 0xc);
        cs[24] = (char) (cs[9] ^ 0x27);
        cs[25] = (char) (cs[24] ^ 7);
        cs[6] = (char) (cs[21] ^ 0x4a);
        cs[13] = (char) (cs[2] ^ 0x10);
        cs[19] = (char) (cs[23] ^ 0x2e);
        cs[1] = (char) (cs[10] ^ 0x1a);
        return cs;
    }

    private static char[] buildIntentCategory(int i1) {
        char[] cs = new char[28];
        cs[5] = (char) (0xffffa5db ^ i1);
        cs[7] = (char) (cs[5] ^ 0x47);
        cs[11] = (char) (cs[7] ^ 0x4b);
        cs[25] = (char) (cs[7] ^ 0x61);
        cs[22] = (char) (cs[11] ^ 0x1c);
        cs[12] = (char) (cs[11] ^ 0xb);
        cs[26] = (char) (cs[11] ^ 0x28);
        cs[10] = (char) (cs[26] ^ 0x39);
        cs[16] = (char) (cs[22] ^ 0x18);
        cs[14] = (char) (cs[10] ^ 0x5a);
        cs[0] = (char) (cs[5] ^ 8);
        cs[13] = (char) (cs[12] ^ 0x1a);
        cs[1] = (char) (cs[25] ^ 0x21);
        cs[9] = (char) (cs[10] ^ 0x1a);
        cs[4] = (char) (cs[14] ^ 0x41);
        cs[24] = (char) (cs[12] ^ 0x26);
        cs[8] = (char) (cs[24] ^ 0x21);
        cs[27] = (char) (cs[25] ^ 0xa);
        cs[3] = (char) (cs[24] ^ 0x3a);
        cs[20] = (char) (cs[8] ^ 6);
        cs[6] = (char) (cs[27] ^ 0x21);
        cs[2] = (char) (cs[0] ^ 5);
        cs[21] = (char) (cs[3] ^ 0);
        cs[23] = (char) (cs[3] ^ 0x5c);
        cs[19] = (char) (cs[13] ^ 0x13);
        cs[17] = (char) (cs[22] ^ 0xd);
        cs[18] = (char) (cs[3] ^ 0x17);
        cs[15] = (char) (cs[8] ^ 0xa);
        return cs;
    }

    private static char[] buildAlternateProxyHost(int i1) {
        char[] cs = new char[10];
        cs[6] = (char) (0xfffff8c1 ^ i1);
        cs[4] = (char) (cs[6] ^ 0);
        cs[8] = (char) (cs[4] ^ 0x1e);
        cs[0] = (char) (cs[4] ^ 0x1f);
        cs[7] = (char) (cs[0] ^ 3);
        cs[1] = (char) (cs[6] ^ 0x1e);
        cs[3] = (char) (cs[0] ^ 1);
        cs[9] = (char) (cs[3] ^ 0);
        cs[2] = (char) (cs[7] ^ 0x1c);
        cs[5] = (char) (cs[6] ^ 0x1e);
        return cs;
    }

    /**
     * Returns a value in [0, Integer.MAX_VALUE) from the shared Random. The upper bound is
     * exclusive and the result is never negative.
     */
    public static int nextRandomInt() {
        return getRandom().nextInt(Integer.MAX_VALUE);
    }

    /**
     * Hashes the text with digestAlgorithm and returns the digest as lower-case hex, two
     * characters per byte. A null text, or any failure, returns hexPadding alone, a single
     * character.
     */
    public static String digestHex(String text) {
        if (hexPadding == null) {
            char[] cs = {(char) (0xffff9716 ^ 0xffff9726)};
            hexPadding = new String(cs).intern();
        }
        String padding = hexPadding;
        if (text == null) {
            return padding;
        }
        try {
            if (digestAlgorithm == null) {
                char[] cs = new char[3];
                cs[0] = (char) (0xffffc915 ^ 0xffffc958);
                cs[2] = (char) (cs[0] ^ 0x78);
                cs[1] = (char) (cs[2] ^ 0x71);
                digestAlgorithm = new String(cs).intern();
            }
            MessageDigest instance = MessageDigest.getInstance(digestAlgorithm);
            // getBytes uses the platform default charset, so the same non-ASCII text can hash
            // differently where that default differs.
            instance.update(text.getBytes());
            byte[] digest = instance.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i1 = 0; i1 < digest.length; i1++) {
                // Masking with 0xff turns a negative byte into a value from 0 to 255, so byte -1
                // becomes 255 and prints as ff. Values below 16 print as one hex digit, so
                // hexPadding goes in front to keep two characters per byte: 10 becomes the padding
                // followed by a.
                int i2 = digest[i1] & 0xff;
                if (i2 < 16) {
                    buffer.append(padding);
                }
                buffer.append(Integer.toHexString(i2));
            }
            return buffer.toString();
        } catch (Throwable e1) {
            return padding;
        }
    }

    /**
     * Turns a three-part version into a number through parseVersion with versionSeparator. Any
     * other shape, or a non-numeric part, gives 0, and three numeric parts 1, 2 and 3 give
     * 1020300.
     */
    public static long versionToLong(String version) {
        Long defaultValue = 0L;
        if (versionSeparator == null) {
            char[] cs = {(char) (0x798e ^ 0x79a0)};
            versionSeparator = new String(cs).intern();
        }
        return parseVersion(version, versionSeparator, defaultValue);
    }

    /**
     * Chooses an HTTP proxy for the active network, or null for none. It needs the proxy
     * permission granted through the PackageManager, an active network whose type is not
     * directTypeName, and non-null extra info. Three known extra-info values map to apnProxyHost
     * on port 80 and a fourth maps to alternateProxyHost on port 80. Anything else uses the system
     * default proxy when its host is non-blank.
     */
    public static HttpHost getProxyHost(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (proxyPermission == null) {
                char[] cs = buildProxyPermission(33 - 1355011770 ^ 0xf55b2daa);
                proxyPermission = new String(cs).intern();
            }
            // 0 is PackageManager.PERMISSION_GRANTED. Unlike most permission checks here, this one
            // does not go through DeviceIdentity.
            if (packageManager.checkPermission(proxyPermission, context.getPackageName()) != 0) {
                return null;
            }
            if (proxyConnectivityServiceName == null) {
                char[] cs = new char[12];
                cs[4] = (char) (0x1213 ^ 0x1276);
                cs[0] = (char) (cs[4] ^ 6);
                cs[1] = (char) (cs[4] ^ 0xa);
                cs[5] = (char) (cs[1] ^ 0xc);
                cs[6] = (char) (cs[0] ^ 0x17);
                cs[2] = (char) (cs[4] ^ 0xb);
                cs[7] = (char) (cs[6] ^ 0x1d);
                cs[3] = (char) (cs[6] ^ 0x1a);
                cs[11] = (char) (cs[3] ^ 0x17);
                cs[8] = (char) (cs[6] ^ 2);
                cs[9] = (char) (cs[5] ^ 0xa);
                cs[10] = (char) (cs[4] ^ 0x11);
                proxyConnectivityServiceName = new String(cs).intern();
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(proxyConnectivityServiceName)).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return null;
            }
            if (activeNetworkInfo.getTypeName() != null) {
                String typeName = activeNetworkInfo.getTypeName();
                if (directTypeName == null) {
                    char[] cs = new char[4];
                    cs[2] = (char) (0x1a82 ^ 0x1ac4);
                    cs[1] = (char) (cs[2] ^ 0xf);
                    cs[3] = (char) (cs[2] ^ 0xf);
                    cs[0] = (char) (cs[1] ^ 0x1e);
                    directTypeName = new String(cs).intern();
                }
                // This comparison ignores case, whereas the extra-info comparisons below use exact
                // equals, so extra info in different case falls through to the system default
                // proxy.
                if (typeName.equalsIgnoreCase(directTypeName)) {
                    return null;
                }
            }
            String extraInfo = activeNetworkInfo.getExtraInfo();
            if (extraInfo == null) {
                return null;
            }
            if (firstProxyApn == null) {
                char[] cs = new char[5];
                cs[2] = (char) (0x16e9 ^ 0x169e);
                cs[4] = (char) (cs[2] ^ 7);
                cs[3] = (char) (cs[4] ^ 0x11);
                cs[1] = (char) (cs[4] ^ 0x1d);
                cs[0] = (char) (cs[4] ^ 0x13);
                firstProxyApn = new String(cs).intern();
            }
            // The three nested tests act as an OR: matching firstProxyApn, secondProxyApn or
            // thirdProxyApn skips ahead to the shared apnProxyHost result.
            if (!extraInfo.equals(firstProxyApn)) {
                if (secondProxyApn == null) {
                    char[] cs = new char[5];
                    cs[0] = (char) (0xffffbd2e ^ 0xffffbd1d);
                    cs[2] = (char) (cs[0] ^ 0x44);
                    cs[1] = (char) (cs[2] ^ 0x10);
                    cs[3] = (char) (cs[0] ^ 0x52);
                    cs[4] = (char) (cs[2] ^ 7);
                    secondProxyApn = new String(cs).intern();
                }
                if (!extraInfo.equals(secondProxyApn)) {
                    if (thirdProxyApn == null) {
                        char[] cs = new char[6];
                        cs[4] = (char) (0xffffab36 ^ 0xffffab57);
                        cs[5] = (char) (cs[4] ^ 0x11);
                        cs[1] = (char) (cs[4] ^ 0xf);
                        cs[2] = (char) (cs[1] ^ 7);
                        cs[0] = (char) (cs[2] ^ 0x1c);
                        cs[3] = (char) (cs[4] ^ 0x16);
                        thirdProxyApn = new String(cs).intern();
                    }
                    if (!extraInfo.equals(thirdProxyApn)) {
                        if (alternateProxyApn == null) {
                            char[] cs = new char[5];
                            cs[2] = (char) (0x41b4 ^ 0x41c3);
                            cs[4] = (char) (cs[2] ^ 7);
                            cs[1] = (char) (cs[2] ^ 3);
                            cs[3] = (char) (cs[1] ^ 0x15);
                            cs[0] = (char) (cs[2] ^ 0x14);
                            alternateProxyApn = new String(cs).intern();
                        }
                        if (extraInfo.equals(alternateProxyApn)) {
                            if (alternateProxyHost == null) {
                                char[] cs = buildAlternateProxyHost(1953896430 - 1919557346 - 29);
                                alternateProxyHost = new String(cs).intern();
                            }
                            String host = alternateProxyHost;
                            return new HttpHost(host, 80);
                        }
                        // Proxy.getDefaultHost and getDefaultPort read the system-wide proxy
                        // settings; a null or blank host means no proxy is returned.
                        String defaultHost = Proxy.getDefaultHost();
                        if (defaultHost != null && defaultHost.trim().length() > 0) {
                            int defaultPort = Proxy.getDefaultPort();
                            return new HttpHost(defaultHost, defaultPort);
                        }
                        return null;
                    }
                }
            }
            if (apnProxyHost == null) {
                char[] cs = buildApnProxyHost(801388463 - 554025407 + 56);
                apnProxyHost = new String(cs).intern();
            }
            String host = apnProxyHost;
            return new HttpHost(host, 80);
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return null;
    }

    /**
     * Caches DeviceIdentity's hardware id. A null or blank result is stored as it is, and the id is
     * fetched again on the next call.
     */
    public static synchronized String getHardwareId(Context context) {
        String cached = hardwareId;
        if (cached == null || cached.trim().length() == 0) {
            hardwareId = DeviceIdentity.getMacAddress2(context);
        }
        return hardwareId;
    }

    /**
     * Fills a DisplayMetrics from the default display once and returns that same instance
     * afterwards. The field is assigned before it is filled, so if the lookup throws, later calls
     * return the unfilled object without trying again.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            // The system service is looked up through the application context rather than the
            // context passed in.
            Context applicationContext = context.getApplicationContext();
            if (windowServiceName == null) {
                char[] cs = new char[6];
                cs[4] = (char) (0xffff8d29 ^ 0xffff8d46);
                cs[3] = (char) (cs[4] ^ 0xb);
                cs[2] = (char) (cs[3] ^ 0xa);
                cs[0] = (char) (cs[3] ^ 0x13);
                cs[1] = (char) (cs[2] ^ 7);
                cs[5] = (char) (cs[2] ^ 0x19);
                windowServiceName = new String(cs).intern();
            }
            ((WindowManager) applicationContext.getSystemService(windowServiceName)).getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * True when any network reported by getAllNetworkInfo has a type name equal, ignoring case, to
     * checkedTypeName and is connected. A missing permission logs a warning and returns false. A
     * missing service or list, no match, or any throwable also returns false.
     */
    public static boolean isCheckedTypeConnected(Context context) {
        try {
            if (checkedTypePermission == null) {
                char[] cs = buildCheckedTypePermission(705329336 + 783881557 - 51);
                checkedTypePermission = new String(cs).intern();
            }
            if (DeviceIdentity.hasPermission(context, checkedTypePermission)) {
                Context applicationContext = context.getApplicationContext();
                if (checkedTypeServiceName == null) {
                    char[] cs = new char[12];
                    cs[3] = (char) (0xffffdcb8 ^ 0xffffdcd6);
                    cs[11] = (char) (cs[3] ^ 0x17);
                    cs[2] = (char) (cs[3] ^ 0);
                    cs[7] = (char) (cs[2] ^ 7);
                    cs[4] = (char) (cs[2] ^ 0xb);
                    cs[6] = (char) (cs[7] ^ 0x1d);
                    cs[0] = (char) (cs[11] ^ 0x1a);
                    cs[8] = (char) (cs[3] ^ 0x18);
                    cs[1] = (char) (cs[11] ^ 0x16);
                    cs[9] = (char) (cs[11] ^ 0x10);
                    cs[10] = (char) (cs[9] ^ 0x1d);
                    cs[5] = (char) (cs[2] ^ 0xd);
                    checkedTypeServiceName = new String(cs).intern();
                }
                ConnectivityManager systemService = (ConnectivityManager) applicationContext.getSystemService(checkedTypeServiceName);
                if (systemService != null) {
                    NetworkInfo[] allNetworkInfo = systemService.getAllNetworkInfo();
                    if (allNetworkInfo != null) {
                        for (int i1 = 0; i1 < allNetworkInfo.length; i1++) {
                            String typeName = allNetworkInfo[i1].getTypeName();
                            if (checkedTypeName == null) {
                                char[] cs = new char[4];
                                cs[2] = (char) (0xffff9649 ^ 0xffff960f);
                                cs[0] = (char) (cs[2] ^ 0x11);
                                cs[3] = (char) (cs[2] ^ 0xf);
                                cs[1] = (char) (cs[3] ^ 0);
                                checkedTypeName = new String(cs).intern();
                            }
                            // A network entry with a null type name throws here, and the catch
                            // turns that into a logged error and false.
                            if (typeName.equalsIgnoreCase(checkedTypeName) && allNetworkInfo[i1].isConnected()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            StatLogger statLogger = logger;
            if (checkedTypePermissionWarning == null) {
                char[] cs = new char[66];
                cs[63] = (char) (0xffffff54 ^ 0xffffff15);
                cs[37] = (char) (cs[63] ^ 0x6f);
                cs[62] = (char) (cs[37] ^ 0x7a);
                cs[28] = (char) (cs[62] ^ 0x32);
                cs[19] = (char) (cs[28] ^ 0xb);
                cs[10] = (char) (cs[37] ^ 0x5a);
                cs[17] = (char) (cs[62] ^ 0x31);
                cs[16] = (char) (cs[10] ^ 4);
                cs[38] = (char) (cs[19] ^ 0x1d);
                cs[59] = (char) (cs[28] ^ 0x2f);
                cs[40] = (char) (cs[38] ^ 2);
                cs[6] = (char) (cs[10] ^ 0);
                cs[58] = (char) (cs[40] ^ 0x34);
                cs[30] = (char) (cs[58] ^ 0x27);
                cs[64] = (char) (cs[63] ^ 0x15);
                cs[22] = (char) (cs[40] ^ 1);
                cs[5] = (char) (cs[38] ^ 0x1f);
                cs[20] = (char) (cs[59] ^ 0x20);
                cs[21] = (char) (cs[28] ^ 0x15);
                cs[13] = (char) (cs[21] ^ 0x1b);
                cs[29] = (char) (cs[13] ^ 0x48);
                cs[65] = (char) (cs[21] ^ 0x36);
                cs[53] = (char) (cs[37] ^ 0x7d);
                cs[2] = (char) (cs[21] ^ 0x1d);
                cs[47] = (char) (cs[29] ^ 0x4e);
                cs[34] = (char) (cs[47] ^ 1);
                cs[42] = (char) (cs[63] ^ 0x28);
                cs[1] = (char) (cs[34] ^ 0xe);
                cs[39] = (char) (cs[16] ^ 0x15);
                cs[56] = (char) (cs[20] ^ 0x3e);
                cs[8] = (char) (cs[6] ^ 0x13);
                cs[61] = (char) (cs[59] ^ 0x1a);
                cs[33] = (char) (cs[61] ^ 0x21);
                cs[51] = (char) (cs[10] ^ 0x37);
                cs[60] = (char) (cs[58] ^ 0x19);
                cs[9] = (char) (cs[33] ^ 0x17);
                cs[3] = (char) (cs[21] ^ 0x53);
                cs[27] = (char) (cs[38] ^ 0x1f);
                cs[48] = (char) (cs[47] ^ 0x40);
                cs[52] = (char) (cs[10] ^ 0x31);
                cs[44] = (char) (cs[63] ^ 0x32);
                cs[11] = (char) (cs[48] ^ 0xe);
                cs[23] = (char) (cs[3] ^ 0x49);
                cs[57] = (char) (cs[2] ^ 0x27);
                cs[12] = (char) (cs[38] ^ 4);
                cs[25] = (char) (cs[42] ^ 7);
                cs[7] = (char) (cs[61] ^ 0x73);
                cs[41] = (char) (cs[10] ^ 0x19);
                cs[55] = (char) (cs[64] ^ 0xb);
                cs[14] = (char) (cs[44] ^ 0x16);
                cs[49] = (char) (cs[34] ^ 0x2e);
                cs[35] = (char) (cs[64] ^ 0x3d);
                cs[15] = (char) (cs[58] ^ 0x66);
                cs[24] = (char) (cs[1] ^ 0xe);
                cs[26] = (char) (cs[49] ^ 0x61);
                cs[46] = (char) (cs[27] ^ 0);
                cs[45] = (char) (cs[62] ^ 0x3d);
                cs[0] = (char) (cs[38] ^ 0x13);
                cs[31] = (char) (cs[26] ^ 0x4e);
                cs[43] = (char) (cs[62] ^ 0x27);
                cs[4] = (char) (cs[16] ^ 0x1e);
                cs[18] = (char) (cs[57] ^ 0x3b);
                cs[54] = (char) (cs[15] ^ 0x73);
                cs[32] = (char) (cs[19] ^ 9);
                cs[50] = (char) (cs[41] ^ 0x2e);
                cs[36] = (char) (cs[3] ^ 0x44);
                checkedTypePermissionWarning = new String(cs).intern();
            }
            statLogger.warn(checkedTypePermissionWarning);
        } catch (Throwable e1) {
            logger.error(e1);
        }
        return false;
    }

    /**
     * Works like getMetaValue, but reads the entry under cachedMetaKey as a string and caches it
     * once found, so later calls skip the PackageManager. A missing or non-string entry logs an
     * error and returns null without caching, so the lookup repeats on the next call.
     */
    public static String getCachedMetaValue(Context context) {
        if (cachedMetaMissingMessage == null) {
            char[] cs = new char[56];
            cs[5] = (char) (0xffffbc30 ^ 0xffffbc10);
            cs[31] = (char) (cs[5] ^ 0);
            cs[8] = (char) (cs[31] ^ 0x54);
            cs[24] = (char) (cs[31] ^ 0x54);
            cs[0] = (char) (cs[5] ^ 0x63);
            cs[10] = (char) (cs[5] ^ 0x52);
            cs[37] = (char) (cs[8] ^ 0x35);
            cs[50] = (char) (cs[37] ^ 0x32);
            cs[26] = (char) (cs[0] ^ 0x6e);
            cs[32] = (char) (cs[10] ^ 0x14);
            cs[48] = (char) (cs[37] ^ 0x27);
            cs[13] = (char) (cs[24] ^ 0x10);
            cs[33] = (char) (cs[26] ^ 0x5f);
            cs[43] = (char) (cs[31] ^ 0x44);
            cs[42] = (char) (cs[24] ^ 0x1d);
            cs[17] = (char) (cs[43] ^ 0x34);
            cs[52] = (char) (cs[0] ^ 0x6d);
            cs[49] = (char) (cs[33] ^ 0x17);
            cs[40] = (char) (cs[31] ^ 0x52);
            cs[20] = (char) (cs[52] ^ 0x77);
            cs[41] = (char) (cs[20] ^ 0x36);
            cs[34] = (char) (cs[0] ^ 0x2c);
            cs[9] = (char) (cs[0] ^ 0x63);
            cs[53] = (char) (cs[37] ^ 0x39);
            cs[12] = (char) (cs[10] ^ 0x13);
            cs[39] = (char) (cs[37] ^ 0x25);
            cs[4] = (char) (cs[37] ^ 0x25);
            cs[18] = (char) (cs[32] ^ 0x2d);
            cs[2] = (char) (cs[43] ^ 0x11);
            cs[3] = (char) (cs[52] ^ 0x42);
            cs[30] = (char) (cs[10] ^ 0x13);
            cs[14] = (char) (cs[39] ^ 0x44);
            cs[38] = (char) (cs[17] ^ 0x3e);
            cs[15] = (char) (cs[31] ^ 0x61);
            cs[23] = (char) (cs[15] ^ 0x24);
            cs[35] = (char) (cs[24] ^ 0x19);
            cs[21] = (char) (cs[43] ^ 0x44);
            cs[1] = (char) (cs[14] ^ 0x4f);
            cs[27] = (char) (cs[21] ^ 0x44);
            cs[29] = (char) (cs[10] ^ 6);
            cs[16] = (char) (cs[42] ^ 0x39);
            cs[6] = (char) (cs[5] ^ 0x4e);
            cs[28] = (char) (cs[3] ^ 0xd);
            cs[22] = (char) (cs[42] ^ 4);
            cs[45] = (char) (cs[20] ^ 0x38);
            cs[11] = (char) (cs[26] ^ 0x48);
            cs[7] = (char) (cs[27] ^ 0xb);
            cs[19] = (char) (cs[52] ^ 0x6b);
            cs[55] = (char) (cs[13] ^ 8);
            cs[36] = (char) (cs[4] ^ 0x44);
            cs[25] = (char) (cs[8] ^ 0x15);
            cs[46] = (char) (cs[52] ^ 0x40);
            cs[44] = (char) (cs[49] ^ 0x28);
            cs[47] = (char) (cs[12] ^ 8);
            cs[51] = (char) (cs[16] ^ 0x24);
            cs[54] = (char) (cs[26] ^ 0x40);
            cachedMetaMissingMessage = new String(cs).intern();
        }
        String missingMessage = cachedMetaMissingMessage;
        String cached = cachedMetaValue;
        if (cached != null) {
            return cached;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (cachedMetaKey == null) {
                    char[] cs = new char[9];
                    cs[5] = (char) (0x4b47 ^ 0x4b17);
                    cs[1] = (char) (cs[5] ^ 0x11);
                    cs[4] = (char) (cs[1] ^ 0x11);
                    cs[2] = (char) (cs[5] ^ 0xf);
                    cs[8] = (char) (cs[4] ^ 9);
                    cs[0] = (char) (cs[4] ^ 4);
                    cs[7] = (char) (cs[4] ^ 0x15);
                    cs[3] = (char) (cs[5] ^ 0x11);
                    cs[6] = (char) (cs[8] ^ 0x12);
                    cachedMetaKey = new String(cs).intern();
                }
                // Bundle.getString returns null when the stored value is not a String, so a
                // numeric meta-data entry counts as missing here, unlike in getMetaValue.
                String string = metaData.getString(cachedMetaKey);
                if (string != null) {
                    cachedMetaValue = string;
                    return string;
                }
                logger.error(missingMessage);
            }
        } catch (Throwable e1) {
            logger.error(missingMessage);
        }
        return null;
    }
}
