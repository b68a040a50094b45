/*
 * Starts an activity in another app through an explicit Intent built from a LaunchRequest. The
 * Intent carries the caller's package name, a fixed int, the request payload and a signature that
 * SignatureHasher computes from those three. launch validates its inputs, fills in a default class
 * name when none is given, builds and starts the Intent, and reports the outcome as a boolean.
 * Each log text and extra key is assembled from XOR'd characters the first time it is needed and
 * cached in a static field, so later calls skip that work.
 */
package com.tencent.mm.sdk.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.cache.Log2;
import com.tencent.mm.sdk.cache.StringUtils2;
import com.tencent.mm.sdk.broadcast.SignatureHasher;

public final class AppLauncher {
    /**
     * Each of these stays null until the branch that uses it runs once. After that, the interned
     * value is reused on every call.
     */
    private static String errorMessageFormat;
    private static String packageLogPrefix;
    private static String intentLogPrefix;
    private static String noContextMessage;
    private static String signatureExtraKey;
    private static String callerPackageExtraKey;
    private static String componentLogPrefix;
    private static String componentSeparator;
    private static String payloadExtraKey;
    private static String logTag;
    private static String versionExtraKey;
    private static String classNameLogSuffix;

    /**
     * Mutable holder passed to launch. launch may write className back into it, so a reused
     * request keeps the filled-in default.
     */
    public static final class LaunchRequest {
        public String className;
        public Bundle extras;
        /**
         * -1 is the sentinel for the default flags chosen in launch. Any other value replaces
         * every flag on the Intent.
         */
        public int flags = -1;
        public String packageName;
        /**
         * Sent unchanged as an extra and also fed into SignatureHasher.computeSignature. Nothing
         * here checks it, so a null payload goes into both places.
         */
        public String payload;
    }

    public static boolean launch(Context context, LaunchRequest request) {
        // The tag comes from buildCharArray with a fixed seed. It is built before any validation,
        // so the rejection paths log under the same tag.
        if (logTag == null) {
            logTag = new String(buildCharArray((2044214313 - 977682634) + 96)).intern();
        }
        String tag = logTag;
        String className;
        Intent intent;
        String packageName;
        byte[] signature;
        Object[] args;
        // A missing context or request is logged and answered with false. Neither object is
        // touched and no exception is thrown.
        if (context == null || request == null) {
            if (noContextMessage == null) {
                // The array is filled out of index order, and each entry is XOR'd from one set
                // earlier in the sequence, starting from a single constant. Reordering these lines
                // changes the text or reads a still-zero entry. The other string blocks in this
                // method follow the same pattern.
                char[] chars = new char[27];
                chars[14] = (char) (0xffffab22 ^ 0xffffab43);
                chars[19] = (char) (chars[14] ^ 0);
                chars[8] = (char) (chars[19] ^ 13);
                chars[6] = (char) (chars[14] ^ 0);
                chars[0] = (char) (chars[8] ^ 31);
                chars[13] = (char) (chars[6] ^ 23);
                chars[2] = (char) (chars[19] ^ 15);
                chars[9] = (char) (chars[8] ^ 64);
                chars[18] = (char) (chars[2] ^ 78);
                chars[22] = (char) (chars[13] ^ 3);
                chars[7] = (char) (chars[14] ^ 8);
                chars[10] = (char) (chars[18] ^ 0);
                chars[17] = (char) (chars[18] ^ 68);
                chars[1] = (char) (chars[9] ^ 73);
                chars[4] = (char) (chars[14] ^ 65);
                chars[16] = (char) (chars[2] ^ 7);
                chars[25] = (char) (chars[0] ^ 29);
                chars[5] = (char) (chars[8] ^ 10);
                chars[26] = (char) (chars[7] ^ 29);
                chars[3] = (char) (chars[4] ^ 68);
                chars[11] = (char) (chars[7] ^ 0);
                chars[24] = (char) (chars[22] ^ 16);
                chars[21] = (char) (chars[10] ^ 71);
                chars[23] = (char) (chars[25] ^ 3);
                chars[15] = (char) (chars[5] ^ 10);
                chars[20] = (char) (chars[13] ^ 4);
                chars[12] = (char) (chars[20] ^ 28);
                noContextMessage = new String(chars).intern();
            }
            Log2.info(tag, noContextMessage);
            return false;
        }
        // An empty package name ends the call with false. The log shows the prefix followed by the
        // value itself, and if the value is null, StringBuilder appends the text null.
        if (StringUtils2.isEmpty(request.packageName)) {
            if (packageLogPrefix == null) {
                char[] chars = new char[50];
                chars[37] = (char) (0xffffdb59 ^ 0xffffdb3e);
                chars[46] = (char) (chars[37] ^ 2);
                chars[3] = (char) (chars[37] ^ 3);
                chars[24] = (char) (chars[37] ^ 19);
                chars[39] = (char) (chars[46] ^ 17);
                chars[9] = (char) (chars[39] ^ 88);
                chars[30] = (char) (chars[3] ^ 9);
                chars[12] = (char) (chars[3] ^ 10);
                chars[5] = (char) (chars[46] ^ 3);
                chars[16] = (char) (chars[37] ^ 14);
                chars[44] = (char) (chars[24] ^ 21);
                chars[2] = (char) (chars[5] ^ 8);
                chars[7] = (char) (chars[37] ^ 14);
                chars[27] = (char) (chars[9] ^ 75);
                chars[33] = (char) (chars[7] ^ 73);
                chars[14] = (char) (chars[30] ^ 12);
                chars[6] = (char) (chars[2] ^ 15);
                chars[11] = (char) (chars[46] ^ 12);
                chars[10] = (char) (chars[12] ^ 78);
                chars[25] = (char) (chars[39] ^ 36);
                chars[47] = (char) (chars[10] ^ 0);
                chars[23] = (char) (chars[39] ^ 17);
                chars[22] = (char) (chars[11] ^ 14);
                chars[26] = (char) (chars[6] ^ 10);
                chars[4] = (char) (chars[26] ^ 75);
                chars[40] = (char) (chars[26] ^ 59);
                chars[0] = (char) (chars[22] ^ 20);
                chars[38] = (char) (chars[0] ^ 22);
                chars[13] = (char) (chars[4] ^ 86);
                chars[41] = (char) (chars[7] ^ 2);
                chars[18] = (char) (chars[30] ^ 77);
                chars[35] = (char) (chars[18] ^ 65);
                chars[21] = (char) (chars[2] ^ 28);
                chars[32] = (char) (chars[41] ^ 71);
                chars[36] = (char) (chars[38] ^ 23);
                chars[45] = (char) (chars[10] ^ 77);
                chars[15] = (char) (chars[5] ^ 10);
                chars[48] = (char) (chars[6] ^ 92);
                chars[20] = (char) (chars[9] ^ 77);
                chars[1] = (char) (chars[21] ^ 23);
                chars[34] = (char) (chars[32] ^ 88);
                chars[43] = (char) (chars[12] ^ 32);
                chars[19] = (char) (chars[40] ^ 36);
                chars[28] = (char) (chars[20] ^ 47);
                chars[42] = (char) (chars[7] ^ 14);
                chars[49] = (char) (chars[19] ^ 84);
                chars[29] = (char) (chars[36] ^ 19);
                chars[17] = (char) (chars[4] ^ 68);
                chars[31] = (char) (chars[45] ^ 8);
                chars[8] = (char) (chars[15] ^ 0);
                packageLogPrefix = new String(chars).intern();
            }
            Log2.info(tag, new StringBuilder(packageLogPrefix).append(request.packageName).toString());
            return false;
        }
        // With no class name, the class name is derived as the package name plus
        // componentSeparator and written back into request.className. The caller's object is
        // therefore changed, and a later call with the same request skips this branch.
        if (StringUtils2.isEmpty(request.className)) {
            className = new StringBuilder().append(request.packageName).toString();
            if (componentSeparator == null) {
                char[] chars = new char[22];
                chars[2] = (char) (0x44ae ^ 0x44d6);
                chars[0] = (char) (chars[2] ^ 86);
                chars[1] = (char) (chars[0] ^ 89);
                chars[7] = (char) (chars[2] ^ 47);
                chars[3] = (char) (chars[7] ^ 54);
                chars[16] = (char) (chars[3] ^ 21);
                chars[5] = (char) (chars[16] ^ 29);
                chars[18] = (char) (chars[2] ^ 14);
                chars[13] = (char) (chars[18] ^ 15);
                chars[4] = (char) (chars[1] ^ 7);
                chars[15] = (char) (chars[3] ^ 2);
                chars[6] = (char) (chars[7] ^ 121);
                chars[10] = (char) (chars[7] ^ 57);
                chars[9] = (char) (chars[0] ^ 107);
                chars[8] = (char) (chars[4] ^ 40);
                chars[12] = (char) (chars[2] ^ 10);
                chars[21] = (char) (chars[16] ^ 13);
                chars[17] = (char) (chars[18] ^ 31);
                chars[11] = (char) (chars[9] ^ 49);
                chars[14] = (char) (chars[18] ^ 55);
                chars[20] = (char) (chars[16] ^ 0);
                chars[19] = (char) (chars[21] ^ 16);
                componentSeparator = new String(chars).intern();
            }
            request.className = new StringBuilder(className).append(componentSeparator).toString();
        }
        // The debug line reads componentLogPrefix, the package name, classNameLogSuffix and the
        // class name. It is built after the default above, so it shows the derived class name when
        // one was filled in.
        if (componentLogPrefix == null) {
            char[] chars = new char[22];
            chars[5] = (char) (0x7dbe ^ 0x7d9e);
            chars[16] = (char) (chars[5] ^ 65);
            chars[12] = (char) (chars[16] ^ 49);
            chars[11] = (char) (chars[5] ^ 84);
            chars[20] = (char) (chars[5] ^ 29);
            chars[2] = (char) (chars[5] ^ 78);
            chars[8] = (char) (chars[11] ^ 6);
            chars[3] = (char) (chars[16] ^ 5);
            chars[6] = (char) (chars[20] ^ 73);
            chars[9] = (char) (chars[16] ^ 6);
            chars[14] = (char) (chars[3] ^ 3);
            chars[4] = (char) (chars[2] ^ 66);
            chars[19] = (char) (chars[8] ^ 82);
            chars[21] = (char) (chars[9] ^ 71);
            chars[0] = (char) (chars[20] ^ 78);
            chars[15] = (char) (chars[12] ^ 30);
            chars[10] = (char) (chars[9] ^ 2);
            chars[7] = (char) (chars[16] ^ 0);
            chars[18] = (char) (chars[5] ^ 69);
            chars[13] = (char) (chars[5] ^ 75);
            chars[1] = (char) (chars[7] ^ 4);
            chars[17] = (char) (chars[21] ^ 77);
            componentLogPrefix = new String(chars).intern();
        }
        StringBuilder componentLog = new StringBuilder(componentLogPrefix).append(request.packageName);
        if (classNameLogSuffix == null) {
            char[] chars = new char[20];
            chars[12] = (char) (0xffff9335 ^ 0xffff9346);
            chars[14] = (char) (chars[12] ^ 18);
            chars[11] = (char) (chars[14] ^ 18);
            chars[6] = (char) (chars[14] ^ 4);
            chars[10] = (char) (chars[12] ^ 18);
            chars[2] = (char) (chars[11] ^ 7);
            chars[9] = (char) (chars[14] ^ 13);
            chars[1] = (char) (chars[12] ^ 83);
            chars[17] = (char) (chars[6] ^ 69);
            chars[5] = (char) (chars[1] ^ 71);
            chars[13] = (char) (chars[12] ^ 61);
            chars[18] = (char) (chars[11] ^ 78);
            chars[15] = (char) (chars[13] ^ 35);
            chars[3] = (char) (chars[2] ^ 21);
            chars[16] = (char) (chars[6] ^ 0);
            chars[4] = (char) (chars[2] ^ 6);
            chars[0] = (char) (chars[11] ^ 95);
            chars[8] = (char) (chars[0] ^ 111);
            chars[7] = (char) (chars[10] ^ 21);
            chars[19] = (char) (chars[13] ^ 110);
            classNameLogSuffix = new String(chars).intern();
        }
        Log2.debug(tag, componentLog.append(classNameLogSuffix).append(request.className).toString());
        // setClassName makes the Intent explicit, so it targets exactly that package and class
        // rather than being resolved by action.
        intent = new Intent();
        intent.setClassName(request.packageName, request.className);
        // Caller extras go in first and the four fixed extras are put afterwards. Any caller key
        // equal to one of the fixed keys is overwritten.
        if (request.extras != null) {
            intent.putExtras(request.extras);
        }
        // The sender's package comes from the context, not the request, so a LaunchRequest cannot
        // set it.
        packageName = context.getPackageName();
        if (versionExtraKey == null) {
            char[] chars = new char[20];
            chars[5] = (char) (0x5a76 ^ 0x5a05);
            chars[13] = (char) (chars[5] ^ 37);
            chars[18] = (char) (chars[13] ^ 57);
            chars[8] = (char) (chars[18] ^ 10);
            chars[7] = (char) (chars[13] ^ 49);
            chars[16] = (char) (chars[7] ^ 20);
            chars[17] = (char) (chars[18] ^ 6);
            chars[9] = (char) (chars[8] ^ 58);
            chars[4] = (char) (chars[17] ^ 26);
            chars[3] = (char) (chars[13] ^ 51);
            chars[10] = (char) (chars[18] ^ 28);
            chars[6] = (char) (chars[18] ^ 14);
            chars[2] = (char) (chars[18] ^ 2);
            chars[0] = (char) (chars[13] ^ 9);
            chars[12] = (char) (chars[17] ^ 2);
            chars[1] = (char) (chars[12] ^ 6);
            chars[19] = (char) (chars[12] ^ 5);
            chars[15] = (char) (chars[10] ^ 1);
            chars[14] = (char) (chars[6] ^ 4);
            chars[11] = (char) (chars[17] ^ 13);
            versionExtraKey = new String(chars).intern();
        }
        // The same literal int is passed to computeSignature below. Changing one without the other
        // makes the sent value and the signature disagree.
        intent.putExtra(versionExtraKey, 570490883);
        if (callerPackageExtraKey == null) {
            char[] chars = new char[20];
            chars[5] = (char) (0x41 ^ 0x32);
            chars[16] = (char) (chars[5] ^ 24);
            chars[9] = (char) (chars[16] ^ 52);
            chars[11] = (char) (chars[9] ^ 47);
            chars[19] = (char) (chars[11] ^ 21);
            chars[14] = (char) (chars[19] ^ 4);
            chars[0] = (char) (chars[5] ^ 44);
            chars[13] = (char) (chars[11] ^ 32);
            chars[8] = (char) (chars[9] ^ 58);
            chars[7] = (char) (chars[11] ^ 23);
            chars[1] = (char) (chars[5] ^ 30);
            chars[18] = (char) (chars[1] ^ 10);
            chars[15] = (char) (chars[0] ^ 60);
            chars[6] = (char) (chars[1] ^ 12);
            chars[2] = (char) (chars[13] ^ 61);
            chars[12] = (char) (chars[6] ^ 17);
            chars[4] = (char) (chars[13] ^ 35);
            chars[3] = (char) (chars[9] ^ 58);
            chars[17] = (char) (chars[16] ^ 10);
            chars[10] = (char) (chars[5] ^ 18);
            callerPackageExtraKey = new String(chars).intern();
        }
        // Carries the package name read from the context above. The signature below is computed
        // over this same value.
        intent.putExtra(callerPackageExtraKey, packageName);
        if (payloadExtraKey == null) {
            char[] chars = new char[17];
            chars[8] = (char) (0x65e5 ^ 0x6580);
            chars[4] = (char) (chars[8] ^ 22);
            chars[10] = (char) (chars[4] ^ 16);
            chars[1] = (char) (chars[10] ^ 14);
            chars[12] = (char) (chars[4] ^ 29);
            chars[15] = (char) (chars[4] ^ 29);
            chars[9] = (char) (chars[12] ^ 49);
            chars[0] = (char) (chars[10] ^ 60);
            chars[13] = (char) (chars[0] ^ 43);
            chars[16] = (char) (chars[1] ^ 25);
            chars[6] = (char) (chars[1] ^ 12);
            chars[2] = (char) (chars[16] ^ 25);
            chars[14] = (char) (chars[9] ^ 58);
            chars[11] = (char) (chars[8] ^ 10);
            chars[5] = (char) (chars[0] ^ 44);
            chars[7] = (char) (chars[1] ^ 10);
            chars[3] = (char) (chars[7] ^ 2);
            payloadExtraKey = new String(chars).intern();
        }
        // Put before the signature is computed, using the same request.payload reference that is
        // passed to computeSignature.
        intent.putExtra(payloadExtraKey, request.payload);
        // The signature covers the payload, the fixed int and the caller package, in that argument
        // order. Any change to those three extras must be mirrored in this call.
        signature = SignatureHasher.computeSignature(request.payload, 570490883, packageName);
        if (signatureExtraKey == null) {
            char[] chars = new char[18];
            chars[8] = (char) (0xffffc9a8 ^ 0xffffc9cd);
            chars[4] = (char) (chars[8] ^ 22);
            chars[14] = (char) (chars[8] ^ 14);
            chars[1] = (char) (chars[8] ^ 8);
            chars[9] = (char) (chars[4] ^ 44);
            chars[13] = (char) (chars[8] ^ 6);
            chars[6] = (char) (chars[9] ^ 62);
            chars[2] = (char) (chars[8] ^ 8);
            chars[16] = (char) (chars[2] ^ 24);
            chars[15] = (char) (chars[2] ^ 30);
            chars[3] = (char) (chars[14] ^ 14);
            chars[11] = (char) (chars[14] ^ 3);
            chars[17] = (char) (chars[6] ^ 12);
            chars[5] = (char) (chars[16] ^ 6);
            chars[7] = (char) (chars[2] ^ 10);
            chars[0] = (char) (chars[7] ^ 56);
            chars[12] = (char) (chars[17] ^ 8);
            chars[10] = (char) (chars[14] ^ 8);
            signatureExtraKey = new String(chars).intern();
        }
        // The byte array from computeSignature is attached as-is under its own key, completing the
        // four fixed extras.
        intent.putExtra(signatureExtraKey, signature);
        // With the -1 sentinel, two flags are added: 268435456 is 0x10000000
        // (Intent.FLAG_ACTIVITY_NEW_TASK) and 134217728 is 0x08000000
        // (Intent.FLAG_ACTIVITY_MULTIPLE_TASK). NEW_TASK is what lets startActivity run from a
        // context that is not an Activity.
        if (request.flags == -1) {
            intent.addFlags(268435456).addFlags(134217728);
        } else {
            // setFlags replaces everything. Custom flags that omit NEW_TASK can make startActivity
            // throw when the context is not an Activity, and the catch below turns that into
            // false.
            intent.setFlags(request.flags);
        }
        // Any exception from startActivity, such as no matching activity, is caught. Its message
        // becomes the only argument logged with errorMessageFormat, and false is returned instead
        // of propagating.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            args = new Object[1];
            args[0] = e.getMessage();
            if (errorMessageFormat == null) {
                char[] chars = new char[18];
                chars[8] = (char) (0x4549 ^ 0x4525);
                chars[0] = (char) (chars[8] ^ 31);
                chars[16] = (char) (chars[0] ^ 86);
                chars[6] = (char) (chars[0] ^ 18);
                chars[12] = (char) (chars[8] ^ 20);
                chars[7] = (char) (chars[6] ^ 8);
                chars[17] = (char) (chars[7] ^ 26);
                chars[1] = (char) (chars[16] ^ 64);
                chars[11] = (char) (chars[12] ^ 29);
                chars[3] = (char) (chars[16] ^ 65);
                chars[9] = (char) (chars[8] ^ 64);
                chars[5] = (char) (chars[0] ^ 21);
                chars[4] = (char) (chars[5] ^ 70);
                chars[10] = (char) (chars[11] ^ 69);
                chars[2] = (char) (chars[8] ^ 2);
                chars[15] = (char) (chars[2] ^ 78);
                chars[14] = (char) (chars[1] ^ 88);
                chars[13] = (char) (chars[10] ^ 0);
                errorMessageFormat = new String(chars).intern();
            }
            Log2.info(tag, errorMessageFormat, args);
            return false;
        }
        if (intentLogPrefix == null) {
            char[] chars = new char[24];
            chars[22] = (char) (0xfffff431 ^ 0xfffff445);
            chars[15] = (char) (chars[22] ^ 88);
            chars[23] = (char) (chars[22] ^ 73);
            chars[10] = (char) (chars[23] ^ 78);
            chars[4] = (char) (chars[22] ^ 84);
            chars[14] = (char) (chars[4] ^ 69);
            chars[2] = (char) (chars[4] ^ 78);
            chars[11] = (char) (chars[14] ^ 22);
            chars[8] = (char) (chars[4] ^ 77);
            chars[5] = (char) (chars[8] ^ 0);
            chars[1] = (char) (chars[23] ^ 88);
            chars[19] = (char) (chars[1] ^ 17);
            chars[3] = (char) (chars[23] ^ 89);
            chars[6] = (char) (chars[2] ^ 3);
            chars[16] = (char) (chars[1] ^ 69);
            chars[12] = (char) (chars[5] ^ 12);
            chars[21] = (char) (chars[15] ^ 66);
            chars[0] = (char) (chars[12] ^ 18);
            chars[17] = (char) (chars[15] ^ 69);
            chars[13] = (char) (chars[1] ^ 2);
            chars[9] = (char) (chars[5] ^ 8);
            chars[7] = (char) (chars[21] ^ 78);
            chars[20] = (char) (chars[0] ^ 22);
            chars[18] = (char) (chars[3] ^ 10);
            intentLogPrefix = new String(chars).intern();
        }
        // Reached only when startActivity returned without throwing; the log appends the Intent's
        // toString. true means the start request was accepted by the system, not that the target
        // app handled the data.
        Log2.debug(tag, new StringBuilder(intentLogPrefix).append(intent).toString());
        return true;
    }

    // Characters of the log tag, derived from the given seed.
    private static char[] buildCharArray(int i) {
        // Only chars[9] depends on the seed; every other entry is XOR'd from an entry already set.
        // Each right-hand side must be assigned earlier in this order, or it reads the default
        // zero char and the tag changes.
        char[] chars = new char[24];
        // The cast keeps only the low 16 bits of the XOR, so only the seed's low 16 bits affect
        // the tag.
        chars[9] = (char) (0xfffffbec ^ i);
        chars[0] = (char) (chars[9] ^ 30);
        chars[16] = (char) (chars[0] ^ 62);
        chars[4] = (char) (chars[16] ^ 28);
        chars[20] = (char) (chars[9] ^ 54);
        chars[3] = (char) (chars[9] ^ 33);
        chars[15] = (char) (chars[4] ^ 10);
        chars[12] = (char) (chars[0] ^ 99);
        chars[21] = (char) (chars[16] ^ 50);
        chars[19] = (char) (chars[21] ^ 38);
        chars[1] = (char) (chars[16] ^ 26);
        chars[8] = (char) (chars[15] ^ 75);
        chars[2] = (char) (chars[4] ^ 12);
        chars[6] = (char) (chars[19] ^ 20);
        chars[18] = (char) (chars[19] ^ 6);
        chars[5] = (char) (chars[12] ^ 99);
        chars[14] = (char) (chars[0] ^ 0);
        chars[11] = (char) (chars[6] ^ 56);
        chars[7] = (char) (chars[6] ^ 20);
        chars[22] = (char) (chars[14] ^ 46);
        chars[23] = (char) (chars[21] ^ 53);
        chars[10] = (char) (chars[9] ^ 23);
        chars[17] = (char) (chars[2] ^ 16);
        chars[13] = (char) (chars[2] ^ 46);
        return chars;
    }
}
