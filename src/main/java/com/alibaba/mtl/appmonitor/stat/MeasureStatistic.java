/*
 * Times named measures for one module and monitor point. `fill` looks up the `Metric` and takes
 * value sets from the pool. `startMeasure` records a start time, and `endMeasure` replaces it with
 * the elapsed time, logs it, stores it in the measure value set and reports whether the metric's
 * measure set accepts the collected values. `isTimeout` checks open measures against each
 * measure's max or a five-minute default. `clean` returns every pooled object. `fill` must run
 * before the other methods, because `measureValues` and `metric` are only set there.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.log.network.DebugLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureStatistic extends AbstractStatistic {
    private static String monitorPointLogKey;
    private static String measureNameLogKey;
    private static String moduleLogKey;
    private static String measureValueLogKey;
    private static String logTag;

    /**
     * This map is keyed by measure name. While a measure is open its value holds the absolute
     * start time in milliseconds; after `endMeasure` it holds the elapsed milliseconds.
     */
    private Map<String, MeasureValue> measureValues;
    private Metric metric;
    private DimensionValueSet dimensionValueSet;
    private MeasureValueSet measureValueSet;

    /**
     * Start time of the first measure since the last `fill` or `clean`, used as the origin for
     * later measures' offsets.
     */
    private Long startTime;

    /**
     * 1000 × 5 × 60 = 300000 ms, i.e. five minutes.
     */
    private static final Long defaultTimeout = 1000 * 5 * 60L;

    /**
     * Returns true at the first measure that is still open and older than its limit. Finished
     * measures and ones never started are ignored. Example: max 2000, started at 10000, now 12500
     * → 2500 > 2000 → true.
     */
    public boolean isTimeout() {
        long now = System.currentTimeMillis();
        List<Measure> measures = metric.getMeasureSet().getMeasures();

        if (null != measures) {
            Measure measure;
            MeasureValue mValue;
            double timeout;
            for (int i = 0, sz = measures.size(); i < sz; ++i) {
                measure = measures.get(i);
                if (null != measure) {

                    // The max is compared against a millisecond age, in the same unit as the
                    // default.
                    if (null != measure.getMax()) {
                        timeout = measure.getMax();
                    } else {
                        timeout = defaultTimeout;
                    }

                    mValue = measureValues.get(measure.getName());
                    if (null != mValue && (!mValue.isFinish())) {
                        // While unfinished, `getValue` is the start timestamp, so this difference
                        // is how long the measure has been open.
                        if (now - mValue.getValue() > timeout) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public void startMeasure(String name) {
        long now = System.currentTimeMillis();

        // Entries are only removed by `clean`, so just the first `startMeasure` after `fill` or
        // `clean` sets `startTime`; restarting a name replaces its map entry.
        if (measureValues.isEmpty()) {
            startTime = now;
        }

        // The second argument is the offset from the first measure's start: the first at 1000 and
        // a second at 1300 give (1300, 300) for the second.
        MeasureValue measureValue = PoolManager.getInstance().obtain(MeasureValue.class, (double) now,
                (double) (now - startTime));

        measureValues.put(name, measureValue);
    }

    public boolean endMeasure(String name) {
        // An unknown or never-started name returns false without logging anything.
        boolean ret = false;

        MeasureValue measureValue = measureValues.get(name);
        if (null != measureValue) {
            long now = System.currentTimeMillis();
            String moduleName = module;
            String monitorPointName = monitorPoint;
            // Elapsed milliseconds for the log, taken from the stored start timestamp.
            Double measureValueVal = Double.valueOf(now- measureValue.getValue());

            // The log keys, and the tag below, are built once from character arithmetic and cached
            // in statics, like the JSON keys.
            if(null == MeasureStatistic.moduleLogKey){
                char[] chars = new char[30];
                chars[9] = (char) (0xffffb24e ^ 0xffffb26e);
                chars[15] = (char) (chars[9] ^ 0x4d);
                chars[24] = (char) (chars[15] ^ 2);
                chars[7] = (char) (chars[24] ^ 1);
                chars[0] = (char) (chars[15] ^ 0x1e);
                chars[2] = (char) (chars[24] ^ 0xe);
                chars[25] = (char) (chars[15] ^ 9);
                chars[18] = (char) (chars[15] ^ 4);
                chars[13] = (char) (chars[25] ^ 0x17);
                chars[23] = (char) (chars[24] ^ 2);
                chars[20] = (char) (chars[25] ^ 1);
                chars[10] = (char) (chars[2] ^ 2);
                chars[17] = (char) (chars[24] ^ 0x3b);
                chars[21] = (char) (chars[15] ^ 0x43);
                chars[27] = (char) (chars[7] ^ 2);
                chars[8] = (char) (chars[15] ^ 0x19);
                chars[1] = (char) (chars[23] ^ 0x19);
                chars[11] = (char) (chars[13] ^ 0x1c);
                chars[5] = (char) (chars[15] ^ 0x1b);
                chars[22] = (char) (chars[2] ^ 0x41);
                chars[4] = (char) (chars[22] ^ 0x65);
                chars[28] = (char) (chars[22] ^ 0x45);
                chars[29] = (char) (chars[9] ^ 0x1a);
                chars[6] = (char) (chars[21] ^ 0x4b);
                chars[12] = (char) (chars[8] ^ 0x1a);
                chars[19] = (char) (chars[29] ^ 0x57);
                chars[3] = (char) (chars[22] ^ 0x54);
                chars[16] = (char) (chars[9] ^ 0x45);
                chars[14] = (char) (chars[0] ^ 6);
                chars[26] = (char) (chars[22] ^ 0x55);
                MeasureStatistic.moduleLogKey = new String(chars).intern();
            }
            String moduleLogKeyStr = MeasureStatistic.moduleLogKey;

            if (null == monitorPointLogKey) {
                char[] chars = new char[14];
                chars[11] = (char) (0xffffe942 ^ 0xffffe92c);
                chars[3] = (char) (chars[11] ^ 0);
                chars[5] = (char) (chars[11] ^ 0x1a);
                chars[13] = (char) (chars[5] ^ 0x4e);
                chars[0] = (char) (chars[3] ^ 0x4e);
                chars[12] = (char) (chars[0] ^ 0x54);
                chars[6] = (char) (chars[11] ^ 1);
                chars[1] = (char) (chars[3] ^ 3);
                chars[9] = (char) (chars[13] ^ 0x55);
                chars[8] = (char) (chars[11] ^ 0x3e);
                chars[4] = (char) (chars[9] ^ 6);
                chars[7] = (char) (chars[12] ^ 6);
                chars[10] = (char) (chars[6] ^ 6);
                chars[2] = (char) (chars[7] ^ 0x1d);
                monitorPointLogKey = new String(chars).intern();
            }
            String monitorPointLogKeyStr = monitorPointLogKey;

            if (null == measureNameLogKey) {
                char[] chars = new char[13];
                chars[6] = (char) (0xffffe3f3 ^ 0xffffe381);
                chars[5] = (char) (chars[6] ^ 7);
                chars[7] = (char) (chars[6] ^ 0x17);
                chars[2] = (char) (chars[7] ^ 0);
                chars[10] = (char) (chars[6] ^ 0x1f);
                chars[3] = (char) (chars[6] ^ 0x13);
                chars[8] = (char) (chars[7] ^ 0x2b);
                chars[4] = (char) (chars[2] ^ 0x16);
                chars[1] = (char) (chars[8] ^ 0x23);
                chars[0] = (char) (chars[10] ^ 0x4d);
                chars[12] = (char) (chars[8] ^ 0x74);
                chars[9] = (char) (chars[5] ^ 0x14);
                chars[11] = (char) (chars[5] ^ 0x10);
                measureNameLogKey = new String(chars).intern();
            }
            String measureNameLogKeyStr = measureNameLogKey;

            if (null == measureValueLogKey) {
                char[] chars = new char[6];
                chars[3] = (char) (0x46e8 ^ 0x4685);
                chars[2] = (char) (chars[3] ^ 4);
                chars[4] = (char) (chars[3] ^ 8);
                chars[0] = (char) (chars[3] ^ 0x4d);
                chars[1] = (char) (chars[3] ^ 0x19);
                chars[5] = (char) (chars[4] ^ 0x5f);
                measureValueLogKey = new String(chars).intern();
            }

            // key/value pairs describing the finished measure
            Object[] args = new Object[] { moduleLogKeyStr, moduleName,

                    monitorPointLogKeyStr, monitorPointName,

                    measureNameLogKeyStr, name, measureValueLogKey, measureValueVal};

            if(null == logTag){
                char[] chars = new char[13];
                chars[6] = (char) (0x7a05 ^ 0x7a6a);
                chars[12] = (char) (chars[6] ^ 0x1b);
                chars[11] = (char) (chars[6] ^ 1);
                chars[5] = (char) (chars[6] ^ 6);
                chars[4] = (char) (chars[11] ^ 0x1a);
                chars[1] = (char) (chars[11] ^ 0x1b);
                chars[8] = (char) (chars[1] ^ 0x30);
                chars[3] = (char) (chars[4] ^ 0x15);
                chars[2] = (char) (chars[4] ^ 6);
                chars[9] = (char) (chars[2] ^ 4);
                chars[10] = (char) (chars[3] ^ 4);
                chars[7] = (char) (chars[4] ^ 0x1a);
                chars[0] = (char) (chars[5] ^ 0x2d);
                logTag = new String(chars).intern();
            }
            // The logger receives the tag plus an array of alternating keys and values.
            DebugLogger.log(logTag, args);

            // After this the value is a duration and is marked finished, so `isTimeout` no longer
            // considers it.
            measureValue.setValue(now - measureValue.getValue());
            measureValue.setFinish(true);
            measureValueSet.setValue(name, measureValue);

            // The result reflects whether the whole collected set passes the metric's check, not
            // just the measure that ended here.
            if (!metric.getMeasureSet().valid(measureValueSet)) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The first call keeps the passed set itself, which `clean` later recycles. Later calls,
     * including the first one after `fill` has already created a set, merge into the existing set.
     */
    public void setDimensionValues(DimensionValueSet dimensions) {
        if (null == dimensionValueSet) {
            dimensionValueSet = dimensions;
        } else {
            dimensionValueSet.addValues(dimensions);
        }

    }

    public MeasureValueSet getMeasureValueSet() {
        return measureValueSet;
    }

    public DimensionValueSet getDimensionValueSet() {
        return dimensionValueSet;
    }

    /**
     * Requires that `fill` ran at least once, since `measureValues` is only created there; every
     * pooled `MeasureValue` and both value sets go back to the pool.
     */
    @Override
    public void clean() {
        super.clean();

        metric = null;
        startTime = null;

        for (MeasureValue mValue : measureValues.values()) {
            PoolManager.getInstance().recycle(mValue);
        }
        measureValues.clear();

        if (null != measureValueSet) {
            PoolManager.getInstance().recycle(measureValueSet);
            measureValueSet = null;
        }

        if (null != dimensionValueSet) {
            PoolManager.getInstance().recycle(dimensionValueSet);
            dimensionValueSet = null;
        }
    }

    @Override
    public void fill(Object... args) {
        super.fill(args);

        if (null == measureValues) {
            measureValues = new HashMap<>();
        }

        // The metric must exist for this module and monitor point, because its result is
        // dereferenced immediately.
        metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
        if (null != metric.getDimensionSet()) {
            dimensionValueSet = PoolManager.getInstance().obtain(DimensionValueSet.class);
            // The metric's dimension set is handed the fresh pooled set before any
            // `setDimensionValues` call merges further values in.
            metric.getDimensionSet().setConstantValue(dimensionValueSet);
        }
        // A fresh measure value set is taken on every fill; `clean` returns it to the pool.
        measureValueSet = PoolManager.getInstance().obtain(MeasureValueSet.class);
    }

}
