/*
 * Serializes request objects to and from an Android Bundle so they can travel between components.
 * Subclasses supply the type code and their own argument check. toBundle writes the type code,
 * transaction and openId. fromBundle reads back only transaction and openId. Each Bundle key is
 * built on first use from a char array, interned, and cached in a static field that all instances
 * share, so later calls skip the building.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /**
     * Each key cache starts null and is filled by the first toBundle or fromBundle call that needs
     * it, then reused by every instance and subclass.
     */
    private static String typeKey;

    private static String transactionKey;

    private static String openIdKey;

    /**
     * fromBundle looks values up through these two read-side fields, not through transactionKey
     * and openIdKey; each of the four is built from its own char chain.
     */
    private static String transactionReadKey;

    private static String openIdReadKey;

    /**
     * Copied to and from a Bundle as-is: a null value is stored as null, and a key missing from
     * the Bundle reads back as null.
     */
    public String transaction;
    public String openId;

    /**
     * Validation of subclass fields; nothing in this class calls it, so callers decide when it
     * runs relative to toBundle.
     */
    public abstract boolean checkArgs();

    /**
     * Written under typeKey on every toBundle call; fromBundle does not read it back.
     */
    public abstract int getType();

    /**
     * Overwrites both public fields from bundle, which must be non-null; a key absent from the
     * bundle sets its field to null rather than keeping the old value.
     */
    public void fromBundle(final Bundle bundle) {
        // One slot is seeded from a constant XOR pair and each other slot is XORed from a slot
        // already set, so the statement order cannot be rearranged; intern() returns the canonical
        // String instance.
        if (transactionReadKey == null) {
            final char[] chars = new char[26];
            chars[19] = (char)(0xffffe877 ^ 0xffffe804);
            chars[6] = (char)(chars[19] ^ 44);
            chars[21] = (char)(chars[19] ^ 16);
            chars[10] = (char)(chars[6] ^ 58);
            chars[1] = (char)(chars[6] ^ 40);
            chars[14] = (char)(chars[10] ^ 58);
            chars[5] = (char)(chars[21] ^ 10);
            chars[13] = (char)(chars[19] ^ 2);
            chars[12] = (char)(chars[14] ^ 58);
            chars[18] = (char)(chars[14] ^ 49);
            chars[7] = (char)(chars[19] ^ 17);
            chars[24] = (char)(chars[5] ^ 6);
            chars[9] = (char)(chars[21] ^ 16);
            chars[3] = (char)(chars[1] ^ 22);
            chars[25] = (char)(chars[5] ^ 7);
            chars[20] = (char)(chars[14] ^ 62);
            chars[4] = (char)(chars[9] ^ 3);
            chars[23] = (char)(chars[10] ^ 12);
            chars[16] = (char)(chars[7] ^ 16);
            chars[0] = (char)(chars[6] ^ 0);
            chars[11] = (char)(chars[25] ^ 28);
            chars[17] = (char)(chars[19] ^ 18);
            chars[15] = (char)(chars[6] ^ 43);
            chars[22] = (char)(chars[15] ^ 0);
            chars[8] = (char)(chars[3] ^ 0);
            chars[2] = (char)(chars[24] ^ 23);
            transactionReadKey = new String(chars).intern();
        }
        transaction = bundle.getString(transactionReadKey);
        // Same one-time build for the openId read key, using a separate 21-char chain seeded at
        // index 18.
        if (openIdReadKey == null) {
            final char[] chars = new char[21];
            chars[18] = (char)(0x4f5c ^ 0x4f32);
            chars[6] = (char)(chars[18] ^ 49);
            chars[11] = (char)(chars[18] ^ 28);
            chars[12] = (char)(chars[18] ^ 11);
            chars[17] = (char)(chars[11] ^ 23);
            chars[4] = (char)(chars[17] ^ 21);
            chars[19] = (char)(chars[11] ^ 27);
            chars[10] = (char)(chars[19] ^ 12);
            chars[20] = (char)(chars[10] ^ 1);
            chars[14] = (char)(chars[11] ^ 45);
            chars[9] = (char)(chars[20] ^ 23);
            chars[16] = (char)(chars[19] ^ 25);
            chars[8] = (char)(chars[9] ^ 18);
            chars[3] = (char)(chars[10] ^ 4);
            chars[2] = (char)(chars[18] ^ 22);
            chars[5] = (char)(chars[16] ^ 25);
            chars[7] = (char)(chars[11] ^ 16);
            chars[13] = (char)(chars[5] ^ 24);
            chars[0] = (char)(chars[10] ^ 58);
            chars[1] = (char)(chars[18] ^ 25);
            chars[15] = (char)(chars[19] ^ 6);
            openIdReadKey = new String(chars).intern();
        }
        openId = bundle.getString(openIdReadKey);
    }

    /**
     * Puts three entries into bundle, replacing any values already stored under the same keys;
     * getType() is called on every invocation, so a subclass's implementation runs during each
     * serialization.
     */
    public void toBundle(final Bundle bundle) {
        // Built once: slot 9 comes from a constant pair and every remaining slot is derived by XOR
        // from one assigned before it.
        if (typeKey == null) {
            final char[] chars = new char[19];
            chars[9] = (char)(0x1dac ^ 0x1dc1);
            chars[11] = (char)(chars[9] ^ 12);
            chars[6] = (char)(chars[11] ^ 62);
            chars[5] = (char)(chars[6] ^ 54);
            chars[7] = (char)(chars[5] ^ 10);
            chars[3] = (char)(chars[5] ^ 8);
            chars[12] = (char)(chars[5] ^ 7);
            chars[2] = (char)(chars[3] ^ 25);
            chars[16] = (char)(chars[11] ^ 24);
            chars[17] = (char)(chars[9] ^ 29);
            chars[14] = (char)(chars[9] ^ 50);
            chars[18] = (char)(chars[3] ^ 4);
            chars[13] = (char)(chars[12] ^ 10);
            chars[4] = (char)(chars[2] ^ 8);
            chars[0] = (char)(chars[9] ^ 50);
            chars[10] = (char)(chars[4] ^ 29);
            chars[1] = (char)(chars[0] ^ 40);
            chars[15] = (char)(chars[13] ^ 16);
            chars[8] = (char)(chars[2] ^ 23);
            typeKey = new String(chars).intern();
        }
        bundle.putInt(typeKey, getType());
        // Write-side transaction key, built the same way from its own 26-char chain seeded at
        // index 23.
        if (transactionKey == null) {
            final char[] chars = new char[26];
            chars[23] = (char)(0x2f0a ^ 0x2f63);
            chars[21] = (char)(chars[23] ^ 10);
            chars[13] = (char)(chars[21] ^ 18);
            chars[0] = (char)(chars[13] ^ 46);
            chars[11] = (char)(chars[0] ^ 45);
            chars[5] = (char)(chars[13] ^ 24);
            chars[8] = (char)(chars[23] ^ 8);
            chars[22] = (char)(chars[13] ^ 5);
            chars[9] = (char)(chars[22] ^ 7);
            chars[16] = (char)(chars[0] ^ 45);
            chars[6] = (char)(chars[16] ^ 45);
            chars[24] = (char)(chars[0] ^ 48);
            chars[19] = (char)(chars[11] ^ 1);
            chars[25] = (char)(chars[24] ^ 1);
            chars[3] = (char)(chars[23] ^ 8);
            chars[4] = (char)(chars[25] ^ 30);
            chars[10] = (char)(chars[23] ^ 12);
            chars[1] = (char)(chars[22] ^ 3);
            chars[2] = (char)(chars[24] ^ 23);
            chars[14] = (char)(chars[8] ^ 62);
            chars[17] = (char)(chars[25] ^ 15);
            chars[12] = (char)(chars[16] ^ 23);
            chars[15] = (char)(chars[21] ^ 23);
            chars[20] = (char)(chars[15] ^ 21);
            chars[18] = (char)(chars[16] ^ 28);
            chars[7] = (char)(chars[1] ^ 21);
            transactionKey = new String(chars).intern();
        }
        bundle.putString(transactionKey, transaction);
        // Write-side openId key, a 21-char chain seeded at index 14.
        if (openIdKey == null) {
            final char[] chars = new char[21];
            chars[14] = (char)(0xffffff9e ^ 0xffffffc1);
            chars[10] = (char)(chars[14] ^ 58);
            chars[11] = (char)(chars[14] ^ 45);
            chars[12] = (char)(chars[11] ^ 23);
            chars[13] = (char)(chars[12] ^ 20);
            chars[0] = (char)(chars[11] ^ 45);
            chars[2] = (char)(chars[14] ^ 39);
            chars[20] = (char)(chars[13] ^ 21);
            chars[15] = (char)(chars[10] ^ 10);
            chars[18] = (char)(chars[10] ^ 11);
            chars[7] = (char)(chars[0] ^ 61);
            chars[17] = (char)(chars[11] ^ 23);
            chars[3] = (char)(chars[20] ^ 5);
            chars[5] = (char)(chars[7] ^ 11);
            chars[6] = (char)(chars[3] ^ 62);
            chars[4] = (char)(chars[12] ^ 21);
            chars[19] = (char)(chars[2] ^ 17);
            chars[9] = (char)(chars[17] ^ 22);
            chars[16] = (char)(chars[6] ^ 47);
            chars[1] = (char)(chars[20] ^ 19);
            chars[8] = (char)(chars[4] ^ 17);
            openIdKey = new String(chars).intern();
        }
        // Stored even when openId is null, so the key is always present in the Bundle after this
        // call.
        bundle.putString(openIdKey, openId);
    }

}
