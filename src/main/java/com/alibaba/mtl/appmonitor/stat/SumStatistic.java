/*
 * Keeps a running sum and a count of the values added for one module and monitor point. `addValue`
 * and `toJson` are synchronized on the instance. `toJson` appends the count and total to the base
 * JSON object.
 */
package com.alibaba.mtl.appmonitor.stat;

import org.json.JSONObject;

public class SumStatistic extends AbstractStatistic {
    public double value;
    public int count;

    private static String valueKey;
    private static String countKey;

    /**
     * Example: `addValue(2.5)` then `addValue(1.5)` gives value 4.0 and count 2.
     */
    public synchronized void addValue(double val) {
        value += val;
        count += 1;
    }

    @Override
    public synchronized JSONObject toJson() {
        JSONObject ret = super.toJson();

        // Any exception here is swallowed, and the object is returned with the keys written so
        // far.
        try {
            if (null == countKey) {
                char[] chars = new char[5];
                chars[0] = (char) (0xffff847e ^ 0xffff841d);
                chars[4] = (char) (chars[0] ^ 0x17);
                chars[1] = (char) (chars[4] ^ 0x1b);
                chars[2] = (char) (chars[0] ^ 0x16);
                chars[3] = (char) (chars[4] ^ 0x1a);
                countKey = new String(chars).intern();
            }
            ret.put(countKey, count);

            if (null == valueKey) {
                char[] chars = new char[5];
                chars[4] = (char) (0xffff9850 ^ 0xffff9835);
                chars[2] = (char) (chars[4] ^ 9);
                chars[1] = (char) (chars[2] ^ 0xd);
                chars[3] = (char) (chars[1] ^ 0x14);
                chars[0] = (char) (chars[3] ^ 3);
                valueKey = new String(chars).intern();
            }
            ret.put(valueKey, value);

        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public synchronized void fill(Object... args) {
        // The inherited `clean` does not touch `value` or `count`, so the totals are reset here
        // when the instance is filled again.
        super.fill(args);
        value = 0.0;
        count = 0;
    }

}
