/*
 * Poolable holder of one monitor report's module, point, dimension, measure, error code and
 * extras. fill creates the extras map once, and clean nulls the fields and empties the map so the
 * instance can be reused.
 */
package com.alibaba.mtl.appmonitor.stat;

import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

public class StatBuffer implements Poolable {
	public String moduleName;
	public String monitorPoint;
	public String dimensionInfo;
	public String measureName;
	public int errorCode;
	public Map<String,String> extras ;
	
	@Override
	public	 void clean() {
		moduleName = null;
	
		errorCode = 0;
		monitorPoint = null;
		measureName = null;
		dimensionInfo = null;
		if(extras !=null){
			extras.clear();
		}
	}
	@Override
	public void fill(Object... argv) {
		if(extras == null){
			extras = new HashMap<String, String>();
		}
	}
	 
	 
}
