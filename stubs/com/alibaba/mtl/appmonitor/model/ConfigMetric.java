package com.alibaba.mtl.appmonitor.model;

/** Stand-in for the analytics SDK's metric defined by delivered config rather than by the app. */
public class ConfigMetric extends Metric {
    public ConfigMetric(String module, String monitorPoint, MeasureSet measureSet) {
        super(module, monitorPoint, measureSet);
    }
}
