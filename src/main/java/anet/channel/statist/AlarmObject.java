/*
 * Holds one alarm record in public fields and renders it as a single text line. toString appends,
 * in a fixed order, a cached label before module, modulePoint, arg, isSuccess and errorCode, then
 * a closing label. The labels live in static fields shared by every instance, so the first
 * toString call builds them and later calls from any instance reuse them.
 */
package anet.channel.statist;

public class AlarmObject {
    /**
     * 监控模块id
     */
    public String module;
    /**
     * 监控点id
     */
    public String modulePoint;
    /**
     * 错误码
     */
    public String errorCode;
    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * Free-form argument; toString writes it between the module point and the success flag, and a
     * null value appears as the text "null".
     */
    public String arg;
    /**
     * 是否成功
     */
    public boolean isSuccess;


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        // each label is built from its character codes on first use and cached
        if (moduleLabel == null) {
            // The seed entry comes from XORing two constants, and every later entry is XORed from
            // an entry already set, so these assignments only work in this order.
            char[] cs = new char[8];
            cs[3] = (char) (0xffffa5ff ^ 0xffffa59b);
            cs[6] = (char) (cs[3] ^ 1);
            cs[5] = (char) (cs[3] ^ 8);
            cs[2] = (char) (cs[5] ^ 3);
            cs[0] = (char) (cs[5] ^ 0x37);
            cs[1] = (char) (cs[2] ^ 2);
            cs[4] = (char) (cs[0] ^ 0x2e);
            cs[7] = (char) (cs[1] ^ 0x57);
            // intern returns the canonical pooled instance, so the cached label is the same object
            // as any equal interned string.
            moduleLabel = new String(cs).intern();
        }
        builder.append(moduleLabel).append(module);
        if (modulePointLabel == null) {
            char[] cs = new char[13];
            cs[11] = (char) (0xffffc583 ^ 0xffffc5f7);
            cs[12] = (char) (cs[11] ^ 0x4e);
            cs[10] = (char) (cs[11] ^ 0x1a);
            cs[0] = (char) (cs[11] ^ 0x54);
            cs[8] = (char) (cs[12] ^ 0x55);
            cs[5] = (char) (cs[12] ^ 0x56);
            cs[2] = (char) (cs[10] ^ 1);
            cs[9] = (char) (cs[10] ^ 7);
            cs[6] = (char) (cs[8] ^ 0xa);
            cs[3] = (char) (cs[5] ^ 8);
            cs[1] = (char) (cs[5] ^ 1);
            cs[4] = (char) (cs[0] ^ 0x55);
            cs[7] = (char) (cs[1] ^ 0x3d);
            modulePointLabel = new String(cs).intern();
        }
        builder.append(modulePointLabel).append(modulePoint);
        if (argLabel == null) {
            char[] cs = new char[5];
            cs[4] = (char) (0x7944 ^ 0x797e);
            cs[1] = (char) (cs[4] ^ 0x5b);
            cs[2] = (char) (cs[1] ^ 0x13);
            cs[3] = (char) (cs[4] ^ 0x5d);
            cs[0] = (char) (cs[1] ^ 0x41);
            argLabel = new String(cs).intern();
        }
        builder.append(argLabel).append(arg);
        if (successLabel == null) {
            char[] cs = new char[11];
            cs[4] = (char) (0xffff846f ^ 0xffff841a);
            cs[0] = (char) (cs[4] ^ 0x55);
            cs[8] = (char) (cs[0] ^ 0x53);
            cs[10] = (char) (cs[0] ^ 0x1a);
            cs[5] = (char) (cs[8] ^ 0x10);
            cs[3] = (char) (cs[8] ^ 0x20);
            cs[2] = (char) (cs[10] ^ 0x49);
            cs[1] = (char) (cs[4] ^ 0x1c);
            cs[6] = (char) (cs[5] ^ 0);
            cs[7] = (char) (cs[0] ^ 0x45);
            cs[9] = (char) (cs[3] ^ 0x20);
            successLabel = new String(cs).intern();
        }
        // StringBuilder.append(boolean) writes true or false, so the flag always appears even when
        // every string field is null.
        builder.append(successLabel).append(isSuccess);
        if (errorCodeLabel == null) {
            char[] cs = new char[11];
            cs[9] = (char) (0x4bb2 ^ 0x4bd7);
            cs[3] = (char) (cs[9] ^ 0x17);
            cs[8] = (char) (cs[9] ^ 1);
            cs[6] = (char) (cs[8] ^ 0x27);
            cs[2] = (char) (cs[8] ^ 0x16);
            cs[7] = (char) (cs[2] ^ 0x1d);
            cs[10] = (char) (cs[7] ^ 0x55);
            cs[1] = (char) (cs[10] ^ 0x5f);
            cs[5] = (char) (cs[6] ^ 0x31);
            cs[0] = (char) (cs[7] ^ 0x4f);
            cs[4] = (char) (cs[0] ^ 0x4f);
            errorCodeLabel = new String(cs).intern();
        }
        builder.append(errorCodeLabel).append(errorCode);
        if (endLabel == null) {
            char[] cs = {(char) (0x631e ^ 0x6343)};
            endLabel = new String(cs).intern();
        }
        // A label is rebuilt only while its field is still null, and each rebuild yields the same
        // interned string, so repeated or overlapping first calls give identical text.
        return builder.append(endLabel).toString();
    }

    /**
     * Static caches shared by all instances; each stays null until its branch in toString first
     * runs.
     */
    private static String moduleLabel;
    private static String modulePointLabel;
    private static String argLabel;
    private static String successLabel;
    private static String errorCodeLabel;
    private static String endLabel;
}
