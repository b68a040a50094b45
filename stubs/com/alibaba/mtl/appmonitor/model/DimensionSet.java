package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's declared dimensions of a metric, with the constant values some carry. */
public class DimensionSet {
    private final Map<String, String> constants = new HashMap<String, String>();

    public void setConstantValue(DimensionValueSet values) {
        if (values != null) {
            values.getMap().putAll(constants);
        }
    }
}
