/*
 * Holds one counter record (module, module point, argument and a double value) and renders it as
 * one text line. toString appends a cached static label before each field in that order and a
 * closing label after the value. The labels are built on the first call and then reused by every
 * instance.
 */
package anet.channel.statist;

public class CountObject {
    /**
     * 监控模块id
     */
    public String module;
    /**
     * 监控点id
     */
    public String modulePoint;
    /**
     * 参数
     */
    public String arg;
    /**
     * 值
     */
    public double value;


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        // each label is built from its character codes on first use and cached
        if (moduleLabel == null) {
            char[] cs = new char[8];
            // As in the other blocks, the seed comes from XORing two constants and the remaining
            // entries derive from ones already assigned, so the statements cannot be reordered.
            cs[0] = (char) (0xffffe1eb ^ 0xffffe1b0);
            cs[3] = (char) (cs[0] ^ 0x3f);
            cs[7] = (char) (cs[3] ^ 0x5e);
            cs[5] = (char) (cs[3] ^ 8);
            cs[2] = (char) (cs[3] ^ 0xb);
            cs[4] = (char) (cs[0] ^ 0x2e);
            cs[6] = (char) (cs[7] ^ 0x5f);
            cs[1] = (char) (cs[5] ^ 1);
            moduleLabel = new String(cs).intern();
        }
        builder.append(moduleLabel).append(module);
        if (modulePointLabel == null) {
            char[] cs = new char[13];
            cs[3] = (char) (0xffffcf92 ^ 0xffffcff6);
            cs[9] = (char) (cs[3] ^ 0xd);
            cs[12] = (char) (cs[9] ^ 0x53);
            cs[0] = (char) (cs[9] ^ 0x49);
            cs[1] = (char) (cs[0] ^ 0x4d);
            cs[8] = (char) (cs[0] ^ 0x4f);
            cs[6] = (char) (cs[3] ^ 1);
            cs[2] = (char) (cs[1] ^ 2);
            cs[7] = (char) (cs[12] ^ 0x6a);
            cs[10] = (char) (cs[12] ^ 0x54);
            cs[4] = (char) (cs[2] ^ 0x1a);
            cs[11] = (char) (cs[7] ^ 0x24);
            cs[5] = (char) (cs[0] ^ 0x4c);
            modulePointLabel = new String(cs).intern();
        }
        builder.append(modulePointLabel).append(modulePoint);
        if (argLabel == null) {
            char[] cs = new char[5];
            cs[1] = (char) (0xffffe309 ^ 0xffffe368);
            cs[3] = (char) (cs[1] ^ 6);
            cs[4] = (char) (cs[1] ^ 0x5b);
            cs[2] = (char) (cs[3] ^ 0x15);
            cs[0] = (char) (cs[3] ^ 0x47);
            argLabel = new String(cs).intern();
        }
        builder.append(argLabel).append(arg);
        if (valueLabel == null) {
            char[] cs = new char[7];
            cs[0] = (char) (0x6775 ^ 0x6755);
            cs[4] = (char) (cs[0] ^ 0x55);
            cs[5] = (char) (cs[4] ^ 0x10);
            cs[1] = (char) (cs[4] ^ 3);
            cs[6] = (char) (cs[5] ^ 0x5f);
            cs[3] = (char) (cs[0] ^ 0x4c);
            cs[2] = (char) (cs[4] ^ 0x14);
            valueLabel = new String(cs).intern();
        }
        // append(double) uses Double.toString, so a value of 3 renders as 3.0 and an unset value
        // renders as 0.0; NaN and infinities appear by name.
        builder.append(valueLabel).append(value);
        if (valueEndLabel == null) {
            char[] cs = {(char) (0x268 ^ 0x235)};
            valueEndLabel = new String(cs).intern();
        }
        // The closing label follows the value directly, so the result always ends with it
        // regardless of field contents.
        return builder.append(valueEndLabel).toString();
    }

    /**
     * Per-class caches, separate from the same-named fields in the alarm record, so each class
     * builds its own labels.
     */
    private static String moduleLabel;
    private static String modulePointLabel;
    private static String argLabel;
    private static String valueLabel;
    private static String valueEndLabel;
}
