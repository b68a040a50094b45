package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;

/**
 * The date picker dialog of {@link com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil},
 * under the name V2UpkeepRegisterActivity uses.
 */
public class DateTimePickDialogUtil extends com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil {

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		super(activity, initDateTime);
	}
}
