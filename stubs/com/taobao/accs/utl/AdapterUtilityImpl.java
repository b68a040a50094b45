package com.taobao.accs.utl;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.accs.ChannelService;

import java.util.UUID;

/** Stand-in for the ACCS channel SDK's adapter utilities: the channel service's class name and the device id, made once and kept. */
public final class AdapterUtilityImpl {

    public static String channelService = ChannelService.class.getName();

    private AdapterUtilityImpl() {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("accs_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
