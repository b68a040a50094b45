package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.pool.Poolable;

/** Stand-in for the analytics SDK's pooled measure value, with its offset and a finished flag; fill takes (value, offset). */
public class MeasureValue implements Poolable {
    private double value;
    private Double offset;
    private boolean finish;

    public Double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    @Override
    public void clean() {
        value = 0;
        offset = null;
        finish = false;
    }

    @Override
    public void fill(Object... args) {
        if (args != null && args.length > 0 && args[0] != null) {
            value = (Double) args[0];
        }
        if (args != null && args.length > 1 && args[1] != null) {
            offset = (Double) args[1];
        }
    }
}
