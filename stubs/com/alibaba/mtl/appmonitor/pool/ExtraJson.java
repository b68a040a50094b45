package com.alibaba.mtl.appmonitor.pool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the analytics SDK's pooled JSON object. */
public class ExtraJson extends JSONObject implements Poolable {
    @Override
    public void clean() {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            remove(key);
        }
    }

    @Override
    public void fill(Object... args) {
    }
}
