/*
 * Calls a static String-returning method on a class looked up by name at run time through
 * reflection. The one-argument get falls back to an empty string, and the two-argument get falls
 * back to the caller's default, whenever loading the class, finding or invoking the method, or
 * casting the result fails. Class and method names are built on first use and cached in static
 * fields, with keyedCharsA and keyedCharsB supplying the class names.
 */
package com.alibaba.mtl.log.network;

public class ReflectionHelper {
    private static String primaryClassName; private static String emptyResult; private static String singleArgMethodName;
    public static String get(String key) {
        try {
            if (primaryClassName == null) {char[] tmp = keyedCharsB(2066944173 - 1700320186 - 102); primaryClassName = new String(tmp).intern(); }
            Class cls = Class.forName(primaryClassName);
            if (singleArgMethodName == null) {char[] tmp = new char[3]; tmp[2]=(char)(0x4081^0x40f5); tmp[1]=(char)(tmp[2]^0x11); tmp[0]=(char)(tmp[1]^2); singleArgMethodName = new String(tmp).intern(); }
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method; if the method is not static the call throws and the empty-string fallback is
            // used. A null return passes through the cast and comes back as null.
            return (String)cls.getMethod(singleArgMethodName, new Class[] { String.class }).invoke(cls, new Object[] { key });
        } catch (Exception e) { }
        if (emptyResult == null) {char[] tmp = new char[0]; emptyResult = new String(tmp).intern();}
        // Reached after every failure, since the catch above swallows all exceptions.
        return emptyResult;
    }


    private static String secondaryClassName; private static String twoArgMethodName;

    public static String get(String key, String defaultValue) {
        try {
            // Uses a different class-name field than the one-argument get, and the looked-up
            // method takes two String parameters (key, default).
            if (secondaryClassName == null) {char[] tmp = keyedCharsA((0x4314511f^0x27c20bc1)-63); secondaryClassName = new String(tmp).intern();}
            Class targetClass = Class.forName(secondaryClassName);
            if (twoArgMethodName == null) {char[] tmp = new char[3]; tmp[2]=(char)(0xece^0xeba); tmp[0]=(char)(tmp[2]^0x13); tmp[1]=(char)(tmp[0]^2); twoArgMethodName = new String(tmp).intern();}
            return (String)targetClass.getMethod(twoArgMethodName, new Class[] { String.class, String.class }).invoke(targetClass, new Object[] { key, defaultValue });
        } catch (Exception e) { }
        // On any failure the caller's default comes back unchanged, null included.
        return defaultValue;
    }

    /**
     * Each of the 27 characters is derived, directly or through others, from tmp[13], which is the
     * int argument XORed with a constant. A different argument changes every character,
     * Class.forName then fails, and get returns its fallback.
     */
    private static char[] keyedCharsA(int key) {
        char[] tmp = new char[27]; tmp[13] = (char) (0x5aec ^ key); tmp[21] = (char) (tmp[13] ^ 0x16); tmp[8] = (char) (tmp[21] ^ 0xa); tmp[15] = (char) (tmp[21] ^ 0); tmp[17] = (char) (tmp[13] ^ 0x23); tmp[7] = (char) (tmp[17] ^ 0x7e); tmp[19] = (char) (tmp[17] ^ 0x3f); tmp[11] = (char) (tmp[13] ^ 0x20); tmp[26] = (char) (tmp[13] ^ 0); tmp[4] = (char) (tmp[19] ^ 0); tmp[2] = (char) (tmp[4] ^ 0xb); tmp[9] = (char) (tmp[26] ^ 0); tmp[25] = (char) (tmp[8] ^ 0xa); tmp[6] = (char) (tmp[26] ^ 0x17); tmp[3] = (char) (tmp[25] ^ 0x17); tmp[10] = (char) (tmp[2] ^ 0x4a); tmp[18] = (char) (tmp[26] ^ 1); tmp[0] = (char) (tmp[9] ^ 0x12); tmp[1] = (char) (tmp[4] ^ 1); tmp[20] = (char) (tmp[13] ^ 3); tmp[24] = (char) (tmp[26] ^ 0x1a); tmp[22] = (char) (tmp[15] ^ 0x17); tmp[14] = (char) (tmp[7] ^ 0x5a); tmp[23] = (char) (tmp[7] ^ 0x5a); tmp[16] = (char) (tmp[15] ^ 8); tmp[5] = (char) (tmp[9] ^ 0x1a); tmp[12] = (char) (tmp[13] ^ 0xa);
        return tmp;
    }

    /**
     * The same scheme as keyedCharsA, with tmp[21] as the root character.
     */
    private static char[] keyedCharsB(int key) {
        char[] tmp = new char[27]; tmp[21] = (char) (0x3ce8 ^ key); tmp[3] = (char) (tmp[21] ^ 0x17); tmp[7] = (char) (tmp[3] ^ 0x5c); tmp[19] = (char) (tmp[7] ^ 0x41); tmp[6] = (char) (tmp[19] ^ 0xb); tmp[25] = (char) (tmp[3] ^ 0x17); tmp[2] = (char) (tmp[21] ^ 1); tmp[1] = (char) (tmp[2] ^ 0xa); tmp[16] = (char) (tmp[1] ^ 3); tmp[17] = (char) (tmp[7] ^ 0x7e); tmp[11] = (char) (tmp[25] ^ 0x36); tmp[22] = (char) (tmp[6] ^ 0x16); tmp[8] = (char) (tmp[25] ^ 0xa); tmp[5] = (char) (tmp[1] ^ 0x7); tmp[9] = (char) (tmp[7] ^ 0x5d); tmp[26] = (char) (tmp[7] ^ 0x5d); tmp[20] = (char) (tmp[3] ^ 2); tmp[18] = (char) (tmp[11] ^ 0x21); tmp[24] = (char) (tmp[22] ^ 0x1b); tmp[23] = (char) (tmp[2] ^ 0x10); tmp[10] = (char) (tmp[8] ^ 0x41); tmp[0] = (char) (tmp[6] ^ 5); tmp[15] = (char) (tmp[1] ^ 0xb); tmp[13] = (char) (tmp[0] ^ 0x12); tmp[4] = (char) (tmp[20] ^ 0x1f); tmp[14] = (char) (tmp[2] ^ 0x10); tmp[12] = (char) (tmp[17] ^ 0x29);
        return tmp;
    }
}
