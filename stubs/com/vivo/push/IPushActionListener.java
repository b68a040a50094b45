package com.vivo.push;

/** Stand-in for the vivo push SDK's listener that gets the result code of one request. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
