/*
 * Storage contract behind LogCache: batch insert and delete, topic query with a limit, key-value
 * put, clear, trim and row count.
 */
package com.alibaba.mtl.log.db;

import com.alibaba.mtl.log.model.LogEntry;

import java.util.List;

public interface LogStore {
    int insert(List<LogEntry> logs);

    List<LogEntry> query(String topic, int limit);

    boolean deleteBatch(List<LogEntry> logs);

    void put(String key, String value);

    void clear();

    void trim(int count);

    int count();
}
