/*
 * Turns a JSON config response into ConfigItem entries kept in one process-wide, synchronized map.
 * parseConfig logs the raw input and goes down two object levels by fixed keys. For each child key
 * it builds an item from that child object's string field and optional string array, then stores
 * it under the key minus its first character. Last, it records a version string from the top
 * level. Every lookup key is built once from XOR'd chars into a static field and interned.
 * getConfigs hands out the live map, and this class only ever adds to it, so entries build up
 * across calls.
 */
package com.alibaba.mtl.log.config;

import com.alibaba.mtl.log.network.DebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {
	
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static ConfigParser instance = new ConfigParser();
	
	private String responseVersion;
	
	/**
	 * The synchronized wrapper serializes single puts and gets from parseConfig and callers of
	 * getConfigs. Iterating the returned map still requires locking on the map itself.
	 */
	private Map<String, ConfigItem> cache = Collections.synchronizedMap(new HashMap<String, ConfigItem>());
	
	private static String prefixKey;
	
	private static String logTag;
	
	private static String wrapperKey;
	
	private static String versionKey;
	
	private static String nestedKey;
	
	private static String valueKey;
	
	private static String arrayKey;

	private static String emptySuffix;
	
	public static ConfigParser getInstance() {
		return instance;
	}
	
	/***
	 * 解析下发的配置
	 */
	public void parseConfig(String jsonData) {
		// Each static key is built only on first use and reused afterwards. The null check is the
		// only guard, so two first calls at once may both build it, with identical results.
		if(prefixKey == null){
			char[] chars = new char[12];
			chars[6] = (char)(0xFFFF861B ^ 0xFFFF8674);
			chars[1] = (char)(chars[6] ^ 0x00);
			chars[4] = (char)(chars[6] ^ 0x4F);
			chars[7] = (char)(chars[6] ^ 0x01);
			chars[3] = (char)(chars[7] ^ 0x1A);
			chars[2] = (char)(chars[1] ^ 0x1C);
			chars[9] = (char)(chars[4] ^ 0x49);
			chars[8] = (char)(chars[4] ^ 0x46);
			chars[11] = (char)(chars[6] ^ 0x55);
			chars[5] = (char)(chars[7] ^ 0x0D);
			chars[10] = (char)(chars[1] ^ 0x08);
			chars[0] = (char)(chars[7] ^ 0x06);
			prefixKey = new String(chars).intern();
		}
		
		if(logTag == null){
			char[] chars = new char[13];
			chars[2] = (char)(0xFFFFB95F ^ 0xFFFFB92C);
			chars[7] = (char)(chars[2] ^ 0x15);
			chars[11] = (char)(chars[2] ^ 0x14);
			chars[5] = (char)(chars[7] ^ 0x09);
			chars[12] = (char)(chars[7] ^ 0x14);
			chars[6] = (char)(chars[7] ^ 0x08);
			chars[1] = (char)(chars[11] ^ 0x08);
			chars[8] = (char)(chars[12] ^ 0x1B);
			chars[3] = (char)(chars[6] ^ 0x1A);
			chars[10] = (char)(chars[2] ^ 0x3E);
			chars[0] = (char)(chars[12] ^ 0x3A);
			chars[9] = (char)(chars[5] ^ 0x08);
			chars[4] = (char)(chars[3] ^ 0x37);
			logTag = new String(chars).intern();
		}

		// Logging comes before the null check, so a null payload is still logged (concatenation
		// renders it as "null") and then ignored.
		DebugLogger.log(logTag, new Object[]{prefixKey + jsonData});
		if(jsonData == null){
			return;
		}
		// Any parse failure or missing required key ends in the empty catch below. Items already
		// put into the cache stay there, and responseVersion keeps its previous value because it
		// is read last.
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			
			if(wrapperKey == null){
				char[] chars = new char[7];
				chars[3] = (char)(0xFFFF99D4 ^ 0xFFFF99A0);
				chars[6] = (char)(chars[3] ^ 0x00);
				chars[2] = (char)(chars[3] ^ 0x1A);
				chars[1] = (char)(chars[2] ^ 0x01);
				chars[5] = (char)(chars[1] ^ 0x01);
				chars[4] = (char)(chars[6] ^ 0x11);
				chars[0] = (char)(chars[5] ^ 0x0D);
				wrapperKey = new String(chars).intern();
			}
			// getJSONObject throws when the key is missing or not an object, so a missing wrapper
			// ends parsing through the catch.
			JSONObject jsonObjChild = jsonObj.getJSONObject(wrapperKey);
			if(jsonObjChild != null){
				
				if(nestedKey == null){
					char[] chars = new char[5];
					chars[4] = (char)(0x6A0E ^ 0x6A7D);
					chars[2] = (char)(chars[4] ^ 0x00);
					chars[1] = (char)(chars[4] ^ 0x1C);
					chars[3] = (char)(chars[1] ^ 0x1B);
					chars[0] = (char)(chars[3] ^ 0x1C);
					nestedKey = new String(chars).intern();
				}
				jsonObjChild = jsonObjChild.getJSONObject(nestedKey);
				if(jsonObjChild != null){
					// Each child key gives one item, visited in the JSONObject's own iteration
					// order.
					Iterator<String> iter = jsonObjChild.keys();
					while(iter.hasNext()){
						String key = iter.next();
						if(key != null){
							ConfigItem configItem = new ConfigItem();
							JSONObject valueObj = jsonObjChild.getJSONObject(key);
							if(valueObj != null){
								// The cached key drops the first character, e.g. child key "xabc"
								// is stored as "abc". An empty key throws here and stops the rest
								// of the loop.
								configItem.key = key.substring(1);
								if(valueKey == null){
									char[] chars = new char[4];
									chars[3] = (char)(0xFFFFF503 ^ 0xFFFFF577);
									chars[2] = (char)(chars[3] ^ 0x07);
									chars[0] = (char)(chars[2] ^ 0x1B);
									chars[1] = (char)(chars[0] ^ 0x07);
									valueKey = new String(chars).intern();
								}
								// getString is required here: a child without this field throws
								// and skips all later children and the version.
								configItem.value = valueObj.getString(valueKey);
								
								if(arrayKey == null){
									char[] chars = new char[4];
									chars[0] = (char)(0x3C2D ^ 0x3C48);
									chars[2] = (char)(chars[0] ^ 0x01);
									chars[1] = (char)(chars[0] ^ 0x0C);
									chars[3] = (char)(chars[2] ^ 0x17);
									arrayKey = new String(chars).intern();
								}
								// optJSONArray returns null when the field is absent, so values
								// stays null rather than an empty list.
								JSONArray valueArray = valueObj.optJSONArray(arrayKey);
								if(valueArray != null){
									configItem.values = new ArrayList<String>();
									for(int i=0; i<valueArray.length(); i++){
										configItem.values.add(valueArray.getString(i));
									}
								}
							}
							
							if(emptySuffix == null){
								char[] chars = new char[0];
								emptySuffix = new String(chars).intern();
							}
							// A later item with the same key replaces the earlier one, including
							// entries from earlier parseConfig calls.
							cache.put((configItem.key + emptySuffix), configItem);
						}
					}
				}
			}
			
			if(versionKey == null){
				char[] chars = new char[9];
				chars[7] = (char)(0xFFFFDE9B ^ 0xFFFFDEF6);
				chars[5] = (char)(chars[7] ^ 0x19);
				chars[4] = (char)(chars[7] ^ 0x1E);
				chars[8] = (char)(chars[7] ^ 0x1D);
				chars[1] = (char)(chars[8] ^ 0x19);
				chars[6] = (char)(chars[7] ^ 0x0C);
				chars[0] = (char)(chars[5] ^ 0x00);
				chars[3] = (char)(chars[4] ^ 0x16);
				chars[2] = (char)(chars[1] ^ 0x04);
				versionKey = new String(chars).intern();
			}
			responseVersion = jsonObj.getString(versionKey);
		} catch (Throwable e) {
		}
	}
	
	
	/***
	 * 获取解析出的配置项
	 */
	public Map<String, ConfigItem> getConfigs(){
		// Returns the live map itself, so callers see later parses and any change they make
		// affects this parser's state.
		return cache;
	}
	

	
}
