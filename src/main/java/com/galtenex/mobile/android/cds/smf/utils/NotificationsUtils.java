/*
 * Checks and opens the app's notification permission. On Android O and later,
 * isNotificationEnabled first rejects an importance of IMPORTANCE_NONE. It then asks
 * AppOpsManager, by reflection, for the notification op's mode for this uid and package.
 * requestNotify starts a settings action and passes the package as an extra.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import strings.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {
    /**
     * Both names are null until the static block's loadFields assigns them.
     */
    private static final String CHECK_OP_NO_THROW = null;
    private static final String OP_POST_NOTIFICATION = null;

    // the static fields of this class are filled in by StringTable
    static {
        StringTable.loadFields(NotificationsUtils.class, 796);
    }

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(StringTable.get(29872));
            // A missing NotificationManager does not return here; the check falls through to the
            // app-ops query.
            if (notificationManager != null && notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        AppOpsManager mAppOps = (AppOpsManager) context.
                getSystemService(StringTable.get(29873));
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // The method and the op field are looked up by names from StringTable; a missing
            // method or field, or a failed invoke, lands in the catch and yields false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(StringTable.get(29874), Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(StringTable.get(29875));

            // If the field is static, Field.get ignores its argument, so Integer.class only fills
            // the parameter.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode returns false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * hand to open app notify permission
     */
    public static void requestNotify(Context context) {

        Intent intent = new Intent();
        // On O and later a single extra carries the package; below O the same action gets the
        // package and the uid under two other keys.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            intent.setAction(StringTable.get(29876));
            intent.putExtra(StringTable.get(29877), context.getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction(StringTable.get(29876));
            intent.putExtra(StringTable.get(29878), context.getPackageName());
            intent.putExtra(StringTable.get(29879), context.getApplicationInfo().uid);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(StringTable.get(29880));
            intent.setData(Uri.fromParts(StringTable.get(29881), context.getPackageName(), null));
        }

        // startActivity throws ActivityNotFoundException if no activity handles the chosen action.
        context.startActivity(intent);
    }
}
