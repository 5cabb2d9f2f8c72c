/*
 * Gives subclasses three views of themselves, all built on Gson serialization of the runtime
 * class: a JSON string, a map parsed back from that string, and a query string.
 */
package com.velmeren.base.data;

import com.velmeren.utils.JsonUtils;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public abstract class BaseEntity {
	@Expose public static final int NULL = -100;

	/**
	 * Entries whose String.valueOf text equals "-100", the text of NULL, are left out; the rest
	 * are joined as key=value pairs with & only between kept entries.
	 */
	public String toUrl() {
		String jsonstr = toJsonStr();
		Map<String, Object> map = null;
		try {
			map = JsonUtils.toMap(jsonstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = "";
		boolean isFirst = true;
		for (String key : map.keySet()) {
			String valueStr = String.valueOf(map.get(key));
			if (!String.valueOf(NULL).equals(valueStr)) {
				if (isFirst) {
					isFirst = false;
				} else {
					result += "&";
				}
				result += key + "=" + valueStr;
			}
		}
		return result;
	}

	public String toJsonStr() {
		return new Gson().toJson(this, this.getClass());
	}

	public Map<String, Object> toMap(){
	    String result = toJsonStr();
        Map<String, Object> map = null;
        try {
            map = JsonUtils.toMap(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
