/*
 * Gives one process-wide LogReporter that forwards a record map. Each non-null map is debug-logged
 * first. If AppContext is initialized, selected LogField entries are pulled out and committed
 * through AppContext.commitEvent. Otherwise one fixed key/value pair is added to the caller's map,
 * which then goes to ReflectiveSender.
 */
package com.alibaba.mtl.appmonitor.commit;

import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.network.DebugLogger;
import com.alibaba.mtl.log.network.ReflectiveSender;
import com.alibaba.mtl.log.model.LogField;

import java.util.Map;

public class LogReporter {
    
    /**
     * TAG is null and is passed to DebugLogger as is.
     */
    private static final String TAG = null;
    private static String logDetail;
    private static String extraKey;
    private static String logLabel;
    private static String extraValue;
    
    private LogReporter (){}
    
    private static LogReporter instance;
    
    /**
     * synchronized so that concurrent first callers all get the same instance.
     */
    public static synchronized LogReporter getInstance() {
        if (instance == null)
            instance = new LogReporter();
        return instance;
    }
    
    /**
     * A null map returns before anything is logged or sent.
     */
    public void send(Map<String,String> record) {
        if (record == null)
            return;
        // The label strings are built on first use and cached without locking, like the keys in
        // BatchCommitter.
        if (logLabel == null) {
            char[] cs = new char[11];
            cs[8] = (char) (0x7046 ^ 0x7012);
            cs[10] = (char) (cs[8] ^ 0x6e);
            cs[6] = (char) (cs[8] ^ 0x3b);
            cs[5] = (char) (cs[8] ^ 0);
            cs[2] = (char) (cs[6] ^ 0xa);
            cs[1] = (char) (cs[6] ^ 0x1c);
            cs[4] = (char) (cs[8] ^ 0x30);
            cs[3] = (char) (cs[4] ^ 0xa);
            cs[9] = (char) (cs[3] ^ 0x33);
            cs[7] = (char) (cs[4] ^ 0x31);
            cs[0] = (char) (cs[8] ^ 0xf);
            logLabel = new String(cs).intern();
        }
        if (logDetail == null) {
            char[] cs = new char[6];
            cs[3] = (char) (0xffffd027 ^ 0xffffd040);
            cs[1] = (char) (cs[3] ^ 6);
            cs[5] = (char) (cs[1] ^ 0x5b);
            cs[4] = (char) (cs[1] ^ 0x12);
            cs[0] = (char) (cs[5] ^ 0x1a);
            cs[2] = (char) (cs[3] ^ 0x15);
            logDetail = new String(cs).intern();
        }
        DebugLogger.log(TAG, logLabel, logDetail, record);
        // Which path runs depends only on AppContext.initialized at the moment of the call.
        if (AppContext.initialized) {
            if (record != null) {
                // Each argument is looked up by its LogField name; any field missing from the map
                // becomes null.
                String arg1 = record.get(LogField.ARG1.toString());
                String arg2 = record.get(LogField.ARG2.toString());
                String arg3 = record.get(LogField.ARG3.toString());
                String page = record.get(LogField.PAGE.toString());
                String eventId = record.get(LogField.EVENTID.toString());
                AppContext.commitEvent(page,eventId,arg1,arg2,arg3,record);
            }
        } else {
            if (extraKey == null) {
                char[] cs = new char[6];
                cs[3] = (char) (0x3cb6 ^ 0x3cd7);
                cs[0] = (char) (cs[3] ^ 0x3e);
                cs[4] = (char) (cs[3] ^ 0xc);
                cs[1] = (char) (cs[4] ^ 0xb);
                cs[2] = (char) (cs[1] ^ 0x13);
                cs[5] = (char) (cs[3] ^ 7);
                extraKey = new String(cs).intern();
            }
            if (extraValue == null) {
                char[] cs = new char[3];
                cs[0] = (char) (0xffff8bee ^ 0xffff8b97);
                cs[1] = (char) (cs[0] ^ 0x1c);
                cs[2] = (char) (cs[1] ^ 0x16);
                extraValue = new String(cs).intern();
            }
            // This writes into the caller's map, so a StatBuffer's extras passed from
            // BatchCommitter gains this entry.
            record.put(extraKey, extraValue);
            ReflectiveSender.send(record);
        }
    }
}
