/*
 * Recursive conversion: jsonToMap walks an object's keys and hands each value to toValue, which
 * recurses into objects and arrays and returns strings, numbers and booleans unchanged; jsonToMap1
 * copies jsonToMap's result into a concurrent map.
 */
package com.velmeren.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JSON to plain Java values: objects become maps, arrays lists, JSONObject.NULL null.
 */
public class AppRtcUtils {

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        // A null object gives an empty map instead of an exception.
        if (json == null) {
            return map;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    /** Same as jsonToMap, in a ConcurrentHashMap, which holds no nulls: null values are left out. */
    public static ConcurrentHashMap<String, Object> jsonToMap1(JSONObject json) throws JSONException {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        for (Map.Entry<String, Object> entry : jsonToMap(json).entrySet()) {
            // ConcurrentHashMap.put throws on a null value, so JSON nulls have to be skipped here;
            // such keys then read as absent.
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        // Both Java null and the JSONObject.NULL sentinel become null, so {"a":null} maps a to
        // null and [1,null] gives a list holding 1 and null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
