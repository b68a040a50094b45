/*
 * Deprecated, eagerly created singleton whose reset() does nothing and which holds no state.
 */
package com.alibaba.mtl.log.config;

@Deprecated
public class InstanceHolder {

	private static InstanceHolder instance = new InstanceHolder();

	public static InstanceHolder getInstance() {
		return instance;
	}
	
	public void reset() {
	}
}
