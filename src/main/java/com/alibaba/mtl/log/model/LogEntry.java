/*
 * Represents one log record and turns its fields into an encrypted content string. The full
 * constructor stamps the current time and calls sign. sign passes every field to
 * SignatureBuilder.build, hands the resulting text to DebugLogger, and then passes it to encrypt,
 * which RC4-encrypts it with a static key and Base64-encodes it into content. decrypt undoes the
 * Base64 step and applies RC4 with a second static key. Every fixed string the class uses (keys,
 * charset names, toString delimiters, default types and the debug tag) is built from a char array
 * on first use, then interned and cached in a static field; toString formats only id, tag and
 * extra, never content.
 */
package com.alibaba.mtl.log.model;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.mtl.log.network.Base64Coder;
import com.alibaba.mtl.log.network.SignatureBuilder;
import com.alibaba.mtl.log.network.DebugLogger;
import com.alibaba.mtl.log.network.Rc4Cipher;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A mutable holder; nothing guards its fields, so it is meant to be filled and read by one thread
 * at a time, and content only changes through encrypt, sign or setContent.
 */
public class LogEntry {
    /**
     * Numeric identifier that only toString reads here; it stays 0 unless a caller assigns it,
     * since neither constructor sets it.
     */
    public int id;

    /**
     * Set to a one-character constant by both constructors; neither sign nor toString reads it, so
     * it is carried for callers only.
     */
    public String type;
    /**
     * Current time in milliseconds as a decimal string, for example a clock reading of 1234
     * becomes "1234"; sign fills it if it is null or empty, and it is one of the inputs to the
     * built content.
     */
    public String timestamp;
    /**
     * Starts as an empty string in both constructors; it feeds SignatureBuilder.build in sign and
     * is printed between the separator and closing suffix in toString.
     */
    public String extra;
    /**
     * Passed to SignatureBuilder.build and printed by toString; a null tag appears as the text
     * "null" because StringBuilder.append writes that for null.
     */
    public String tag;

    /**
     * appKey, userId, sessionKey and deviceInfo are set only by the full constructor and read only
     * by sign; after the no-argument constructor they stay null.
     */
    private String appKey;
    private String userId;
    private String sessionKey;
    private String deviceInfo;
    /**
     * The map reference is stored as given, not copied, so later changes to the caller's map
     * affect what a subsequent sign call builds.
     */
    private Map<String, String> params;
    /**
     * After encrypt, holds Base64 text of the RC4 ciphertext; setContent can overwrite it with any
     * string, and decrypt only yields text if the stored value is valid Base64 for this scheme.
     */
    private String content;

    /**
     * Pieces toString joins around id, tag and extra; each is built lazily on the first toString
     * call.
     */
    private static String headerPrefix;
    private static String middleSeparator;
    private static String separator;
    private static String blankExtra;
    private static String closingSuffix;

    /**
     * Cipher keys and charset names for encrypt and decrypt; encrypt and decrypt use separate key
     * fields, so decrypt only recovers encrypt's text if both fields hold the same key.
     */
    private static String encryptKey;
    private static String decodeCharset;
    private static String charsetName;
    private static String decryptKey;

    /**
     * typeDefault and defaultType are separate caches for the two constructors' type values, and
     * emptyValue and blankExtra likewise for extra; saveTag is the label sign passes to
     * DebugLogger.
     */
    private static String typeDefault;
    private static String defaultType;
    private static String emptyValue;
    private static String saveTag;

    /**
     * Leaves all the private inputs null and content unset; a caller that later calls sign passes
     * those nulls to SignatureBuilder.build.
     */
    public LogEntry() {
        // Lazy init: the first construction builds the one-character string and interns it; later
        // instances reuse the cached reference. Two threads racing here each build the same
        // characters, so the value stays consistent.
        if (defaultType == null) {
            final char b[] = {(char) (0x2f0a ^ 0x2f39)};
            defaultType = new String(b).intern();
        }
        // timestamp stays null here, so sign is what later fills it with the current time.
        this.type = defaultType;
        this.timestamp = null;

        // Builds a zero-length array, so the cached extra value is an empty string rather than
        // null, which keeps toString from printing "null" for extra.
        if (blankExtra == null) {
            final char b[] = new char[0];
            blankExtra = new String(b).intern();
        }
        this.extra = blankExtra;
    }

    /**
     * The map is kept by reference, and the constructor ends by calling sign, so content is
     * already encrypted when it returns.
     */
    public LogEntry(String appKey, String tag, String userId, String sessionKey, String deviceInfo,
            Map<String, String> params) {
        // Same lazy, interned one-character cache as in the other constructor, but stored in its
        // own field.
        if (typeDefault == null) {
            final char b[] = {(char) (0xffffe1c0 ^ 0xffffe1f3)};
            typeDefault = new String(b).intern();
        }
        this.type = typeDefault;
        this.timestamp = null;

        if (emptyValue == null) {
            final char b[] = new char[0];
            emptyValue = new String(b).intern();
        }
        this.extra = emptyValue;

        // All inputs are stored before sign runs because sign reads every one of them.
        this.tag = tag;
        this.appKey = appKey;
        this.userId = userId;
        this.sessionKey = sessionKey;
        this.deviceInfo = deviceInfo;
        this.params = params;
        // Setting the time before sign means sign's empty check is false and keeps this value; if
        // the order were swapped, sign would still stamp a time, just a moment later.
        this.timestamp = String.valueOf(System.currentTimeMillis());

        // Builds, logs and encrypts the content from the fields above; this is the only place the
        // full constructor fills content.
        sign();
    }

    /**
     * Base64-decodes and RC4-decrypts the stored content; returns null on any failure.
     */
    public String decrypt() {
        // Stays null unless every step succeeds, so null is the single failure signal a caller
        // sees.
        String result = null;

        // The broad catch covers a null content (NullPointerException from getBytes), an
        // unsupported charset, bad Base64 and any failure inside Rc4Cipher; each of them ends as a
        // null return.
        try {
            byte[] plainText;

            // Five-character charset name, built once and cached, used only to turn the stored
            // Base64 text back into bytes.
            if (decodeCharset == null) {
                final char b[] = new char[5];
                b[0] = (char) (0xffffa76f ^ 0xffffa73a);
                b[2] = (char) (b[0] ^ 0x13);
                b[1] = (char) (b[0] ^ 1);
                b[4] = (char) (b[0] ^ 0x6d);
                b[3] = (char) (b[4] ^ 0x15);
                decodeCharset = new String(b).intern();
            }

            // Reverses the last step of encrypt: the Base64 text becomes raw ciphertext bytes.
            // NO_WRAP is Android's Base64 flag for text without line breaks, matching how encrypt
            // encodes.
            plainText = Base64Coder.decode(content.getBytes(decodeCharset), Base64.NO_WRAP);
            // A null from the decoder skips the cipher step, so result stays null.
            if (plainText != null) {
                // The 256-character decryption key is assembled on the first successful decode and
                // then cached for all later calls.
                if (decryptKey == null) {
                    final char b[] = new char[256];
                    b[33] = (char) (0xffff9635 ^ 0xffff965f);
                    b[238] = (char) (b[33] ^ 0x27);
                    b[141] = (char) (b[33] ^ 0x3f);
                    b[112] = (char) (b[238] ^ 0x7a);
                    b[16] = (char) (b[33] ^ 0x5f);
                    b[236] = (char) (b[112] ^ 0xf);
                    b[122] = (char) (b[236] ^ 0x4e);
                    b[148] = (char) (b[122] ^ 0x12);
                    b[42] = (char) (b[148] ^ 0x13);
                    b[184] = (char) (b[238] ^ 0x74);
                    b[26] = (char) (b[42] ^ 0x4f);
                    b[87] = (char) (b[238] ^ 0x7a);
                    b[164] = (char) (b[141] ^ 0x11);
                    b[174] = (char) (b[141] ^ 0x65);
                    b[22] = (char) (b[16] ^ 0x5e);
                    b[94] = (char) (b[16] ^ 0x7b);
                    b[47] = (char) (b[16] ^ 0x60);
                    b[254] = (char) (b[16] ^ 0x7b);
                    b[173] = (char) (b[236] ^ 0x71);
                    b[20] = (char) (b[33] ^ 0x1e);
                    b[154] = (char) (b[184] ^ 0x70);
                    b[114] = (char) (b[236] ^ 0x72);
                    b[55] = (char) (b[33] ^ 0x33);
                    b[110] = (char) (b[141] ^ 0x2c);
                    b[80] = (char) (b[22] ^ 5);
                    b[206] = (char) (b[122] ^ 0x15);
                    b[66] = (char) (b[236] ^ 0x72);
                    b[208] = (char) (b[164] ^ 0x37);
                    b[78] = (char) (b[20] ^ 0x19);
                    b[211] = (char) (b[20] ^ 0x26);
                    b[179] = (char) (b[208] ^ 0x26);
                    b[136] = (char) (b[114] ^ 0x19);
                    b[172] = (char) (b[236] ^ 0x52);
                    b[182] = (char) (b[122] ^ 0x25);
                    b[109] = (char) (b[33] ^ 0x2d);
                    b[220] = (char) (b[109] ^ 0xd);
                    b[165] = (char) (b[164] ^ 0x23);
                    b[230] = (char) (b[154] ^ 7);
                    b[53] = (char) (b[154] ^ 0x7a);
                    b[170] = (char) (b[174] ^ 0x45);
                    b[85] = (char) (b[230] ^ 7);
                    b[62] = (char) (b[179] ^ 0x3e);
                    b[92] = (char) (b[148] ^ 0x29);
                    b[48] = (char) (b[184] ^ 0x57);
                    b[217] = (char) (b[114] ^ 0x22);
                    b[213] = (char) (b[22] ^ 0x24);
                    b[97] = (char) (b[184] ^ 0x63);
                    b[8] = (char) (b[217] ^ 0x31);
                    b[229] = (char) (b[174] ^ 0x40);
                    b[128] = (char) (b[33] ^ 6);
                    b[166] = (char) (b[112] ^ 0x5e);
                    b[86] = (char) (b[170] ^ 0x19);
                    b[162] = (char) (b[110] ^ 0x2a);
                    b[3] = (char) (b[33] ^ 0xd);
                    b[63] = (char) (b[3] ^ 0x26);
                    b[214] = (char) (b[254] ^ 1);
                    b[132] = (char) (b[173] ^ 0x2a);
                    b[218] = (char) (b[66] ^ 0x3b);
                    b[106] = (char) (b[220] ^ 0x18);
                    b[153] = (char) (b[220] ^ 0x7d);
                    b[43] = (char) (b[97] ^ 0x2e);
                    b[241] = (char) (b[217] ^ 0x1a);
                    b[44] = (char) (b[218] ^ 0x30);
                    b[169] = (char) (b[208] ^ 0x37);
                    b[15] = (char) (b[166] ^ 0x30);
                    b[212] = (char) (b[174] ^ 0x68);
                    b[121] = (char) (b[164] ^ 0x13);
                    b[194] = (char) (b[22] ^ 0x3f);
                    b[201] = (char) (b[80] ^ 0x3c);
                    b[81] = (char) (b[136] ^ 0x11);
                    b[152] = (char) (b[22] ^ 0xa);
                    b[120] = (char) (b[81] ^ 0x28);
                    b[34] = (char) (b[55] ^ 0x6c);
                    b[24] = (char) (b[48] ^ 0x14);
                    b[45] = (char) (b[63] ^ 2);
                    b[59] = (char) (b[110] ^ 0x2b);
                    b[149] = (char) (b[169] ^ 0x3d);
                    b[175] = (char) (b[229] ^ 0x1d);
                    b[115] = (char) (b[136] ^ 0x61);
                    b[231] = (char) (b[184] ^ 0x78);
                    b[163] = (char) (b[115] ^ 0x56);
                    b[137] = (char) (b[211] ^ 0x25);
                    b[51] = (char) (b[106] ^ 0x31);
                    b[88] = (char) (b[33] ^ 0x13);
                    b[193] = (char) (b[110] ^ 0x2e);
                    b[71] = (char) (b[114] ^ 0x32);
                    b[36] = (char) (b[217] ^ 0x2d);
                    b[224] = (char) (b[241] ^ 0xb);
                    b[60] = (char) (b[42] ^ 0x15);
                    b[111] = (char) (b[162] ^ 0x3c);
                    b[38] = (char) (b[33] ^ 0x23);
                    b[183] = (char) (b[193] ^ 4);
                    b[10] = (char) (b[194] ^ 0x62);
                    b[215] = (char) (b[218] ^ 0x40);
                    b[204] = (char) (b[78] ^ 0x3f);
                    b[207] = (char) (b[55] ^ 0x20);
                    b[82] = (char) (b[106] ^ 0x1d);
                    b[171] = (char) (b[63] ^ 0xf);
                    b[150] = (char) (b[163] ^ 0xc);
                    b[31] = (char) (b[162] ^ 0x3d);
                    b[124] = (char) (b[173] ^ 0x7f);
                    b[221] = (char) (b[148] ^ 0);
                    b[159] = (char) (b[62] ^ 0x1f);
                    b[240] = (char) (b[220] ^ 0x20);
                    b[138] = (char) (b[111] ^ 0x20);
                    b[23] = (char) (b[137] ^ 0x3b);
                    b[226] = (char) (b[111] ^ 0x26);
                    b[209] = (char) (b[231] ^ 0x2e);
                    b[247] = (char) (b[221] ^ 0xe);
                    b[160] = (char) (b[109] ^ 0x3e);
                    b[196] = (char) (b[231] ^ 0xe);
                    b[99] = (char) (b[114] ^ 0x2c);
                    b[133] = (char) (b[78] ^ 0x26);
                    b[67] = (char) (b[34] ^ 0x50);
                    b[107] = (char) (b[10] ^ 3);
                    b[54] = (char) (b[23] ^ 0x2d);
                    b[116] = (char) (b[42] ^ 0x30);
                    b[185] = (char) (b[54] ^ 5);
                    b[223] = (char) (b[254] ^ 0x2d);
                    b[7] = (char) (b[185] ^ 0x23);
                    b[29] = (char) (b[116] ^ 0x37);
                    b[187] = (char) (b[62] ^ 0x25);
                    b[216] = (char) (b[71] ^ 0x1f);
                    b[68] = (char) (b[230] ^ 0x17);
                    b[5] = (char) (b[94] ^ 0x76);
                    b[156] = (char) (b[34] ^ 4);
                    b[119] = (char) (b[159] ^ 0x36);
                    b[157] = (char) (b[156] ^ 0x70);
                    b[200] = (char) (b[36] ^ 0x35);
                    b[192] = (char) (b[183] ^ 0x63);
                    b[11] = (char) (b[112] ^ 0x63);
                    b[95] = (char) (b[137] ^ 0x1a);
                    b[72] = (char) (b[59] ^ 0x6b);
                    b[190] = (char) (b[200] ^ 0x32);
                    b[58] = (char) (b[29] ^ 0x24);
                    b[181] = (char) (b[22] ^ 0x31);
                    b[210] = (char) (b[124] ^ 0x5b);
                    b[9] = (char) (b[192] ^ 0x79);
                    b[245] = (char) (b[106] ^ 0x65);
                    b[0] = (char) (b[33] ^ 0x3b);
                    b[205] = (char) (b[7] ^ 0x74);
                    b[219] = (char) (b[48] ^ 4);
                    b[13] = (char) (b[149] ^ 0x4b);
                    b[233] = (char) (b[42] ^ 4);
                    b[17] = (char) (b[247] ^ 0x2b);
                    b[18] = (char) (b[204] ^ 0x3c);
                    b[100] = (char) (b[112] ^ 2);
                    b[234] = (char) (b[13] ^ 0x48);
                    b[104] = (char) (b[173] ^ 0x3c);
                    b[142] = (char) (b[34] ^ 0x62);
                    b[64] = (char) (b[234] ^ 0x11);
                    b[96] = (char) (b[45] ^ 0x16);
                    b[145] = (char) (b[114] ^ 0x2e);
                    b[135] = (char) (b[169] ^ 0x74);
                    b[242] = (char) (b[51] ^ 0x19);
                    b[49] = (char) (b[87] ^ 0x6d);
                    b[56] = (char) (b[86] ^ 0x38);
                    b[227] = (char) (b[172] ^ 0x12);
                    b[140] = (char) (b[173] ^ 0x2c);
                    b[32] = (char) (b[190] ^ 0x71);
                    b[253] = (char) (b[33] ^ 0x33);
                    b[222] = (char) (b[170] ^ 0x21);
                    b[243] = (char) (b[230] ^ 0x37);
                    b[1] = (char) (b[169] ^ 0x36);
                    b[147] = (char) (b[3] ^ 0x25);
                    b[79] = (char) (b[124] ^ 1);
                    b[83] = (char) (b[95] ^ 0x54);
                    b[90] = (char) (b[184] ^ 0x50);
                    b[91] = (char) (b[245] ^ 2);
                    b[65] = (char) (b[111] ^ 0x3d);
                    b[198] = (char) (b[54] ^ 0x1b);
                    b[41] = (char) (b[153] ^ 1);
                    b[73] = (char) (b[213] ^ 0x7d);
                    b[248] = (char) (b[182] ^ 0x31);
                    b[61] = (char) (b[47] ^ 0x38);
                    b[188] = (char) (b[96] ^ 0x6d);
                    b[239] = (char) (b[42] ^ 0x30);
                    b[186] = (char) (b[34] ^ 0x58);
                    b[195] = (char) (b[175] ^ 0x3b);
                    b[129] = (char) (b[51] ^ 0x22);
                    b[103] = (char) (b[154] ^ 7);
                    b[46] = (char) (b[116] ^ 0x25);
                    b[113] = (char) (b[229] ^ 9);
                    b[139] = (char) (b[222] ^ 1);
                    b[40] = (char) (b[33] ^ 0x22);
                    b[143] = (char) (b[121] ^ 0x2f);
                    b[108] = (char) (b[51] ^ 0x17);
                    b[52] = (char) (b[159] ^ 0x17);
                    b[168] = (char) (b[187] ^ 0xc);
                    b[244] = (char) (b[166] ^ 0x3c);
                    b[144] = (char) (b[65] ^ 0x67);
                    b[37] = (char) (b[17] ^ 0xd);
                    b[118] = (char) (b[207] ^ 0x34);
                    b[74] = (char) (b[219] ^ 0x26);
                    b[235] = (char) (b[116] ^ 9);
                    b[117] = (char) (b[20] ^ 0x44);
                    b[255] = (char) (b[242] ^ 0x31);
                    b[27] = (char) (b[214] ^ 0x2a);
                    b[12] = (char) (b[222] ^ 0x61);
                    b[158] = (char) (b[136] ^ 3);
                    b[89] = (char) (b[52] ^ 0x56);
                    b[39] = (char) (b[230] ^ 0x76);
                    b[228] = (char) (b[207] ^ 3);
                    b[77] = (char) (b[113] ^ 0x2e);
                    b[14] = (char) (b[170] ^ 0x2f);
                    b[50] = (char) (b[9] ^ 0x7c);
                    b[6] = (char) (b[140] ^ 0x22);
                    b[189] = (char) (b[56] ^ 0x38);
                    b[127] = (char) (b[255] ^ 0x3f);
                    b[19] = (char) (b[34] ^ 0x5d);
                    b[252] = (char) (b[31] ^ 0x58);
                    b[101] = (char) (b[171] ^ 0x1f);
                    b[202] = (char) (b[128] ^ 0x36);
                    b[70] = (char) (b[206] ^ 0x17);
                    b[131] = (char) (b[254] ^ 0x2f);
                    b[30] = (char) (b[67] ^ 0x23);
                    b[225] = (char) (b[51] ^ 0x27);
                    b[69] = (char) (b[253] ^ 0x3b);
                    b[130] = (char) (b[217] ^ 0xa);
                    b[76] = (char) (b[17] ^ 3);
                    b[161] = (char) (b[89] ^ 0x57);
                    b[25] = (char) (b[94] ^ 0x2c);
                    b[232] = (char) (b[47] ^ 0x10);
                    b[102] = (char) (b[31] ^ 0x2b);
                    b[177] = (char) (b[26] ^ 0x62);
                    b[75] = (char) (b[233] ^ 0x23);
                    b[151] = (char) (b[95] ^ 0x15);
                    b[146] = (char) (b[173] ^ 0x3a);
                    b[251] = (char) (b[161] ^ 0xb);
                    b[98] = (char) (b[25] ^ 0x2c);
                    b[180] = (char) (b[236] ^ 0x42);
                    b[176] = (char) (b[213] ^ 0x23);
                    b[191] = (char) (b[218] ^ 0x35);
                    b[197] = (char) (b[231] ^ 0xc);
                    b[249] = (char) (b[127] ^ 0x19);
                    b[246] = (char) (b[161] ^ 0x2a);
                    b[123] = (char) (b[41] ^ 0x4f);
                    b[178] = (char) (b[156] ^ 0x77);
                    b[134] = (char) (b[146] ^ 0x23);
                    b[93] = (char) (b[76] ^ 0x13);
                    b[35] = (char) (b[249] ^ 0x27);
                    b[155] = (char) (b[35] ^ 0x2e);
                    b[84] = (char) (b[82] ^ 0x1a);
                    b[199] = (char) (b[215] ^ 1);
                    b[105] = (char) (b[163] ^ 0x16);
                    b[21] = (char) (b[163] ^ 0x1c);
                    b[237] = (char) (b[77] ^ 5);
                    b[4] = (char) (b[102] ^ 0x31);
                    b[126] = (char) (b[106] ^ 0x13);
                    b[167] = (char) (b[111] ^ 0xc);
                    b[250] = (char) (b[123] ^ 0xe);
                    b[125] = (char) (b[172] ^ 3);
                    b[2] = (char) (b[47] ^ 0x18);
                    b[57] = (char) (b[121] ^ 0x24);
                    b[203] = (char) (b[171] ^ 0x2c);
                    b[28] = (char) (b[253] ^ 0x3e);
                    decryptKey = new String(b).intern();
                }

                // RC4 XORs the data with a key-derived keystream, so applying the same operation
                // with the same key undoes it; that is why an encrypt call serves as decryption
                // here.
                byte[] rc4result = Rc4Cipher.encrypt(plainText, decryptKey);
                // Decodes with the platform default charset, the same one encrypt uses when it
                // calls getBytes(); text round-trips as long as both calls run under the same
                // default.
                result = new String(rc4result);
            }
        } catch (Exception e) {
        }

        // Returns the plaintext, or null if any step failed.
        return result;
    }

    /**
     * Returns the stored Base64 ciphertext (or whatever setContent last stored); it may be null if
     * neither sign nor setContent has run.
     */
    public String getContent() {
        return content;
    }

    /**
     * RC4-encrypts and Base64-encodes the given text into the stored content.
     */
    public void encrypt(String content) {
        // A null argument does nothing, so the previous content is kept rather than cleared.
        if (content != null) {
            byte[] plainText = null;

            try {
                // Uses the platform default charset, which decrypt must also use to get the same
                // characters back.
                plainText = content.getBytes();

                // The 256-character encryption key is built on the first call and then cached in
                // the static field.
                if (encryptKey == null) {
                    final char b[] = new char[256];
                    b[6] = (char) (0x6ae8 ^ 0x6aaf);
                    b[177] = (char) (b[6] ^ 0x1d);
                    b[31] = (char) (b[6] ^ 0x29);
                    b[35] = (char) (b[177] ^ 0x10);
                    b[181] = (char) (b[31] ^ 0x34);
                    b[200] = (char) (b[31] ^ 0x1e);
                    b[54] = (char) (b[200] ^ 0x11);
                    b[114] = (char) (b[177] ^ 0x10);
                    b[228] = (char) (b[54] ^ 0x1b);
                    b[69] = (char) (b[54] ^ 3);
                    b[173] = (char) (b[200] ^ 0x39);
                    b[139] = (char) (b[114] ^ 0x1f);
                    b[190] = (char) (b[228] ^ 0x38);
                    b[53] = (char) (b[190] ^ 0x71);
                    b[144] = (char) (b[139] ^ 0x60);
                    b[67] = (char) (b[69] ^ 7);
                    b[225] = (char) (b[31] ^ 0x2a);
                    b[232] = (char) (b[144] ^ 0x70);
                    b[21] = (char) (b[6] ^ 0x3f);
                    b[161] = (char) (b[228] ^ 0x18);
                    b[103] = (char) (b[54] ^ 0x2f);
                    b[188] = (char) (b[54] ^ 0x59);
                    b[7] = (char) (b[31] ^ 0x29);
                    b[203] = (char) (b[53] ^ 0x51);
                    b[23] = (char) (b[173] ^ 5);
                    b[145] = (char) (b[7] ^ 0x23);
                    b[195] = (char) (b[67] ^ 0x33);
                    b[25] = (char) (b[144] ^ 0x57);
                    b[87] = (char) (b[23] ^ 0x7b);
                    b[75] = (char) (b[181] ^ 0xa);
                    b[64] = (char) (b[7] ^ 0x2c);
                    b[156] = (char) (b[87] ^ 6);
                    b[17] = (char) (b[53] ^ 0x72);
                    b[109] = (char) (b[6] ^ 0);
                    b[58] = (char) (b[114] ^ 0x1e);
                    b[12] = (char) (b[173] ^ 0x7c);
                    b[72] = (char) (b[67] ^ 0x5c);
                    b[147] = (char) (b[114] ^ 8);
                    b[20] = (char) (b[103] ^ 0x3a);
                    b[16] = (char) (b[17] ^ 0x74);
                    b[189] = (char) (b[16] ^ 0x59);
                    b[191] = (char) (b[12] ^ 0x71);
                    b[142] = (char) (b[12] ^ 0x62);
                    b[8] = (char) (b[103] ^ 0x17);
                    b[132] = (char) (b[228] ^ 0x19);
                    b[227] = (char) (b[132] ^ 0x1b);
                    b[51] = (char) (b[227] ^ 0x1b);
                    b[245] = (char) (b[195] ^ 0x61);
                    b[218] = (char) (b[173] ^ 0x38);
                    b[116] = (char) (b[64] ^ 0x2c);
                    b[5] = (char) (b[67] ^ 0x5d);
                    b[134] = (char) (b[189] ^ 0x3c);
                    b[231] = (char) (b[53] ^ 0x72);
                    b[212] = (char) (b[203] ^ 0x3a);
                    b[42] = (char) (b[212] ^ 0x2f);
                    b[70] = (char) (b[232] ^ 0x31);
                    b[194] = (char) (b[212] ^ 0xc);
                    b[196] = (char) (b[35] ^ 5);
                    b[224] = (char) (b[87] ^ 0x4e);
                    b[92] = (char) (b[189] ^ 0x21);
                    b[121] = (char) (b[116] ^ 0x10);
                    b[119] = (char) (b[69] ^ 0x20);
                    b[49] = (char) (b[70] ^ 0x2e);
                    b[136] = (char) (b[17] ^ 0x12);
                    b[122] = (char) (b[70] ^ 2);
                    b[160] = (char) (b[245] ^ 0x4e);
                    b[112] = (char) (b[109] ^ 0x70);
                    b[150] = (char) (b[8] ^ 0x31);
                    b[1] = (char) (b[228] ^ 8);
                    b[0] = (char) (b[70] ^ 0x25);
                    b[255] = (char) (b[212] ^ 0x13);
                    b[33] = (char) (b[191] ^ 0x2e);
                    b[135] = (char) (b[132] ^ 0x53);
                    b[165] = (char) (b[147] ^ 0x25);
                    b[24] = (char) (b[196] ^ 0x35);
                    b[214] = (char) (b[189] ^ 0x23);
                    b[84] = (char) (b[21] ^ 0x2d);
                    b[187] = (char) (b[177] ^ 0x14);
                    b[238] = (char) (b[203] ^ 0x2f);
                    b[146] = (char) (b[218] ^ 2);
                    b[39] = (char) (b[31] ^ 0x56);
                    b[183] = (char) (b[92] ^ 0x1e);
                    b[141] = (char) (b[112] ^ 0x62);
                    b[19] = (char) (b[70] ^ 0x1c);
                    b[204] = (char) (b[224] ^ 0x2b);
                    b[151] = (char) (b[200] ^ 8);
                    b[206] = (char) (b[145] ^ 7);
                    b[94] = (char) (b[196] ^ 1);
                    b[138] = (char) (b[16] ^ 0x7a);
                    b[40] = (char) (b[132] ^ 0x2b);
                    b[63] = (char) (b[87] ^ 0x76);
                    b[45] = (char) (b[238] ^ 0xe);
                    b[113] = (char) (b[70] ^ 0xd);
                    b[176] = (char) (b[231] ^ 0x2d);
                    b[73] = (char) (b[0] ^ 0x63);
                    b[234] = (char) (b[73] ^ 0x48);
                    b[217] = (char) (b[144] ^ 0x5d);
                    b[47] = (char) (b[109] ^ 0x12);
                    b[104] = (char) (b[45] ^ 0x36);
                    b[143] = (char) (b[122] ^ 0xe);
                    b[166] = (char) (b[144] ^ 0x5c);
                    b[36] = (char) (b[135] ^ 0x75);
                    b[124] = (char) (b[145] ^ 0x52);
                    b[179] = (char) (b[49] ^ 0xf);
                    b[90] = (char) (b[200] ^ 0x19);
                    b[52] = (char) (b[90] ^ 0xa);
                    b[210] = (char) (b[194] ^ 0x39);
                    b[4] = (char) (b[191] ^ 0x30);
                    b[185] = (char) (b[19] ^ 0xc);
                    b[243] = (char) (b[23] ^ 0x35);
                    b[28] = (char) (b[92] ^ 0x2a);
                    b[236] = (char) (b[142] ^ 0x6f);
                    b[207] = (char) (b[196] ^ 0x36);
                    b[167] = (char) (b[25] ^ 1);
                    b[38] = (char) (b[64] ^ 0x22);
                    b[219] = (char) (b[167] ^ 9);
                    b[174] = (char) (b[243] ^ 0x49);
                    b[88] = (char) (b[179] ^ 0x2c);
                    b[99] = (char) (b[21] ^ 0x1e);
                    b[253] = (char) (b[146] ^ 0x2a);
                    b[239] = (char) (b[255] ^ 0xc);
                    b[186] = (char) (b[64] ^ 6);
                    b[247] = (char) (b[165] ^ 0xd);
                    b[44] = (char) (b[67] ^ 0x24);
                    b[43] = (char) (b[73] ^ 0x46);
                    b[66] = (char) (b[7] ^ 0xd);
                    b[158] = (char) (b[70] ^ 0x24);
                    b[244] = (char) (b[167] ^ 0x36);
                    b[11] = (char) (b[92] ^ 0x19);
                    b[175] = (char) (b[247] ^ 7);
                    b[3] = (char) (b[244] ^ 0x32);
                    b[78] = (char) (b[210] ^ 0);
                    b[153] = (char) (b[1] ^ 0x45);
                    b[81] = (char) (b[135] ^ 0x72);
                    b[130] = (char) (b[73] ^ 0x50);
                    b[93] = (char) (b[141] ^ 4);
                    b[108] = (char) (b[135] ^ 0x44);
                    b[37] = (char) (b[142] ^ 0x1b);
                    b[95] = (char) (b[218] ^ 0x1c);
                    b[110] = (char) (b[158] ^ 0x29);
                    b[96] = (char) (b[31] ^ 0x3b);
                    b[32] = (char) (b[194] ^ 0x67);
                    b[22] = (char) (b[3] ^ 0xc);
                    b[83] = (char) (b[176] ^ 0x55);
                    b[98] = (char) (b[142] ^ 0x19);
                    b[242] = (char) (b[190] ^ 0x38);
                    b[91] = (char) (b[6] ^ 0x72);
                    b[118] = (char) (b[40] ^ 5);
                    b[26] = (char) (b[119] ^ 0x7a);
                    b[169] = (char) (b[253] ^ 0x1d);
                    b[184] = (char) (b[72] ^ 0);
                    b[13] = (char) (b[39] ^ 0xa);
                    b[201] = (char) (b[70] ^ 0x26);
                    b[199] = (char) (b[156] ^ 1);
                    b[159] = (char) (b[161] ^ 0x16);
                    b[154] = (char) (b[151] ^ 0x31);
                    b[211] = (char) (b[167] ^ 0x31);
                    b[221] = (char) (b[151] ^ 0x1c);
                    b[129] = (char) (b[93] ^ 0x10);
                    b[205] = (char) (b[42] ^ 0x44);
                    b[226] = (char) (b[143] ^ 0x31);
                    b[74] = (char) (b[184] ^ 0x75);
                    b[29] = (char) (b[153] ^ 0x47);
                    b[140] = (char) (b[130] ^ 7);
                    b[133] = (char) (b[32] ^ 0x78);
                    b[100] = (char) (b[47] ^ 0x60);
                    b[248] = (char) (b[7] ^ 0x25);
                    b[192] = (char) (b[199] ^ 0);
                    b[220] = (char) (b[203] ^ 0x28);
                    b[60] = (char) (b[133] ^ 0x29);
                    b[246] = (char) (b[219] ^ 0x22);
                    b[107] = (char) (b[87] ^ 2);
                    b[237] = (char) (b[94] ^ 0x1c);
                    b[208] = (char) (b[200] ^ 3);
                    b[209] = (char) (b[36] ^ 0x2a);
                    b[128] = (char) (b[103] ^ 0x22);
                    b[50] = (char) (b[166] ^ 0x5c);
                    b[59] = (char) (b[255] ^ 0x19);
                    b[101] = (char) (b[40] ^ 0x19);
                    b[41] = (char) (b[142] ^ 0x61);
                    b[86] = (char) (b[218] ^ 0x1d);
                    b[10] = (char) (b[217] ^ 0x5e);
                    b[131] = (char) (b[220] ^ 0x2b);
                    b[46] = (char) (b[16] ^ 0x57);
                    b[34] = (char) (b[87] ^ 2);
                    b[171] = (char) (b[17] ^ 0xf);
                    b[252] = (char) (b[134] ^ 0x66);
                    b[57] = (char) (b[93] ^ 0x22);
                    b[223] = (char) (b[57] ^ 0x10);
                    b[123] = (char) (b[141] ^ 0x2c);
                    b[27] = (char) (b[176] ^ 9);
                    b[202] = (char) (b[140] ^ 0x3f);
                    b[76] = (char) (b[44] ^ 3);
                    b[111] = (char) (b[23] ^ 0x23);
                    b[127] = (char) (b[142] ^ 0x23);
                    b[115] = (char) (b[40] ^ 0x7a);
                    b[71] = (char) (b[81] ^ 0x3a);
                    b[48] = (char) (b[195] ^ 0x38);
                    b[137] = (char) (b[112] ^ 0x40);
                    b[193] = (char) (b[69] ^ 0x35);
                    b[15] = (char) (b[160] ^ 0x20);
                    b[162] = (char) (b[83] ^ 0x6a);
                    b[164] = (char) (b[219] ^ 0x2e);
                    b[222] = (char) (b[134] ^ 4);
                    b[229] = (char) (b[199] ^ 0x40);
                    b[106] = (char) (b[5] ^ 0x6a);
                    b[197] = (char) (b[69] ^ 0x2f);
                    b[240] = (char) (b[90] ^ 3);
                    b[105] = (char) (b[199] ^ 0x42);
                    b[178] = (char) (b[83] ^ 0x7f);
                    b[152] = (char) (b[239] ^ 0x26);
                    b[168] = (char) (b[101] ^ 0x13);
                    b[172] = (char) (b[202] ^ 0x30);
                    b[250] = (char) (b[104] ^ 2);
                    b[241] = (char) (b[39] ^ 0x4a);
                    b[9] = (char) (b[130] ^ 0x2b);
                    b[18] = (char) (b[133] ^ 0x25);
                    b[170] = (char) (b[105] ^ 7);
                    b[120] = (char) (b[138] ^ 0x25);
                    b[77] = (char) (b[100] ^ 0x62);
                    b[62] = (char) (b[214] ^ 0x24);
                    b[213] = (char) (b[54] ^ 0x2e);
                    b[216] = (char) (b[108] ^ 0x13);
                    b[198] = (char) (b[39] ^ 0x42);
                    b[80] = (char) (b[122] ^ 0x18);
                    b[249] = (char) (b[72] ^ 0x54);
                    b[56] = (char) (b[23] ^ 0x18);
                    b[157] = (char) (b[57] ^ 0x32);
                    b[235] = (char) (b[7] ^ 9);
                    b[155] = (char) (b[49] ^ 0x3e);
                    b[65] = (char) (b[34] ^ 0x67);
                    b[230] = (char) (b[192] ^ 0x7e);
                    b[126] = (char) (b[238] ^ 0xc);
                    b[125] = (char) (b[174] ^ 0x59);
                    b[117] = (char) (b[34] ^ 5);
                    b[149] = (char) (b[99] ^ 0x1f);
                    b[14] = (char) (b[173] ^ 0x13);
                    b[254] = (char) (b[75] ^ 0x1e);
                    b[251] = (char) (b[20] ^ 0x1d);
                    b[163] = (char) (b[96] ^ 0x31);
                    b[97] = (char) (b[236] ^ 0x62);
                    b[68] = (char) (b[243] ^ 0x20);
                    b[2] = (char) (b[251] ^ 0x24);
                    b[30] = (char) (b[7] ^ 1);
                    b[148] = (char) (b[132] ^ 7);
                    b[85] = (char) (b[128] ^ 0x25);
                    b[233] = (char) (b[225] ^ 0x37);
                    b[79] = (char) (b[30] ^ 0x71);
                    b[61] = (char) (b[76] ^ 0x2f);
                    b[102] = (char) (b[168] ^ 7);
                    b[89] = (char) (b[137] ^ 0x42);
                    b[215] = (char) (b[13] ^ 3);
                    b[82] = (char) (b[243] ^ 0x36);
                    b[180] = (char) (b[157] ^ 0x3b);
                    b[55] = (char) (b[210] ^ 0x34);
                    b[182] = (char) (b[151] ^ 0x2b);
                    encryptKey = new String(b).intern();
                }

                // RC4 keeps the length: n plaintext bytes give n ciphertext bytes.
                byte[] rc4result = Rc4Cipher.encrypt(plainText, encryptKey);
                // Base64 turns those bytes into text without line breaks; for example 10 bytes
                // become 16 characters, that is ceil(10/3) = 4 groups of 4.
                byte[] base64data = Base64Coder.encode(rc4result, Base64.NO_WRAP);

                // Five-character charset name used to turn the Base64 bytes into the stored
                // string; it is cached like the other constants.
                if (charsetName == null) {
                    final char b[] = new char[5];
                    b[4] = (char) (0xffffc679 ^ 0xffffc641);
                    b[2] = (char) (b[4] ^ 0x7e);
                    b[1] = (char) (b[4] ^ 0x6c);
                    b[0] = (char) (b[2] ^ 0x13);
                    b[3] = (char) (b[1] ^ 0x79);
                    charsetName = new String(b).intern();
                }

                // content is replaced only after every step succeeds, so a failure above leaves
                // the old value in place.
                this.content = new String(base64data, charsetName);
            } catch (UnsupportedEncodingException e) {
                // Only an unsupported charset is caught here; the stack trace is printed and
                // content is left unchanged, while other runtime exceptions propagate to the
                // caller.
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores the value as given with no check, for example to load a ciphertext string before
     * calling decrypt.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Produces a fixed-format description of the form prefix, id, middle separator, tag,
     * separator, extra, closing suffix; for id 42, tag "a" and an empty extra, the text is the
     * eight-character prefix, "42", the ten-character separator, "a", the eight-character
     * separator and the one-character suffix.
     */
    @Override
    public String toString() {
        // Each delimiter is built once on the first toString call and then reused; the builder
        // starts with the prefix so the id follows it directly.
        if (headerPrefix == null) {
            final char b[] = new char[8];
            b[3] = (char) (0xffffb169 ^ 0xffffb149);
            b[7] = (char) (b[3] ^ 0x1d);
            b[0] = (char) (b[7] ^ 0x71);
            b[2] = (char) (b[0] ^ 0x2b);
            b[6] = (char) (b[3] ^ 0x44);
            b[4] = (char) (b[2] ^ 0x3c);
            b[1] = (char) (b[2] ^ 8);
            b[5] = (char) (b[4] ^ 0x32);
            headerPrefix = new String(b).intern();
        }

        StringBuilder strBuilder = new StringBuilder(headerPrefix);
        // The int is appended as decimal digits, for example -5 becomes "-5".
        strBuilder.append(this.id);

        if (middleSeparator == null) {
            final char b[] = new char[10];
            b[3] = (char) (0xffff923b ^ 0xffff924d);
            b[5] = (char) (b[3] ^ 0x18);
            b[2] = (char) (b[5] ^ 0xb);
            b[6] = (char) (b[5] ^ 0x1a);
            b[8] = (char) (b[6] ^ 0x10);
            b[4] = (char) (b[8] ^ 1);
            b[1] = (char) (b[3] ^ 0x56);
            b[7] = (char) (b[5] ^ 0x27);
            b[9] = (char) (b[2] ^ 0x58);
            b[0] = (char) (b[4] ^ 0x49);
            middleSeparator = new String(b).intern();
        }

        // The ten-character separator goes between id and tag.
        strBuilder.append(middleSeparator);
        // A null tag is appended as "null" by StringBuilder.
        strBuilder.append(this.tag);

        if (separator == null) {
            final char b[] = new char[8];
            b[5] = (char) (0xffff8908 ^ 0xffff896d);
            b[0] = (char) (b[5] ^ 0x49);
            b[6] = (char) (b[0] ^ 0x54);
            b[3] = (char) (b[6] ^ 0x16);
            b[1] = (char) (b[5] ^ 0x45);
            b[4] = (char) (b[5] ^ 1);
            b[7] = (char) (b[3] ^ 0x53);
            b[2] = (char) (b[5] ^ 0xc);
            separator = new String(b).intern();
        }

        // The eight-character separator sits between tag and extra.
        strBuilder.append(separator);

        // extra is an empty string by default, so by default nothing appears between this
        // separator and the closing suffix.
        strBuilder.append(this.extra);

        if (closingSuffix == null) {
            final char b[] = {(char) (0xffff98c4 ^ 0xffff9899)};
            closingSuffix = new String(b).intern();
        }

        // The single-character suffix closes the text; content and the private inputs never appear
        // in it.
        strBuilder.append(closingSuffix);

        return strBuilder.toString();
    }

    /**
     * Builds the log content from the entry's fields and stores it encrypted.
     */
    public void sign() {
        // Fills a missing timestamp, as left by the no-argument constructor, so the built text
        // always carries a time; a timestamp the caller set is kept.
        if (TextUtils.isEmpty(this.timestamp)) {
            this.timestamp = String.valueOf(System.currentTimeMillis());
        }

        // Every field that identifies the record, plus extra and the timestamp, goes into the
        // plaintext; changing any of them after sign has no effect on content until sign runs
        // again.
        String plainText = SignatureBuilder.build(this.appKey, this.tag, this.userId, this.sessionKey,
                this.deviceInfo, this.params, this.extra, this.timestamp);

        // Five-character label for the debug log, built once and cached.
        if (saveTag == null) {
            final char b[] = new char[5];
            b[3] = (char) (0x5539 ^ 0x5556);
            b[1] = (char) (b[3] ^ 0x3b);
            b[0] = (char) (b[3] ^ 0x3a);
            b[2] = (char) (b[3] ^ 0x23);
            b[4] = (char) (b[3] ^ 8);
            saveTag = new String(b).intern();
        }
        // Logging happens before encryption, so the plaintext itself reaches DebugLogger together
        // with this entry.
        DebugLogger.log(saveTag, this, plainText);

        // Encrypts and stores the plaintext as content; a null plaintext from the builder would
        // leave content unchanged, because encrypt ignores null.
        this.encrypt(plainText);
    }

}
