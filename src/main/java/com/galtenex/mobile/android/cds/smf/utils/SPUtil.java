/*
 * Saves and reads settings through the shared PreferenceHelper, choosing the typed call by the
 * runtime class of the value or the default.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;

import com.galtenex.scan.utils.PreferenceHelper;

/**
 * Saved settings by the type of the value or default given; kept with the app's other settings.
 */
public class SPUtil {

	public static void put(Context context, String key, Object value) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		if (value instanceof Boolean) {
			helper.setDataSave(key, (Boolean) value);
		} else if (value instanceof Integer) {
			helper.setDataSave(key, (Integer) value);
		} else if (value instanceof Long) {
			helper.setDataSave(key, (Long) value);
		} else {
			// Any other type, null included, is stored as its String.valueOf text, so a Float 1.5
			// is saved as "1.5" and reads back only as a string.
			helper.setDataSave(key, String.valueOf(value));
		}
	}

	public static Object get(Context context, String key, Object defaultObject) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		if (defaultObject instanceof Boolean) {
			return helper.getSavedData(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return helper.getSavedData(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return helper.getSavedData(key, (Long) defaultObject);
		}
		// A default other than Boolean, Integer or Long must be a String or null, since it goes
		// through this cast.
		return helper.getSavedData(key, (String) defaultObject);
	}
}
