/*
 * Holds the shared fields of a pooled monitoring statistic: a status code, module, monitor point
 * and optional detail. `fill` loads them from positional arguments. `toJson` writes them into a
 * JSON object obtained from the `PoolManager`. `clean` resets them so the instance can be reused.
 * Subclasses call these through super first and then add their own fields, so the argument
 * positions and JSON keys here apply to every subclass.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.pool.ExtraJson;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.pool.Poolable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractStatistic implements Poolable {
    public int statusCode;
    public String module;
    public String monitorPoint;
    public String detail;

    /**
     * The keys are built lazily from character arithmetic on first use and interned; being static,
     * one copy serves every instance afterwards.
     */
    private static String moduleKey;
    private static String monitorPointKey;
    private static String detailKey;

    public JSONObject toJson() {
        // The result comes from the pool, not a constructor, and a `JSONException` in the puts
        // below is swallowed, so the object is returned with whatever keys were written before the
        // failure.
        JSONObject ret = PoolManager.getInstance().obtain(
                ExtraJson.class);

        try {

            if (null == moduleKey) {
                char[] chars = new char[4];
                chars[3] = (char) (0x6b63 ^ 0x6b06);
                chars[1] = (char) (chars[3] ^ 4);
                chars[2] = (char) (chars[3] ^ 2);
                chars[0] = (char) (chars[1] ^ 0x11);
                moduleKey = new String(chars).intern();
            }
            // `module` and `monitorPoint` are always passed to `put`, even when null, while the
            // detail key is only added when `detail` is set.
            ret.put(moduleKey, module);

            if (null == monitorPointKey) {
                char[] chars = new char[12];
                chars[4] = (char) (0x3700 ^ 0x3774);
                chars[2] = (char) (chars[4] ^ 0x1a);
                chars[3] = (char) (chars[2] ^ 7);
                chars[6] = (char) (chars[3] ^ 0x1b);
                chars[7] = (char) (chars[3] ^ 0x39);
                chars[1] = (char) (chars[6] ^ 0x1d);
                chars[8] = (char) (chars[1] ^ 0);
                chars[0] = (char) (chars[3] ^ 4);
                chars[11] = (char) (chars[4] ^ 0);
                chars[5] = (char) (chars[1] ^ 0);
                chars[10] = (char) (chars[6] ^ 0x1c);
                chars[9] = (char) (chars[11] ^ 0x1d);
                monitorPointKey = new String(chars).intern();
            }
            ret.put(monitorPointKey, monitorPoint);

            if (null != detail) {
                if (null == detailKey) {
                    char[] chars = new char[3];
                    chars[2] = (char) (0x3ee7 ^ 0x3e80);
                    chars[0] = (char) (chars[2] ^ 6);
                    chars[1] = (char) (chars[0] ^ 0x13);
                    detailKey = new String(chars).intern();
                }
                ret.put(detailKey, detail);
            }
        }catch (JSONException e) {
        }
        return ret;
    }

    @Override
    public void clean() {
        // Resetting every field keeps a recycled instance from carrying values from its previous
        // use.
        statusCode = 0;
        module = null;
        monitorPoint = null;
        detail = null;
    }

    @Override
    public void fill(Object... args) {
        // `args` needs at least three elements or this throws `ArrayIndexOutOfBoundsException`,
        // and `args[0]` is unboxed, so a null status code throws `NullPointerException`;
        // `fill(200, "net", "req")` leaves `detail` untouched.
        statusCode = (Integer) args[0];
        module = (String) args[1];
        monitorPoint = (String) args[2];
        // A missing or null fourth argument leaves `detail` as it was, which after `clean` is
        // null.
        if (args.length > 3) {
            Object detailobj = args[3];
            if (detailobj != null) {
                detail = (String) detailobj;
            }
        }
    }
}
