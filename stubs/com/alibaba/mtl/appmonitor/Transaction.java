package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Map;

/** Stand-in for the analytics SDK's transaction: the event, module and monitor point it belongs to. */
public class Transaction {
    public Integer eventId;
    public String transactionId;
    public String module;
    public String monitorPoint;
    public DimensionValueSet dimensionValues;
    public Map<String, String> extras;
}
