package com.galtenex.scan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved settings, kept in its default SharedPreferences.
 */
public class PreferenceHelper {

	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public String getSavedData(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getSavedData(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public int getSavedData(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long getSavedData(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void setDataSave(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void setDataSave(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void setDataSave(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void setDataSave(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void clearData() {
		preferences.edit().clear().apply();
	}
}
