package org.android.spdy;

/** Stand-in for the SPDY library's session kinds. */
public enum SpdySessionKind { NONE_SESSION }
