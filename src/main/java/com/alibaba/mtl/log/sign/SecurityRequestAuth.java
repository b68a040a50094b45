/*
 * Signs a request value by driving an external security library entirely through reflection, and
 * implements IRequestAuth so callers only see getAppkey and getSign. The first getSign call runs
 * initialize, which resolves the library's entry class, obtains two runtime objects from it, then
 * resolves a signer request class, three of its fields and a static signing method, and picks a
 * sign type. Each call to getSign then builds a fresh request object, fills its fields and map
 * with the app key, the value and the sign type, and passes it with the secret key to the signing
 * method. Every reflective name and log text is rebuilt from XOR chains on first use and cached in
 * static fields shared by all instances. Any failure during setup is logged and leaves some
 * references null, and getSign then returns null instead of throwing.
 */
package com.alibaba.mtl.log.sign;

import android.content.Context;

import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.network.DebugLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Signs requests through a security SDK that is loaded by reflection.
 * All class, member and message names are decoded lazily on first use.
 */
public class SecurityRequestAuth implements IRequestAuth {

    /**
     * Object returned by the library's static init method; it is the receiver for the second
     * lookup and for the optional boolean query, and getSign refuses to sign while it is null.
     */
    private Object sdkInstance = null;
    /**
     * Receiver passed to signMethod.invoke in getSign; obtained by calling a no-argument method on
     * sdkInstance.
     */
    private Object signerInstance = null;
    /**
     * Raw Class of the per-call request object; getSign creates one new instance of it on each
     * call, so the class needs an accessible no-argument constructor.
     */
    private Class signerClass = null;
    /**
     * Field on the signer class that receives this.appKey; it is resolved with getDeclaredField,
     * so it must be declared on that exact class rather than inherited.
     */
    private Field appKeyField = null;
    /**
     * Field whose value getSign reads and casts to Map so the request value can be put into it.
     */
    private Field mapField = null;
    private Field signTypeField = null;
    /**
     * Signing method resolved from a third class, taking (signer class, String) and returning the
     * signature as a String.
     */
    private Method signMethod = null;
    /**
     * Identifier returned by getAppkey; if it is null, getSign logs and returns null before any
     * reflection is attempted.
     */
    private String appKey;
    private String secretKey;
    /**
     * Starts at 1 and is only changed at the end of the selection step in initialize, so any
     * failure before that step leaves signing at type 1.
     */
    private int signType = 1;
    /**
     * Volatile so a thread reading true in getSign also sees the reflective fields written before
     * it; it is set even when setup fails, so setup is attempted at most once per instance.
     */
    private volatile boolean initialized = false;
    
    /**
     * Lazily built, interned name caches; being static, the first instance to need a string builds
     * it and every later instance reuses it.
     */
    private static String sdkClassName;
    private static String initMethodName;
    private static String instanceMethodName;
    private static String signerClassName;
    private static String appKeyFieldName;
    private static String mapFieldName;
    private static String signTypeFieldName;
    private static String signMethodName;
    private static String helperClassName;
    private static String signMethodClassName;
    private static String sdkMethodName;
    private static String mapKeyName;
    /**
     * Tag and message pairs passed to DebugLogger, one pair for each failure point in initialize
     * and getSign.
     */
    private static String initErrorTag;
    private static String initErrorMessage;
    private static String sdkMethodErrorTag;
    private static String sdkMethodErrorMessage;
    private static String helperErrorTag;
    private static String helperErrorMessage;
    private static String signerErrorTag;
    private static String signerErrorMessage;
    private static String appKeyErrorTag;
    private static String appKeyErrorMessage;

    @Override
    public String getAppkey() {
        return appKey;
    }

    /**
     * Only stores the keys; no reflection runs here, so a missing library is not noticed until the
     * first getSign call.
     */
    public SecurityRequestAuth(String appKey, String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    /**
     * Runs in two phases: phase one loads the entry class and gets sdkInstance and signerInstance,
     * phase two resolves the signer class, its fields, the sign type and signMethod. Synchronized
     * so concurrent first calls to getSign run it once; a failure in either phase is logged and
     * stops only that phase.
     */
    private synchronized void initialize() {

        // Second check under the lock: a thread that waited while another finished setup returns
        // here rather than repeating the reflection.
        if (initialized) {
            return;
        }

        // Kept local and null until Class.forName succeeds; phase two below runs only when this
        // lookup worked, even if the later init calls in this try block failed.
        Class sdkClass = null;
        try {
            if (sdkClassName == null) {
                // The key is a constant expression; in Java subtraction binds tighter than ^, so
                // the difference is taken first and then XORed with the hex literal.
                char[] decoded = decodeSdkClassName(53 - 126308743 ^ 0xcf6f6a4c);
                sdkClassName = new String(decoded).intern();
            }
            // Throws ClassNotFoundException when the library is absent, which jumps to the catch
            // below with sdkClass still null.
            sdkClass = Class.forName(sdkClassName);
            if (initMethodName == null) {
                // Slot 4 is seeded from a constant and each later slot is an earlier slot XORed
                // with a constant, so each right-hand slot must already be set when read; moving a
                // line would read the default zero char.
                char[] decoded = new char[11];
                decoded[4] = (char)(0x1515 ^ 0x157b);
                decoded[9] = (char)(decoded[4] ^ 0xd);
                decoded[5] = (char)(decoded[9] ^ 0x10);
                decoded[1] = (char)(decoded[9] ^ 6);
                decoded[0] = (char)(decoded[1] ^ 2);
                decoded[6] = (char)(decoded[1] ^ 0x11);
                decoded[2] = (char)(decoded[9] ^ 0x17);
                decoded[3] = (char)(decoded[1] ^ 0x2c);
                decoded[10] = (char)(decoded[2] ^ 0x11);
                decoded[8] = (char)(decoded[5] ^ 0x1d);
                decoded[7] = (char)(decoded[1] ^ 4);
                initMethodName = new String(decoded).intern();
            }
            // getMethod only finds public methods; the method must take exactly one Context
            // parameter.
            Method initMethod = sdkClass.getMethod(initMethodName, Context.class);
            // Invoked with a null receiver, which works only because the method is static; the
            // application Context comes from AppContext.
            sdkInstance = initMethod.invoke(null, AppContext.getContext());
            if (instanceMethodName == null) {
                char[] decoded = new char[22];
                decoded[3] = (char)(0xffffcc52 ^ 0xffffcc01);
                decoded[6] = (char)(decoded[3] ^ 0x26);
                decoded[10] = (char)(decoded[3] ^ 0x3a);
                decoded[20] = (char)(decoded[3] ^ 0x3e);
                decoded[21] = (char)(decoded[3] ^ 0x23);
                decoded[7] = (char)(decoded[3] ^ 0x21);
                decoded[15] = (char)(decoded[3] ^ 0x26);
                decoded[2] = (char)(decoded[10] ^ 0x1d);
                decoded[19] = (char)(decoded[6] ^ 0x1a);
                decoded[14] = (char)(decoded[20] ^ 0x19);
                decoded[5] = (char)(decoded[2] ^ 0x17);
                decoded[17] = (char)(decoded[20] ^ 8);
                decoded[8] = (char)(decoded[15] ^ 0x10);
                decoded[0] = (char)(decoded[3] ^ 0x34);
                decoded[12] = (char)(decoded[8] ^ 0xb);
                decoded[9] = (char)(decoded[5] ^ 0x30);
                decoded[16] = (char)(decoded[3] ^ 0x21);
                decoded[1] = (char)(decoded[19] ^ 0xa);
                decoded[18] = (char)(decoded[3] ^ 0x10);
                decoded[4] = (char)(decoded[14] ^ 0x11);
                // XOR with 0 copies slot 0, so slots 11 and 0 hold the same character.
                decoded[11] = (char)(decoded[0] ^ 0);
                decoded[13] = (char)(decoded[15] ^ 0x14);
                instanceMethodName = new String(decoded).intern();
            }
            Method instanceMethod = sdkClass.getMethod(instanceMethodName);
            // Called on the object just obtained; if the init call above returned null, this
            // throws and signerInstance stays null.
            signerInstance = instanceMethod.invoke(sdkInstance);
        } catch (Throwable ex) {
            if (initErrorTag == null) {
                char[] decoded = new char[19];
                decoded[2] = (char)(0xffff9d7f ^ 0xffff9d1c);
                decoded[3] = (char)(decoded[2] ^ 0x16);
                decoded[13] = (char)(decoded[2] ^ 0x10);
                decoded[1] = (char)(decoded[13] ^ 0x16);
                decoded[7] = (char)(decoded[3] ^ 0xc);
                decoded[4] = (char)(decoded[13] ^ 1);
                decoded[14] = (char)(decoded[4] ^ 6);
                decoded[6] = (char)(decoded[4] ^ 6);
                decoded[16] = (char)(decoded[1] ^ 0x10);
                decoded[9] = (char)(decoded[13] ^ 0x16);
                decoded[8] = (char)(decoded[14] ^ 0x26);
                decoded[10] = (char)(decoded[7] ^ 8);
                decoded[12] = (char)(decoded[16] ^ 0x10);
                decoded[18] = (char)(decoded[12] ^ 0xd);
                decoded[17] = (char)(decoded[3] ^ 1);
                decoded[5] = (char)(decoded[2] ^ 0xa);
                decoded[0] = (char)(decoded[10] ^ 0x22);
                decoded[15] = (char)(decoded[16] ^ 0x34);
                decoded[11] = (char)(decoded[13] ^ 6);
                initErrorTag = new String(decoded).intern();
            }
            if (initErrorMessage == null) {
                char[] decoded = new char[17];
                decoded[13] = (char)(0x51a8 ^ 0x51c0);
                decoded[7] = (char)(decoded[13] ^ 0x1d);
                decoded[12] = (char)(decoded[13] ^ 0x2b);
                decoded[1] = (char)(decoded[7] ^ 0x1b);
                decoded[0] = (char)(decoded[1] ^ 7);
                decoded[10] = (char)(decoded[1] ^ 0x1a);
                decoded[11] = (char)(decoded[7] ^ 0xc);
                decoded[3] = (char)(decoded[7] ^ 1);
                decoded[14] = (char)(decoded[3] ^ 0x11);
                decoded[6] = (char)(decoded[10] ^ 0x17);
                decoded[9] = (char)(decoded[11] ^ 0x10);
                decoded[4] = (char)(decoded[6] ^ 0x30);
                decoded[15] = (char)(decoded[3] ^ 0x17);
                decoded[2] = (char)(decoded[12] ^ 0x2a);
                decoded[5] = (char)(decoded[6] ^ 6);
                decoded[8] = (char)(decoded[2] ^ 0x1b);
                decoded[16] = (char)(decoded[1] ^ 5);
                initErrorMessage = new String(decoded).intern();
            }
           // Logs and falls through; phase two still runs if sdkClass was found, but getSign will
           // refuse to sign because sdkInstance or signerInstance is null.
           DebugLogger.logError(initErrorTag, initErrorMessage, ex);
        }

        // Skips phase two entirely when the entry class was not found, leaving all signer fields
        // null so getSign returns null.
        if (sdkClass != null) {
            try {
                if (signerClassName == null) {
                    // Same pattern as the entry class name: a constant key expression seeds the
                    // first character of the returned array.
                    char[] decoded = decodeSignerClassName(-128 - 1086195275 ^ 0x8fb6d9ec);
                    signerClassName = new String(decoded).intern();
                }
                signerClass = Class.forName(signerClassName);
                if (appKeyFieldName == null) {
                    char[] decoded = new char[6];
                    decoded[2] = (char)(0x62fa ^ 0x628a);
                    decoded[4] = (char)(decoded[2] ^ 0x15);
                    decoded[1] = (char)(decoded[4] ^ 0x15);
                    decoded[5] = (char)(decoded[1] ^ 9);
                    decoded[3] = (char)(decoded[5] ^ 0x32);
                    decoded[0] = (char)(decoded[4] ^ 4);
                    appKeyFieldName = new String(decoded).intern();
                }
                // getDeclaredField returns fields of any access level declared on this class; no
                // setAccessible call follows, so access checks are left to Field.set and Field.get
                // in getSign.
                appKeyField = signerClass.getDeclaredField(appKeyFieldName);
                if (mapFieldName == null) {
                    char[] decoded = new char[8];
                    decoded[1] = (char)(0x1b6b ^ 0x1b0a);
                    decoded[4] = (char)(decoded[1] ^ 0xc);
                    decoded[5] = (char)(decoded[4] ^ 0x20);
                    decoded[7] = (char)(decoded[1] ^ 0x11);
                    decoded[3] = (char)(decoded[7] ^ 0x11);
                    decoded[6] = (char)(decoded[4] ^ 0xc);
                    decoded[0] = (char)(decoded[3] ^ 0x11);
                    decoded[2] = (char)(decoded[3] ^ 0x13);
                    mapFieldName = new String(decoded).intern();
                }
                mapField = signerClass.getDeclaredField(mapFieldName);
                if (signTypeFieldName == null) {
                    char[] decoded = new char[11];
                    decoded[10] = (char)(0x4abf ^ 0x4ada);
                    decoded[7] = (char)(decoded[10] ^ 0x31);
                    decoded[4] = (char)(decoded[7] ^ 0x31);
                    decoded[9] = (char)(decoded[10] ^ 0x15);
                    decoded[6] = (char)(decoded[4] ^ 0x11);
                    decoded[2] = (char)(decoded[4] ^ 0x14);
                    decoded[0] = (char)(decoded[10] ^ 0x17);
                    decoded[8] = (char)(decoded[7] ^ 0x2d);
                    decoded[1] = (char)(decoded[10] ^ 0);
                    decoded[5] = (char)(decoded[2] ^ 2);
                    decoded[3] = (char)(decoded[1] ^ 0x10);
                    signTypeFieldName = new String(decoded).intern();
                }
                signTypeField = signerClass.getDeclaredField(signTypeFieldName);

                // The optional method is looked up in its own try so that its absence is logged
                // and handled by the fallback below instead of aborting phase two.
                Method getISVersionMethod = null;
                try {
                    if (sdkMethodName == null) {
                        char[] decoded = new char[6];
                        // The seed literals share their upper bits, so the XOR clears them and the
                        // (char) cast keeps only the low 16 bits.
                        decoded[1] = (char)(0xffff8b66 ^ 0xffff8b15);
                        decoded[5] = (char)(decoded[1] ^ 0x1d);
                        decoded[0] = (char)(decoded[5] ^ 7);
                        decoded[3] = (char)(decoded[1] ^ 3);
                        decoded[2] = (char)(decoded[0] ^ 0x26);
                        decoded[4] = (char)(decoded[5] ^ 0xb);
                        sdkMethodName = new String(decoded).intern();
                    }
                    // Looked up on the entry class and later invoked on sdkInstance, not on the
                    // signer class.
                    getISVersionMethod = sdkClass.getMethod(sdkMethodName);
                } catch (Throwable ex) {
                    if (sdkMethodErrorTag == null) {
                        char[] decoded = new char[19];
                        decoded[18] = (char)(0xffffe659 ^ 0xffffe631);
                        decoded[13] = (char)(decoded[18] ^ 0x1b);
                        decoded[9] = (char)(decoded[13] ^ 0x16);
                        decoded[3] = (char)(decoded[13] ^ 6);
                        decoded[16] = (char)(decoded[13] ^ 6);
                        decoded[8] = (char)(decoded[18] ^ 0x3a);
                        decoded[17] = (char)(decoded[3] ^ 1);
                        decoded[10] = (char)(decoded[16] ^ 4);
                        decoded[7] = (char)(decoded[8] ^ 0x2b);
                        decoded[0] = (char)(decoded[17] ^ 0x27);
                        decoded[5] = (char)(decoded[8] ^ 0x3b);
                        decoded[6] = (char)(decoded[8] ^ 0x26);
                        decoded[12] = (char)(decoded[3] ^ 0x10);
                        decoded[4] = (char)(decoded[16] ^ 7);
                        decoded[11] = (char)(decoded[3] ^ 0);
                        decoded[1] = (char)(decoded[6] ^ 0x11);
                        decoded[14] = (char)(decoded[11] ^ 1);
                        decoded[15] = (char)(decoded[0] ^ 0x12);
                        decoded[2] = (char)(decoded[6] ^ 0x17);
                        sdkMethodErrorTag = new String(decoded).intern();
                    }
                    if (sdkMethodErrorMessage == null) {
                        char[] decoded = new char[17];
                        decoded[4] = (char)(0xffff89e2 ^ 0xffff89b1);
                        decoded[9] = (char)(decoded[4] ^ 0x3a);
                        decoded[3] = (char)(decoded[9] ^ 0x1d);
                        decoded[8] = (char)(decoded[9] ^ 0x1b);
                        decoded[16] = (char)(decoded[9] ^ 2);
                        decoded[10] = (char)(decoded[4] ^ 0x27);
                        decoded[12] = (char)(decoded[8] ^ 0x31);
                        decoded[14] = (char)(decoded[9] ^ 0xc);
                        decoded[5] = (char)(decoded[14] ^ 0);
                        decoded[13] = (char)(decoded[14] ^ 0xd);
                        decoded[0] = (char)(decoded[5] ^ 0xc);
                        decoded[1] = (char)(decoded[3] ^ 0x1a);
                        decoded[7] = (char)(decoded[0] ^ 0x1c);
                        decoded[11] = (char)(decoded[12] ^ 0x3a);
                        decoded[6] = (char)(decoded[1] ^ 0xd);
                        decoded[2] = (char)(decoded[5] ^ 0xc);
                        decoded[15] = (char)(decoded[10] ^ 0x17);
                        sdkMethodErrorMessage = new String(decoded).intern();
                    }
                    // Logged only; getISVersionMethod stays null, which sends the selection below
                    // into the helper class check.
                    DebugLogger.logError(sdkMethodErrorTag, sdkMethodErrorMessage, ex);
                }

                boolean shouldUseDefaultAlgorithm;
                if (getISVersionMethod != null) {
                    // The result is unboxed from Boolean; a null result would throw
                    // NullPointerException, caught by the outer catch, leaving signType at 1 and
                    // signMethod null.
                    shouldUseDefaultAlgorithm = (Boolean) getISVersionMethod.invoke(sdkInstance);
                } else {
                    // Stays null when the class lookup fails, and that null is what the flag below
                    // is computed from.
                    Class helperClass = null;
                    try {
                        if (helperClassName == null) {
                            // The key is a constant sum of ints that stays inside the int range,
                            // so no overflow changes the seed.
                            char[] decoded = decodeHelperClassName(504543377 - -1226133626 - 81);
                            helperClassName = new String(decoded).intern();
                        }
                        // A failure here is logged in its own catch and does not stop the rest of
                        // phase two.
                        helperClass = Class.forName(helperClassName);
                    } catch (Throwable ex) {
                        if (helperErrorTag == null) {
                            char[] decoded = new char[19];
                            decoded[15] = (char)(0x3bf3 ^ 0x3bb2);
                            decoded[13] = (char)(decoded[15] ^ 0x32);
                            decoded[4] = (char)(decoded[15] ^ 0x33);
                            decoded[8] = (char)(decoded[13] ^ 0x21);
                            decoded[9] = (char)(decoded[4] ^ 0x17);
                            decoded[12] = (char)(decoded[13] ^ 0x16);
                            decoded[0] = (char)(decoded[15] ^ 0x12);
                            decoded[3] = (char)(decoded[0] ^ 0x26);
                            decoded[2] = (char)(decoded[13] ^ 0x10);
                            decoded[5] = (char)(decoded[15] ^ 0x28);
                            decoded[16] = (char)(decoded[8] ^ 0x27);
                            decoded[14] = (char)(decoded[15] ^ 0x35);
                            decoded[11] = (char)(decoded[3] ^ 0);
                            decoded[7] = (char)(decoded[14] ^ 0xd);
                            decoded[18] = (char)(decoded[9] ^ 0xd);
                            decoded[6] = (char)(decoded[9] ^ 0x11);
                            decoded[17] = (char)(decoded[2] ^ 0x17);
                            decoded[1] = (char)(decoded[6] ^ 0x11);
                            decoded[10] = (char)(decoded[18] ^ 0x19);
                            helperErrorTag = new String(decoded).intern();
                        }
                        if (helperErrorMessage == null) {
                            char[] decoded = new char[17];
                            decoded[0] = (char)(0xffffeaba ^ 0xffffead3);
                            decoded[13] = (char)(decoded[0] ^ 1);
                            decoded[10] = (char)(decoded[13] ^ 0x1c);
                            decoded[11] = (char)(decoded[13] ^ 0x11);
                            decoded[4] = (char)(decoded[11] ^ 0x2a);
                            decoded[1] = (char)(decoded[0] ^ 7);
                            decoded[16] = (char)(decoded[11] ^ 0x12);
                            decoded[14] = (char)(decoded[13] ^ 0xd);
                            decoded[2] = (char)(decoded[16] ^ 2);
                            decoded[7] = (char)(decoded[13] ^ 0x1d);
                            decoded[6] = (char)(decoded[11] ^ 0x1a);
                            decoded[15] = (char)(decoded[6] ^ 0);
                            decoded[3] = (char)(decoded[15] ^ 0x17);
                            decoded[8] = (char)(decoded[16] ^ 0x19);
                            decoded[9] = (char)(decoded[16] ^ 2);
                            decoded[5] = (char)(decoded[9] ^ 0xc);
                            decoded[12] = (char)(decoded[8] ^ 0x31);
                            helperErrorMessage = new String(decoded).intern();
                        }
                        // After logging, helperClass is still null, so the flag below comes out
                        // true.
                        DebugLogger.logError(helperErrorTag, helperErrorMessage, ex);
                    }
                    // Without that method, the choice rests on whether the class lookup above
                    // found the helper class.
                    shouldUseDefaultAlgorithm = (helperClass == null);
                }

                // Maps the flag to the sign type: a true flag, for example from the method
                // returning true or from the helper class being absent, gives 1; a false flag, for
                // example the helper class being present when the method is missing, gives 12.
                signType = shouldUseDefaultAlgorithm ? 1 : 12;

                if (signMethodClassName == null) {
                    char[] decoded = decodeSignMethodClassName(9 - 1000500072 ^ 0xaca0b835);
                    signMethodClassName = new String(decoded).intern();
                }
                // A third class, separate from the entry class and the signer class, that holds
                // the signing method.
                Class<?> clazz = Class.forName(signMethodClassName);
                if (signMethodName == null) {
                    char[] decoded = new char[11];
                    decoded[8] = (char)(0x74c8 ^ 0x74ad);
                    decoded[4] = (char)(decoded[8] ^ 0x37);
                    decoded[0] = (char)(decoded[4] ^ 0x21);
                    decoded[10] = (char)(decoded[0] ^ 7);
                    decoded[1] = (char)(decoded[4] ^ 0x3b);
                    decoded[5] = (char)(decoded[1] ^ 0xc);
                    decoded[2] = (char)(decoded[0] ^ 0x14);
                    decoded[3] = (char)(decoded[8] ^ 0xb);
                    decoded[6] = (char)(decoded[5] ^ 0x14);
                    decoded[9] = (char)(decoded[6] ^ 2);
                    decoded[7] = (char)(decoded[10] ^ 1);
                    signMethodName = new String(decoded).intern();
                }
                // Resolved last, so getSign's null check on signMethod also tells whether all of
                // phase two finished; the parameter list must match exactly: the signer class and
                // then String.
                signMethod = clazz.getMethod(signMethodName, signerClass, String.class);

            } catch (Throwable ex) {
                if (signerErrorTag == null) {
                    char[] decoded = new char[19];
                    decoded[8] = (char)(0xffff8091 ^ 0xffff80c3);
                    decoded[3] = (char)(decoded[8] ^ 0x27);
                    decoded[4] = (char)(decoded[8] ^ 0x20);
                    decoded[5] = (char)(decoded[8] ^ 0x3b);
                    decoded[15] = (char)(decoded[4] ^ 0x33);
                    decoded[10] = (char)(decoded[15] ^ 0x30);
                    decoded[11] = (char)(decoded[4] ^ 7);
                    decoded[13] = (char)(decoded[5] ^ 0x1a);
                    decoded[6] = (char)(decoded[10] ^ 5);
                    decoded[18] = (char)(decoded[3] ^ 0x1d);
                    decoded[9] = (char)(decoded[5] ^ 0xc);
                    decoded[16] = (char)(decoded[10] ^ 4);
                    decoded[14] = (char)(decoded[5] ^ 0x1d);
                    decoded[17] = (char)(decoded[6] ^ 0);
                    decoded[1] = (char)(decoded[17] ^ 0x11);
                    decoded[12] = (char)(decoded[5] ^ 0xc);
                    decoded[2] = (char)(decoded[13] ^ 0x10);
                    decoded[7] = (char)(decoded[1] ^ 0x1c);
                    decoded[0] = (char)(decoded[3] ^ 0x26);
                    signerErrorTag = new String(decoded).intern();
                }
                if (signerErrorMessage == null) {
                    char[] decoded = new char[17];
                    decoded[7] = (char)(0x38bf ^ 0x38ca);
                    decoded[14] = (char)(decoded[7] ^ 0x10);
                    decoded[16] = (char)(decoded[7] ^ 0x1e);
                    decoded[11] = (char)(decoded[16] ^ 0x12);
                    decoded[9] = (char)(decoded[16] ^ 2);
                    decoded[12] = (char)(decoded[9] ^ 0x2a);
                    decoded[2] = (char)(decoded[16] ^ 2);
                    decoded[5] = (char)(decoded[16] ^ 0xe);
                    decoded[0] = (char)(decoded[12] ^ 0x2a);
                    decoded[10] = (char)(decoded[12] ^ 0x37);
                    decoded[4] = (char)(decoded[12] ^ 0x10);
                    decoded[13] = (char)(decoded[2] ^ 1);
                    decoded[15] = (char)(decoded[10] ^ 0x17);
                    decoded[8] = (char)(decoded[13] ^ 0x1a);
                    decoded[3] = (char)(decoded[8] ^ 6);
                    decoded[1] = (char)(decoded[4] ^ 0x3d);
                    decoded[6] = (char)(decoded[5] ^ 6);
                    signerErrorMessage = new String(decoded).intern();
                }
               // After logging, control reaches the line that marks setup done, so no later call
               // retries.
               DebugLogger.logError(signerErrorTag, signerErrorMessage, ex);
            }
        }

        // Set on both success and failure paths; because the flag is volatile, this write
        // publishes the references set above to threads that later read it in getSign.
        initialized = true;
    }

    /**
     * Returns the signature String, or null when the app key or value is null, setup did not
     * finish, or the signing call throws an Exception. An Error thrown during signing is not
     * caught here and reaches the caller.
     */
    @Override
    public String getSign(String value) {

        // Unsynchronized fast path; only the first calls pay for the lock inside initialize, which
        // checks the flag again.
        if (!initialized) {
            initialize();
        }

        String sign = null;

        // Checked after initialize, so setup still runs once even when the instance was built with
        // a null app key.
        if (this.appKey == null) {
            if (appKeyErrorMessage == null) {
                char[] decoded = new char[35];
                decoded[5] = (char)(0x6098 ^ 0x60b8);
                decoded[9] = (char)(decoded[5] ^ 0x4e);
                decoded[1] = (char)(decoded[9] ^ 6);
                decoded[7] = (char)(decoded[1] ^ 0x1b);
                decoded[32] = (char)(decoded[7] ^ 0x1a);
                decoded[33] = (char)(decoded[5] ^ 0x54);
                decoded[3] = (char)(decoded[7] ^ 1);
                decoded[25] = (char)(decoded[32] ^ 0x49);
                decoded[8] = (char)(decoded[1] ^ 0x48);
                decoded[11] = (char)(decoded[8] ^ 0);
                decoded[10] = (char)(decoded[7] ^ 0x1c);
                decoded[14] = (char)(decoded[25] ^ 0x50);
                decoded[21] = (char)(decoded[32] ^ 0xc);
                decoded[26] = (char)(decoded[21] ^ 6);
                decoded[29] = (char)(decoded[8] ^ 0x43);
                decoded[31] = (char)(decoded[1] ^ 0x48);
                decoded[23] = (char)(decoded[29] ^ 0x10);
                decoded[19] = (char)(decoded[10] ^ 0x1f);
                decoded[13] = (char)(decoded[23] ^ 3);
                decoded[16] = (char)(decoded[33] ^ 0x11);
                decoded[0] = (char)(decoded[1] ^ 0x3c);
                decoded[4] = (char)(decoded[9] ^ 0xb);
                decoded[15] = (char)(decoded[33] ^ 0x1f);
                decoded[20] = (char)(decoded[25] ^ 0x4c);
                decoded[28] = (char)(decoded[3] ^ 0x17);
                decoded[6] = (char)(decoded[29] ^ 0xa);
                decoded[24] = (char)(decoded[26] ^ 6);
                decoded[34] = (char)(decoded[8] ^ 1);
                decoded[17] = (char)(decoded[7] ^ 0xa);
                decoded[2] = (char)(decoded[23] ^ 0x16);
                decoded[18] = (char)(decoded[2] ^ 0x49);
                decoded[12] = (char)(decoded[17] ^ 0x18);
                decoded[27] = (char)(decoded[9] ^ 6);
                decoded[30] = (char)(decoded[23] ^ 0x18);
                decoded[22] = (char)(decoded[19] ^ 0x11);
                appKeyErrorMessage = new String(decoded).intern();
            }
            // The message is wrapped in an Object array because DebugLogger.log takes the
            // arguments as an array after the tag.
            Object[] args = {appKeyErrorMessage};
            if (appKeyErrorTag == null) {
                char[] decoded = new char[19];
                decoded[3] = (char)(0xffff956a ^ 0xffff951f);
                decoded[8] = (char)(decoded[3] ^ 0x27);
                decoded[1] = (char)(decoded[8] ^ 0x37);
                decoded[5] = (char)(decoded[1] ^ 0xc);
                decoded[4] = (char)(decoded[8] ^ 0x20);
                decoded[0] = (char)(decoded[4] ^ 0x21);
                decoded[2] = (char)(decoded[4] ^ 0x11);
                decoded[7] = (char)(decoded[4] ^ 0xb);
                decoded[11] = (char)(decoded[8] ^ 0x27);
                decoded[12] = (char)(decoded[11] ^ 0x10);
                decoded[13] = (char)(decoded[4] ^ 1);
                decoded[15] = (char)(decoded[12] ^ 0x24);
                decoded[16] = (char)(decoded[7] ^ 0xc);
                decoded[10] = (char)(decoded[15] ^ 0x30);
                decoded[14] = (char)(decoded[11] ^ 1);
                decoded[17] = (char)(decoded[8] ^ 0x26);
                decoded[9] = (char)(decoded[1] ^ 0);
                decoded[6] = (char)(decoded[14] ^ 0);
                decoded[18] = (char)(decoded[16] ^ 0x1d);
                appKeyErrorTag = new String(decoded).intern();
            }
            DebugLogger.log(appKeyErrorTag, args);
            // Returns explicitly without trying to sign, so a null app key yields null even when
            // the reflective setup succeeded.
            return null;
        }

        // sign is still null here, so a null value yields null with no logging.
        if (value == null) {
            return sign;
        }

        // Any null reference means one of the two setup phases stopped early; signing is skipped
        // and null is returned without logging, because the cause was logged in initialize.
        if (sdkInstance == null || signerClass == null || appKeyField == null || mapField == null || signTypeField == null || signMethod == null || signerInstance == null) {
           return sign;
        }

        try {
            // A new request object per call, so concurrent getSign calls never share one;
            // newInstance needs an accessible no-argument constructor and throws if it is missing.
            Object signer = signerClass.newInstance();
            appKeyField.set(signer, this.appKey);
            // The map is taken from the new object and changed in place, so it must already exist
            // after construction; a null map makes the put below throw NullPointerException, which
            // the catch turns into a null result.
            Map sm = (Map) mapField.get(signer);
            if (mapKeyName == null) {
                char[] decoded = new char[5];
                decoded[2] = (char)(0xffffebb0 ^ 0xffffebe0);
                decoded[1] = (char)(decoded[2] ^ 0x1e);
                decoded[0] = (char)(decoded[2] ^ 0x19);
                decoded[4] = (char)(decoded[0] ^ 0x1d);
                decoded[3] = (char)(decoded[1] ^ 0x1b);
                mapKeyName = new String(decoded).intern();
            }
            // The value is stored under a single fixed key; because a fresh object is built on
            // each call, no earlier value is carried over.
            sm.put(mapKeyName, value);
            // signType autoboxes to Integer here, and Field.set unboxes it when the target field
            // is a primitive int.
            signTypeField.set(signer, signType);
            // Static call style is not assumed: the signing method is invoked on signerInstance,
            // with the filled request object and the secret key as its two arguments; the result
            // is cast to String.
            sign = (String) signMethod.invoke(signerInstance, signer, this.secretKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sign;
    }

	/**
	 * Returns a 55-char array built from key: only slot 16 depends on the key and every later
	 * assignment XORs an already set slot with a constant. The (char) cast keeps the low 16 bits
	 * of each int, e.g. (char)0x1234ABCD is 0xABCD, so only the key's low 16 bits reach the
	 * result.
	 */
	private char[] decodeSdkClassName(int key) {
		char[] decoded = new char[55];
		decoded[16] = (char)(0xffffc48e ^ key);
		// Order matters: each right-hand slot must have been set by an earlier line, otherwise it
		// is read as the default zero char.
		decoded[31] = (char)(decoded[16] ^ 0x1c);
		decoded[38] = (char)(decoded[16] ^ 0x19);
		decoded[52] = (char)(decoded[38] ^ 0x12);
		decoded[13] = (char)(decoded[31] ^ 0x19);
		decoded[19] = (char)(decoded[52] ^ 0x14);
		decoded[0] = (char)(decoded[38] ^ 0x16);
		decoded[17] = (char)(decoded[38] ^ 0x10);
		decoded[49] = (char)(decoded[0] ^ 2);
		decoded[41] = (char)(decoded[31] ^ 4);
		decoded[37] = (char)(decoded[52] ^ 4);
		decoded[7] = (char)(decoded[13] ^ 0xb);
		decoded[9] = (char)(decoded[49] ^ 3);
		decoded[8] = (char)(decoded[17] ^ 4);
		decoded[23] = (char)(decoded[17] ^ 6);
		decoded[14] = (char)(decoded[19] ^ 1);
		decoded[48] = (char)(decoded[7] ^ 0x2f);
		decoded[34] = (char)(decoded[23] ^ 0x4d);
		decoded[39] = (char)(decoded[23] ^ 0x11);
		decoded[33] = (char)(decoded[16] ^ 2);
		decoded[12] = (char)(decoded[49] ^ 0x16);
		decoded[22] = (char)(decoded[34] ^ 0x4b);
		decoded[32] = (char)(decoded[9] ^ 7);
		// XOR with 0 copies slot 8 into slot 51.
		decoded[51] = (char)(decoded[8] ^ 0);
		decoded[45] = (char)(decoded[41] ^ 0x15);
		decoded[47] = (char)(decoded[14] ^ 0x16);
		decoded[25] = (char)(decoded[0] ^ 0x11);
		decoded[24] = (char)(decoded[7] ^ 0x17);
		decoded[27] = (char)(decoded[32] ^ 0x11);
		decoded[36] = (char)(decoded[27] ^ 0x11);
		decoded[44] = (char)(decoded[39] ^ 7);
		decoded[29] = (char)(decoded[36] ^ 0x4b);
		decoded[18] = (char)(decoded[19] ^ 0);
		decoded[46] = (char)(decoded[9] ^ 0x10);
		decoded[28] = (char)(decoded[14] ^ 0xb);
		decoded[3] = (char)(decoded[7] ^ 0x4c);
		decoded[1] = (char)(decoded[24] ^ 0x1a);
		decoded[50] = (char)(decoded[38] ^ 0x1b);
		decoded[42] = (char)(decoded[37] ^ 0x1a);
		decoded[5] = (char)(decoded[36] ^ 9);
		decoded[21] = (char)(decoded[49] ^ 0x12);
		decoded[10] = (char)(decoded[28] ^ 0x18);
		decoded[43] = (char)(decoded[34] ^ 0x69);
		decoded[53] = (char)(decoded[3] ^ 0x4b);
		decoded[40] = (char)(decoded[42] ^ 0x10);
		decoded[35] = (char)(decoded[53] ^ 0x36);
		decoded[54] = (char)(decoded[28] ^ 0xb);
		decoded[26] = (char)(decoded[31] ^ 0x19);
		decoded[6] = (char)(decoded[39] ^ 0x1b);
		decoded[4] = (char)(decoded[44] ^ 0x14);
		decoded[20] = (char)(decoded[47] ^ 0x4a);
		decoded[11] = (char)(decoded[44] ^ 0x5b);
		decoded[15] = (char)(decoded[28] ^ 0x1c);
		decoded[30] = (char)(decoded[24] ^ 0x1a);
		decoded[2] = (char)(decoded[39] ^ 0x1f);
		return decoded;
	}

	/**
	 * Builds a 76-char array the same way: slot 72 is seeded from key and each later slot is
	 * derived from an already set one, so the result depends only on the key's low 16 bits.
	 */
	private char[] decodeSignMethodClassName(int key) {
		char[] decoded = new char[76];
		decoded[72] = (char)(0x2cfa ^ key);
		decoded[70] = (char)(decoded[72] ^ 0x1e);
		decoded[63] = (char)(decoded[70] ^ 4);
		decoded[33] = (char)(decoded[70] ^ 0x1e);
		decoded[61] = (char)(decoded[70] ^ 0x1e);
		decoded[65] = (char)(decoded[70] ^ 2);
		decoded[24] = (char)(decoded[61] ^ 0x1b);
		decoded[6] = (char)(decoded[61] ^ 7);
		decoded[10] = (char)(decoded[65] ^ 0x13);
		decoded[31] = (char)(decoded[72] ^ 0x1e);
		decoded[3] = (char)(decoded[72] ^ 0x40);
		decoded[56] = (char)(decoded[3] ^ 0x5c);
		decoded[74] = (char)(decoded[31] ^ 0x1e);
		decoded[5] = (char)(decoded[24] ^ 0x19);
		decoded[34] = (char)(decoded[6] ^ 0x47);
		decoded[8] = (char)(decoded[34] ^ 0x4f);
		decoded[50] = (char)(decoded[33] ^ 0x40);
		decoded[9] = (char)(decoded[33] ^ 0xc);
		decoded[48] = (char)(decoded[74] ^ 0x1c);
		decoded[43] = (char)(decoded[50] ^ 0x49);
		decoded[73] = (char)(decoded[33] ^ 0xb);
		decoded[36] = (char)(decoded[3] ^ 0x4b);
		decoded[7] = (char)(decoded[72] ^ 0xc);
		decoded[0] = (char)(decoded[6] ^ 0xa);
		decoded[47] = (char)(decoded[74] ^ 0x1b);
		decoded[17] = (char)(decoded[8] ^ 4);
		decoded[40] = (char)(decoded[7] ^ 7);
		decoded[42] = (char)(decoded[43] ^ 0xe);
		decoded[62] = (char)(decoded[0] ^ 2);
		decoded[52] = (char)(decoded[73] ^ 0x36);
		decoded[2] = (char)(decoded[34] ^ 0x43);
		decoded[49] = (char)(decoded[3] ^ 0x4b);
		decoded[57] = (char)(decoded[40] ^ 0);
		decoded[27] = (char)(decoded[10] ^ 0x15);
		decoded[66] = (char)(decoded[3] ^ 0x4b);
		decoded[22] = (char)(decoded[63] ^ 0x11);
		decoded[4] = (char)(decoded[63] ^ 0x15);
		decoded[32] = (char)(decoded[24] ^ 0x10);
		decoded[60] = (char)(decoded[43] ^ 0);
		decoded[12] = (char)(decoded[47] ^ 2);
		decoded[59] = (char)(decoded[43] ^ 0xe);
		decoded[23] = (char)(decoded[40] ^ 6);
		decoded[39] = (char)(decoded[32] ^ 0x17);
		decoded[69] = (char)(decoded[10] ^ 0xc);
		decoded[64] = (char)(decoded[60] ^ 0x12);
		decoded[44] = (char)(decoded[10] ^ 0xf);
		decoded[46] = (char)(decoded[64] ^ 1);
		decoded[67] = (char)(decoded[59] ^ 0x2a);
		// Copies slot 34 into slot 11, since XOR with 0 leaves the char unchanged.
		decoded[11] = (char)(decoded[34] ^ 0);
		decoded[29] = (char)(decoded[69] ^ 0x43);
		decoded[37] = (char)(decoded[65] ^ 0x11);
		decoded[21] = (char)(decoded[46] ^ 7);
		decoded[26] = (char)(decoded[61] ^ 7);
		decoded[38] = (char)(decoded[17] ^ 0x10);
		decoded[35] = (char)(decoded[63] ^ 7);
		decoded[71] = (char)(decoded[73] ^ 0xa);
		decoded[54] = (char)(decoded[32] ^ 6);
		decoded[30] = (char)(decoded[21] ^ 0x1c);
		decoded[25] = (char)(decoded[26] ^ 0x1b);
		decoded[14] = (char)(decoded[35] ^ 1);
		decoded[15] = (char)(decoded[48] ^ 0x17);
		decoded[58] = (char)(decoded[8] ^ 0x32);
		decoded[51] = (char)(decoded[62] ^ 0x28);
		decoded[53] = (char)(decoded[62] ^ 4);
		decoded[19] = (char)(decoded[58] ^ 0x20);
		decoded[1] = (char)(decoded[32] ^ 0xa);
		decoded[13] = (char)(decoded[52] ^ 0x3a);
		decoded[41] = (char)(decoded[3] ^ 0x5d);
		decoded[55] = (char)(decoded[12] ^ 2);
		decoded[20] = (char)(decoded[62] ^ 0x4f);
		decoded[16] = (char)(decoded[40] ^ 9);
		decoded[18] = (char)(decoded[54] ^ 0x10);
		decoded[75] = (char)(decoded[29] ^ 0x5a);
		decoded[28] = (char)(decoded[53] ^ 0x1c);
		decoded[68] = (char)(decoded[67] ^ 0x2c);
		decoded[45] = (char)(decoded[14] ^ 0x13);
		return decoded;
	}

	/**
	 * Builds a 60-char array with the same chaining: slot 28 comes from key and each following
	 * line reads a slot assigned above it.
	 */
	private char[] decodeSignerClassName(int key) {
		char[] decoded = new char[60];
		decoded[28] = (char)(0x20a0 ^ key);
		decoded[36] = (char)(decoded[28] ^ 0x1c);
		decoded[40] = (char)(decoded[36] ^ 0xc);
		decoded[44] = (char)(decoded[40] ^ 0x1c);
		decoded[56] = (char)(decoded[28] ^ 0xd);
		decoded[52] = (char)(decoded[44] ^ 0x18);
		decoded[9] = (char)(decoded[40] ^ 0xb);
		decoded[59] = (char)(decoded[40] ^ 0x1d);
		decoded[15] = (char)(decoded[28] ^ 0x1c);
		decoded[18] = (char)(decoded[40] ^ 0x1a);
		decoded[16] = (char)(decoded[59] ^ 0x18);
		decoded[50] = (char)(decoded[36] ^ 0x17);
		decoded[32] = (char)(decoded[52] ^ 8);
		decoded[14] = (char)(decoded[52] ^ 0x1f);
		decoded[2] = (char)(decoded[15] ^ 8);
		decoded[26] = (char)(decoded[15] ^ 0xc);
		decoded[20] = (char)(decoded[44] ^ 0x5b);
		decoded[12] = (char)(decoded[28] ^ 0xe);
		decoded[13] = (char)(decoded[50] ^ 0x1b);
		decoded[1] = (char)(decoded[50] ^ 0x1d);
		decoded[0] = (char)(decoded[18] ^ 0x10);
		decoded[29] = (char)(decoded[15] ^ 0x4b);
		decoded[54] = (char)(decoded[28] ^ 0x16);
		decoded[42] = (char)(decoded[26] ^ 0x10);
		decoded[55] = (char)(decoded[20] ^ 0x40);
		decoded[37] = (char)(decoded[29] ^ 0x4d);
		decoded[39] = (char)(decoded[9] ^ 0x10);
		decoded[31] = (char)(decoded[40] ^ 0x19);
		decoded[43] = (char)(decoded[39] ^ 0x35);
		decoded[34] = (char)(decoded[15] ^ 0x4b);
		decoded[24] = (char)(decoded[43] ^ 0x32);
		decoded[8] = (char)(decoded[1] ^ 0xe);
		decoded[7] = (char)(decoded[36] ^ 7);
		decoded[38] = (char)(decoded[52] ^ 0x18);
		decoded[5] = (char)(decoded[29] ^ 0x42);
		decoded[30] = (char)(decoded[32] ^ 0xa);
		decoded[3] = (char)(decoded[30] ^ 0x41);
		decoded[27] = (char)(decoded[36] ^ 0x11);
		decoded[35] = (char)(decoded[44] ^ 0x26);
		decoded[51] = (char)(decoded[27] ^ 0x15);
		decoded[21] = (char)(decoded[8] ^ 0x12);
		decoded[22] = (char)(decoded[35] ^ 0x36);
		decoded[48] = (char)(decoded[38] ^ 0x25);
		decoded[23] = (char)(decoded[2] ^ 0xe);
		decoded[19] = (char)(decoded[0] ^ 0x10);
		decoded[10] = (char)(decoded[16] ^ 0xd);
		decoded[49] = (char)(decoded[3] ^ 0x4f);
		decoded[45] = (char)(decoded[48] ^ 0x31);
		// XOR with 0 makes slot 57 a copy of slot 36.
		decoded[57] = (char)(decoded[36] ^ 0);
		decoded[41] = (char)(decoded[26] ^ 0x1d);
		decoded[33] = (char)(decoded[39] ^ 0x1c);
		decoded[17] = (char)(decoded[23] ^ 6);
		decoded[4] = (char)(decoded[28] ^ 0x18);
		decoded[58] = (char)(decoded[14] ^ 0xa);
		decoded[25] = (char)(decoded[17] ^ 0x17);
		decoded[6] = (char)(decoded[54] ^ 6);
		decoded[47] = (char)(decoded[15] ^ 1);
		decoded[53] = (char)(decoded[54] ^ 0x2c);
		decoded[11] = (char)(decoded[32] ^ 0x4b);
		decoded[46] = (char)(decoded[54] ^ 0x1d);
		return decoded;
	}

	/**
	 * Builds a 68-char array with slot 49 seeded from key; as in the other builders, moving an
	 * assignment above the one that fills its source slot would change the output.
	 */
	private char[] decodeHelperClassName(int key) {
		char[] decoded = new char[68];
		decoded[49] = (char)(0x8d9 ^ key);
		decoded[34] = (char)(decoded[49] ^ 6);
		decoded[8] = (char)(decoded[34] ^ 4);
		decoded[31] = (char)(decoded[8] ^ 0xa);
		decoded[60] = (char)(decoded[31] ^ 4);
		decoded[22] = (char)(decoded[34] ^ 6);
		decoded[25] = (char)(decoded[8] ^ 8);
		decoded[53] = (char)(decoded[60] ^ 0x1b);
		decoded[52] = (char)(decoded[53] ^ 0x1d);
		decoded[36] = (char)(decoded[8] ^ 0x14);
		decoded[50] = (char)(decoded[8] ^ 0x14);
		decoded[10] = (char)(decoded[36] ^ 0x5b);
		decoded[38] = (char)(decoded[34] ^ 0xc);
		decoded[48] = (char)(decoded[31] ^ 0xe);
		decoded[59] = (char)(decoded[48] ^ 0x26);
		decoded[3] = (char)(decoded[53] ^ 0x5a);
		decoded[2] = (char)(decoded[60] ^ 2);
		decoded[5] = (char)(decoded[59] ^ 0x22);
		decoded[57] = (char)(decoded[60] ^ 0xb);
		decoded[35] = (char)(decoded[36] ^ 0x16);
		decoded[41] = (char)(decoded[48] ^ 7);
		decoded[11] = (char)(decoded[31] ^ 0x1c);
		decoded[67] = (char)(decoded[5] ^ 0x15);
		decoded[27] = (char)(decoded[5] ^ 0x18);
		decoded[62] = (char)(decoded[25] ^ 0x19);
		decoded[26] = (char)(decoded[2] ^ 0x19);
		decoded[17] = (char)(decoded[60] ^ 0x1c);
		decoded[56] = (char)(decoded[49] ^ 0xc);
		decoded[45] = (char)(decoded[38] ^ 0x47);
		decoded[0] = (char)(decoded[50] ^ 0x16);
		decoded[20] = (char)(decoded[27] ^ 0xa);
		decoded[64] = (char)(decoded[57] ^ 0xa);
		decoded[28] = (char)(decoded[41] ^ 0x4c);
		decoded[29] = (char)(decoded[52] ^ 0x1a);
		decoded[55] = (char)(decoded[52] ^ 0x2b);
		decoded[54] = (char)(decoded[41] ^ 0x1b);
		decoded[30] = (char)(decoded[28] ^ 0x4a);
		decoded[23] = (char)(decoded[49] ^ 0x16);
		decoded[12] = (char)(decoded[67] ^ 0x1d);
		decoded[1] = (char)(decoded[50] ^ 0x1a);
		decoded[13] = (char)(decoded[31] ^ 0x19);
		decoded[18] = (char)(decoded[55] ^ 0x31);
		decoded[4] = (char)(decoded[35] ^ 0x17);
		decoded[63] = (char)(decoded[4] ^ 0x1b);
		decoded[21] = (char)(decoded[50] ^ 0x10);
		decoded[6] = (char)(decoded[17] ^ 0x1c);
		decoded[51] = (char)(decoded[25] ^ 0x1b);
		decoded[33] = (char)(decoded[31] ^ 0x18);
		decoded[32] = (char)(decoded[41] ^ 0x4c);
		decoded[43] = (char)(decoded[4] ^ 0x10);
		decoded[24] = (char)(decoded[55] ^ 0x30);
		decoded[15] = (char)(decoded[36] ^ 0x19);
		decoded[46] = (char)(decoded[49] ^ 0x2a);
		decoded[42] = (char)(decoded[3] ^ 0x41);
		decoded[16] = (char)(decoded[45] ^ 0x4b);
		decoded[9] = (char)(decoded[43] ^ 0xb);
		decoded[39] = (char)(decoded[30] ^ 0x10);
		decoded[19] = (char)(decoded[23] ^ 0x5b);
		decoded[58] = (char)(decoded[22] ^ 0x1a);
		decoded[7] = (char)(decoded[20] ^ 0x11);
		decoded[61] = (char)(decoded[10] ^ 0x43);
		decoded[37] = (char)(decoded[19] ^ 0x5c);
		decoded[47] = (char)(decoded[25] ^ 0x3a);
		decoded[44] = (char)(decoded[57] ^ 0x1d);
		decoded[66] = (char)(decoded[15] ^ 2);
		// Slot 65 copies slot 34 and is then used as the source for slot 40, so these two lines
		// must keep their order.
		decoded[65] = (char)(decoded[34] ^ 0);
		decoded[40] = (char)(decoded[65] ^ 0x1c);
		decoded[14] = (char)(decoded[22] ^ 6);
		return decoded;
	}

}
