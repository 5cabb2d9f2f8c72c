/*
 * Gson calls deserialize for HashMap fields. It walks the object's entries, and toValue converts
 * each one recursively, calling deserialize again for nested objects so they get the same number
 * handling. Input that is not an object, including JSON null, yields an empty map rather than
 * null.
 */
package com.velmeren.base.json;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

/**
 * Reads a JSON object into a HashMap of plain values: whole numbers stay integers (not the
 * doubles Gson would give), nested objects and arrays become maps and lists.
 */
public class AdapterHashMap implements JsonDeserializer<HashMap> {

    @Override
    public HashMap deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null || !json.isJsonObject()) {
            return map;
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue(), context));
        }
        return map;
    }

    private Object toValue(JsonElement element, JsonDeserializationContext context) {
        // JSON null values are stored as null entries, so the key still appears in the map.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return deserialize(element, HashMap.class, context);
        }
        if (element.isJsonArray()) {
            java.util.ArrayList<Object> list = new java.util.ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item, context));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            // A number counts as whole only when its value is integral and its text has no dot: 3
            // becomes an integer, while 3.0 stays the double 3.0.
            if (d == Math.rint(d) && !primitive.getAsString().contains(".")) {
                long l = primitive.getAsLong();
                // Whole numbers within int range become Integer and larger ones Long: 5 gives
                // Integer 5, while 3000000000 gives a Long.
                return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) (int) l : (Object) l;
            }
            return d;
        }
        return primitive.getAsString();
    }
}
