package com.alibaba.sdk.android.push.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Stand-in for the push SDK's system helpers: the target process is the app's main process (named as the package). */
public final class SysUtils {

    private SysUtils() {
    }

    public static boolean isTargetProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) return context.getPackageName().equals(p.processName);
            }
        }
        return true;
    }
}
