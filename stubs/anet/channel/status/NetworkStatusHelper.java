package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anet.channel.GlobalAppRuntimeInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the network SDK's network status: read from the ConnectivityManager of the SDK's context; keeps the change listeners. */
public final class NetworkStatusHelper {

    private static final List<INetworkStatusChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private NetworkStatusHelper() {
    }

    public enum NetworkStatus { NONE, WIFI, MOBILE }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    public static void addStatusChangeListener(INetworkStatusChangeListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static NetworkStatus getStatus() {
        Context context = GlobalAppRuntimeInfo.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetworkStatus.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
    }

    public static boolean isConnected() {
        return getStatus() != NetworkStatus.NONE;
    }

    /** A name for the network of this status. */
    public static String getUniqueId(NetworkStatus status) {
        return status.name();
    }
}
