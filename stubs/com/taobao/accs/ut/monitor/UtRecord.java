package com.taobao.accs.ut.monitor;

import com.taobao.accs.utl.ALog;

/** Stand-in for the ACCS channel SDK's connection statistics record; committing writes it to the log. */
public class UtRecord {

    public long serviceStartTime;

    public void commit() {
        ALog.d("UtRecord", "commit", "serviceStartTime", serviceStartTime);
    }
}
