package anet.channel.avfs;

import anet.channel.util.ALog;

import com.taobao.alivfssdk.cache.IAVFSCache;

/** Stand-in for the network SDK's AVFS removal callback: logs a removal that found nothing. */
class StatConfig implements IAVFSCache.OnObjectRemoveCallback {

    @Override
    public void onObjectRemoveCallback(String key, boolean success) {
        if (!success) ALog.i("AvfsCache", "remove found nothing", null, "key", key);
    }
}
