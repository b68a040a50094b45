/*
 * Keeps one numeric limit, seeded by the constructor and optionally replaced from JSON through
 * parseLimit, and tests counts strictly against it; updateConfig only delegates to parseLimit.
 */
package com.alibaba.mtl.appmonitor.config;

import org.json.JSONObject;

/**
 * Abstract Rule
 * 
 * 
 */
public abstract class AbstractRule<T extends JSONObject> {
    protected int limit;
    private static String limitKey;

    public AbstractRule(int limit) {
        this.limit = limit;
    }

    protected void parseLimit(T json) {
        try {
            if(limitKey == null) {
                char[] chars = new char[8];
                chars[5] = (char) (0x4768 ^ 0x4701);
                chars[3] = (char) (chars[5] ^ 0x19);
                chars[6] = (char) (chars[3] ^ 0x1e);
                chars[4] = (char) (chars[3] ^ 0x1c);
                chars[2] = (char) (chars[6] ^ 3);
                chars[7] = (char) (chars[6] ^ 9);
                chars[1] = (char) (chars[2] ^ 0xc);
                chars[0] = (char) (chars[1] ^ 0x12);
                limitKey = new String(chars).intern();
            }
            // org.json getInt throws when the key is absent or not numeric, and the empty catch
            // then keeps the previous limit.
            Integer obj = json.getInt(limitKey);
            if (obj != null) {
                this.limit = obj.intValue();
            }
        } catch (Exception e) {
        }
    }
    
    protected boolean isBelowLimit(int count) {
        // Strict comparison: with limit 5, count 4 passes and count 5 fails.
        return count < this.limit;
    }

    public void updateConfig(T json) {
        parseLimit(json);
    }
    
}
