/*
 * Defines the unchecked exception raised when a cursor or database object was opened but never
 * closed. Each new instance takes its message from a static helper that builds the text once from
 * a character table and reuses it for every later exception.
 */
package net.sqlcipher.database;

/**
 * Extends RuntimeException, so callers need not declare or catch it.
 */
public class DatabaseObjectNotClosedException extends RuntimeException {
    /**
     * Starts null and is filled on the first call to getCachedMessage; after that, every
     * constructor call reads this same string.
     */
    private static String cachedMessage;

    private static final String NOT_CLOSED_MESSAGE = "Application did not close the cursor or database object that was opened here";
    /**
     * Takes no arguments, because the message is always the shared cached text and no cause is
     * attached.
     */
    public DatabaseObjectNotClosedException() {
        super(getCachedMessage());
    }

    // Decodes the exception message once from an XOR-chained character table and caches it.
    private static  String getCachedMessage() {
        // The null check runs the table build only the first time; later calls skip straight to
        // the return.
        if (cachedMessage == null) {
            // Every entry starts as zero, so the lines below must set each position before the
            // array is turned into a string.
            final char[] chars = new char[76];
            // This entry is the seed: it is the only one built from two literals, and the lines
            // after it derive further entries from entries already set. Reordering these lines
            // could make one read a slot that is still zero and give a different message.
            chars[31] = (char) (0x56fe ^ 0x568b);
            chars[29] = (char) (chars[31] ^ 0x55);
            chars[2] = (char) (chars[31] ^ 5);
            chars[32] = (char) (chars[31] ^ 7);
            chars[5] = (char) (chars[32] ^ 0x11);
            chars[69] = (char) (chars[32] ^ 0x17);
            chars[62] = (char) (chars[31] ^ 0x14);
            chars[12] = (char) (chars[69] ^ 1);
            chars[37] = (char) (chars[69] ^ 0xa);
            chars[3] = (char) (chars[2] ^ 0x1c);
            chars[23] = (char) (chars[62] ^ 0x12);
            chars[35] = (char) (chars[32] ^ 0);
            chars[48] = (char) (chars[32] ^ 0x52);
            chars[59] = (char) (chars[62] ^ 0x15);
            chars[51] = (char) (chars[31] ^ 0x1f);
            chars[10] = (char) (chars[23] ^ 0x1d);
            chars[36] = (char) (chars[3] ^ 0x4c);
            chars[58] = (char) (chars[2] ^ 0x11);
            chars[15] = (char) (chars[12] ^ 0x44);
            chars[0] = (char) (chars[36] ^ 0x61);
            chars[34] = (char) (chars[2] ^ 0x1f);
            chars[75] = (char) (chars[37] ^ 0xa);
            chars[43] = (char) (chars[69] ^ 4);
            chars[57] = (char) (chars[35] ^ 0x1a);
            chars[63] = (char) (chars[36] ^ 0x53);
            chars[67] = (char) (chars[10] ^ 0xb);
            chars[39] = (char) (chars[75] ^ 0x45);
            chars[40] = (char) (chars[75] ^ 1);
            chars[70] = (char) (chars[29] ^ 0x44);
            chars[33] = (char) (chars[12] ^ 0x17);
            chars[72] = (char) (chars[15] ^ 0x48);
            chars[16] = (char) (chars[40] ^ 0xa);
            chars[66] = (char) (chars[59] ^ 4);
            chars[18] = (char) (chars[16] ^ 0x1a);
            chars[20] = (char) (chars[62] ^ 2);
            chars[55] = (char) (chars[31] ^ 0x55);
            chars[42] = (char) (chars[55] ^ 0x54);
            chars[4] = (char) (chars[42] ^ 0x1d);
            chars[7] = (char) (chars[34] ^ 0x1b);
            chars[64] = (char) (chars[12] ^ 0x44);
            chars[25] = (char) (chars[18] ^ 0x54);
            chars[74] = (char) (chars[15] ^ 0x52);
            chars[61] = (char) (chars[48] ^ 0x57);
            chars[11] = (char) (chars[43] ^ 0x41);
            chars[52] = (char) (chars[20] ^ 6);
            chars[9] = (char) (chars[10] ^ 1);
            chars[65] = (char) (chars[59] ^ 0x1b);
            chars[68] = (char) (chars[64] ^ 0x4e);
            chars[22] = (char) (chars[36] ^ 0x4f);
            chars[13] = (char) (chars[58] ^ 8);
            chars[44] = (char) (chars[16] ^ 0xc);
            chars[26] = (char) (chars[22] ^ 0x1b);
            chars[50] = (char) (chars[75] ^ 7);
            chars[19] = (char) (chars[58] ^ 0x41);
            chars[41] = (char) (chars[2] ^ 0x11);
            chars[28] = (char) (chars[64] ^ 0x45);
            chars[54] = (char) (chars[12] ^ 0x10);
            chars[6] = (char) (chars[26] ^ 0x15);
            chars[73] = (char) (chars[67] ^ 0);
            chars[30] = (char) (chars[12] ^ 7);
            chars[24] = (char) (chars[36] ^ 0x45);
            chars[46] = (char) (chars[4] ^ 0x1a);
            chars[60] = (char) (chars[7] ^ 0x54);
            chars[8] = (char) (chars[24] ^ 0xc);
            chars[27] = (char) (chars[60] ^ 0x48);
            chars[47] = (char) (chars[61] ^ 0x12);
            chars[1] = (char) (chars[2] ^ 0);
            chars[56] = (char) (chars[18] ^ 0);
            chars[49] = (char) (chars[16] ^ 1);
            chars[45] = (char) (chars[30] ^ 2);
            chars[53] = (char) (chars[58] ^ 2);
            chars[14] = (char) (chars[5] ^ 7);
            chars[21] = (char) (chars[13] ^ 5);
            chars[71] = (char) (chars[3] ^ 0x4c);
            chars[38] = (char) (chars[70] ^ 0x16);
            chars[17] = (char) (chars[38] ^ 0x1d);
            // Creating the String copies the array. Interning returns the canonical pooled
            // instance, so equal text from elsewhere shares this object.
            cachedMessage = new String(chars).intern();

        }
        // Returns the shared instance whether it was just built or already cached.
        return(cachedMessage);
    }
}
