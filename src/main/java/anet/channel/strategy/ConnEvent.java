/*
 * Records the outcome of one connection attempt; toString reports only the success flag, choosing
 * between two cached labels, so connTime and isAccs never affect the text.
 */
package anet.channel.strategy;

/**
 * 描述一次connect的结果
 */
public class ConnEvent {
    /**
     * 是否成功
     */
    public boolean isSuccess = false;
    /**
     * 建连接耗时
     */
    public long connTime = Long.MAX_VALUE;
    /**
     * 是否accs通道
     */
    public boolean isAccs = false;

    @Override
    public String toString() {
        // Exactly one of the two branches assigns label, and the result is always one of the two
        // interned labels, never built from field values.
        String label;
        // each label is built from its character codes on first use and cached
        if (isSuccess) {
            if (successLabel == null) {
                char[] cs = new char[17];
                // Seed from two XORed constants; the other sixteen entries derive from entries
                // assigned earlier, so the order of these lines matters.
                cs[10] = (char) (0x20a1 ^ 0x20f2);
                cs[8] = (char) (cs[10] ^ 0x27);
                cs[3] = (char) (cs[8] ^ 0x1a);
                cs[5] = (char) (cs[3] ^ 0x18);
                cs[13] = (char) (cs[3] ^ 0xd);
                cs[15] = (char) (cs[5] ^ 5);
                cs[2] = (char) (cs[10] ^ 0x3d);
                cs[12] = (char) (cs[2] ^ 0xd);
                cs[14] = (char) (cs[12] ^ 6);
                cs[6] = (char) (cs[15] ^ 0x16);
                cs[16] = (char) (cs[12] ^ 0x10);
                cs[1] = (char) (cs[6] ^ 0xa);
                cs[7] = (char) (cs[16] ^ 0x1d);
                cs[0] = (char) (cs[8] ^ 0x37);
                cs[4] = (char) (cs[16] ^ 0x36);
                cs[11] = (char) (cs[5] ^ 3);
                cs[9] = (char) (cs[16] ^ 0x50);
                successLabel = new String(cs).intern();
            }
            label = successLabel;
        } else {
            if (failureLabel == null) {
                char[] cs = new char[14];
                // The failure label is built the same way, and only when a failed event is first
                // printed, so a process that only sees successes never builds it.
                cs[10] = (char) (0x3166 ^ 0x3120);
                cs[12] = (char) (cs[10] ^ 0x2f);
                cs[11] = (char) (cs[10] ^ 0x27);
                cs[13] = (char) (cs[12] ^ 5);
                cs[2] = (char) (cs[11] ^ 0xf);
                cs[3] = (char) (cs[10] ^ 0x28);
                cs[4] = (char) (cs[10] ^ 3);
                cs[5] = (char) (cs[12] ^ 0x1f);
                cs[7] = (char) (cs[2] ^ 0);
                cs[9] = (char) (cs[7] ^ 0x4d);
                cs[8] = (char) (cs[4] ^ 0x31);
                cs[6] = (char) (cs[9] ^ 0x46);
                cs[1] = (char) (cs[12] ^ 6);
                cs[0] = (char) (cs[10] ^ 5);
                failureLabel = new String(cs).intern();
            }
            label = failureLabel;
        }
        return label;
    }

    /**
     * Static, so once built each label is reused by every instance.
     */
    private static String failureLabel;
    private static String successLabel;
}
