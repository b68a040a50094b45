/*
 * Reads and writes single string values in a shared preferences file opened with
 * MODE_MULTI_PROCESS, and each method builds and caches its own file name on first use. A null
 * context makes getString return null and saveString do nothing.
 */
package com.alibaba.mtl.log.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static String writePrefsName; private static String readPrefsName;

    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        if (readPrefsName == null) {char[] tmp=new char[10];tmp[2]=(char)(0xfffffe9d^0xfffffec2);tmp[3]=(char)(tmp[2]^0x2c);tmp[9]=(char)(tmp[3]^0x14);tmp[6]=(char)(tmp[9]^0x13);tmp[0]=(char)(tmp[2]^0x2a);tmp[8]=(char)(tmp[2]^0x31);tmp[1]=(char)(tmp[8]^0x1a);tmp[5]=(char)(tmp[1]^0);tmp[4]=(char)(tmp[8]^0xb);tmp[7]=(char)(tmp[1]^0x1d);
            readPrefsName = new String(tmp).intern();}
        SharedPreferences settings = context.getSharedPreferences(readPrefsName, Context.MODE_MULTI_PROCESS);
        // Returns null when the key is absent, since null is the default passed.
        return settings != null ? settings.getString(key, null) : null;
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // writePrefsName is a separate field from readPrefsName; a saved value is visible to
        // getString only when the two names build to the same file.
        if (writePrefsName == null) {char[] tmp=new char[10];tmp[8]=(char)(0x28fe^0x2890);tmp[0]=(char)(tmp[8]^0x1b);tmp[9]=(char)(tmp[0]^0x12);tmp[6]=(char)(tmp[0]^1);tmp[4]=(char)(tmp[9]^2);tmp[2]=(char)(tmp[0]^0x2a);tmp[1]=(char)(tmp[4]^0x11);tmp[5]=(char)(tmp[2]^0x2b);tmp[3]=(char)(tmp[1]^7);tmp[7]=(char)(tmp[0]^0x1c);
            writePrefsName= new String(tmp).intern();}
        SharedPreferences prefs = context.getSharedPreferences(writePrefsName, Context.MODE_MULTI_PROCESS);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(key, value);
                // apply() queues the disk write in the background and reports no failure.
                editor.apply(); // Apply changes.
            }
        }
    }
}
