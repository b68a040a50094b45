package com.alibaba.mtl.appmonitor.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the analytics SDK's registry of metrics, looked up by module and monitor point. */
public class MetricRepo {
    private static final MetricRepo repo = new MetricRepo();
    private final List<Metric> metrics = new CopyOnWriteArrayList<Metric>();

    public static MetricRepo getRepo() {
        return repo;
    }

    public Metric getMetric(String module, String monitorPoint) {
        for (Metric m : metrics) {
            if (m.module != null && m.module.equals(module) && m.monitorPoint != null && m.monitorPoint.equals(monitorPoint)) {
                return m;
            }
        }
        return null;
    }

    public void add(Metric metric) {
        metrics.add(metric);
    }

    public void remove(Metric metric) {
        metrics.remove(metric);
    }
}
