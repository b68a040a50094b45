/*
 * Declares static native entry points that a native library implements; the library is loaded when
 * the class is initialized. No method has a Java body, so every call depends on that library
 * having loaded.
 */
package com.galtenex.arcode2sdk.secureqr;

import strings.StringTable;

public abstract class SecureQR {

	static {
		// Runs once, on first use of the class. If loading fails, initialization throws and no
		// native method can be called.
		System.loadLibrary(StringTable.get(11406));
	}

	public static native void bmo(String key, String key2, String key3);

	public static native void i();

	public static native String initOffline(String time, String ar_code,
			String reference, String symbology);

	public static native String p(long frames_ptr, boolean compact);

	public static native String n();

	public static native String r(long frames_ptr, long width_ptr,
			boolean dark, boolean double_resolution);

	public static native String rt();

	public static native String s(long frames_ptr, long width_ptr,
			int one_if_color_else_grey);

	public static native void t(byte[] frames, double[] width,
			String line_percentage, String line_distance, String line_shift,
			String clip, String alpha, boolean removal,
			boolean force_length_match, String fusion_method,
			String trace_level);

	public static native String toy(long frames_ptr, long width_ptr);

	public static native String trk(long frames_ptr, long width_ptr);

	public static native String v();

}
