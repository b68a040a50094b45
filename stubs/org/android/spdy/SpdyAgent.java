package org.android.spdy;

import android.content.Context;

/** Stand-in for the SPDY library's agent. Its native library is not on this host: there is no security set-up to do. */
public class SpdyAgent {

    private static final SpdyAgent INSTANCE = new SpdyAgent();

    public static SpdyAgent getInstance(Context context, SpdyVersion version, SpdySessionKind kind) {
        return INSTANCE;
    }

    public void InitializeSecurityStuff() {
    }
}
