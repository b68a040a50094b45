package com.taobao.accs;

import android.content.Context;

/** Stand-in for the ACCS channel SDK's hook run when the channel service starts. */
public interface IChannelInit {

    void init(Context context);
}
