/*
 * Plain holder for one parsed config entry: key, text value, optional string list.
 */
package com.alibaba.mtl.log.config;

import java.util.ArrayList;

public class ConfigItem {
	
	/***
	 * Key
	 */
	public String key;
	
	/***
	 * Value
	 * Key对应的值
	 */
	public String value;
	
	public ArrayList<String> values;
	

}
