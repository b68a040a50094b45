package com.taobao.alivfssdk.cache;

/** Stand-in for the AVFS cache SDK's key/object cache of one module. */
public interface IAVFSCache {

    Object objectForKey(String key);

    boolean setObjectForKey(String key, Object value, OnObjectSetCallback callback);

    boolean removeObjectForKey(String key, OnObjectRemoveCallback callback);

    boolean removeAllObject(OnAllObjectRemoveCallback callback);

    interface OnObjectSetCallback {
        void onObjectSetCallback(String key, boolean success);
    }

    interface OnObjectRemoveCallback {
        void onObjectRemoveCallback(String key, boolean success);
    }

    interface OnAllObjectRemoveCallback {
        void onAllObjectRemoveCallback(boolean success);
    }
}
