package com.galtenex.mobile.android.cds.smf.utils;

import com.google.gson.Gson;

public class GsonUtils {

	private static final Gson gson = new Gson();

	/** Turns a JSON text into an object of the given class. */
	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
