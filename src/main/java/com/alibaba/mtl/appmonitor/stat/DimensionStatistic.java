/*
 * Counts successes and failures for one module and monitor point. It also tallies how often each
 * named dimension was reported, keeping the last non-blank value seen for each name. `toJson`
 * extends the base object with both counts and, once any dimension exists, an array with one
 * pooled JSON object per dimension holding its name, count and stored value. The mutators,
 * `toJson` and `clean` are all synchronized on the instance, so counting from several threads does
 * not interleave with serialization. `clean` empties the maps but keeps them for reuse.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.pool.DimensionMap;
import com.alibaba.mtl.appmonitor.pool.ExtraJson;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.batch.StringChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class DimensionStatistic extends AbstractStatistic {

    /**
     * Both counters are public, so writes made directly rather than through the increment methods
     * bypass the instance lock.
     */
    public int successCount = 0;
    public int failureCount = 0;
    /**
     * `dimensionValues` holds the last non-blank value (cut to 100 characters) per name.
     * `dimensionCounts` holds how many `addValue` calls named it, including calls with a blank
     * value. `addValue` creates both maps together.
     */
    public Map<String, String> dimensionValues;
    public Map<String, Integer> dimensionCounts;

    private static String successKey;
    private static String failureKey;
    private static String dimensionsKey;
    private static String dimensionNameKey;
    private static String dimensionValueKey;
    private static String dimensionExtraKey;

    public synchronized void incrementSuccess() {
        successCount += 1;
    }

    public synchronized void incrementFailure() {
        failureCount += 1;
    }

    public synchronized void addValue(String dimensionName, String dimensionValue) {
        // A blank name is dropped entirely: it is neither counted nor given a value.
        if (StringChecker.isBlank(dimensionName)) {
            return;
        }

        if (null == dimensionValues) {
            dimensionValues = new HashMap<>();
        }

        if (null == dimensionCounts) {
            dimensionCounts = new HashMap<>();
        }

        // A blank value still counts but does not overwrite an earlier value:
        // `addValue("net","wifi")` then `addValue("net","")` gives count 2 and value `"wifi"`.
        if (StringChecker.isNotBlank(dimensionValue)) {
            // stored values are cut to at most 100 characters
            int validLen = dimensionValue.length() <= 100 ? dimensionValue.length()
                    : 100;
            // For example, a 150-character value is stored as its first 100 characters; one of 40
            // characters is stored whole.
            String tmp = dimensionValue.substring(0, validLen);
            dimensionValues.put(dimensionName, tmp);
        }

        // The first report of a name stores 1, and each later one adds 1 to the stored count.
        if (!dimensionCounts.containsKey(dimensionName)) {
            dimensionCounts.put(dimensionName, 1);
        } else {
            dimensionCounts.put(dimensionName, dimensionCounts.get(dimensionName) + 1);
        }
    }

    @Override
    public synchronized JSONObject toJson() {
        // The base object already holds module, monitor point and detail; the keys added here are
        // cached in statics the same way.
        JSONObject ret = super.toJson();

        // Any exception in this block is swallowed, so a failure part way through still returns
        // the object with only the keys written before it.
        try {
            if (null == successKey) {
                char[] chars = new char[12];
                chars[2] = (char) (0x5cb2 ^ 0x5cd1);
                chars[5] = (char) (chars[2] ^ 0x10);
                chars[0] = (char) (chars[5] ^ 0);
                chars[3] = (char) (chars[0] ^ 0x10);
                chars[8] = (char) (chars[0] ^ 0x1c);
                chars[11] = (char) (chars[2] ^ 0x17);
                chars[7] = (char) (chars[8] ^ 0x2c);
                chars[4] = (char) (chars[7] ^ 0x26);
                chars[10] = (char) (chars[7] ^ 0x2d);
                chars[1] = (char) (chars[10] ^ 0x1b);
                chars[9] = (char) (chars[10] ^ 0x1b);
                chars[6] = (char) (chars[7] ^ 0x30);
                successKey = new String(chars).intern();
            }
            ret.put(successKey, successCount);

            if (null == failureKey) {
                char[] chars = new char[9];
                chars[7] = (char) (0x6e66 ^ 0x6e08);
                chars[5] = (char) (chars[7] ^ 1);
                chars[3] = (char) (chars[5] ^ 3);
                chars[4] = (char) (chars[3] ^ 0x2f);
                chars[8] = (char) (chars[3] ^ 0x18);
                chars[6] = (char) (chars[3] ^ 0x19);
                chars[0] = (char) (chars[5] ^ 9);
                chars[1] = (char) (chars[7] ^ 0xf);
                chars[2] = (char) (chars[7] ^ 7);
                failureKey = new String(chars).intern();
            }
            ret.put(failureKey, failureCount);

            // The maps are null until `addValue` first accepts a name; after `clean` they are
            // empty but not null, so an empty dimensions array is still written.
            if (dimensionCounts != null) {
                JSONArray dims = PoolManager.getInstance().obtain(DimensionMap.class);

                JSONObject entry;
                Iterator<Entry<String, Integer>> iterator = dimensionCounts.entrySet().iterator();
                while (iterator.hasNext()) {
                    // Each dimension gets its own pooled object, which is appended to the pooled
                    // array at the end of the iteration.
                    entry = PoolManager.getInstance().obtain(ExtraJson.class);
                    Entry<String, Integer> item = iterator.next();

                    String key = item.getKey();
                    if(null == dimensionNameKey){
                        char[] chars = new char[9];
                        chars[1] = (char) (0xffffca45 ^ 0xffffca37);
                        chars[8] = (char) (chars[1] ^ 0x17);
                        chars[4] = (char) (chars[1] ^ 0);
                        chars[3] = (char) (chars[4] ^ 0x1d);
                        chars[6] = (char) (chars[1] ^ 0x1d);
                        chars[2] = (char) (chars[8] ^ 0x17);
                        chars[5] = (char) (chars[6] ^ 0x2c);
                        chars[7] = (char) (chars[4] ^ 0x16);
                        chars[0] = (char) (chars[5] ^ 0x26);
                        dimensionNameKey = new String(chars).intern();
                    }
                    entry.put(dimensionNameKey, key);

                    if (null == dimensionValueKey) {
                        char[] chars = new char[10];
                        chars[7] = (char) (0x317b ^ 0x310e);
                        chars[4] = (char) (chars[7] ^ 7);
                        chars[0] = (char) (chars[7] ^ 0x10);
                        chars[3] = (char) (chars[7] ^ 0x1a);
                        chars[8] = (char) (chars[3] ^ 1);
                        chars[5] = (char) (chars[7] ^ 0x36);
                        chars[6] = (char) (chars[7] ^ 0x1a);
                        chars[2] = (char) (chars[3] ^ 0x1d);
                        chars[9] = (char) (chars[8] ^ 0x1a);
                        chars[1] = (char) (chars[6] ^ 0x1d);
                        dimensionValueKey = new String(chars).intern();
                    }
                    // The value under this key is the report count for the dimension, not the
                    // dimension's string value.
                    entry.put(dimensionValueKey, item.getValue());

                    // The stored string is added only when a non-blank value was ever reported for
                    // this name; a name reported only with blank values gets no third key.
                    if (dimensionValues.containsKey(key)) {
                        if (null == dimensionExtraKey) {
                            char[] chars = new char[8];
                            chars[2] = (char) (0xffffb1c1 ^ 0xffffb1b3);
                            chars[6] = (char) (chars[2] ^ 1);
                            chars[5] = (char) (chars[6] ^ 0x3e);
                            chars[0] = (char) (chars[6] ^ 0x16);
                            chars[1] = (char) (chars[0] ^ 0x17);
                            chars[4] = (char) (chars[5] ^ 0x3f);
                            chars[3] = (char) (chars[6] ^ 0x1c);
                            chars[7] = (char) (chars[6] ^ 0x14);
                            dimensionExtraKey = new String(chars).intern();
                        }
                        entry.put(dimensionExtraKey, dimensionValues.get(key));
                    }
                    dims.put(entry);
                }

                if (null == dimensionsKey) {
                    char[] chars = new char[6];
                    chars[0] = (char) (0xffffa365 ^ 0xffffa300);
                    chars[4] = (char) (chars[0] ^ 0x17);
                    chars[2] = (char) (chars[4] ^ 0);
                    chars[5] = (char) (chars[4] ^ 1);
                    chars[3] = (char) (chars[2] ^ 0x1d);
                    chars[1] = (char) (chars[0] ^ 0x17);
                    dimensionsKey = new String(chars).intern();
                }
                // The array is attached only after every dimension entry has been appended.
                ret.put(dimensionsKey, dims);
            }

        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public synchronized void clean() {
        // Both maps are cleared rather than dropped, so the next use of this pooled instance
        // reuses them.
        super.clean();
        successCount = 0;
        failureCount = 0;

        if (null != dimensionValues) {
            dimensionValues.clear();
        }
        if (null != dimensionCounts) {
            dimensionCounts.clear();
        }

    }
}
