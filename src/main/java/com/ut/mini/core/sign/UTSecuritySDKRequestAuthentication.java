/*
 * Produces a signature string for an API name by calling a separate security SDK purely through
 * reflection, so no SDK type appears in this code. The first getSign call runs initialize, which
 * resolves class, field and method handles once and keeps them in instance fields. The names those
 * lookups need are rebuilt from XOR chains and cached in static fields shared by all instances.
 * Each later getSign builds a fresh request object holding the appkey, the API name and a
 * check-position value, then passes it with the auth code to the resolved sign method. A setup
 * failure is logged and leaves handles null, which makes getSign return null.
 */
package com.ut.mini.core.sign;

import android.content.Context;

import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.network.DebugLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Holds per-instance reflective handles plus the appkey and auth code; instances share only the
 * static name caches. initialize is synchronized and m_inited is volatile, so a thread that sees
 * m_inited true in getSign's unlocked check also sees the handles written before it.
 */
public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    /* instance returned by the SDK factory method */
    private Object m_sdkCls = null;
    /* component the sign method is invoked on */
    private Object m_rootChecker = null;
    // Request data class, loaded by reflection.
    private Class m_dataCls = null;
    /* Data class member */
    private Field m_dataParamsField = null;
    /**
     * Handle to the request field that getSign sets to m_appkey; it is looked up by the name held
     * in dataFieldName.
     */
    private Field m_appkeyField = null;
    /**
     * Handle to the request field that receives m_checkPositionValue on every signing call.
     */
    private Field m_checkPositionField = null;
    /* Method in sign class */
    private Method m_signMethod = null;
    /* Default check position in sign process. */
    private int m_checkPositionValue = 1;
    /**
     * Volatile so getSign can test it without the lock; initialize sets it true at its end whether
     * setup worked or not, so a failed setup is not retried for this instance.
     */
    private volatile boolean m_inited = false;

    /**
     * Must be non-null for getSign to sign anything; a null appkey makes getSign log and return
     * null.
     */
    private String m_appkey;

    /**
     * Passed unchanged as the String argument of the sign method on each call.
     */
    private String m_authCode;

    @Override
    public String getAppkey() {
        return m_appkey;
    }

    /**
     * Only stores both values; no reflection happens until the first getSign.
     */
    public UTSecuritySDKRequestAuthentication(String appkey, String authCode) {
        m_appkey = appkey;
        m_authCode = authCode;
    }

    /**
     * Static name caches like this one are built on first use and then reused by every instance;
     * null means not built yet.
     */
    private static String sdkClassName = null;

    private static String factoryMethodName = null;

    private static String instanceMethodName = null;

    private static String initErrorTag = null;

    /**
     * Builds the 55-char array for sdkClassName: slot 32 comes from the key, and each later
     * assignment XORs a slot set above it with a constant. The statement order therefore matters,
     * and changing the key or any constant changes the resulting name so Class.forName would fail.
     */
    private char[] decodeD(int key) {
        char[] data = new char[55];
        data[32] = (char) (key ^ 14886);
        data[46] = (char) (data[32] ^ 23);
        data[28] = (char) (data[46] ^ 11);
        data[14] = (char) (data[46] ^ 0);
        data[31] = (char) (data[28] ^ 9);
        data[53] = (char) (data[31] ^ 21);
        data[21] = (char) (data[31] ^ 3);
        data[5] = (char) (data[46] ^ 30);
        data[8] = (char) (data[31] ^ 17);
        data[49] = (char) (data[32] ^ 4);
        data[54] = (char) (data[46] ^ 0);
        data[40] = (char) (data[28] ^ 16);
        data[48] = (char) (data[28] ^ 52);
        data[3] = (char) (data[8] ^ 79);
        data[24] = (char) (data[14] ^ 7);
        data[41] = (char) (data[5] ^ 24);
        data[50] = (char) (data[54] ^ 28);
        data[38] = (char) (data[21] ^ 6);
        data[13] = (char) (data[38] ^ 28);
        data[10] = (char) (data[41] ^ 21);
        data[36] = (char) (data[28] ^ 28);
        data[27] = (char) (data[46] ^ 6);
        data[45] = (char) (data[32] ^ 4);
        data[47] = (char) (data[5] ^ 8);
        data[37] = (char) (data[38] ^ 22);
        data[30] = (char) (data[54] ^ 29);
        data[20] = (char) (data[47] ^ 74);
        data[33] = (char) (data[49] ^ 15);
        data[9] = (char) (data[27] ^ 22);
        data[15] = (char) (data[24] ^ 16);
        data[39] = (char) (data[37] ^ 17);
        data[4] = (char) (data[24] ^ 20);
        data[23] = (char) (data[53] ^ 6);
        data[19] = (char) (data[49] ^ 18);
        data[6] = (char) (data[27] ^ 29);
        data[2] = (char) (data[15] ^ 8);
        data[25] = (char) (data[6] ^ 27);
        data[11] = (char) (data[33] ^ 64);
        data[16] = (char) (data[13] ^ 5);
        data[35] = (char) (data[21] ^ 32);
        data[18] = (char) (data[31] ^ 3);
        data[42] = (char) (data[10] ^ 24);
        data[51] = (char) (data[49] ^ 0);
        data[43] = (char) (data[38] ^ 50);
        data[26] = (char) (data[39] ^ 27);
        data[0] = (char) (data[51] ^ 2);
        data[29] = (char) (data[41] ^ 90);
        data[12] = (char) (data[41] ^ 3);
        data[34] = (char) (data[40] ^ 71);
        data[52] = (char) (data[24] ^ 18);
        data[7] = (char) (data[40] ^ 11);
        data[1] = (char) (data[19] ^ 28);
        data[17] = (char) (data[8] ^ 4);
        data[22] = (char) (data[33] ^ 11);
        data[44] = (char) (data[13] ^ 28);
        return data;
    }

    /**
     * Same scheme for the 60-char requestClassName, seeded at slot 22 from the key.
     */
    private char[] decodeB(int key) {
        char[] data = new char[60];
        data[22] = (char) (key ^ 22975);
        data[31] = (char) (data[22] ^ 21);
        data[49] = (char) (data[31] ^ 17);
        data[39] = (char) (data[22] ^ 23);
        data[51] = (char) (data[22] ^ 4);
        data[58] = (char) (data[49] ^ 25);
        data[8] = (char) (data[31] ^ 17);
        data[56] = (char) (data[8] ^ 21);
        data[41] = (char) (data[56] ^ 0);
        data[29] = (char) (data[41] ^ 90);
        data[30] = (char) (data[41] ^ 27);
        data[37] = (char) (data[30] ^ 12);
        data[7] = (char) (data[39] ^ 16);
        data[50] = (char) (data[8] ^ 19);
        data[43] = (char) (data[31] ^ 55);
        data[14] = (char) (data[58] ^ 10);
        data[9] = (char) (data[51] ^ 3);
        data[10] = (char) (data[49] ^ 0);
        data[33] = (char) (data[43] ^ 41);
        data[16] = (char) (data[50] ^ 30);
        data[46] = (char) (data[29] ^ 92);
        data[3] = (char) (data[22] ^ 75);
        data[23] = (char) (data[14] ^ 17);
        data[44] = (char) (data[16] ^ 25);
        data[32] = (char) (data[31] ^ 21);
        data[57] = (char) (data[22] ^ 0);
        data[55] = (char) (data[46] ^ 28);
        data[15] = (char) (data[31] ^ 21);
        data[24] = (char) (data[16] ^ 25);
        data[59] = (char) (data[56] ^ 0);
        data[25] = (char) (data[31] ^ 2);
        data[48] = (char) (data[3] ^ 126);
        data[17] = (char) (data[10] ^ 4);
        data[35] = (char) (data[14] ^ 33);
        data[19] = (char) (data[22] ^ 22);
        data[4] = (char) (data[57] ^ 4);
        data[5] = (char) (data[25] ^ 30);
        data[54] = (char) (data[16] ^ 3);
        data[21] = (char) (data[30] ^ 28);
        data[36] = (char) (data[43] ^ 34);
        data[47] = (char) (data[51] ^ 5);
        data[12] = (char) (data[41] ^ 3);
        data[38] = (char) (data[46] ^ 7);
        data[6] = (char) (data[41] ^ 29);
        data[1] = (char) (data[5] ^ 3);
        data[2] = (char) (data[9] ^ 15);
        data[53] = (char) (data[9] ^ 33);
        data[0] = (char) (data[44] ^ 22);
        data[42] = (char) (data[56] ^ 13);
        data[27] = (char) (data[41] ^ 0);
        data[11] = (char) (data[4] ^ 79);
        data[20] = (char) (data[49] ^ 79);
        data[40] = (char) (data[15] ^ 12);
        data[28] = (char) (data[37] ^ 26);
        data[13] = (char) (data[39] ^ 27);
        data[18] = (char) (data[51] ^ 18);
        data[52] = (char) (data[54] ^ 2);
        data[34] = (char) (data[10] ^ 79);
        data[45] = (char) (data[52] ^ 12);
        data[26] = (char) (data[17] ^ 12);
        return data;
    }

    /**
     * Same scheme for signerClassName with 76 chars; the key is XORed with a sign-extended
     * negative constant, and the (char) cast keeps only the low 16 bits, so the upper bits of both
     * operands drop out.
     */
    private char[] decodeA(int key) {
        char[] data = new char[76];
        data[13] = (char) (0xffffa9a5 ^ key);
        data[60] = (char) (data[13] ^ 14);
        data[41] = (char) (data[60] ^ 20);
        data[15] = (char) (data[13] ^ 12);
        data[31] = (char) (data[41] ^ 3);
        data[67] = (char) (data[31] ^ 51);
        data[28] = (char) (data[67] ^ 58);
        data[10] = (char) (data[67] ^ 34);
        data[5] = (char) (data[10] ^ 13);
        data[36] = (char) (data[10] ^ 4);
        data[53] = (char) (data[5] ^ 9);
        data[2] = (char) (data[31] ^ 29);
        data[38] = (char) (data[2] ^ 24);
        data[0] = (char) (data[15] ^ 6);
        data[42] = (char) (data[5] ^ 5);
        data[49] = (char) (data[38] ^ 16);
        data[19] = (char) (data[38] ^ 6);
        data[45] = (char) (data[67] ^ 34);
        data[11] = (char) (data[2] ^ 67);
        data[55] = (char) (data[2] ^ 24);
        data[21] = (char) (data[41] ^ 0);
        data[18] = (char) (data[0] ^ 16);
        data[72] = (char) (data[19] ^ 29);
        data[24] = (char) (data[36] ^ 16);
        data[23] = (char) (data[53] ^ 6);
        data[52] = (char) (data[41] ^ 32);
        data[3] = (char) (data[55] ^ 91);
        data[1] = (char) (data[36] ^ 10);
        data[44] = (char) (data[55] ^ 27);
        data[26] = (char) (data[31] ^ 25);
        data[30] = (char) (data[42] ^ 6);
        data[71] = (char) (data[44] ^ 1);
        data[22] = (char) (data[28] ^ 28);
        data[64] = (char) (data[24] ^ 0);
        data[56] = (char) (data[19] ^ 1);
        data[32] = (char) (data[13] ^ 12);
        data[66] = (char) (data[38] ^ 16);
        data[14] = (char) (data[21] ^ 1);
        data[9] = (char) (data[32] ^ 7);
        data[40] = (char) (data[41] ^ 22);
        data[33] = (char) (data[40] ^ 11);
        data[75] = (char) (data[21] ^ 7);
        data[35] = (char) (data[11] ^ 93);
        data[58] = (char) (data[24] ^ 38);
        data[54] = (char) (data[36] ^ 6);
        data[34] = (char) (data[66] ^ 75);
        data[50] = (char) (data[36] ^ 75);
        data[48] = (char) (data[42] ^ 27);
        data[65] = (char) (data[13] ^ 27);
        data[25] = (char) (data[53] ^ 23);
        data[6] = (char) (data[45] ^ 8);
        data[12] = (char) (data[42] ^ 30);
        data[7] = (char) (data[18] ^ 17);
        data[47] = (char) (data[23] ^ 22);
        data[69] = (char) (data[14] ^ 31);
        data[63] = (char) (data[19] ^ 7);
        data[70] = (char) (data[36] ^ 21);
        data[51] = (char) (data[36] ^ 44);
        data[29] = (char) (data[35] ^ 93);
        data[62] = (char) (data[64] ^ 20);
        data[8] = (char) (data[45] ^ 0);
        data[4] = (char) (data[41] ^ 18);
        data[16] = (char) (data[47] ^ 25);
        data[61] = (char) (data[25] ^ 28);
        data[68] = (char) (data[0] ^ 12);
        data[37] = (char) (data[5] ^ 15);
        data[57] = (char) (data[44] ^ 11);
        data[74] = (char) (data[11] ^ 64);
        data[27] = (char) (data[10] ^ 21);
        data[46] = (char) (data[54] ^ 23);
        data[20] = (char) (data[41] ^ 93);
        data[39] = (char) (data[30] ^ 29);
        data[17] = (char) (data[5] ^ 9);
        data[59] = (char) (data[38] ^ 28);
        data[73] = (char) (data[63] ^ 17);
        data[43] = (char) (data[16] ^ 11);
        return data;
    }

    /**
     * Name of the class on which m_signMethod is looked up.
     */
    private static String signerClassName = null;

    private static String signMethodName = null;

    private static String outerErrorTag = null;

    /**
     * Tag used when getSign is called with a null appkey.
     */
    private static String nullAppkeyTag = null;

    private static String nullSignMessage = null;

    /**
     * Name of the class whose presence decides the check flag when no check method exists.
     */
    private static String checkClassName = null;

    private static String checkerErrorTag = null;

    /**
     * Same XOR scheme for the 68-char checkClassName, seeded at slot 0.
     */
    private char[] decodeC(int key){
        char[] chars = new char[68];
        chars[0] = (char) (key ^ 1721);
        chars[34] = (char)( chars[0] ^6);
        chars[3] = (char) (chars[0] ^ 77);
        chars[39] = (char) (chars[3] ^ 90);
        chars[32] = (char) (chars[34] ^ 75);
        chars[41] = (char) (chars[39] ^ 22);
        chars[37] = (char) (chars[3] ^ 92);
        chars[40] = (char) (chars[34] ^ 28);
        chars[60] = (char) (chars[32] ^ 65);
        chars[15] = (char) (chars[60] ^ 3);
        chars[2] = (char) (chars[40] ^ 20);
        chars[45] = (char) (chars[0] ^ 77);
        chars[27] = (char) (chars[40] ^ 0);
        chars[67] = (char) (chars[2] ^ 25);
        chars[61] = (char) (chars[60] ^ 2);
        chars[59] = (char) (chars[3] ^ 109);
        chars[31] = (char) (chars[32] ^ 69);
        chars[42] = (char) (chars[34] ^ 10);
        chars[64] = (char) (chars[27] ^ 23);
        chars[6] = (char) (chars[34] ^ 10);
        chars[66] = (char) (chars[42] ^ 1);
        chars[23] = (char) (chars[32] ^ 91);
        chars[13] = (char) (chars[0] ^ 17);
        chars[29] = (char) (chars[2] ^ 30);
        chars[28] = (char) (chars[6] ^ 65);
        chars[62] = (char) (chars[13] ^ 2);
        chars[38] = (char) (chars[59] ^ 42);
        chars[43] = (char) (chars[13] ^ 22);
        chars[51] = (char) (chars[37] ^ 0);
        chars[36] = (char) (chars[40] ^ 12);
        chars[56] = (char) (chars[15] ^ 3);
        chars[63] = (char) (chars[51] ^ 29);
        chars[19] = (char) (chars[39] ^ 90);
        chars[22] = (char) (chars[13] ^ 17);
        chars[10] = (char) (chars[56] ^ 65);
        chars[20] = (char) (chars[40] ^ 10);
        chars[49] = (char) (chars[56] ^ 12);
        chars[16] = (char) (chars[32] ^ 75);
        chars[55] = (char) (chars[16] ^ 39);
        chars[47] = (char) (chars[67] ^ 39);
        chars[57] = (char) (chars[10] ^ 74);
        chars[5] = (char) (chars[23] ^ 20);
        chars[4] = (char) (chars[61] ^ 25);
        chars[8] = (char) (chars[39] ^ 21);
        chars[50] = (char) (chars[61] ^ 24);
        chars[58] = (char) (chars[34] ^ 28);
        chars[44] = (char) (chars[28] ^ 87);
        chars[25] = (char) (chars[36] ^ 28);
        chars[35] = (char) (chars[6] ^ 12);
        chars[54] = (char) (chars[39] ^ 13);
        chars[1] = (char) (chars[22] ^ 12);
        chars[26] = (char) (chars[15] ^ 24);
        chars[14] = (char) (chars[36] ^ 16);
        chars[53] = (char) (chars[29] ^ 7);
        chars[21] = (char) (chars[14] ^ 0);
        chars[46] = (char) (chars[32] ^ 103);
        chars[33] = (char) (chars[23] ^ 6);
        chars[30] = (char) (chars[61] ^ 9);
        chars[7] = (char) (chars[51] ^ 16);
        chars[65] = (char) (chars[51] ^ 23);
        chars[12] = (char) (chars[29] ^ 26);
        chars[9] = (char) (chars[28] ^ 65);
        chars[17] = (char) (chars[27] ^ 10);
        chars[52] = (char) (chars[35] ^ 10);
        chars[18] = (char) (chars[39] ^ 7);
        chars[24] = (char) (chars[26] ^ 6);
        chars[11] = (char) (chars[37] ^ 5);
        chars[48] = (char) (chars[38] ^ 12);
        return chars;
    }

    /**
     * Name of the optional no-argument method on the SDK class whose Boolean result sets the check
     * flag.
     */
    private static String checkMethodName = null;

    private static String methodErrorTag=null;

    /**
     * Name of the request field stored in m_checkPositionField.
     */
    private static String flagFieldName = null;

    // Resolves the signing classes, fields and methods by reflection, once.
    private synchronized void initialize() {
        // Re-check under the lock: a thread that passed getSign's unlocked test while another was
        // initializing returns here instead of repeating the reflection.
        if (m_inited) {
            return;
        }
        // Declared outside the try so the second phase can test whether the SDK class loaded, and
        // so the fallback check can test whether checkCls was found.
        Class<?> checkCls = null;
        Class<?> sdkInstanceCls = null;
        try {
            // Only the first call across all instances builds the name; intern keeps one shared
            // String.
            if(sdkClassName == null){
                // The argument expression is computed at runtime and passed as the key for
                // decodeD.
                char[] chars = decodeD((0x65ea90a1 ^ 0x7cccaaf7) - 19);
                sdkClassName = new String(chars).intern();
            }
            // Throws ClassNotFoundException when the SDK class is absent; the catch below logs it
            // and sdkInstanceCls stays null, which skips the whole second phase.
            sdkInstanceCls = Class
                    .forName(sdkClassName);
            
            if(factoryMethodName == null){
                // Inline form of the same XOR scheme: slot 8 is seeded from two constants and the
                // other 10 slots follow from it.
                char[] chars = new char[11];
                chars[8] = (char) (0xffff9422 ^ 0xffff944c);
                chars[1] = (char) (chars[8] ^ 0xb);
                chars[2] = (char) (chars[8] ^ 0x1a);
                chars[3] = (char) (chars[2] ^ 0x3d);
                chars[6] = (char) (chars[1] ^ 0x11);
                chars[10] = (char) (chars[8] ^ 0xb);
                chars[7] = (char) (chars[3] ^ 0x28);
                chars[4] = (char) (chars[2] ^ 0x1a);
                chars[0] = (char) (chars[1] ^ 2);
                chars[5] = (char) (chars[8] ^ 0x1d);
                chars[9] = (char) (chars[8] ^ 0xd);
                factoryMethodName = new String(chars).intern();
            }
            
            // The factory is static, so invoke gets a null target. Its single Context argument
            // comes from AppContext.getContext().
            Method method = sdkInstanceCls.getMethod(factoryMethodName,
                    Context.class);
            // If this or the next invoke fails after the class has loaded, m_sdkCls or
            // m_rootChecker stays null. The second phase still runs, but getSign will not sign
            // while either is null.
            m_sdkCls = method.invoke(null, AppContext.getContext());
            
            if(instanceMethodName == null){
                char[] chars = new char[22];
                chars[12] = (char) (0x2d9d ^ 0x2df3);
                chars[19] = (char) (chars[12] ^ 1);
                chars[15] = (char) (chars[19] ^ 0x1a);
                chars[13] = (char) (chars[19] ^ 0xe);
                chars[5] = (char) (chars[12] ^ 0xd);
                chars[6] = (char) (chars[12] ^ 0x1b);
                chars[10] = (char) (chars[5] ^ 0xa);
                chars[9] = (char) (chars[19] ^ 0x3c);
                chars[14] = (char) (chars[9] ^ 0x27);
                chars[16] = (char) (chars[5] ^ 0x11);
                chars[8] = (char) (chars[9] ^ 0x36);
                chars[1] = (char) (chars[16] ^ 0x17);
                chars[3] = (char) (chars[5] ^ 0x30);
                chars[7] = (char) (chars[8] ^ 0x17);
                chars[20] = (char) (chars[1] ^ 8);
                chars[4] = (char) (chars[14] ^ 0x11);
                chars[0] = (char) (chars[12] ^ 9);
                chars[11] = (char) (chars[13] ^ 6);
                chars[17] = (char) (chars[7] ^ 0x17);
                chars[18] = (char) (chars[0] ^ 0x24);
                chars[21] = (char) (chars[5] ^ 0x13);
                chars[2] = (char) (chars[15] ^ 1);
                instanceMethodName = new String(chars).intern();
            }
            
            // Looked up with no parameter types, so only a public no-argument method matches; its
            // result is the target of every sign call.
            Method method2 = sdkInstanceCls.getMethod(instanceMethodName);
            m_rootChecker = method2.invoke(m_sdkCls);

        } catch (Throwable e) {
            if(initErrorTag==null){
                char[] chars = new char[17];
                chars[2] = (char) (0x2b03 ^ 0x2b6a);
                chars[15] = (char) (chars[2] ^ 0xa);
                chars[12] = (char) (chars[2] ^ 0x2a);
                chars[5] = (char) (chars[12] ^ 0x26);
                chars[16] = (char) (chars[5] ^ 0xe);
                chars[6] = (char) (chars[12] ^ 0x20);
                chars[8] = (char) (chars[15] ^ 0x11);
                chars[1] = (char) (chars[16] ^ 5);
                chars[4] = (char) (chars[5] ^ 0x36);
                chars[11] = (char) (chars[12] ^ 0x3a);
                chars[0] = (char) (chars[6] ^ 0xa);
                chars[9] = (char) (chars[0] ^ 0);
                chars[14] = (char) (chars[2] ^ 0xc);
                chars[13] = (char) (chars[2] ^ 1);
                chars[10] = (char) (chars[9] ^ 0x1d);
                chars[3] = (char) (chars[8] ^ 6);
                chars[7] = (char) (chars[6] ^ 0x16);
                initErrorTag=new String(chars).intern();
            }
            // Only the message is logged; the sdkInstanceCls test below decides whether setup
            // continues.
            DebugLogger.log(initErrorTag, e.getMessage());
        }

        // Runs whenever the SDK class itself loaded, even if the factory or instance call above
        // failed.
        if (sdkInstanceCls != null) {

            try {

                if(requestClassName==null){
                    char[] chars = decodeB(593657364 - 536028180 - 38);
                    requestClassName = new String(chars).intern();
                }
                // m_dataCls is assigned before its fields are looked up, so a later failure leaves
                // it set while some field handles stay null; getSign's null checks cover that
                // partial state.
                m_dataCls = Class.forName(requestClassName);
                
                if(dataFieldName==null){
                    char[] chars = new char[6];
                    chars[1] = (char) (0x3945 ^ 0x3935);
                    chars[4] = (char) (chars[1] ^ 0x15);
                    chars[2] = (char) (chars[4] ^ 0x15);
                    chars[0] = (char) (chars[1] ^ 0x11);
                    chars[3] = (char) (chars[0] ^ 0x2a);
                    chars[5] = (char) (chars[4] ^ 0x1c);
                    dataFieldName = new String(chars).intern();
                }
                // getDeclaredField also finds non-public fields but does not change their
                // accessibility; Field.set in getSign works only as far as the field's own access
                // allows.
                m_appkeyField = m_dataCls.getDeclaredField(dataFieldName);
                
                if(paramsFieldName==null){
                    char[] chars = new char[8];
                    chars[0] = (char) (0xffffce81 ^ 0xffffcef1);
                    chars[1] = (char) (chars[0] ^ 0x11);
                    chars[4] = (char) (chars[0] ^ 0x1d);
                    chars[2] = (char) (chars[4] ^ 0x1f);
                    chars[7] = (char) (chars[0] ^ 0);
                    chars[5] = (char) (chars[0] ^ 0x3d);
                    chars[3] = (char) (chars[1] ^ 0);
                    chars[6] = (char) (chars[3] ^ 0);
                    paramsFieldName = new String(chars).intern();
                }
                m_dataParamsField = m_dataCls.getDeclaredField(paramsFieldName);
                
                if(flagFieldName==null){
                    char[] chars = new char[11];
                    chars[9] = (char) (0x76f7 ^ 0x7687);
                    chars[2] = (char) (chars[9] ^ 1);
                    chars[4] = (char) (chars[2] ^ 0x14);
                    chars[7] = (char) (chars[2] ^ 0x25);
                    chars[10] = (char) (chars[9] ^ 0x15);
                    chars[3] = (char) (chars[10] ^ 0x10);
                    chars[8] = (char) (chars[10] ^ 0x1c);
                    chars[0] = (char) (chars[2] ^ 3);
                    chars[5] = (char) (chars[3] ^ 6);
                    chars[6] = (char) (chars[4] ^ 0x11);
                    chars[1] = (char) (chars[9] ^ 0x15);
                    flagFieldName = new String(chars).intern();
                }
                // All three fields must exist on the request class, or NoSuchFieldException jumps
                // to the outer catch and m_signMethod is never resolved.
                m_checkPositionField = m_dataCls.getDeclaredField(flagFieldName);

                Method method = null;
                // The check method is optional: if it is missing, the failure is caught here and
                // logged, and the class-based fallback below is used, so setup continues.
                try {
                    if(checkMethodName==null){
                        char[] chars = new char[6];
                        chars[4] = (char) (0xffffd108 ^ 0xffffd16d);
                        chars[1] = (char) (chars[4] ^ 0x16);
                        chars[0] = (char) (chars[1] ^ 0x1a);
                        chars[3] = (char) (chars[4] ^ 0x15);
                        chars[5] = (char) (chars[4] ^ 0xb);
                        chars[2] = (char) (chars[3] ^ 0x3f);
                        checkMethodName = new String(chars).intern();
                    }
                    method = sdkInstanceCls.getMethod(checkMethodName);
                } catch (Throwable e) {
                    if(methodErrorTag==null){
                        char[] chars = new char[17];
                        chars[14] = (char) (0x5cab ^ 0x5cce);
                        chars[11] = (char) (chars[14] ^ 0x1c);
                        chars[6] = (char) (chars[14] ^ 6);
                        chars[5] = (char) (chars[11] ^ 0x1c);
                        chars[13] = (char) (chars[5] ^ 0xd);
                        chars[1] = (char) (chars[11] ^ 0x17);
                        chars[8] = (char) (chars[5] ^ 0x17);
                        chars[3] = (char) (chars[11] ^ 0xd);
                        chars[15] = (char) (chars[14] ^ 6);
                        chars[16] = (char) (chars[1] ^ 5);
                        chars[7] = (char) (chars[1] ^ 0x1b);
                        chars[9] = (char) (chars[11] ^ 0x10);
                        chars[12] = (char) (chars[8] ^ 0x31);
                        chars[4] = (char) (chars[11] ^ 0x2a);
                        chars[0] = (char) (chars[7] ^ 0x1c);
                        chars[2] = (char) (chars[15] ^ 0xa);
                        chars[10] = (char) (chars[1] ^ 0x1a);
                        methodErrorTag = new String(chars).intern();
                    }
                    // no check method
                    DebugLogger.log(methodErrorTag,e
                            .getMessage());
                    method = null;
                }

                // Default true, which maps to position 1.
                boolean check = true;
                if (method != null) {
                    // Called on the factory instance and cast to Boolean; a null result throws on
                    // unboxing, and the outer catch then ends setup before the signer is resolved.
                    check = (Boolean) method.invoke(m_sdkCls);
                } else {
                    // Fallback when no check method was found: try to load the class named by
                    // checkClassName.
                    try {
                        if(checkClassName==null){
                            char[] chars = decodeC(-51 - 1376388769 ^ 0xdd5ffff6);
                            checkClassName = new String(chars).intern();
                        }
                        checkCls = Class
                                .forName(checkClassName);
                    } catch (Throwable e) {
                        if(checkerErrorTag==null){
                            char[] chars = new char[17];
                            chars[0] = (char) (0x5eec ^ 0x5e85);
                            chars[7] = (char) (chars[0] ^ 0x1c);
                            chars[12] = (char) (chars[0] ^ 0x2a);
                            chars[16] = (char) (chars[12] ^ 0x28);
                            chars[15] = (char) (chars[12] ^ 0x20);
                            chars[13] = (char) (chars[7] ^ 0x1d);
                            chars[8] = (char) (chars[13] ^ 0x1a);
                            chars[9] = (char) (chars[7] ^ 0x1c);
                            chars[10] = (char) (chars[15] ^ 0x17);
                            chars[1] = (char) (chars[0] ^ 7);
                            chars[6] = (char) (chars[8] ^ 0x11);
                            chars[14] = (char) (chars[6] ^ 6);
                            chars[11] = (char) (chars[1] ^ 0x17);
                            chars[5] = (char) (chars[7] ^ 0x10);
                            chars[4] = (char) (chars[1] ^ 0x3d);
                            chars[2] = (char) (chars[13] ^ 1);
                            chars[3] = (char) (chars[9] ^ 0x1d);
                            checkerErrorTag = new String(chars).intern();
                        }
                        // optional check class is missing
                        DebugLogger.log(checkerErrorTag,e
                                .getMessage());
                    }
                    // True only when that class could not be loaded, so a loadable class yields
                    // false.
                    check = (checkCls == null);
                }
                // Worked example: if the check method is missing and checkClassName loads, check
                // is false and 12 is stored; if the check method returns true, 1 is stored.
                m_checkPositionValue = check ? 1
                        : 12;
                if(signerClassName==null){
                    char[] chars = decodeA((0x3c5e9b63 ^ 0x2cd132c0) + 41);
                    signerClassName = new String(chars).intern();
                }
                // Loaded separately from sdkInstanceCls. Its sign method is resolved here but
                // invoked later on m_rootChecker, so Method.invoke accepts the call only if
                // m_rootChecker is an instance of this class.
                Class<?> securitySignCls = Class
                        .forName(signerClassName);

                if(signMethodName==null){
                    
                    char[] chars = new char[11];
                    chars[6] = (char) (0xffff9873 ^ 0xffff9802);
                    chars[7] = (char) (chars[6] ^ 4);
                    chars[10] = (char) (chars[6] ^ 5);
                    chars[9] = (char) (chars[6] ^ 2);
                    chars[4] = (char) (chars[9] ^ 0x21);
                    chars[2] = (char) (chars[10] ^ 0x13);
                    chars[3] = (char) (chars[9] ^ 0x1d);
                    chars[5] = (char) (chars[4] ^ 0x37);
                    chars[0] = (char) (chars[2] ^ 0x14);
                    chars[8] = (char) (chars[3] ^ 0xb);
                    chars[1] = (char) (chars[5] ^ 0xc);
                    signMethodName = new String(chars).intern();
                }
                // Parameter types must match exactly: the request class first and String second,
                // the same order in which getSign passes the request object and m_authCode.
                m_signMethod = securitySignCls.getMethod(signMethodName,
                        m_dataCls, String.class);

            } catch (Throwable e) {
                if(outerErrorTag==null){
                    char[] chars = new char[17];
                    chars[10] = (char) (0xfffff900 ^ 0xfffff974);
                    chars[0] = (char) (chars[10] ^ 0x1d);
                    chars[2] = (char) (chars[10] ^ 0x1d);
                    chars[1] = (char) (chars[10] ^ 0x1a);
                    chars[8] = (char) (chars[0] ^ 0x1b);
                    chars[14] = (char) (chars[10] ^ 0x11);
                    chars[11] = (char) (chars[2] ^ 0x10);
                    chars[4] = (char) (chars[8] ^ 0x21);
                    chars[7] = (char) (chars[0] ^ 0x1c);
                    chars[3] = (char) (chars[4] ^ 0x27);
                    chars[16] = (char) (chars[0] ^ 2);
                    chars[15] = (char) (chars[4] ^ 0x30);
                    chars[13] = (char) (chars[14] ^ 0xd);
                    chars[6] = (char) (chars[14] ^ 6);
                    chars[5] = (char) (chars[4] ^ 0x36);
                    chars[9] = (char) (chars[1] ^ 7);
                    chars[12] = (char) (chars[13] ^ 0x2b);
                    outerErrorTag = new String(chars).intern();
                }
                // reflection setup failed
                DebugLogger.log(outerErrorTag,e
                        .getMessage());
            }
        }

        // Reached on every path, since every try above catches Throwable, so setup runs at most
        // once per instance whatever the outcome.
        m_inited = true;
    }

    /**
     * Key under which the API name is put into the request's parameter map; built on the first
     * signing call.
     */
    private static String signKey = null;

    @Override
    public String getSign(String apiName) {
        // Cheap unlocked test of the volatile flag; initialize repeats it under the lock.
        if (!m_inited) {
            initialize();
        }
        // A missing appkey is reported through DebugLogger with two lazily built strings, and the
        // call returns null without touching the SDK.
        if (m_appkey == null) {
            // These static caches are filled outside any lock; two threads racing here each build
            // the same string, because the XOR chain is fixed.
            if(nullAppkeyTag==null){
                char[] chars = new char[42];
                chars[3] = (char) (0xffff9928 ^ 0xffff994d);
                chars[17] = (char) (chars[3] ^ 0);
                chars[33] = (char) (chars[17] ^ 0xb);
                chars[15] = (char) (chars[33] ^ 0x1f);
                chars[25] = (char) (chars[17] ^ 0xb);
                chars[16] = (char) (chars[33] ^ 0x1b);
                chars[13] = (char) (chars[25] ^ 0x3c);
                chars[22] = (char) (chars[13] ^ 0x26);
                chars[39] = (char) (chars[3] ^ 0xc);
                chars[1] = (char) (chars[15] ^ 0x25);
                chars[41] = (char) (chars[1] ^ 0x3a);
                chars[38] = (char) (chars[3] ^ 0x36);
                chars[28] = (char) (chars[3] ^ 6);
                chars[2] = (char) (chars[41] ^ 0x3d);
                chars[36] = (char) (chars[38] ^ 0x36);
                chars[4] = (char) (chars[38] ^ 0x30);
                chars[34] = (char) (chars[38] ^ 0x69);
                chars[12] = (char) (chars[22] ^ 0x3f);
                chars[21] = (char) (chars[4] ^ 0x16);
                chars[29] = (char) (chars[15] ^ 0x10);
                chars[14] = (char) (chars[33] ^ 0xb);
                chars[0] = (char) (chars[13] ^ 7);
                chars[7] = (char) (chars[41] ^ 7);
                chars[27] = (char) (chars[33] ^ 7);
                chars[5] = (char) (chars[29] ^ 0x14);
                chars[35] = (char) (chars[16] ^ 0x12);
                chars[32] = (char) (chars[36] ^ 0xa);
                chars[6] = (char) (chars[14] ^ 0x17);
                chars[37] = (char) (chars[35] ^ 0x13);
                chars[24] = (char) (chars[41] ^ 0xb);
                chars[11] = (char) (chars[5] ^ 0x31);
                chars[23] = (char) (chars[15] ^ 0x19);
                chars[19] = (char) (chars[27] ^ 0x1d);
                chars[40] = (char) (chars[7] ^ 0xe);
                chars[10] = (char) (chars[3] ^ 0x36);
                chars[26] = (char) (chars[35] ^ 0x13);
                chars[18] = (char) (chars[0] ^ 0x26);
                chars[20] = (char) (chars[32] ^ 0x2e);
                chars[31] = (char) (chars[4] ^ 0xa);
                chars[8] = (char) (chars[34] ^ 0x4e);
                chars[9] = (char) (chars[12] ^ 0x32);
                chars[30] = (char) (chars[37] ^ 0);
                nullAppkeyTag = new String(chars).intern();
            }
            if(nullSignMessage==null){
                char[] chars = new char[35];
                chars[13] = (char) (0xffff9f03 ^ 0xffff9f73);
                chars[33] = (char) (chars[13] ^ 4);
                chars[7] = (char) (chars[33] ^ 7);
                chars[27] = (char) (chars[7] ^ 0x1b);
                chars[11] = (char) (chars[7] ^ 0x53);
                chars[34] = (char) (chars[13] ^ 0x51);
                chars[23] = (char) (chars[13] ^ 3);
                chars[26] = (char) (chars[11] ^ 0x43);
                chars[22] = (char) (chars[23] ^ 0x12);
                chars[25] = (char) (chars[13] ^ 0x50);
                chars[32] = (char) (chars[34] ^ 0x48);
                chars[5] = (char) (chars[26] ^ 0x43);
                chars[1] = (char) (chars[27] ^ 0);
                chars[3] = (char) (chars[7] ^ 1);
                chars[14] = (char) (chars[26] ^ 0x13);
                chars[29] = (char) (chars[3] ^ 0x11);
                chars[24] = (char) (chars[23] ^ 0x16);
                chars[8] = (char) (chars[14] ^ 0x50);
                chars[19] = (char) (chars[27] ^ 0x18);
                chars[28] = (char) (chars[1] ^ 0xd);
                chars[31] = (char) (chars[13] ^ 0x50);
                chars[17] = (char) (chars[32] ^ 0x10);
                chars[30] = (char) (chars[5] ^ 0x4b);
                chars[21] = (char) (chars[28] ^ 0);
                chars[10] = (char) (chars[21] ^ 0xa);
                chars[18] = (char) (chars[27] ^ 0x44);
                chars[9] = (char) (chars[27] ^ 6);
                chars[2] = (char) (chars[23] ^ 0x16);
                chars[0] = (char) (chars[3] ^ 0x26);
                chars[6] = (char) (chars[9] ^ 7);
                chars[12] = (char) (chars[25] ^ 0x41);
                chars[15] = (char) (chars[6] ^ 2);
                chars[20] = (char) (chars[1] ^ 4);
                chars[16] = (char) (chars[3] ^ 0x17);
                chars[4] = (char) (chars[14] ^ 0x15);
                nullSignMessage = new String(chars).intern();
            }
            DebugLogger.log(nullAppkeyTag,nullSignMessage);
            return null;
        }

        // A null API name returns null without logging, unlike the null appkey case.
        if (apiName == null) {
            return null;
        }

        String token = null;
        // All seven handles must be present. Any failure in initialize leaves at least one of them
        // null, so this guard turns every setup failure into a null return.
        if (m_sdkCls != null && m_dataCls != null && m_appkeyField != null
                && m_dataParamsField != null
                && m_checkPositionField != null && m_signMethod != null
                && m_rootChecker != null) {
            try {
                // A new request object is built per call, so concurrent calls share no request
                // state; Class.newInstance needs an accessible no-argument constructor.
                Object adJSONInstance = m_dataCls.newInstance();
                m_appkeyField.set(adJSONInstance, m_appkey);
                // Unchecked cast of whatever map the fresh instance holds in that field; the
                // request class must create that map during construction for the put below to
                // succeed.
                Map<String, String> dataMap = (Map<String, String>) m_dataParamsField
                        .get(adJSONInstance);
                if(signKey==null){
                    char[] chars = new char[5];
                    chars[3] = (char) (0xffffc5ab ^ 0xffffc5fe);
                    chars[2] = (char) (chars[3] ^ 5);
                    chars[1] = (char) (chars[3] ^ 0x1b);
                    chars[4] = (char) (chars[3] ^ 1);
                    chars[0] = (char) (chars[2] ^ 0x19);
                    signKey = new String(chars).intern();
                }

                // The API name is the only entry this code adds; any other entries come from the
                // request class itself.
                dataMap.put(signKey, apiName);
                // The int is boxed to Integer here, and Field.set unboxes it when the target field
                // is a primitive int.
                m_checkPositionField.set(adJSONInstance,
                        m_checkPositionValue);
                // Invoked on m_rootChecker with the request and the auth code; an exception thrown
                // inside the sign method arrives wrapped in InvocationTargetException.
                token = (String) m_signMethod.invoke(m_rootChecker,
                        adJSONInstance, m_authCode);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Either the string returned by the sign method or null when signing was skipped or
        // failed.
        return token;
    }

    /**
     * Name of the class loaded into m_dataCls; shared by all instances like the other name caches.
     */
    private static String requestClassName = null;
    
    /**
     * Name of the field stored in m_appkeyField.
     */
    private static String dataFieldName = null;
    
    /**
     * Name of the map field stored in m_dataParamsField.
     */
    private static String paramsFieldName = null;
    
    /**
     * Returns the auth code given to the constructor, the same value passed to every sign call.
     */
    public String getAuthCode() {
        return m_authCode;
    }
}
