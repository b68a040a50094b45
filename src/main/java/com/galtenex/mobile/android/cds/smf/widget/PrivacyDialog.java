package com.galtenex.mobile.android.cds.smf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * The privacy notice shown at first start. Its views exist from construction, so the caller can
 * look them up and bind them before show(). Back and outside taps do not close it: the user
 * leaves only through its exit or enter button.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
