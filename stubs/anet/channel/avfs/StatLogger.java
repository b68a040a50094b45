package anet.channel.avfs;

import anet.channel.util.ALog;

import com.taobao.alivfssdk.cache.IAVFSCache;

/** Stand-in for the network SDK's AVFS store callback: logs a store that failed. */
class StatLogger implements IAVFSCache.OnObjectSetCallback {

    @Override
    public void onObjectSetCallback(String key, boolean success) {
        if (!success) ALog.w("AvfsCache", "set failed", null, "key", key);
    }
}
