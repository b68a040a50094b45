/*
 * Decides whether the current device should use the vendor push channel and, if so, starts
 * registration with that push SDK. It returns false on bad input, the wrong process, an
 * unsupported device or any thrown error. register is the entry point, and registerAsync just runs
 * it on a shared executor. register calls checkDevice, which reads system properties through
 * getProp, a reflective call to a static method that takes one String. Every log message, property
 * key, class name and method name is assembled on first use from XOR chains of char constants,
 * then cached in the static fields and reused on later calls.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.impl.MeizuMsgParseImpl;
import com.alibaba.sdk.android.push.utils.SysUtils;
import com.alibaba.sdk.android.push.utils.ThreadUtil;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.taobao.accs.utl.ALog;

import java.lang.reflect.Method;

/**
 * All members are static; the class keeps no per-instance state, only the string cache below.
 */
public class MeizuRegister {

    public static final String TAG = "MPS:MeizuPush";

    // Encoded strings, decoded lazily on first use and cached here
    private static String cachedPrimaryPropKey;
    /**
     * Each field stays null until the first call that needs it, then holds an interned string for
     * the life of the class and is never reset; two threads may both build the same string, but
     * they build identical characters, so either stored value gives the same text.
     */
    private static String cachedBrandName;
    private static String cachedCheckDeviceErrorMsg;
    private static String cachedExpectedPropValue;
    private static String cachedClassName;
    private static String cachedMethodName;
    private static String cachedCheckDeviceErrorTag;
    private static String cachedFallbackPropKey;
    private static String cachedAltBrandName;
    private static String cachedEmptyValue;
    private static String cachedRegisterErrorMsg;
    private static String cachedLogTag;
    private static String cachedRegisteringMsg;
    private static String cachedNotTargetProcessMsg;
    private static String cachedUnsupportedDeviceMsg;

    /**
     * Queues register on ThreadUtil's executor and returns at once; the boolean result is dropped,
     * so the caller gets no success signal from this path, and register's own catch keeps
     * registration errors inside the task.
     */
    public static void registerAsync(final Context context, final String appId, final String appKey) {
        ThreadUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                register(context, appId, appKey);
            }
        });
    }

    /**
     * Returns true only when the process check and device check pass and both registration calls
     * return without throwing; it does not wait for the push SDK to report a completed
     * registration. The log tag is built before the argument check so every later log line in this
     * method can use it.
     */
    public static boolean register(Context context, String appId, String appKey) {
        if (cachedLogTag == null) {
            // Each chain starts from one constant pair and derives every other slot from a slot
            // already set, so the order of assignments matters: moving a line above the one that
            // fills its source slot would read a zero char and change the text.
            char[] cs = new char[13];
            cs[11] = (char) (0xffff9709 ^ 0xffff977a);
            cs[2] = (char) (cs[11] ^ 0x20);
            cs[10] = (char) (cs[2] ^ 0x26);
            cs[9] = (char) (cs[10] ^ 0x25);
            cs[3] = (char) (cs[11] ^ 0x49);
            cs[4] = (char) (cs[11] ^ 0x3e);
            cs[7] = (char) (cs[2] ^ 0x29);
            cs[6] = (char) (cs[7] ^ 0x13);
            cs[8] = (char) (cs[3] ^ 0x4f);
            cs[0] = (char) (cs[9] ^ 0x1d);
            cs[12] = (char) (cs[8] ^ 0x1d);
            cs[1] = (char) (cs[4] ^ 0x1d);
            cs[5] = (char) (cs[12] ^ 0xd);
            cachedLogTag = new String(cs).intern();
        }
        String logTag = cachedLogTag;

        // A null context or a null or zero-length appId or appKey returns false with no log,
        // before any process or device check runs.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return false;
        }
        try {
            // The application context, not the caller's context, is what the process check, the
            // device check and PushManager.register all receive.
            Context appContext = context.getApplicationContext();
            // Any process that SysUtils.isTargetProcess rejects gets an info log and false, so
            // register can be called from each process of the app and only the accepted one goes
            // on to register.
            if (!SysUtils.isTargetProcess(appContext)) {
                if (cachedNotTargetProcessMsg == null) {
                    char[] cs = new char[29];
                    cs[17] = (char) (0x1152 ^ 0x1131);
                    cs[10] = (char) (cs[17] ^ 4);
                    cs[9] = (char) (cs[17] ^ 0x11);
                    cs[5] = (char) (cs[17] ^ 0xd);
                    cs[15] = (char) (cs[10] ^ 0x15);
                    cs[8] = (char) (cs[10] ^ 6);
                    cs[28] = (char) (cs[15] ^ 0x1c);
                    cs[26] = (char) (cs[8] ^ 0x14);
                    cs[1] = (char) (cs[5] ^ 1);
                    cs[0] = (char) (cs[8] ^ 0xf);
                    cs[3] = (char) (cs[1] ^ 0x4f);
                    cs[12] = (char) (cs[10] ^ 0x13);
                    cs[21] = (char) (cs[28] ^ 0x42);
                    cs[23] = (char) (cs[0] ^ 0x1c);
                    cs[14] = (char) (cs[21] ^ 0x5c);
                    cs[22] = (char) (cs[28] ^ 0x4e);
                    cs[6] = (char) (cs[22] ^ 0);
                    cs[19] = (char) (cs[9] ^ 1);
                    cs[13] = (char) (cs[17] ^ 0x43);
                    cs[27] = (char) (cs[0] ^ 0x1c);
                    cs[25] = (char) (cs[27] ^ 6);
                    cs[24] = (char) (cs[26] ^ 0x10);
                    cs[18] = (char) (cs[10] ^ 2);
                    cs[16] = (char) (cs[24] ^ 0xa);
                    cs[11] = (char) (cs[13] ^ 0x45);
                    cs[4] = (char) (cs[27] ^ 0x1b);
                    cs[20] = (char) (cs[26] ^ 6);
                    cs[7] = (char) (cs[14] ^ 4);
                    cs[2] = (char) (cs[24] ^ 0x11);
                    cachedNotTargetProcessMsg = new String(cs).intern();
                }
                ALog.i(logTag, cachedNotTargetProcessMsg);
                return false;
            }

            // checkDevice catches everything itself and falls back to a library brand check, so
            // reaching the else branch means the device was judged unsupported, not that a check
            // failed.
            if (checkDevice(appContext)) {
                if (cachedRegisteringMsg == null) {
                    char[] cs = new char[14];
                    cs[8] = (char) (0xffffbbc3 ^ 0xffffbbe3);
                    cs[6] = (char) (cs[8] ^ 0x45);
                    cs[10] = (char) (cs[6] ^ 0);
                    cs[4] = (char) (cs[10] ^ 0x16);
                    cs[11] = (char) (cs[6] ^ 0xc);
                    cs[9] = (char) (cs[6] ^ 8);
                    cs[12] = (char) (cs[11] ^ 0x13);
                    cs[5] = (char) (cs[11] ^ 0x1d);
                    cs[2] = (char) (cs[6] ^ 2);
                    cs[13] = (char) (cs[11] ^ 0x1c);
                    cs[0] = (char) (cs[4] ^ 1);
                    cs[1] = (char) (cs[2] ^ 2);
                    cs[7] = (char) (cs[1] ^ 0x17);
                    cs[3] = (char) (cs[9] ^ 4);
                    cachedRegisteringMsg = new String(cs).intern();
                }
                ALog.i(logTag, cachedRegisteringMsg);
                // The message parser is installed with ThirdPushManager before
                // PushManager.register is called; if either throws, control lands in the catch
                // below and the method returns false even when the first call has already taken
                // effect.
                ThirdPushManager.registerImpl(new MeizuMsgParseImpl());
                PushManager.register(appContext, appId, appKey);
                return true;
            } else {
                if (cachedUnsupportedDeviceMsg == null) {
                    char[] cs = new char[16];
                    cs[9] = (char) (0x3447 ^ 0x3467);
                    cs[3] = (char) (cs[9] ^ 0);
                    cs[0] = (char) (cs[9] ^ 0x4e);
                    cs[11] = (char) (cs[9] ^ 0x45);
                    cs[14] = (char) (cs[9] ^ 0x52);
                    cs[12] = (char) (cs[11] ^ 0x11);
                    cs[7] = (char) (cs[11] ^ 0x1f);
                    cs[6] = (char) (cs[12] ^ 0x1d);
                    cs[15] = (char) (cs[0] ^ 0);
                    cs[5] = (char) (cs[12] ^ 0x11);
                    cs[2] = (char) (cs[11] ^ 0x11);
                    cs[4] = (char) (cs[0] ^ 3);
                    cs[10] = (char) (cs[0] ^ 0x1c);
                    cs[8] = (char) (cs[12] ^ 1);
                    cs[1] = (char) (cs[8] ^ 0x1a);
                    cs[13] = (char) (cs[1] ^ 0x1a);
                    cachedUnsupportedDeviceMsg = new String(cs).intern();
                }
                ALog.i(logTag, cachedUnsupportedDeviceMsg);
                return false;
            }
        } catch (Throwable e) {
            // Any Throwable, including Errors such as NoClassDefFoundError from the push SDK, is
            // logged with its stack trace and turned into a false result instead of propagating to
            // the caller.
            if (cachedRegisterErrorMsg == null) {
                char[] cs = new char[8];
                cs[6] = (char) (0xffffc4c4 ^ 0xffffc4a1);
                cs[7] = (char) (cs[6] ^ 0x17);
                cs[3] = (char) (cs[7] ^ 0x1b);
                cs[4] = (char) (cs[6] ^ 0x16);
                cs[2] = (char) (cs[3] ^ 0xe);
                cs[5] = (char) (cs[3] ^ 0x1d);
                cs[0] = (char) (cs[7] ^ 0);
                cs[1] = (char) (cs[2] ^ 2);
                cachedRegisterErrorMsg = new String(cs).intern();
            }
            ALog.e(logTag, cachedRegisterErrorMsg, e);
        }
        return false;
    }

    /**
     * Runs up to four tests in order and stops at the first that passes: a non-empty value for the
     * first system property, Build.BRAND equal to the first built name ignoring case, Build.BRAND
     * equal to the second name, and the second property equal to an expected value ignoring case.
     * Example: if the first property is empty and the brand matches the second name, it returns
     * true without reading the second property.
     */
    private static boolean checkDevice(Context context) {
        boolean result;
        try {
            if (cachedPrimaryPropKey == null) {
                // The seed is a compile-time int constant; the char cast keeps only the low 16
                // bits of the XOR, so only those bits of the seed shape the key.
                char[] cs = buildPrimaryPropKey(1794417740 - 273659243 + 119);
                cachedPrimaryPropKey = new String(cs).intern();
            }
            // getProp returns a zero-length string on its own failures, so a failed lookup counts
            // as a miss here and the checks move on instead of throwing.
            result = !TextUtils.isEmpty(getProp(cachedPrimaryPropKey));
            if (!result) {
                if (cachedBrandName == null) {
                    char[] cs = new char[5];
                    cs[4] = (char) (0x3eea ^ 0x3e9f);
                    cs[0] = (char) (cs[4] ^ 0x18);
                    cs[1] = (char) (cs[0] ^ 8);
                    cs[2] = (char) (cs[1] ^ 0xc);
                    cs[3] = (char) (cs[0] ^ 0x17);
                    cachedBrandName = new String(cs).intern();
                }
                // equalsIgnoreCase is called on the built name, so a null Build.BRAND simply
                // compares false.
                result = cachedBrandName.equalsIgnoreCase(Build.BRAND);
                if (!result) {
                    if (cachedAltBrandName == null) {
                        char[] cs = new char[8];
                        cs[4] = (char) (0x477b ^ 0x474a);
                        cs[2] = (char) (cs[4] ^ 0x52);
                        cs[1] = (char) (cs[4] ^ 3);
                        cs[3] = (char) (cs[4] ^ 5);
                        cs[5] = (char) (cs[3] ^ 0xc);
                        cs[7] = (char) (cs[3] ^ 0x51);
                        cs[6] = (char) (cs[4] ^ 4);
                        cs[0] = (char) (cs[3] ^ 6);
                        cachedAltBrandName = new String(cs).intern();
                    }
                    result = cachedAltBrandName.equalsIgnoreCase(Build.BRAND);
                }
            }
            if (!result) {
                if (cachedFallbackPropKey == null) {
                    char[] cs = buildFallbackPropKey(1175519362 + 514882677 + 60);
                    cachedFallbackPropKey = new String(cs).intern();
                }
                String prop = getProp(cachedFallbackPropKey);
                if (cachedExpectedPropValue == null) {
                    char[] cs = new char[6];
                    cs[3] = (char) (0xffff977b ^ 0xffff9708);
                    cs[5] = (char) (cs[3] ^ 0x10);
                    cs[2] = (char) (cs[5] ^ 0xa);
                    cs[0] = (char) (cs[2] ^ 0x3c);
                    cs[1] = (char) (cs[0] ^ 0x3b);
                    cs[4] = (char) (cs[1] ^ 1);
                    cachedExpectedPropValue = new String(cs).intern();
                }
                // The call is made on the property value, so if the reflected method returns null
                // this throws NullPointerException, which the catch below turns into the
                // MzSystemUtils check.
                result = prop.equalsIgnoreCase(cachedExpectedPropValue);
            }
        } catch (Throwable e) {
            if (cachedCheckDeviceErrorMsg == null) {
                char[] cs = new char[11];
                cs[3] = (char) (0xffffee0e ^ 0xffffee6d);
                cs[10] = (char) (cs[3] ^ 6);
                cs[2] = (char) (cs[10] ^ 0);
                cs[1] = (char) (cs[3] ^ 0xb);
                cs[0] = (char) (cs[3] ^ 0);
                cs[7] = (char) (cs[2] ^ 0x13);
                cs[9] = (char) (cs[10] ^ 6);
                cs[8] = (char) (cs[9] ^ 0xa);
                cs[4] = (char) (cs[0] ^ 8);
                cs[5] = (char) (cs[1] ^ 0x2c);
                cs[6] = (char) (cs[9] ^ 6);
                cachedCheckDeviceErrorMsg = new String(cs).intern();
            }
            String errorMessage = cachedCheckDeviceErrorMsg;
            if (cachedCheckDeviceErrorTag == null) {
                char[] cs = new char[13];
                cs[1] = (char) (0xffffc34a ^ 0xffffc31a);
                cs[7] = (char) (cs[1] ^ 0x2a);
                cs[0] = (char) (cs[1] ^ 0x1d);
                cs[2] = (char) (cs[0] ^ 0x1e);
                cs[8] = (char) (cs[1] ^ 0x25);
                cs[12] = (char) (cs[0] ^ 0x25);
                cs[9] = (char) (cs[8] ^ 0x25);
                cs[3] = (char) (cs[0] ^ 0x77);
                cs[5] = (char) (cs[7] ^ 0x1f);
                cs[11] = (char) (cs[7] ^ 9);
                cs[4] = (char) (cs[7] ^ 0x37);
                cs[6] = (char) (cs[12] ^ 1);
                cs[10] = (char) (cs[4] ^ 0x38);
                cachedCheckDeviceErrorTag = new String(cs).intern();
            }
            // The error is logged under its own built tag, not the tag register uses.
            ALog.e(cachedCheckDeviceErrorTag, errorMessage, e);
            // Once any step throws, whatever partial result was reached is discarded and this
            // library call alone decides the answer.
            result = MzSystemUtils.isBrandMeizu(context);
        }
        return result;
    }

    /**
     * Loads a class named by a built string, finds its declared method of the built name taking
     * one String, and invokes it with a null receiver, which succeeds only for a static method.
     * Class not found, no such method, denied access, a throw inside the call or a non-String
     * result all end in the catch and yield the cached zero-length string.
     */
    private static String getProp(String key) {
        String ret;
        try {
            if (cachedClassName == null) {
                char[] cs = buildClassName(1193666353 - 1034281022 + 110);
                cachedClassName = new String(cs).intern();
            }
            Class<?> targetClass = Class.forName(cachedClassName);
            if (cachedMethodName == null) {
                char[] cs = new char[3];
                cs[2] = (char) (0xffff8f39 ^ 0xffff8f4d);
                cs[1] = (char) (cs[2] ^ 0x11);
                cs[0] = (char) (cs[1] ^ 2);
                cachedMethodName = new String(cs).intern();
            }
            Method method = targetClass.getDeclaredMethod(cachedMethodName, String.class);
            // A null return passes the cast and is returned as null, not replaced by the empty
            // fallback.
            ret = (String) method.invoke(null, key);
        } catch (Throwable e) {
            if (cachedEmptyValue == null) {
                // The zero-length string is cached like the others, so repeated failures reuse one
                // interned instance.
                char[] cs = new char[0];
                cachedEmptyValue = new String(cs).intern();
            }
            ret = cachedEmptyValue;
        }
        return ret;
    }

    /**
     * Fills a 22-char array from the seed: slot 13 is XORed with the seed, and every other slot is
     * an XOR of a slot set earlier. The output therefore depends only on the low 16 bits of the
     * seed, and callers must pass the same constant to get the same key. Each call returns a new
     * array, which checkDevice interns and caches.
     */
    private static char[] buildFallbackPropKey(int seed) {
        char[] cs = new char[22];
        cs[13] = (char) (0x7d5b ^ seed);
        cs[18] = (char) (cs[13] ^ 0x1a);
        cs[4] = (char) (cs[13] ^ 0x1a);
        cs[20] = (char) (cs[18] ^ 0x1c);
        cs[0] = (char) (cs[4] ^ 0);
        cs[10] = (char) (cs[13] ^ 0x46);
        cs[3] = (char) (cs[10] ^ 0x5e);
        cs[2] = (char) (cs[18] ^ 0x5c);
        cs[1] = (char) (cs[0] ^ 0x1d);
        cs[16] = (char) (cs[20] ^ 0x40);
        cs[15] = (char) (cs[20] ^ 0x1c);
        cs[9] = (char) (cs[18] ^ 6);
        cs[8] = (char) (cs[9] ^ 0x17);
        cs[21] = (char) (cs[16] ^ 0x4a);
        cs[12] = (char) (cs[15] ^ 6);
        cs[7] = (char) (cs[3] ^ 5);
        cs[6] = (char) (cs[10] ^ 0x4a);
        cs[17] = (char) (cs[6] ^ 6);
        cs[19] = (char) (cs[16] ^ 0x4f);
        cs[11] = (char) (cs[12] ^ 0x1b);
        cs[14] = (char) (cs[21] ^ 1);
        cs[5] = (char) (cs[19] ^ 0xe);
        return cs;
    }

    /**
     * Builds the 27-char class name that getProp passes to Class.forName. Slot 25 comes from the
     * seed and the rest chain from earlier slots, so only the seed's low 16 bits matter. A
     * different seed would make Class.forName fail, and getProp would then fall back to its empty
     * result.
     */
    private static char[] buildClassName(int seed) {
        char[] cs = new char[27];
        cs[25] = (char) (0x704 ^ seed);
        cs[10] = (char) (cs[25] ^ 0x4b);
        cs[24] = (char) (cs[10] ^ 0x47);
        cs[9] = (char) (cs[24] ^ 0x1a);
        cs[3] = (char) (cs[10] ^ 0x5c);
        cs[13] = (char) (cs[24] ^ 0x1a);
        cs[23] = (char) (cs[13] ^ 7);
        cs[22] = (char) (cs[23] ^ 6);
        cs[0] = (char) (cs[13] ^ 0x12);
        cs[2] = (char) (cs[23] ^ 0x10);
        cs[4] = (char) (cs[9] ^ 0x1c);
        cs[12] = (char) (cs[24] ^ 0x10);
        cs[7] = (char) (cs[22] ^ 0x5c);
        cs[21] = (char) (cs[13] ^ 0x16);
        cs[19] = (char) (cs[9] ^ 0x1c);
        cs[5] = (char) (cs[7] ^ 0x47);
        cs[1] = (char) (cs[12] ^ 0x17);
        cs[11] = (char) (cs[12] ^ 0x2a);
        cs[26] = (char) (cs[2] ^ 0x17);
        cs[18] = (char) (cs[2] ^ 0x16);
        cs[16] = (char) (cs[19] ^ 2);
        cs[17] = (char) (cs[26] ^ 0x23);
        cs[6] = (char) (cs[24] ^ 0xd);
        cs[15] = (char) (cs[13] ^ 0x16);
        cs[8] = (char) (cs[0] ^ 0xe);
        cs[14] = (char) (cs[6] ^ 0x10);
        cs[20] = (char) (cs[21] ^ 0x15);
        return cs;
    }

    /**
     * Builds the 22-char key for checkDevice's first property test from slot 1 outward. The
     * constant's high bits and the seed's high bits are both discarded by the char cast, so only
     * their low 16 bits XORed together fix every character.
     */
    private static char[] buildPrimaryPropKey(int seed) {
        char[] cs = new char[22];
        cs[1] = (char) (0xffffef37 ^ seed);
        cs[2] = (char) (cs[1] ^ 0x41);
        cs[21] = (char) (cs[2] ^ 0x42);
        cs[15] = (char) (cs[2] ^ 0x5a);
        cs[11] = (char) (cs[2] ^ 0x41);
        cs[18] = (char) (cs[2] ^ 0x41);
        cs[7] = (char) (cs[11] ^ 0x1a);
        cs[14] = (char) (cs[15] ^ 0x17);
        cs[17] = (char) (cs[2] ^ 0x43);
        cs[0] = (char) (cs[1] ^ 0x1d);
        cs[8] = (char) (cs[2] ^ 0);
        cs[19] = (char) (cs[7] ^ 0x11);
        cs[3] = (char) (cs[18] ^ 2);
        cs[4] = (char) (cs[19] ^ 1);
        cs[10] = (char) (cs[3] ^ 0x1f);
        cs[5] = (char) (cs[11] ^ 6);
        cs[6] = (char) (cs[11] ^ 0x15);
        cs[13] = (char) (cs[2] ^ 0x5b);
        cs[20] = (char) (cs[5] ^ 0xc);
        cs[9] = (char) (cs[0] ^ 2);
        cs[12] = (char) (cs[13] ^ 0x11);
        cs[16] = (char) (cs[17] ^ 0x43);
        return cs;
    }
}
