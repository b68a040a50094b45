package com.taobao.accs.utl;

/** Stand-in for the ACCS channel SDK's user-tracking events; the tracking server is out of reach, so an event goes to the log. */
public class UTMini {

    private static final UTMini INSTANCE = new UTMini();

    public static UTMini getInstance() {
        return INSTANCE;
    }

    public void commitEvent(int eventId, String page, Object... args) {
        ALog.d("UTMini", page, eventId, java.util.Arrays.toString(args));
    }
}
