package com.alibaba.mtl.appmonitor.pool;

import org.json.JSONArray;

/** Stand-in for the analytics SDK's pooled JSON array of dimension records. */
public class DimensionMap extends JSONArray implements Poolable {
    @Override
    public void clean() {
        while (length() > 0) {
            remove(length() - 1);
        }
    }

    @Override
    public void fill(Object... args) {
    }
}
