package com.huawei.hms.framework.network.grs.response;

import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.cache.PreferenceStore;
import com.huawei.hms.framework.network.grs.response.task.GrsQueryTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the GRS SDK's dispatcher: runs one query per parameter key in the background and
 * hands its answer to the registered cache.
 */
public class GrsTaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();
    private volatile GrsCacheManager cacheManager;

    public void register(GrsCacheManager manager) {
        cacheManager = manager;
    }

    /** A key whose query is still running is not queried again. */
    public void execute(final GrsQueryTask task, GrsCallback callback, String serviceName, PreferenceStore store) {
        final String key = task.getBaseInfo().getGrsParasKey(true, true, task.getContext());
        synchronized (running) {
            if (running.containsKey(key)) {
                return;
            }
            running.put(key, executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        GrsResponse answer = task.call();
                        GrsCacheManager manager = cacheManager;
                        if (answer != null && manager != null) {
                            manager.updateCache(task.getBaseInfo(), answer, task.getContext(), task);
                        }
                    } finally {
                        running.remove(key);
                    }
                }
            }));
        }
    }

    public void cancel(String key) {
        Future<?> future = running.remove(key);
        if (future != null) {
            future.cancel(true);
        }
    }
}
