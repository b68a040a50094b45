/*
 * Packs pooled monitoring statistics into pooled StatBuffer records and forwards each record's
 * extras map to LogReporter, or straight to AppContext in commitRecord. commitBatch merges a whole
 * list of statistics into one record per dimension set, while commitEvent wraps a single
 * statistic. Both build a JSON string from SDK metadata plus the statistics' JSON, store it in the
 * record's extras under the event type's key, and end in sendRecord. Each object taken from
 * PoolManager, and each statistic passed in, is recycled along the way, so callers must not use
 * them after the call. JSON keys and log labels are built on first use and cached in static
 * fields.
 */
package com.alibaba.mtl.appmonitor.batch;

import com.alibaba.mtl.appmonitor.SdkMeta;
import com.alibaba.mtl.appmonitor.commit.LogReporter;
import com.alibaba.mtl.appmonitor.pool.DimensionMap;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.stat.AbstractStatistic;
import com.alibaba.mtl.appmonitor.stat.EventType;
import com.alibaba.mtl.appmonitor.stat.StatBuffer;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.network.DebugLogger;
import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every key field below starts null, is filled once from a char array, then interned and reused;
 * there is no locking, so concurrent first calls may each build an equal string.
 */
public class BatchCommitter {
    private static String logTypeKey;
    private static String statsKey;
    private static String separator;
    private static String metaKey;
    private static String payloadKey;
    private static String dimensionsKey;
    private static String eventIdKey;
    private static String metaDataKey;

    /**
     * 批量发送统计数据
     */
    public static void commitBatch(Map<UTDimensionValueSet,List<AbstractStatistic>> statMap) {
        // Each entry yields at most one record; the dimension key is recycled at the end of every
        // pass, even when nothing is sent.
        for (Map.Entry<UTDimensionValueSet,List<AbstractStatistic>> entry:
            statMap.entrySet()) {
            StringBuilder arg1 = new StringBuilder();
            StringBuilder arg2 = new StringBuilder();
            List<AbstractStatistic> list = entry.getValue();
            UTDimensionValueSet dimensionValues = entry.getKey();
            // An empty list or a missing event id sends nothing, but the key is still recycled
            // below.
            if (list.size() != 0) {
                Integer eventId = dimensionValues.getEventId();
                if (eventId != null) {
                    EventType type = EventType.fromId(eventId);
                    
                    PoolManager poolManager = PoolManager.getInstance();
                    
                    StatBuffer record = poolManager.obtain(StatBuffer.class);
                    // Here the record's error code is the event id itself, whereas commitEvent
                    // always uses 6699.
                    record.errorCode = eventId;
                    if (dimensionValues.getMap() != null) {
                        // Dimension values are copied into extras so they go out as top-level
                        // fields beside the JSON payload.
                        record.extras.putAll(dimensionValues.getMap());
                    }
                    Map<String,Object> kvMap = new HashMap();
                    if (metaDataKey == null) {
                        char[] cs = new char[4];
                        cs[1] = (char) (0xfffff187 ^ 0xfffff1e2);
                        cs[3] = (char) (cs[1] ^ 4);
                        cs[0] = (char) (cs[3] ^ 0xc);
                        cs[2] = (char) (cs[3] ^ 0x15);
                        metaDataKey = new String(cs).intern();
                    }
                    kvMap.put(metaDataKey, SdkMeta.getSDKMetaData());
                    
                    DimensionMap dimensions = PoolManager.getInstance().obtain(DimensionMap.class);
                    int index = 0;
                    // Every statistic's JSON goes into one shared DimensionMap, and modules and
                    // monitor points are joined with the separator, e.g. modules A, B and points
                    // p, q give arg1 "A", sep, "B" and arg2 "p", sep, "q".
                    for (AbstractStatistic stat:list) {
                        dimensions.put(stat.toJson());
                        if (index == 0){
                            arg1.append(stat.module);
                            arg2.append(stat.monitorPoint);
                        }
                        else{
                            if (separator == null) {
                                char[] cs = {(char) (0x4138 ^ 0x4114)};
                                separator = new String(cs).intern();
                            }
                            arg1.append(separator).append(stat.module);
                            arg2.append(separator).append(stat.monitorPoint);
                        }
                        
                        index++;
                        // The statistic is recycled as soon as it is serialized, so the caller's
                        // list afterwards holds pooled objects that must not be read.
                        PoolManager.getInstance().recycle(stat);
                    }
                    if (dimensionsKey == null) {
                        char[] cs = new char[4];
                        cs[1] = (char) (0xffffc44f ^ 0xffffc42e);
                        cs[3] = (char) (cs[1] ^ 0);
                        cs[2] = (char) (cs[1] ^ 0x15);
                        cs[0] = (char) (cs[3] ^ 5);
                        dimensionsKey = new String(cs).intern();
                    }
                    
                    kvMap.put(dimensionsKey, dimensions);
                    
                    JSONObject obj = new JSONObject(kvMap);
                    
                    // The JSON is turned into a string here, so recycling dimensions after the
                    // send cannot change what was sent.
                    record.extras.put(type.getKey(), obj.toString());
                    
                    // The joined modules are stored both as monitorPoint and under the ARG1 field,
                    // and the joined points as measureName and under ARG2.
                    record.monitorPoint = arg1.toString();
                    
                    record.extras.put(LogField.ARG1.toString(), record.monitorPoint);
                    
                    record.measureName = arg2.toString();
                    
                    record.extras.put(LogField.ARG2.toString(), record.measureName);
                    
                    // sendRecord recycles the record, so it must not be touched after this call.
                    sendRecord(record);
                    
                    PoolManager.getInstance().recycle(dimensions);
                }
            }
            
            PoolManager.getInstance().recycle(dimensionValues);
        }
    }
    /**
     * 统计事件信息
     */
    public static void commitEvent(UTDimensionValueSet dimensionValues,
                                    AbstractStatistic stat) {
        // Without an event id the method returns at once, sending nothing and recycling nothing.
        Integer eventId = dimensionValues.getEventId();
        if (eventId == null)
            return;
        EventType type = EventType.fromId(eventId);
        
        PoolManager poolManager = PoolManager.getInstance();
        
        StatBuffer record = poolManager.obtain(StatBuffer.class);
        // The error code is fixed at 6699 and is also written as the EVENTID field below; the real
        // event id travels only inside the JSON.
        record.errorCode = 6699;
        
        if (dimensionValues.getMap() != null) {
            record.extras.putAll(dimensionValues.getMap());
        }
        Map<String,Object> kvMap = new HashMap();
        if (metaKey == null) {
            char[] cs = new char[4];
            cs[0] = (char) (0x4c3 ^ 0x4ae);
            cs[2] = (char) (cs[0] ^ 0x19);
            cs[1] = (char) (cs[2] ^ 0x11);
            cs[3] = (char) (cs[1] ^ 4);
            metaKey = new String(cs).intern();
        }
        kvMap.put(metaKey, SdkMeta.getSDKMetaData());
        if (eventIdKey == null) {
            char[] cs = new char[9];
            cs[5] = (char) (0x128d ^ 0x12f9);
            cs[3] = (char) (cs[5] ^ 0x11);
            cs[4] = (char) (cs[3] ^ 0xb);
            cs[7] = (char) (cs[3] ^ 0xc);
            cs[1] = (char) (cs[3] ^ 0);
            cs[8] = (char) (cs[5] ^ 0x10);
            cs[0] = (char) (cs[8] ^ 0x3b);
            cs[2] = (char) (cs[8] ^ 0x12);
            cs[6] = (char) (cs[8] ^ 0x3b);
            eventIdKey = new String(cs).intern();
        }
        // The event id is stored as an Integer, so it becomes a JSON number.
        kvMap.put(eventIdKey, eventId);
        
        DimensionMap dimensionMap = PoolManager.getInstance().obtain(DimensionMap.class);
        // Only this one statistic goes into the map, and it is recycled right after serialization.
        dimensionMap.put(stat.toJson());
        PoolManager.getInstance().recycle(stat);
        
        if (statsKey == null) {
            char[] cs = new char[4];
            cs[2] = (char) (0xffff817b ^ 0xffff810f);
            cs[0] = (char) (cs[2] ^ 0x10);
            cs[3] = (char) (cs[2] ^ 0x15);
            cs[1] = (char) (cs[3] ^ 0);
            statsKey = new String(cs).intern();
        }
        
        kvMap.put(statsKey, dimensionMap);
        
        JSONObject statsJSON = new JSONObject(kvMap);
        
        // The payload is stored under the event type's key, the same layout commitBatch uses.
        record.extras.put(type.getKey(), statsJSON.toString());

        record.extras.put(LogField.EVENTID.toString(), String.valueOf(6699));

        sendRecord(record);
        
        PoolManager.getInstance().recycle(dimensionMap);
    }
    
    /**
     * Sends the record's own fields directly to AppContext.commitEvent without going through
     * LogReporter or the debug log, then recycles it; a null record is ignored.
     */
    public static void commitRecord(StatBuffer record) {
        if (record == null) {
            return;
        }
        AppContext.commitEvent(record.moduleName,String.valueOf(record.errorCode),
                        record.monitorPoint,record.measureName,
                        record.dimensionInfo,record.extras);
        PoolManager.getInstance().recycle(record);
    }
    
    /**
     * Debug-logs the extras, hands them to LogReporter, then recycles the record; LogReporter may
     * add an entry to extras before the recycle.
     */
    public static void sendRecord(StatBuffer record) {
        if (payloadKey == null) {
            char[] cs = new char[30];
            cs[20] = (char) (0xffffef08 ^ 0xffffef69);
            cs[25] = (char) (cs[20] ^ 0);
            cs[29] = (char) (cs[20] ^ 0x5b);
            cs[5] = (char) (cs[25] ^ 5);
            cs[6] = (char) (cs[29] ^ 0x1a);
            cs[21] = (char) (cs[25] ^ 2);
            cs[10] = (char) (cs[5] ^ 0xc);
            cs[7] = (char) (cs[21] ^ 0x14);
            cs[18] = (char) (cs[21] ^ 0x14);
            cs[0] = (char) (cs[5] ^ 0x11);
            cs[15] = (char) (cs[25] ^ 7);
            cs[23] = (char) (cs[10] ^ 0x46);
            cs[12] = (char) (cs[10] ^ 0x1d);
            cs[3] = (char) (cs[29] ^ 0x55);
            cs[14] = (char) (cs[23] ^ 0xe);
            cs[11] = (char) (cs[29] ^ 0x55);
            cs[22] = (char) (cs[20] ^ 0xa);
            cs[8] = (char) (cs[6] ^ 0x49);
            cs[27] = (char) (cs[23] ^ 0x49);
            cs[9] = (char) (cs[20] ^ 0x15);
            cs[13] = (char) (cs[12] ^ 1);
            cs[24] = (char) (cs[21] ^ 0x43);
            cs[28] = (char) (cs[11] ^ 0x1c);
            cs[2] = (char) (cs[27] ^ 0xb);
            cs[16] = (char) (cs[11] ^ 3);
            cs[17] = (char) (cs[13] ^ 0x1b);
            cs[1] = (char) (cs[6] ^ 0x50);
            cs[4] = (char) (cs[6] ^ 0x41);
            cs[19] = (char) (cs[21] ^ 1);
            cs[26] = (char) (cs[5] ^ 0x16);
            payloadKey = new String(cs).intern();
        }
        
        // 调试输出
        {
            // The cached label and the extras map are passed together as the debug log arguments.
            Object[] varargs = new Object[]{payloadKey,record.extras};
            
            if (logTypeKey == null) {
                char[] cs = new char[6];
                cs[4] = (char) (0xffffcb30 ^ 0xffffcb59);
                cs[1] = (char) (cs[4] ^ 0x3d);
                cs[0] = (char) (cs[1] ^ 1);
                cs[5] = (char) (cs[0] ^ 0x39);
                cs[3] = (char) (cs[5] ^ 0x18);
                cs[2] = (char) (cs[5] ^ 0x39);
                logTypeKey = new String(cs).intern();
            }
            DebugLogger.log(logTypeKey, varargs);
        }
        
        LogReporter.getInstance().send(record.extras);
        
        PoolManager.getInstance().recycle(record);
    }
}
