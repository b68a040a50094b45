package anetwork.channel.aidl.adapter;

/** Stand-in for the network SDK's wrapper of an app's network listener: what a callback of each type means is the listener's, so subclasses dispatch it. */
public abstract class ParcelableNetworkListenerWrapper {

    public abstract void dispatchCallback(byte type, Object data);
}
