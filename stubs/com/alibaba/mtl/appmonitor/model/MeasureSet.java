package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics SDK's list of measures a metric declares. */
public class MeasureSet {
    private final List<Measure> measures = new ArrayList<Measure>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(Measure measure) {
        if (measure != null) {
            measures.add(measure);
        }
        return this;
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    /** True when every declared measure has a value inside its range. */
    public boolean valid(MeasureValueSet values) {
        if (values == null) {
            return false;
        }
        for (Measure measure : measures) {
            MeasureValue value = values.getValue(measure.getName());
            if (value == null || !measure.accepts(value.getValue())) {
                return false;
            }
        }
        return true;
    }
}
