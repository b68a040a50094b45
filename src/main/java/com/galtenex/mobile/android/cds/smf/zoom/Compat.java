/*
 * Posts a runnable to run with a view's next animation frame by handing both to SDK16.
 */
package com.galtenex.mobile.android.cds.smf.zoom;

import android.view.View;

import runtime.StringTable;

public class Compat {
    private static final int SIXTY_FPS_INTERVAL = 0;

    static {
        // Runs once at class load, before postOnAnimation can be called.
        StringTable.init(Compat.class, 669);
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        SDK16.postOnAnimation(view, runnable);
    }
}
