/*
 * Provides two helpers for a content provider. ValueParser turns stored text back into a typed
 * Java value picked by an integer type code, returning null on an unknown code or a failed parse.
 * ProviderContract exposes the provider's content Uri along with the standard BaseColumns column
 * names. The log strings and the Uri text are assembled from char arrays by XOR chains on first
 * use and then cached in static fields.
 */
package com.tencent.mm.sdk.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import com.tencent.mm.sdk.cache.Log2;

public final class ProviderUtils {

    /**
     * Stateless apart from two cached log strings, which only the unknown-type branch of
     * parseValue uses.
     */
    public static final class ValueParser {

        private static String action;

        private static String request;

        /**
         * Type codes map as 1 Integer, 2 Long, 3 the text itself, 4 Boolean, 5 Float, 6 Double;
         * any other code logs and yields null. For example, dataType 2 with "42" gives Long 42,
         * while dataType 1 with "12.5" throws inside the switch, is caught, and yields null.
         */
        public static Object parseValue(final int dataType, final String json) {
            try {
                switch (dataType) {
                case 4:
                    // Never throws: gives TRUE only for "true" ignoring case, so "yes", "1" or
                    // null become FALSE rather than null.
                    return Boolean.valueOf(json);
                case 6:
                    return Double.valueOf(json);
                case 5:
                    return Float.valueOf(json);
                case 1:
                    return Integer.valueOf(json);
                case 2:
                    return Long.valueOf(json);
                case 3:
                    // No conversion, so a null input comes back as null, the same as a failure.
                    return json;
                default:
                    // Tag text comes from buildKeyChars with a seed computed from two constants;
                    // built once, then interned and reused.
                    if (action == null) {
                        final char[] childChars = buildKeyChars((0xcc6c88b ^ 0x6261736e) - 25);
                        action = new String(childChars).intern();
                    }
                    // Message text is built inline from a 12-char chain seeded at index 4, with
                    // each later slot XORed from an earlier one.
                    if (request == null) {
                        final char[] childChars = new char[12];
                        childChars[4] = (char)(0xffffeacd ^ 0xffffeaa2);
                        childChars[2] = (char)(childChars[4] ^ 4);
                        childChars[6] = (char)(childChars[4] ^ 1);
                        childChars[0] = (char)(childChars[4] ^ 26);
                        childChars[8] = (char)(childChars[2] ^ 31);
                        childChars[7] = (char)(childChars[6] ^ 78);
                        childChars[10] = (char)(childChars[8] ^ 4);
                        childChars[5] = (char)(childChars[0] ^ 2);
                        childChars[11] = (char)(childChars[0] ^ 16);
                        childChars[3] = (char)(childChars[5] ^ 25);
                        childChars[1] = (char)(childChars[10] ^ 30);
                        childChars[9] = (char)(childChars[7] ^ 89);
                        request = new String(childChars).intern();
                    }
                    // Only the default branch logs; break then falls through to the final return
                    // null.
                    Log2.info(action, request);
                    break;
                }
            } catch (Exception e) {
                // Catches any Exception from the valueOf calls, such as NumberFormatException for
                // malformed digits or NullPointerException when Float or Double get null. The
                // trace is printed and the error is not rethrown, so the caller sees only null.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns a new 36-char array whose every value depends on the argument: it is XORed into
         * slot 23 and all other slots are XORed from slots already set, so a different seed gives
         * different text of the same length. Despite its name, the parameter never sets the array
         * size, which is always 36.
         */
        private static char[] buildKeyChars(int length) {
            final char[] chars = new char[36];
            chars[23] = (char)(0xffffbba5 ^ length);
            chars[7] = (char)(chars[23] ^ 14);
            chars[13] = (char)(chars[7] ^ 55);
            chars[9] = (char)(chars[23] ^ 58);
            chars[30] = (char)(chars[23] ^ 26);
            chars[1] = (char)(chars[30] ^ 26);
            chars[12] = (char)(chars[9] ^ 125);
            chars[17] = (char)(chars[30] ^ 26);
            chars[29] = (char)(chars[7] ^ 2);
            chars[24] = (char)(chars[23] ^ 13);
            chars[21] = (char)(chars[17] ^ 6);
            chars[27] = (char)(chars[7] ^ 73);
            chars[3] = (char)(chars[17] ^ 27);
            chars[20] = (char)(chars[13] ^ 34);
            chars[19] = (char)(chars[21] ^ 63);
            chars[26] = (char)(chars[13] ^ 34);
            chars[18] = (char)(chars[20] ^ 28);
            chars[28] = (char)(chars[19] ^ 2);
            chars[15] = (char)(chars[9] ^ 38);
            chars[32] = (char)(chars[27] ^ 66);
            chars[2] = (char)(chars[15] ^ 22);
            chars[35] = (char)(chars[23] ^ 27);
            chars[14] = (char)(chars[35] ^ 30);
            chars[33] = (char)(chars[32] ^ 26);
            chars[22] = (char)(chars[20] ^ 4);
            chars[16] = (char)(chars[23] ^ 14);
            chars[0] = (char)(chars[29] ^ 40);
            chars[31] = (char)(chars[19] ^ 63);
            chars[8] = (char)(chars[17] ^ 71);
            chars[5] = (char)(chars[26] ^ 63);
            chars[25] = (char)(chars[26] ^ 23);
            chars[4] = (char)(chars[18] ^ 1);
            chars[10] = (char)(chars[32] ^ 40);
            chars[34] = (char)(chars[8] ^ 75);
            chars[11] = (char)(chars[28] ^ 25);
            chars[6] = (char)(chars[7] ^ 20);
            return chars;
        }

    }

    /**
     * Implementing BaseColumns adds the standard _ID and _COUNT column name constants for clients
     * that query this provider.
     */
    public static final class ProviderContract implements BaseColumns {
        /**
         * Set only by the static initializer below, before CONTENT_URI is assigned.
         */
        private static String contentUriText;

        public static final Uri CONTENT_URI;
        static {
            // Runs once at class initialization: builds the 55-char text through a chain seeded at
            // index 18, interns it, and parses it.
            if (contentUriText == null) {
                final char[] chars = new char[55];
                chars[18] = (char)(0x2983 ^ 0x29e6);
                chars[8] = (char)(chars[18] ^ 74);
                chars[13] = (char)(chars[8] ^ 1);
                chars[48] = (char)(chars[18] ^ 23);
                chars[27] = (char)(chars[48] ^ 25);
                chars[45] = (char)(chars[48] ^ 1);
                chars[21] = (char)(chars[18] ^ 75);
                chars[44] = (char)(chars[18] ^ 74);
                chars[16] = (char)(chars[27] ^ 5);
                chars[14] = (char)(chars[44] ^ 91);
                chars[29] = (char)(chars[44] ^ 95);
                chars[52] = (char)(chars[8] ^ 93);
                chars[28] = (char)(chars[13] ^ 0);
                chars[37] = (char)(chars[13] ^ 92);
                chars[19] = (char)(chars[27] ^ 5);
                chars[1] = (char)(chars[19] ^ 1);
                chars[2] = (char)(chars[18] ^ 11);
                chars[11] = (char)(chars[8] ^ 64);
                chars[10] = (char)(chars[2] ^ 13);
                chars[40] = (char)(chars[29] ^ 25);
                chars[35] = (char)(chars[8] ^ 1);
                chars[50] = (char)(chars[16] ^ 10);
                chars[17] = (char)(chars[35] ^ 77);
                chars[33] = (char)(chars[18] ^ 12);
                chars[38] = (char)(chars[11] ^ 0);
                chars[53] = (char)(chars[14] ^ 17);
                chars[26] = (char)(chars[29] ^ 20);
                chars[12] = (char)(chars[16] ^ 3);
                chars[25] = (char)(chars[28] ^ 93);
                chars[23] = (char)(chars[52] ^ 31);
                chars[43] = (char)(chars[16] ^ 28);
                chars[20] = (char)(chars[16] ^ 26);
                chars[22] = (char)(chars[1] ^ 2);
                chars[0] = (char)(chars[2] ^ 13);
                chars[51] = (char)(chars[1] ^ 31);
                chars[24] = (char)(chars[37] ^ 92);
                chars[5] = (char)(chars[8] ^ 65);
                chars[39] = (char)(chars[45] ^ 5);
                chars[4] = (char)(chars[52] ^ 23);
                chars[3] = (char)(chars[40] ^ 29);
                chars[9] = (char)(chars[40] ^ 70);
                chars[31] = (char)(chars[37] ^ 7);
                chars[36] = (char)(chars[25] ^ 3);
                chars[7] = (char)(chars[48] ^ 72);
                chars[42] = (char)(chars[3] ^ 17);
                chars[32] = (char)(chars[44] ^ 72);
                chars[46] = (char)(chars[28] ^ 70);
                chars[34] = (char)(chars[36] ^ 30);
                chars[6] = (char)(chars[27] ^ 31);
                chars[30] = (char)(chars[26] ^ 8);
                chars[15] = (char)(chars[29] ^ 21);
                chars[47] = (char)(chars[21] ^ 79);
                chars[49] = (char)(chars[21] ^ 75);
                chars[41] = (char)(chars[40] ^ 13);
                chars[54] = (char)(chars[35] ^ 72);
                contentUriText = new String(chars).intern();
            }
            // CONTENT_URI is final and assigned only here, so every reader shares this one parsed
            // Uri instance.
            CONTENT_URI = Uri.parse(contentUriText);
        }

    }

}
