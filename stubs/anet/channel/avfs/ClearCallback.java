package anet.channel.avfs;

import anet.channel.util.ALog;

import com.taobao.alivfssdk.cache.IAVFSCache;

/** Stand-in for the network SDK's AVFS clear callback: logs a clear that failed. */
class ClearCallback implements IAVFSCache.OnAllObjectRemoveCallback {

    @Override
    public void onAllObjectRemoveCallback(boolean success) {
        if (!success) ALog.w("AvfsCache", "clear failed", null);
    }
}
