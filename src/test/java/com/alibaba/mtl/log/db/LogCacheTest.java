/*
 * Runs against the LogCache singleton under Robolectric and clears it first, so earlier state does
 * not change the counts. Two entries tagged a are persisted together, and one tagged b is added
 * and then flushed. load then filters by tag, caps the count, and with a null tag returns all
 * three entries.
 */
package com.alibaba.mtl.log.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.alibaba.mtl.log.model.LogEntry;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCacheTest {

    private static LogEntry entry(String tag) {
        LogEntry log = new LogEntry();
        log.tag = tag;
        log.setContent("c-" + tag);
        return log;
    }

    @Test
    public void keepsPersistedAndFlushedEntriesUntilCleared() {
        LogCache cache = LogCache.getInstance();
        cache.clear();
        assertEquals(2, cache.persist(Arrays.asList(entry("a"), entry("a"))));
        cache.add(entry("b"));
        cache.flush();
        assertEquals(2, cache.load("a", 10).size());
        // The second argument caps how many entries come back.
        assertEquals(1, cache.load("a", 1).size());
        assertEquals("c-b", cache.load("b", 10).get(0).getContent());
        assertEquals(3, cache.load(null, 10).size());
        cache.clear();
        assertTrue(cache.load(null, 10).isEmpty());
    }
}
