package anetwork.channel.aidl;

import android.os.RemoteException;

import anetwork.channel.Response;

/** Stand-in for the network SDK's remote future of a response, as the network service hands it over; get waits at most the timeout given, in ms. */
public interface ParcelableFuture {

    boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    Response get(long timeout) throws RemoteException;
}
