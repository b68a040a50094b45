package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's pooled set of dimension values (name to value); equal when the values are. */
public class DimensionValueSet implements Poolable {
    protected final Map<String, String> map = new HashMap<String, String>();

    public static DimensionValueSet create() {
        return PoolManager.getInstance().obtain(DimensionValueSet.class);
    }

    public DimensionValueSet addValues(DimensionValueSet other) {
        if (other != null) {
            map.putAll(other.map);
        }
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DimensionValueSet && map.equals(((DimensionValueSet) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public void clean() {
        map.clear();
    }

    @Override
    public void fill(Object... args) {
    }
}
