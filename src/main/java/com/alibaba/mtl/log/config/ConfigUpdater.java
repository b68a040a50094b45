/*
 * Applies a pushed configuration JSON string to the logging runtime. applyConfig parses the string
 * and requires a root object. It then copies size and interval numbers into ConfigStore as strings
 * and writes debug lines with current state. Next it switches the upload engine from an enable
 * flag. When a max-count value exceeds the limit that getStoredLimit reads from the persisted
 * config, it hands a log-cache clear to the task scheduler. JSON keys and log text are built on
 * first use from XOR'd char arrays into interned static fields, some through the three private
 * decode helpers.
 */
package com.alibaba.mtl.log.config;

import android.text.TextUtils;

import com.alibaba.mtl.log.AppContext;
import com.alibaba.mtl.log.network.DebugLogger;
import com.alibaba.mtl.log.network.TaskScheduler;
import com.alibaba.mtl.log.db.LogCache;
import com.alibaba.mtl.log.upload.UploadEngine;

import org.json.JSONObject;

/**
 * Every member is static; the only state is the lazily built strings.
 */
public class ConfigUpdater {

	private static String maxCountKey;
	
	private static String enableKey;
	
	private static String logTag;
	
	private static String emptySuffix;
	
	private static String intervalKey;
	
	private static String sizeKey;
	
	private static String rootKey;
	
	private static String errorKey;
	
	private static String debugKey;
	
	private static String timestampKey;
	
	private static String elapsedKey;
	
	private static String containerKey;
	
	private static String limitNodeKey;
	
	private static String logMessage;
	
	/***
	 * 应用配置
	 */
	public static void applyConfig(String value){
		
		// The uppercase locals below are only aliases of the cached static strings, which are
		// built once and then reused by every later call.
		if(maxCountKey == null){
			char[] chars = new char[3];
			chars[0] = (char)(0xFFFFF514 ^ 0xFFFFF577);
			chars[2] = (char)(chars[0] ^ 0x01);
			chars[1] = (char)(chars[0] ^ 0x07);
			maxCountKey = new String(chars).intern();
		}
		String MAX_COUNT = maxCountKey;
		if(enableKey == null){
			char[] chars = new char[7];
			chars[2] = (char)(0xFFFFE293 ^ 0xFFFFE2E0);
			chars[0] = (char)(chars[2] ^ 0x17);
			chars[1] = (char)(chars[0] ^ 0x0D);
			chars[3] = (char)(chars[1] ^ 0x0A);
			chars[4] = (char)(chars[3] ^ 0x02);
			chars[5] = (char)(chars[3] ^ 0x11);
			chars[6] = (char)(chars[3] ^ 0x07);
			enableKey = new String(chars).intern();
		}
		
		String ENABLE  = enableKey;
		
		if(emptySuffix == null){
			char[] chars = new char[0];
			emptySuffix = new String(chars).intern();
		}
		
		String EMPTY_SUFFIX = emptySuffix;
		
		if(intervalKey == null){
			char[] chars = new char[11];
			chars[3] = (char)(0xFFFFFDDB ^ 0xFFFFFDB2);
			chars[5] = (char)(chars[3] ^ 0x1D);
			chars[2] = (char)(chars[3] ^ 0x36);
			chars[10] = (char)(chars[5] ^ 0x18);
			chars[0] = (char)(chars[5] ^ 0x12);
			chars[9] = (char)(chars[3] ^ 0x08);
			chars[6] = (char)(chars[5] ^ 0x11);
			chars[1] = (char)(chars[2] ^ 0x38);
			chars[8] = (char)(chars[0] ^ 0x10);
			chars[4] = (char)(chars[6] ^ 0x0B);
			chars[7] = (char)(chars[2] ^ 0x2D);
			intervalKey = new String(chars).intern();
		}
		String INTERVAL_SUFFIX = intervalKey;
		
		if(sizeKey == null){
			char[] chars = new char[11];
			chars[9] = (char)(0xFFFF6A8D ^ 0xFFFF6AEC);
			chars[8] = (char)(chars[9] ^ 0x17);
			chars[4] = (char)(chars[9] ^ 0x0F);
			chars[10] = (char)(chars[9] ^ 0x0D);
			chars[6] = (char)(chars[4] ^ 0x0B);
			chars[1] = (char)(chars[8] ^ 0x11);
			chars[3] = (char)(chars[6] ^ 0x0C);
			chars[2] = (char)(chars[3] ^ 0x36);
			chars[5] = (char)(chars[10] ^ 0x18);
			chars[0] = (char)(chars[4] ^ 0x0C);
			chars[7] = (char)(chars[0] ^ 0x10);
			sizeKey = new String(chars).intern();
		}
		String SIZE_SUFFIX = sizeKey;
		
		if(rootKey == null){
			char[] chars = new char[6];
			chars[3] = (char)(0xFFFFA4EE ^ 0xFFFFA4BA);
			chars[4] = (char)(chars[3] ^ 0x11);
			chars[5] = (char)(chars[3] ^ 0x19);
			chars[2] = (char)(chars[3] ^ 0x07);
			chars[1] = (char)(chars[5] ^ 0x14);
			chars[0] = (char)(chars[4] ^ 0x16);
			rootKey = new String(chars).intern();
		}
		String ROOT_KEY = rootKey;
		
		if(logTag == null){
			char[] chars = new char[12];
			chars[1] = (char)(0x4253 ^ 0x422A);
			chars[6] = (char)(chars[1] ^ 0x3A);
			chars[0] = (char)(chars[6] ^ 0x10);
			chars[11] = (char)(chars[0] ^ 0x34);
			chars[9] = (char)(chars[1] ^ 0x1F);
			chars[4] = (char)(chars[11] ^ 0x02);
			chars[5] = (char)(chars[11] ^ 0x0A);
			chars[7] = (char)(chars[1] ^ 0x16);
			chars[2] = (char)(chars[5] ^ 0x1E);
			chars[3] = (char)(chars[5] ^ 0x19);
			chars[8] = (char)(chars[6] ^ 0x2D);
			chars[10] = (char)(chars[2] ^ 0x1A);
			logTag = new String(chars).intern();
		}
		String OVERALL = logTag;
		
		// Null or empty input returns before any parsing or logging, though all the keys above
		// have already been built.
		if(TextUtils.isEmpty(value)){
			return;
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject( value );
			// A payload without the root key is dropped silently, before the debug line below is
			// written.
			if(!jsonObj.has(ROOT_KEY)){
				return;
			}
			if(logMessage == null){
				char[] chars = new char[21];
				chars[18] = (char)(0xFFFF8601 ^ 0xFFFF8668);
				chars[4] = (char)(chars[18] ^ 0x0C);
				chars[0] = (char)(chars[18] ^ 0x1A);
				chars[7] = (char)(chars[0] ^ 0x00);
				chars[14] = (char)(chars[0] ^ 0x10);
				chars[3] = (char)(chars[0] ^ 0x05);
				chars[20] = (char)(chars[0] ^ 0x53);
				chars[9] = (char)(chars[14] ^ 0x10);
				chars[16] = (char)(chars[4] ^ 0x0B);
				chars[19] = (char)(chars[14] ^ 0x04);
				chars[5] = (char)(chars[16] ^ 0x1C);
				chars[10] = (char)(chars[5] ^ 0x06);
				chars[15] = (char)(chars[0] ^ 0x1C);
				chars[12] = (char)(chars[15] ^ 0x02);
				chars[17] = (char)(chars[12] ^ 0x0B);
				chars[6] = (char)(chars[12] ^ 0x4D);
				chars[11] = (char)(chars[19] ^ 0x02);
				chars[2] = (char)(chars[4] ^ 0x17);
				chars[1] = (char)(chars[10] ^ 0x11);
				chars[8] = (char)(chars[9] ^ 0x0A);
				chars[13] = (char)(chars[18] ^ 0x49);
				logMessage = new String(chars).intern();
			}
			String DEBUG_MESSAGE = logMessage;
			
			DebugLogger.log(OVERALL, new Object[]{DEBUG_MESSAGE, value});
			
			// optJSONObject yields null when the root value is not an object, which also ends
			// processing without touching ConfigStore or the upload engine.
			jsonObj = jsonObj.optJSONObject(ROOT_KEY);
			if(jsonObj == null){
				return;
			}
			
			// Size and interval each have their own try, so a bad size value still lets interval
			// apply. The int becomes a String by concatenation, e.g. 50 is passed on as text.
			try{
				if(jsonObj.has(SIZE_SUFFIX)){
					int size = jsonObj.getInt(SIZE_SUFFIX);
					ConfigStore.setSize((size + EMPTY_SUFFIX));
				}
			}catch(Throwable e){}
			
			try{
				if(jsonObj.has(INTERVAL_SUFFIX)){
					int interval = jsonObj.getInt(INTERVAL_SUFFIX);
					ConfigStore.setInterval((interval + EMPTY_SUFFIX));
				}
			}catch(Throwable e){}
			
			if(debugKey == null){
				// The argument expression is the seed that fixes the helper's first character and,
				// through its XOR chain, all the others.
				char[] chars = decodeTagChars(370310983 + 1600207614 - 46);
				debugKey = new String(chars).intern();
			}
			
			// These three lines only report state (AppContext.debug, the stored timestamp and
			// elapsed values). A throw here goes to the outer catch and skips the enable and
			// max-count steps.
			DebugLogger.log(OVERALL, debugKey, AppContext.debug);
			if(timestampKey == null){
				char[] chars = decodeNameChars((0x5A7225D3 ^ 0x5D34D224) - 123);
				timestampKey = new String(chars).intern();
			}
			DebugLogger.log(OVERALL, timestampKey, ConfigStore.getTimestamp());
			if(elapsedKey == null){
				char[] chars = decodeSizeChars(1167778020 - 731517043 - 45);
				elapsedKey = new String(chars).intern();
			}
			DebugLogger.log(OVERALL, elapsedKey, ConfigStore.getElapsed());
			
		} catch (Throwable e) {
			// Reached for malformed JSON or any throw in the steps above that lacks its own catch.
			// The error is logged and the method returns, so enable and max-count are not applied.
			if(errorKey == null){
				char[] chars = new char[12];
				chars[10] = (char)(0x00F4 ^ 0x009D);
				chars[3] = (char)(chars[10] ^ 0x08);
				chars[4] = (char)(chars[10] ^ 0x1D);
				chars[9] = (char)(chars[3] ^ 0x07);
				chars[11] = (char)(chars[3] ^ 0x06);
				chars[7] = (char)(chars[11] ^ 0x08);
				chars[8] = (char)(chars[9] ^ 0x08);
				chars[0] = (char)(chars[9] ^ 0x13);
				chars[1] = (char)(chars[10] ^ 0x19);
				chars[5] = (char)(chars[7] ^ 0x0A);
				chars[2] = (char)(chars[1] ^ 0x14);
				chars[6] = (char)(chars[8] ^ 0x0D);
				errorKey = new String(chars).intern();
			}
			
			String msg = errorKey;
			
			DebugLogger.log(OVERALL, msg, e );
			return;
		}
		
		try{
			// The flag is read from the root object: 1 marks uploads stopped and stops the engine,
			// 0 clears the mark and starts it, and any other number changes nothing.
			if(jsonObj.has(ENABLE)){
				int enableValue = jsonObj.getInt(ENABLE);
				if(enableValue == 1){
					// The flag is changed before the engine call, so if stop() or start() throws,
					// the empty catch leaves the flag already updated.
					ConfigStore.uploadStopped = true;
					UploadEngine.getInstance().stop();
				} else if(enableValue == 0){
					ConfigStore.uploadStopped = false;
					UploadEngine.getInstance().start();
				}
			}else{
				// With the key absent, uploads stopped by an earlier config are resumed, so
				// leaving the flag out undoes a previous 1.
				if(ConfigStore.uploadStopped){
					ConfigStore.uploadStopped = false;
					UploadEngine.getInstance().start();
				}
			}
		}catch(Throwable e){}
		
		try{
			if(jsonObj.has(MAX_COUNT)){
				int maxCount = jsonObj.getInt(MAX_COUNT);
				// Only a value strictly greater than the stored limit triggers a clear: with a
				// stored limit of 500, a max of 600 clears and 500 does not. With no stored config
				// the limit is 0, so any positive max clears.
				if(maxCount > getStoredLimit()){
					// The clear is handed to TaskScheduler as a Runnable instead of running inline
					// in applyConfig.
					TaskScheduler.getInstance().execute(new Runnable(){

						@Override
						public void run() {
							LogCache.getInstance().clear();
						}
						
					});
				}
			}
		}catch(Throwable e){}
	}
	
	/**
	 * 获取本地存储的日志条数限制
	 */
	public static int getStoredLimit(){
		// Reads the persisted config from ConfigStore and returns the integer found under the
		// container object's limit key. An empty config, invalid JSON, a missing or non-object
		// container, a missing limit or a non-integer value all give 0.
		if(limitNodeKey == null){
			char[] chars = new char[3];
			chars[0] = (char)(0x43E7 ^ 0x4384);
			chars[1] = (char)(chars[0] ^ 0x07);
			chars[2] = (char)(chars[0] ^ 0x01);
			limitNodeKey = new String(chars).intern();
		}
		
		String LIMIT_NODE_KEY = limitNodeKey;
		if(containerKey == null){
			char[] chars = new char[6];
			chars[0] = (char)(0xFFFFD790 ^ 0xFFFFD7C3);
			chars[2] = (char)(chars[0] ^ 0x00);
			chars[3] = (char)(chars[2] ^ 0x07);
			chars[5] = (char)(chars[0] ^ 0x1E);
			chars[1] = (char)(chars[3] ^ 0x0D);
			chars[4] = (char)(chars[1] ^ 0x1C);
			containerKey = new String(chars).intern();
		}
		
		String CONTAINER_KEY = containerKey;
		
		String jsonData = ConfigStore.getStoredConfig();
		if(TextUtils.isEmpty(jsonData)){
			return 0;
		}
		
		try{
			JSONObject jsonObj = new JSONObject( jsonData );
			// has() is checked first so a config without the container falls through to the
			// default of 0 instead of throwing.
			if(jsonObj.has(CONTAINER_KEY)){
				JSONObject jsonObject = jsonObj.getJSONObject(CONTAINER_KEY);
				if(jsonObject != null && jsonObject.has( LIMIT_NODE_KEY )){
					int count = jsonObject.getInt(LIMIT_NODE_KEY);
					return count;
				}
			}
		}catch(Throwable e){}
		
		return 0;
	}
	
	
	/**
	 * Builds a 24-char array. The argument XOR a fixed mask gives one char, and every other char
	 * is an earlier char XOR a constant, so the result depends only on the argument. The char
	 * casts keep the low 16 bits.
	 */
	private static char[] decodeTagChars(int overField1) {
		char[] chars = new char[24];
		chars[15] = (char)(overField1 ^ 0xFFFFBA5B);
		chars[23] = (char)(chars[15] ^ 0x76);
		chars[10] = (char)(chars[15] ^ 0x18);
		chars[9] = (char)(chars[10] ^ 0x30);
		chars[19] = (char) (chars[10] ^ 0x20);
		chars[5] = (char)(chars[9] ^ 0x06);
		chars[17] = (char) (chars[9] ^ 0x03);
		chars[16] = (char)(chars[10] ^ 0x3B);
		chars[18] = (char)(chars[10] ^ 0x07);
		chars[14] = (char)(chars[18] ^ 0x24);
		chars[11] = (char)(chars[23] ^ 0x55);
		chars[12] = (char)(chars[9] ^ 0x2A);
		chars[8] = (char)(chars[17] ^ 0x09);
		chars[0] = (char)(chars[10] ^ 0x01);
		chars[21] = (char)(chars[16] ^ 0x1D);
		chars[20] = (char) (chars[15] ^ 0x23);
		chars[4] = (char)(chars[17] ^ 0x49);
		chars[13] = (char)(chars[9] ^ 0x01);
		chars[3] = (char)(chars[20] ^ 0x2C);
		chars[22] = (char)(chars[9] ^ 0x01);
		chars[2] = (char)(chars[19] ^ 0x30);
		chars[1] = (char)(chars[16] ^ 0x3B);
		chars[7] = (char)(chars[2] ^ 0x21);
		chars[6] = (char)(chars[10] ^ 0x07);
		return chars;
	}


	/**
	 * Same scheme as decodeTagChars for 25 chars: the argument seeds the first char, and the rest
	 * are chained from it by XOR.
	 */
	private static char[] decodeSizeChars(int overField1) {
		char[] chars = new char[25];
		chars[16] = (char)(overField1 ^ 0xFFFFD000);
		chars[7] = (char)(chars[16] ^ 0x02);
		chars[23] = (char)(chars[16] ^ 0x00);
		chars[8] = (char)(chars[7] ^ 0x09);
		chars[22] = (char)(chars[7] ^ 0x09);
		chars[12] = (char)(chars[22] ^ 0x1D);
		chars[19] = (char)(chars[22] ^ 0x0A);
		chars[14] = (char)(chars[12] ^ 0x07);
		chars[15] = (char)(chars[22] ^ 0x01);
		chars[2] = (char)(chars[8] ^ 0x21);
		chars[13] = (char)(chars[7] ^ 0x09);
		chars[24] = (char)(chars[8] ^ 0x75);
		chars[18] = (char)(chars[16] ^ 0x14);
		chars[5] = (char)(chars[24] ^ 0x5D);
		chars[17] = (char)(chars[2] ^ 0x31);
		chars[20] = (char)(chars[13] ^ 0x1D);
		chars[11] = (char)(chars[22] ^ 0x08);
		chars[21] = (char)(chars[8] ^ 0x06);
		chars[9] = (char)(chars[7] ^ 0x14);
		chars[6] = (char)(chars[15] ^ 0x60);
		chars[3] = (char)(chars[2] ^ 0x08);
		chars[0] = (char)(chars[3] ^ 0x25);
		chars[10] = (char)(chars[16] ^ 0x01);
		chars[1] = (char)(chars[6] ^ 0x41);
		chars[4] = (char)(chars[7] ^ 0x2F);
		return chars;
	}


	/**
	 * Same 25-char XOR chain, seeded by the argument through a different mask and a different
	 * order of derivation.
	 */
	private static char[] decodeNameChars(int overField1) {
		char[] chars = new char[25];
		chars[11] = (char)(overField1 ^ 0xFFFFF73B);
		chars[16] = (char)(chars[11] ^ 0x03);
		chars[3] = (char)(chars[16] ^ 0x22);
		chars[0] = (char)(chars[11] ^ 0x04);
		chars[2] = (char)(chars[16] ^ 0x2A);
		chars[23] = (char)(chars[11] ^ 0x03);
		chars[17] = (char)(chars[2] ^ 0x31);
		chars[20] = (char)(chars[2] ^ 0x3C);
		chars[6] = (char)(chars[11] ^ 0x69);
		chars[24] = (char)(chars[3] ^ 0x5C);
		chars[12] = (char)(chars[11] ^ 0x15);
		chars[21] = (char)(chars[6] ^ 0x67);
		chars[15] = (char)(chars[0] ^ 0x0D);
		chars[7] = (char)(chars[23] ^ 0x06);
		chars[8] = (char)(chars[21] ^ 0x08);
		chars[19] = (char)(chars[12] ^ 0x17);
		chars[1] = (char)(chars[7] ^ 0x2D);
		chars[4] = (char)(chars[19] ^ 0x2C);
		chars[9] = (char)(chars[8] ^ 0x02);
		chars[13] = (char)(chars[17] ^ 0x10);
		chars[10] = (char)(chars[0] ^ 0x08);
		chars[14] = (char)(chars[7] ^ 0x17);
		chars[22] = (char)(chars[3] ^ 0x29);
		chars[5] = (char)(chars[22] ^ 0x28);
		chars[18] = (char)(chars[9] ^ 0x13);
		return chars;
	}
}
