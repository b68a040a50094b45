package com.taobao.alivfssdk.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the AVFS cache SDK's manager: one cache per module name. */
public class AVFSCacheManager {

    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final Map<String, AVFSCache> modules = new ConcurrentHashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public AVFSCache cacheForModule(String module) {
        if (module == null) return null;
        AVFSCache cache = modules.get(module);
        if (cache == null) {
            cache = new AVFSCache();
            modules.put(module, cache);
        }
        return cache;
    }
}
