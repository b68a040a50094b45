package com.alibaba.mtl.appmonitor.model;

/** Stand-in for the analytics SDK's metric: module and monitor point with their measures, dimensions and detail flag. */
public class Metric {
    final String module;
    final String monitorPoint;
    private final MeasureSet measureSet;
    private DimensionSet dimensionSet;
    private boolean commitDetail;

    public Metric(String module, String monitorPoint, MeasureSet measureSet) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.measureSet = measureSet;
    }

    public MeasureSet getMeasureSet() {
        return measureSet;
    }

    public DimensionSet getDimensionSet() {
        return dimensionSet;
    }

    public boolean isCommitDetail() {
        return commitDetail;
    }

    /** The config gives the flag as text: "1" or "true" turns detail on, anything else off. */
    public void setCommitDetailFromConfig(String value) {
        commitDetail = "1".equals(value) || Boolean.parseBoolean(value);
    }

    public boolean valid(DimensionValueSet dimensions, MeasureValueSet values) {
        return measureSet == null || measureSet.valid(values);
    }
}
