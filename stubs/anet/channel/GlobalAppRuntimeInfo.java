package anet.channel;

import android.content.Context;

/** Stand-in for the network SDK's runtime info: the app context the SDK was started with (none until it is). */
public final class GlobalAppRuntimeInfo {

    private static volatile Context context;

    private GlobalAppRuntimeInfo() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
