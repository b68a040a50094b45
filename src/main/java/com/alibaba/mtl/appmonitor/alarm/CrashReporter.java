/*
 * Turns a Throwable into one alarm record and hands it to BatchCommitter. reportException takes a
 * pooled StatBuffer and sets the alarm event id, monitor point and measure name on it. It stores a
 * single JSON string in its extras: SDK metadata plus a pooled DimensionMap filled by
 * buildExceptionJson. buildExceptionJson adds device info when a Context is given, several
 * constant pairs, the exception's simple class name, and a record carrying the text from
 * buildStackTrace. Every key and constant string is built from a char array on first use, interned
 * and cached in a static field for later calls.
 */
package com.alibaba.mtl.appmonitor.alarm;

import android.content.Context;

import com.alibaba.mtl.appmonitor.SdkMeta;
import com.alibaba.mtl.appmonitor.batch.BatchCommitter;
import com.alibaba.mtl.appmonitor.batch.StringChecker;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.pool.DimensionMap;
import com.alibaba.mtl.appmonitor.pool.ExtraJson;
import com.alibaba.mtl.appmonitor.stat.EventType;
import com.alibaba.mtl.appmonitor.stat.StatBuffer;
import com.alibaba.mtl.log.network.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static-only helper with no instance state; the static String fields below are its only shared
 * state between calls.
 */
public class CrashReporter {
	// Encoded keys and values, decoded on first use and cached
	private static String alarmType = null;
	private static String alarmName = null;
	private static String environmentKey = null;
	private static String exceptionInfoKey = null;
	private static String exceptionNameKey = null;
	private static String resultKey = null;
	private static String statusKey = null;
	private static String stackListKey = null;
	private static String stackTraceKey = null;
	private static String sdkMetaKey = null;
	private static String detailKey = null;
	private static String fieldNameKey = null;
	private static String appInfoValue = null;
	private static String contextInfoKey = null;
	private static String successKey = null;
	
	
	/**
	 * Returns at once for a null Throwable. Anything thrown while building or committing is caught
	 * here and only printed, so reporting a crash never throws into the caller.
	 */
	public static void reportException(Context context, Throwable ex) {
		if(ex == null) {
			return;
		}
		
		try {
			StatBuffer sBuffer = PoolManager.getInstance().obtain(StatBuffer.class);
			sBuffer.errorCode = EventType.ALARM.getEventId();
			
			Map baseInfo = new HashMap();
			// Each lazily built string follows this pattern: it is computed only while its field
			// is still null, then interned and reused on every later call.
			if(sdkMetaKey == null) {
				char[] cs = new char[4];
				cs[1] = (char) (0xffff9f21 ^ 0xffff9f44);
				cs[0] = (char) (cs[1] ^ 8);
				cs[2] = (char) (cs[1] ^ 0x11);
				cs[3] = (char) (cs[1] ^ 4);
				sdkMetaKey = new String(cs).intern();
			}
			baseInfo.put(sdkMetaKey, SdkMeta.getSDKMetaData());
			// The map comes from PoolManager and is recycled after the commit; whatever
			// buildExceptionJson returns, including a partly filled object, is stored in it.
			DimensionMap dimensionMap = PoolManager.getInstance().obtain(DimensionMap.class);
			dimensionMap.put(buildExceptionJson(context, ex));
			if(exceptionInfoKey == null) {
				char[] cs = new char[4];
				cs[2] = (char) (0x44fc ^ 0x4488);
				cs[1] = (char) (cs[2] ^ 0x15);
				cs[3] = (char) (cs[1] ^ 0);
				cs[0] = (char) (cs[2] ^ 0x10);
				exceptionInfoKey = new String(cs).intern();
			}
			baseInfo.put(exceptionInfoKey , dimensionMap);
			
			// The whole baseInfo map, metadata and exception details together, becomes one JSON
			// string under the alarm event's extra key.
			String errorCode = EventType.ALARM.getExtraKey();
			sBuffer.extras.put(errorCode, new JSONObject(baseInfo).toString());
			if(alarmType == null) {
				char[] cs = new char[10];
				cs[1] = (char) (0xffffba6f ^ 0xffffba3f);
				cs[9] = (char) (cs[1] ^ 2);
				cs[3] = (char) (cs[1] ^ 0x1d);
				cs[4] = (char) (cs[1] ^ 0x1f);
				cs[7] = (char) (cs[3] ^ 0x19);
				cs[0] = (char) (cs[7] ^ 0x15);
				cs[2] = (char) (cs[7] ^ 4);
				cs[6] = (char) (cs[4] ^ 6);
				cs[5] = (char) (cs[3] ^ 3);
				cs[8] = (char) (cs[9] ^ 0x1d);
				alarmType = new String(cs).intern();
			}
			sBuffer.monitorPoint = alarmType;
			
			if(alarmName == null) {
				char[] cs = new char[13];
				cs[5] = (char) (0xffffa6aa ^ 0xffffa6d2);
				cs[1] = (char) (cs[5] ^ 0x1c);
				cs[9] = (char) (cs[1] ^ 0x10);
				cs[2] = (char) (cs[9] ^ 0x1f);
				cs[12] = (char) (cs[2] ^ 5);
				cs[3] = (char) (cs[2] ^ 0x46);
				cs[10] = (char) (cs[9] ^ 0x1d);
				cs[7] = (char) (cs[5] ^ 0x1d);
				cs[4] = (char) (cs[2] ^ 0xe);
				cs[11] = (char) (cs[10] ^ 6);
				cs[6] = (char) (cs[1] ^ 7);
				cs[0] = (char) (cs[4] ^ 0x16);
				cs[8] = (char) (cs[2] ^ 0x1b);
				alarmName = new String(cs).intern();
			}
			sBuffer.measureName = alarmName;
			// The extras string was already built from the dimension map, so returning the map to
			// the pool after the commit leaves the committed record's text unchanged.
			BatchCommitter.commitRecord(sBuffer);
			PoolManager.getInstance().recycle(dimensionMap);
		}catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a Context, buildExceptionJson skips the device-info entry and writes the rest of the
	 * payload as usual.
	 */
	public static void reportException(Throwable ex) {
		reportException(null, ex);
	}
	
	/**
	 * Fills a pooled ExtraJson step by step. The catch below swallows any Exception, so later
	 * entries are simply missing and callers cannot tell from the result whether every put
	 * succeeded.
	 */
	private static JSONObject buildExceptionJson(Context context, Throwable ex) throws IOException {
		JSONObject json = PoolManager.getInstance().obtain(ExtraJson.class);
		try {
			// Device info depends on the Context, so this entry is present only in reports made
			// through the two-argument overload with a non-null Context.
			if(context != null) {
				if(contextInfoKey == null) {
					char[] cs = new char[5];
					cs[4] = (char) (0x2b5a ^ 0x2b3f);
					cs[0] = (char) (cs[4] ^ 0x15);
					cs[1] = (char) (cs[4] ^ 0xb);
					cs[3] = (char) (cs[4] ^ 8);
					cs[2] = (char) (cs[1] ^ 0xf);
					contextInfoKey = new String(cs).intern();
				}
				json.put(contextInfoKey, DeviceInfo.getDeviceInfo(context));
			}
			if(fieldNameKey == null) {
				char[] cs = new char[4];
				cs[0] = (char) (0x55e5 ^ 0x5595);
				cs[1] = (char) (cs[0] ^ 0x11);
				cs[2] = (char) (cs[1] ^ 6);
				cs[3] = (char) (cs[2] ^ 2);
				fieldNameKey = new String(cs).intern();
			}
			if(appInfoValue == null) {
				char[] cs = new char[10];
				cs[6] = (char) (0x3d9b ^ 0x3dd2);
				cs[3] = (char) (cs[6] ^ 4);
				cs[5] = (char) (cs[3] ^ 3);
				cs[4] = (char) (cs[6] ^ 6);
				cs[0] = (char) (cs[6] ^ 8);
				cs[1] = (char) (cs[5] ^ 0x1e);
				cs[2] = (char) (cs[5] ^ 0x1e);
				cs[7] = (char) (cs[2] ^ 4);
				cs[8] = (char) (cs[4] ^ 0);
				cs[9] = (char) (cs[6] ^ 0x1b);
				appInfoValue = new String(cs).intern();
			}
			// Both the key and the value here are constant strings cached in static fields;
			// neither depends on the exception.
			json.put(fieldNameKey, appInfoValue);
			if(detailKey == null) {
				char[] cs = new char[12];
				cs[3] = (char) (0xffffa173 ^ 0xffffa11a);
				cs[9] = (char) (cs[3] ^ 0);
				cs[4] = (char) (cs[3] ^ 0x1d);
				cs[8] = (char) (cs[4] ^ 0x1b);
				cs[5] = (char) (cs[8] ^ 0);
				cs[7] = (char) (cs[4] ^ 0x24);
				cs[10] = (char) (cs[9] ^ 7);
				cs[2] = (char) (cs[5] ^ 1);
				cs[6] = (char) (cs[5] ^ 0x1d);
				cs[1] = (char) (cs[3] ^ 6);
				cs[0] = (char) (cs[8] ^ 2);
				cs[11] = (char) (cs[7] ^ 0x24);
				detailKey = new String(cs).intern();
			}
			if(environmentKey == null) {
				char[] cs = new char[13];
				cs[9] = (char) (0xffffc828 ^ 0xffffc85c);
				cs[0] = (char) (cs[9] ^ 7);
				cs[2] = (char) (cs[0] ^ 0x18);
				cs[11] = (char) (cs[9] ^ 0x1b);
				cs[3] = (char) (cs[2] ^ 0x46);
				cs[5] = (char) (cs[0] ^ 0xb);
				cs[1] = (char) (cs[11] ^ 0xb);
				cs[7] = (char) (cs[1] ^ 1);
				cs[12] = (char) (cs[1] ^ 0xa);
				cs[6] = (char) (cs[11] ^ 0xc);
				cs[10] = (char) (cs[6] ^ 0xa);
				cs[4] = (char) (cs[1] ^ 1);
				cs[8] = (char) (cs[3] ^ 0x5d);
				environmentKey = new String(cs).intern();
			}
			// The value is the string cached in environmentKey, also a constant, not data read
			// from the running environment.
			json.put(detailKey, environmentKey);
			if(exceptionNameKey == null) {
				char[] cs = new char[3];
				cs[2] = (char) (0x3bdb ^ 0x3bbc);
				cs[0] = (char) (cs[2] ^ 6);
				cs[1] = (char) (cs[0] ^ 0x13);
				exceptionNameKey = new String(cs).intern();
			}
			// getSimpleName returns an empty string for anonymous classes, so such exceptions are
			// reported with an empty name here; the full name appears only in the trace text.
			json.put(exceptionNameKey, ex.getClass().getSimpleName());
			if(resultKey == null) {
				char[] cs = new char[12];
				cs[7] = (char) (0x4f4d ^ 0x4f0e);
				cs[11] = (char) (cs[7] ^ 0x37);
				cs[10] = (char) (cs[7] ^ 0x2d);
				cs[8] = (char) (cs[10] ^ 1);
				cs[6] = (char) (cs[11] ^ 7);
				cs[2] = (char) (cs[8] ^ 0xc);
				cs[3] = (char) (cs[10] ^ 0xd);
				cs[5] = (char) (cs[10] ^ 0x1d);
				cs[1] = (char) (cs[2] ^ 0x16);
				cs[9] = (char) (cs[8] ^ 0x1a);
				cs[4] = (char) (cs[3] ^ 6);
				cs[0] = (char) (cs[2] ^ 0x10);
				resultKey = new String(cs).intern();
			}
			// The integer 0 is stored here and 1 under the next key, for every report regardless
			// of the exception.
			json.put(resultKey, 0);
			if(statusKey == null) {
				char[] cs = new char[9];
				cs[3] = (char) (0xffffdc99 ^ 0xffffdcf5);
				cs[8] = (char) (cs[3] ^ 0x18);
				cs[2] = (char) (cs[3] ^ 5);
				cs[0] = (char) (cs[8] ^ 0x12);
				cs[6] = (char) (cs[0] ^ 0x13);
				cs[5] = (char) (cs[6] ^ 0x1a);
				cs[1] = (char) (cs[3] ^ 0xd);
				cs[7] = (char) (cs[6] ^ 0x1b);
				cs[4] = (char) (cs[5] ^ 0x2c);
				statusKey = new String(cs).intern();
			}
			json.put(statusKey, 1);
			// Holds at most one record: the trace text plus the constant 1 under the key in
			// successKey.
			List rootCSNList = new ArrayList();
			String stackTrace = buildStackTrace(ex);
			if(stackTrace != null) {
				// A second pooled ExtraJson, nested inside the list rather than merged into the
				// outer object.
				JSONObject recordJson = PoolManager.getInstance().obtain(ExtraJson.class);
				if(stackTraceKey == null) {
					char[] cs = new char[9];
					cs[4] = (char) (0x1ead ^ 0x1edf);
					cs[6] = (char) (cs[4] ^ 0x1d);
					cs[7] = (char) (cs[6] ^ 0xb);
					cs[0] = (char) (cs[7] ^ 1);
					cs[8] = (char) (cs[6] ^ 0xa);
					cs[5] = (char) (cs[7] ^ 0x27);
					cs[1] = (char) (cs[5] ^ 0x31);
					cs[3] = (char) (cs[1] ^ 0x1d);
					cs[2] = (char) (cs[4] ^ 0);
					stackTraceKey = new String(cs).intern();
				}
				recordJson.put(stackTraceKey, stackTrace);
				if(successKey == null) {
					char[] cs = new char[10];
					cs[2] = (char) (0xfffff795 ^ 0xfffff7e7);
					cs[5] = (char) (cs[2] ^ 0x31);
					cs[4] = (char) (cs[2] ^ 0);
					cs[8] = (char) (cs[2] ^ 0x1c);
					cs[9] = (char) (cs[8] ^ 0x1a);
					cs[7] = (char) (cs[2] ^ 7);
					cs[3] = (char) (cs[5] ^ 0x2c);
					cs[1] = (char) (cs[4] ^ 0);
					cs[0] = (char) (cs[5] ^ 0x26);
					cs[6] = (char) (cs[7] ^ 0x1a);
					successKey = new String(cs).intern();
				}
				recordJson.put(successKey, 1);
				rootCSNList.add(recordJson);
			}
			
			if(stackListKey == null) {
				char[] cs = new char[6];
				cs[4] = (char) (0x1a04 ^ 0x1a76);
				cs[5] = (char) (cs[4] ^ 1);
				cs[3] = (char) (cs[4] ^ 0x1d);
				cs[1] = (char) (cs[5] ^ 1);
				cs[2] = (char) (cs[1] ^ 0);
				cs[0] = (char) (cs[4] ^ 0x17);
				stackListKey = new String(cs).intern();
			}
			// The list is stored even when it has no record, so this key is present whenever this
			// step is reached.
			json.put(stackListKey, rootCSNList);
		}catch(Exception e) {
			// Whatever was filled in before the failure is still returned
		}
		return json;
	}
	
	/**
	 * Concatenates the exception's class name and each frame's toString with no separator. For
	 * example, an IllegalStateException thrown from A.run(A.java:10) called by B.main(B.java:5)
	 * gives "java.lang.IllegalStateExceptionA.run(A.java:10)B.main(B.java:5)". Only this
	 * Throwable's own frames are used; getCause is never followed.
	 */
	private static String buildStackTrace(Throwable ex) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append(ex.getClass().getName());
		
		StackTraceElement[] elements = ex.getStackTrace();
		// Guards against a null frame array; an empty array just leaves the class name alone.
		if(elements != null) {
			for(StackTraceElement element:elements) {
				sb.append(element.toString());
			}
		}
		
		String trace = sb.toString();
		// Falls back to ex.toString only when StringChecker.isEmpty reports the built text as
		// empty.
		if(StringChecker.isEmpty(trace)) {
			trace = ex.toString();
		}
		
		return trace;
	}
}
