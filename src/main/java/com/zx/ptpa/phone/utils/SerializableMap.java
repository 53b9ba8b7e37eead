/*
 * Wraps a String-to-Object map in a Serializable object so it can go into a Bundle. Serialization
 * succeeds only if every map value is itself serializable.
 */
package com.zx.ptpa.phone.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Bundle 传递 Map 的包装类
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> map;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
