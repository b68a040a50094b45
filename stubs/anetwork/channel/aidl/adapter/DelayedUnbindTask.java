package anetwork.channel.aidl.adapter;

/** Stand-in for the network SDK's bind time-out: a bind still unanswered when it runs is given up, and the waiting callers are woken. */
class DelayedUnbindTask implements Runnable {

    @Override
    public void run() {
        if (RemoteNetworkConnector.remoteGetter == null && RemoteNetworkConnector.bindInProgress) {
            RemoteNetworkConnector.bindInProgress = false;
            RemoteServiceConnection.release();
        }
    }
}
