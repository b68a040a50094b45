package com.alibaba.mtl.appmonitor.model;

/** Stand-in for the analytics SDK's measure: a name with its default value and allowed range (null or NaN: open). */
public class Measure {
    private final String name;
    private final Double min;
    private final Double max;

    public Measure(String name, double constantValue, Double min, Double max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public Double getMax() {
        return max;
    }

    boolean accepts(double value) {
        return !(min != null && value < min) && !(max != null && value > max);
    }
}
