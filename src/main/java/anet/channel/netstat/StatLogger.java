/*
 * Forwards network flow statistics to the FlowCenter singleton, but only when a class lookup done
 * in the constructor succeeds. The constructor builds a class name from a char array, caches it in
 * a static field and passes it to Class.forName; success sets the available flag. On failure it
 * logs an error through ALog, with a tag and message also built from char arrays and cached
 * statically. commitFlow reads the flag on each call and either hands the record's fields plus the
 * global app context to FlowCenter or drops the record without a trace.
 */
package anet.channel.netstat;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.flow.FlowStat;
import anet.channel.flow.INetworkAnalysis;
import anet.channel.util.ALog;

import com.taobao.analysis.FlowCenter;

public class StatLogger implements INetworkAnalysis {
    /**
     * Written only by the constructor, so each instance keeps its result for life; commitFlow
     * forwards nothing while it is false.
     */
    private boolean available = false;

    public StatLogger() {
        try {
            // The name is built on the first construction and reused by later instances through
            // the static cache.
            if (className == null) {
                char[] chars = decodeChars(2039489269 - 448346007 + 7);
                className = new String(chars).intern();
            }
            // If the class cannot be found, Class.forName throws, the next line is skipped and
            // control goes to the catch block; Errors thrown during loading are not Exceptions and
            // would leave the constructor.
            Class.forName(className);
            available = true;
        } catch (Exception e) {
            available = false;
            // An empty argument array means ALog.e gets no format arguments.
            Object[] args = new Object[0];
            // Log tag and message are assembled at runtime and cached on first use
            if (logTag == null) {
                // Only chars[4] comes from a constant; every other slot is XORed from a slot
                // already filled, so the assignments must stay in this order.
                char[] chars = new char[22];
                chars[4] = (char) (0xfffff224 ^ 0xfffff251);
                chars[16] = (char) (chars[4] ^ 0x14);
                chars[14] = (char) (chars[4] ^ 0x34);
                chars[21] = (char) (chars[16] ^ 0x12);
                chars[15] = (char) (chars[4] ^ 0x1b);
                chars[6] = (char) (chars[14] ^ 0x35);
                chars[11] = (char) (chars[14] ^ 0x2e);
                chars[13] = (char) (chars[21] ^ 0x18);
                chars[1] = (char) (chars[15] ^ 0xb);
                chars[7] = (char) (chars[1] ^ 0x2b);
                chars[8] = (char) (chars[21] ^ 0x16);
                chars[5] = (char) (chars[16] ^ 0xd);
                chars[19] = (char) (chars[1] ^ 0x16);
                chars[0] = (char) (chars[5] ^ 0x28);
                chars[17] = (char) (chars[15] ^ 2);
                chars[3] = (char) (chars[13] ^ 0xa);
                chars[10] = (char) (chars[17] ^ 0x1b);
                chars[2] = (char) (chars[11] ^ 9);
                chars[12] = (char) (chars[13] ^ 0x19);
                chars[18] = (char) (chars[3] ^ 0x18);
                chars[20] = (char) (chars[0] ^ 0x2d);
                chars[9] = (char) (chars[20] ^ 0x1d);
                logTag = new String(chars).intern();
            }
            String tag = logTag;
            if (logMessage == null) {
                // Built like the tag: chars[0] is the constant seed and the other 26 slots are
                // chained from earlier ones.
                char[] chars = new char[27];
                chars[0] = (char) (0x3aa9 ^ 0x3ac7);
                chars[1] = (char) (chars[0] ^ 1);
                chars[18] = (char) (chars[0] ^ 7);
                chars[3] = (char) (chars[18] ^ 0x27);
                chars[7] = (char) (chars[1] ^ 0x1b);
                chars[17] = (char) (chars[18] ^ 0x1a);
                chars[11] = (char) (chars[17] ^ 0x18);
                chars[20] = (char) (chars[17] ^ 0x20);
                chars[6] = (char) (chars[3] ^ 0x2b);
                chars[2] = (char) (chars[11] ^ 0x4b);
                chars[15] = (char) (chars[6] ^ 9);
                chars[5] = (char) (chars[7] ^ 0x3a);
                chars[22] = (char) (chars[17] ^ 0x38);
                chars[4] = (char) (chars[22] ^ 0x1c);
                chars[10] = (char) (chars[15] ^ 0x1e);
                chars[26] = (char) (chars[22] ^ 0x20);
                chars[16] = (char) (chars[7] ^ 0xd);
                chars[12] = (char) (chars[16] ^ 0x38);
                chars[24] = (char) (chars[16] ^ 0xa);
                chars[14] = (char) (chars[18] ^ 8);
                chars[25] = (char) (chars[15] ^ 8);
                chars[8] = (char) (chars[11] ^ 0x1c);
                chars[23] = (char) (chars[14] ^ 0x41);
                chars[21] = (char) (chars[18] ^ 0x2d);
                chars[19] = (char) (chars[12] ^ 0x32);
                chars[9] = (char) (chars[3] ^ 0x21);
                chars[13] = (char) (chars[7] ^ 0x1a);
                logMessage = new String(chars).intern();
            }
            // Runs once per failed construction, not once per dropped flow record.
            ALog.e(tag, logMessage, null, args);
        }
    }

    @Override
    public void commitFlow(FlowStat flowStat) {
        // When the flag is false the method returns before touching flowStat, so a null record is
        // ignored; when true, a null record throws NullPointerException on the field reads below.
        if (available) {
            // The context is fetched from GlobalAppRuntimeInfo on every call rather than stored in
            // the instance.
            FlowCenter.getInstance().commitFlow(GlobalAppRuntimeInfo.getContext(), flowStat.refer, flowStat.protocoltype, flowStat.req_identifier, flowStat.upstream, flowStat.downstream);
        }
    }

    /**
     * Static caches shared by all instances; null means not yet built, which the constructor
     * checks before building each one.
     */
    private static String className;

    private static String logTag;

    private static String logMessage;

    /**
     * Returns a new 30-char array per call. Only ret[12] is taken straight from salt; all other
     * slots are XOR chains rooted in it, so a different salt changes every character.
     */
    private static char[] decodeChars(int salt) {
        char[] ret = new char[30];
        ret[12] = (char) (0xffffeb0b ^ salt);
        ret[14] = (char) (ret[12] ^ 2);
        ret[21] = (char) (ret[14] ^ 0);
        ret[7] = (char) (ret[21] ^ 14);
        ret[5] = (char) (ret[12] ^ 15);
        ret[23] = (char) (ret[7] ^ 21);
        ret[10] = (char) (ret[21] ^ 66);
        ret[22] = (char) (ret[7] ^ 13);
        ret[29] = (char) (ret[7] ^ 16);
        ret[2] = (char) (ret[14] ^ 1);
        ret[25] = (char) (ret[22] ^ 10);
        ret[16] = (char) (ret[5] ^ 18);
        ret[3] = (char) (ret[12] ^ 64);
        ret[19] = (char) (ret[7] ^ 76);
        ret[28] = (char) (ret[16] ^ 22);
        ret[26] = (char) (ret[12] ^ 0);
        ret[24] = (char) (ret[21] ^ 47);
        ret[4] = (char) (ret[14] ^ 24);
        ret[9] = (char) (ret[16] ^ 28);
        ret[0] = (char) (ret[4] ^ 23);
        ret[20] = (char) (ret[5] ^ 39);
        ret[1] = (char) (ret[10] ^ 65);
        ret[13] = (char) (ret[9] ^ 14);
        ret[17] = (char) (ret[0] ^ 10);
        ret[6] = (char) (ret[1] ^ 0);
        ret[15] = (char) (ret[6] ^ 22);
        ret[8] = (char) (ret[24] ^ 34);
        ret[27] = (char) (ret[3] ^ 90);
        ret[11] = (char) (ret[1] ^ 14);
        ret[18] = (char) (ret[16] ^ 0);
        return ret;
    }
}
