package com.taobao.alivfssdk.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AVFS cache SDK's cache of one module. Its file cache keeps each object
 * serialized, as a file would, and, past the module's limitSize in bytes, drops the least recently
 * used objects first.
 */
public class AVFSCache {

    private final FileCache fileCache = new FileCache();

    public IAVFSCache getFileCache() {
        return fileCache;
    }

    public void moduleConfig(AVFSCacheConfig config) {
        synchronized (fileCache) {
            fileCache.limit = config.limitSize;
            fileCache.trim();
        }
    }

    private static final class FileCache implements IAVFSCache {
        private final LinkedHashMap<String, byte[]> items = new LinkedHashMap<>(16, 0.75f, true);
        private long size;
        private long limit = Long.MAX_VALUE;

        @Override
        public synchronized Object objectForKey(String key) {
            byte[] bytes = items.get(key);
            if (bytes == null) return null;
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean setObjectForKey(String key, Object value, OnObjectSetCallback callback) {
            boolean ok = false;
            if (key != null && value instanceof Serializable) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
                    oos.writeObject(value);
                } catch (IOException e) {
                    out = null;
                }
                if (out != null) {
                    synchronized (this) {
                        drop(key);
                        byte[] bytes = out.toByteArray();
                        items.put(key, bytes);
                        size += bytes.length;
                        trim();
                        ok = items.containsKey(key);
                    }
                }
            }
            if (callback != null) callback.onObjectSetCallback(key, ok);
            return ok;
        }

        @Override
        public boolean removeObjectForKey(String key, OnObjectRemoveCallback callback) {
            boolean ok;
            synchronized (this) {
                ok = drop(key);
            }
            if (callback != null) callback.onObjectRemoveCallback(key, ok);
            return ok;
        }

        @Override
        public boolean removeAllObject(OnAllObjectRemoveCallback callback) {
            synchronized (this) {
                items.clear();
                size = 0;
            }
            if (callback != null) callback.onAllObjectRemoveCallback(true);
            return true;
        }

        private boolean drop(String key) {
            byte[] old = items.remove(key);
            if (old != null) size -= old.length;
            return old != null;
        }

        void trim() {
            Iterator<Map.Entry<String, byte[]>> it = items.entrySet().iterator();
            while (size > limit && it.hasNext()) {
                size -= it.next().getValue().length;
                it.remove();
            }
        }
    }
}
