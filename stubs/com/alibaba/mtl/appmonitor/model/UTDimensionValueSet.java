package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.log.model.LogField;

/** Stand-in for the analytics SDK's dimension set that also carries the event id under the EVENTID field. */
public class UTDimensionValueSet extends DimensionValueSet {
    public Integer getEventId() {
        String id = map.get(LogField.EVENTID.toString());
        try {
            return id == null ? null : Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
