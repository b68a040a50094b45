package com.taobao.accs.base;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the ACCS channel SDK's receiver body, run by the Android receiver that hosts it. */
public interface IBaseReceiver {

    void onReceive(Context context, Intent intent);
}
