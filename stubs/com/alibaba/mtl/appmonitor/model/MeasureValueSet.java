package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's pooled set of measure values; merge adds values of the same name together. */
public class MeasureValueSet implements Poolable {
    private final Map<String, MeasureValue> map = new HashMap<String, MeasureValue>();

    public Map<String, MeasureValue> getMap() {
        return map;
    }

    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    public void setValue(String name, MeasureValue value) {
        map.put(name, value);
    }

    public void merge(MeasureValueSet other) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, MeasureValue> e : other.map.entrySet()) {
            MeasureValue mine = map.get(e.getKey());
            MeasureValue theirs = e.getValue();
            if (mine == null) {
                map.put(e.getKey(), PoolManager.getInstance().obtain(MeasureValue.class, theirs.getValue(), theirs.getOffset()));
            } else {
                mine.setValue(mine.getValue() + theirs.getValue());
            }
        }
    }

    @Override
    public void clean() {
        for (MeasureValue value : map.values()) {
            PoolManager.getInstance().recycle(value);
        }
        map.clear();
    }

    @Override
    public void fill(Object... args) {
    }
}
