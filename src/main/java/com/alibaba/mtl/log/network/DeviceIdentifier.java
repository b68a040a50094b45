/*
 * Produces a 16-byte random identifier encoded as Base64 text, and keeps one such identifier per
 * slot in private shared preferences so the same value comes back on later calls. getImei and
 * getImsi run the same steps, each with its own lazily built charset, key and preferences-file
 * strings held in static fields. First they read the stored value, Base64-decode it, turn it into
 * text with the charset and return it if it is non-empty. Otherwise they generate a fresh ID with
 * getUniqueID, store its encoded form with a synchronous commit and return it. With a null context
 * nothing is read or stored, so every call yields a new ID.
 */
package com.alibaba.mtl.log.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Random;

// Generates random identifiers and caches them in shared preferences.
public class DeviceIdentifier {
    /**
     * Shared by all callers; it supplies the two 32-bit random words of each ID.
     */
    private static final Random random = new Random();

    /**
     * Packs four ints into 16 bytes: bytes 0-3 hold the current time in whole seconds, 4-7 the low
     * 32 bits of System.nanoTime(), and 8-11 and 12-15 two draws from random. ByteUtils.getBytes
     * must yield at least 4 bytes per int or arraycopy throws.
     */
    public static final String getUniqueID() {
        int currentSeconds = (int)(System.currentTimeMillis() / 1000);
        int nanoTime = (int)System.nanoTime();
        int randomInt1 = random.nextInt();
        int randomInt2 = random.nextInt();
        byte[] currentSecondsBytes = ByteUtils.getBytes(currentSeconds);
        byte[] nanoTimeBytes = ByteUtils.getBytes(nanoTime);
        byte[] randomInt1Bytes = ByteUtils.getBytes(randomInt1);
        byte[] randomInt2Bytes = ByteUtils.getBytes(randomInt2);
        byte[] result = new byte[16];
        System.arraycopy(currentSecondsBytes, 0, result, 0, 4);
        System.arraycopy(nanoTimeBytes, 0, result, 4, 4);
        System.arraycopy(randomInt1Bytes, 0, result, 8, 4);
        System.arraycopy(randomInt2Bytes, 0, result, 12, 4);
        return Base64Coder.encodeToString(result, 2);
    }

    /**
     * Lazily built strings for each slot, cached and interned on first use; no lock guards them,
     * so concurrent first calls may each build the same value.
     */
    private static String imeiCharset; private static String imeiKey;
    private static String imeiPrefsName; private static String imeiDefault;
    private static String imsiCharset; private static String imsiKey;
    private static String imsiPrefsName; private static String imsiDefault;

    public static String getImei(Context context) {
        if (imeiCharset == null) {char[] tmp=new char[5];tmp[4]=(char)(0x5337^0x530f);tmp[3]=(char)(tmp[4]^0x15);tmp[1]=(char)(tmp[4]^0x6c);tmp[0]=(char)(tmp[3]^0x78);tmp[2]=(char)(tmp[1]^0x12);
            imeiCharset = new String(tmp).intern();}
        String charset = imeiCharset;
        if (imeiKey == null) {
            char[] tmp=new char[3]; tmp[1]=(char)(0x17bc^0x17d5); tmp[0]=(char)(tmp[1]^0x36); tmp[2]=(char)(tmp[1]^0xc); imeiKey=new String(tmp).intern();
        }
        String key = imeiKey;
        if (imeiPrefsName == null) {
            char[] tmp=new char[8]; tmp[4]=(char)(0x63ea^0x6387); tmp[2]=(char)(tmp[4]^0x2e); tmp[5]=(char)(tmp[4]^0); tmp[3]=(char)(tmp[5]^2); tmp[1]=(char)(tmp[4]^0x39); tmp[6]=(char)(tmp[4]^2); tmp[7]=(char)(tmp[6]^1); tmp[0]=(char)(tmp[5]^0x38); imeiPrefsName=new String(tmp).intern();
        }
        String prefsName = imeiPrefsName;

        // Try to get IMEI from cache
        if (context != null) {
            try {
                // Mode 0 is Context.MODE_PRIVATE; getImsi uses its own fields for both the file
                // name and the key.
                SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
                if (imeiDefault == null) { // ""
                    char[] tmp=new char[0]; imeiDefault=new String(tmp).intern();
                }
                String encIMEI = settings.getString(key, imeiDefault);
                if (!TextUtils.isEmpty(encIMEI)) {
                    // A stored value is Base64 of the charset-encoded ID, the reverse of the write
                    // below; a decode failure lands in the empty catch, the method falls through
                    // to generate, and the unreadable entry is overwritten.
                    String imei = new String(Base64Coder.decode(encIMEI.getBytes(), 2), charset);
                    if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                }
            } catch (Exception e) { }
        }

        // Nothing cached: generate a new ID
        String imei = null;
        // imei is always null here, so this branch always runs and every call that reaches it
        // produces a fresh getUniqueID value.
        if (TextUtils.isEmpty(imei)) {
            imei = getUniqueID();
        }
        // Save IMEI in settings
        if (context != null) {
            try {
                SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(key, new String(Base64Coder.encode(imei.getBytes(charset), 2)));
                // commit() writes synchronously; its boolean result is ignored, so a failed write
                // only means the next call generates a different ID.
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                // If the charset is rejected nothing is stored, but the fresh ID is still
                // returned.
                e.printStackTrace();
            }
        }
        // Return IMEI
        return imei;
    }

    public static String getImsi(Context context) {
        if (imsiCharset == null) {char[] tmp=new char[5];tmp[2]=(char)(0x567f^0x5639);tmp[0]=(char)(tmp[2]^0x13);tmp[1]=(char)(tmp[2]^0x12);tmp[4]=(char)(tmp[0]^0x6d);tmp[3]=(char)(tmp[0]^0x78);
            imsiCharset = new String(tmp).intern();}
        String charset = imsiCharset;
        if (imsiKey == null) {char[] tmp=new char[3]; tmp[0]=(char)(0x281^0x2de); tmp[2]=(char)(tmp[0]^0x2c); tmp[1]=(char)(tmp[2]^0x1a); imsiKey=new String(tmp).intern();}
        String key = imsiKey;
        if (imsiPrefsName == null) {char[] tmp=new char[8]; tmp[1]=(char)(0xfffff9ed^0xfffff9b9); tmp[0]=(char)(tmp[1]^1); tmp[2]=(char)(tmp[0]^0x16); tmp[6]=(char)(tmp[2]^0x2c); tmp[4]=(char)(tmp[1]^0x39); tmp[3]=(char)(tmp[4]^2); tmp[7]=(char)(tmp[6]^1); tmp[5]=(char)(tmp[0]^0x38); imsiPrefsName=new String(tmp).intern();}
        String prefsName = imsiPrefsName;

        // Try to get IMSI from cache
        if (context != null) {
            try {
                SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
                if (imsiDefault == null) { // ""
                    char[] tmp=new char[0]; imsiDefault=new String(tmp).intern();
                }
                String encIMSI = settings.getString(key, imsiDefault);
                if (!TextUtils.isEmpty(encIMSI)) {
                    String imsi = new String(Base64Coder.decode(encIMSI.getBytes(), 2), charset);
                    if (!TextUtils.isEmpty(imsi)) {
                        return imsi;
                    }
                }
            } catch (Exception e) { }
        }

        // Nothing cached: generate a new ID
        String imsi = null;
        // The same always-true check as in getImei; the steps below mirror it with the IMSI slot's
        // strings.
        if (TextUtils.isEmpty(imsi))
            imsi = getUniqueID();

        // Save IMSI in settings
        if (context != null) {
            try {
                SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(key, new String(Base64Coder.encode(imsi.getBytes(charset), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Return IMSI
        return imsi;
    }
}
