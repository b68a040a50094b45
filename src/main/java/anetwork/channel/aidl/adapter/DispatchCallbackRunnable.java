/*
 * Packages a listener wrapper, a byte callback type and its payload so that a later run() performs
 * exactly one dispatchCallback call with them on whichever thread executes it.
 */
package anetwork.channel.aidl.adapter;

/**
 * A runnable that dispatches a callback through the listener wrapper.
 */
class DispatchCallbackRunnable implements Runnable {
    final ParcelableNetworkListenerWrapper listenerWrapper;
    final byte type;
    final Object data;

    DispatchCallbackRunnable(ParcelableNetworkListenerWrapper listenerWrapper, byte type, Object data) {
        this.listenerWrapper = listenerWrapper;
        this.type = type;
        this.data = data;
    }

    public void run() {
        listenerWrapper.dispatchCallback(this.type, this.data);
    }

}
