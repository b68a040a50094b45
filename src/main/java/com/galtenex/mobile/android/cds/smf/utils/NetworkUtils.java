/*
 * Reports the active network as an int: -99 when ConnectivityManager has no active network, 1 when
 * that network is Wi-Fi, and 0 for any other type.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import strings.StringTable;

public class NetworkUtils {

  public NetworkUtils() {
  }

  public static int getNetType(Context context) {
    ConnectivityManager connectivity = (ConnectivityManager)
        context.getSystemService(StringTable.get(14800));
    TelephonyManager telephony = (TelephonyManager)
        context.getSystemService(StringTable.get(14801));
    // -99 survives only when getActiveNetworkInfo returns null; any active network resets the
    // value to 0 before the Wi-Fi check.
    int type = -99;
    NetworkInfo report = connectivity.getActiveNetworkInfo();
    if (report != null) {
      int tp = report.getType();
      int subtp = report.getSubtype();
      type = tp;
      int ntype = report.getType();
      type = 0;
      if (ntype == ConnectivityManager.TYPE_WIFI) {
        type = 1;
      }
    }
    return type;
  }
}
