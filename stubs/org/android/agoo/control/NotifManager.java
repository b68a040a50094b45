package org.android.agoo.control;

import android.content.Context;

/** Stand-in for the agoo SDK's notification manager: holds the app context its channel sends use. */
public class NotifManager {

    public static Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
