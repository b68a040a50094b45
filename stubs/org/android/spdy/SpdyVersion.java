package org.android.spdy;

/** Stand-in for the SPDY library's protocol versions. */
public enum SpdyVersion { SPDY3 }
