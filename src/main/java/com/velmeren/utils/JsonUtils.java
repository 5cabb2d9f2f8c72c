/*
 * Converts between JSON text and Java objects with Gson, and turns Gson trees into plain maps and
 * lists. Each typed conversion builds a new Gson and registers adapters for Integer/int,
 * Long/long, Boolean/boolean, String and HashMap. Some overloads also add an exclusion strategy or
 * a caller-supplied deserializer. jsonToInstance(Map) serializes the map with mapToJson and parses
 * the result back into the target class. toMap and toList call each other to walk nested objects
 * and arrays. No state is kept between calls.
 */
package com.velmeren.utils;

import com.velmeren.base.json.AdapterBooleanDefault;
import com.velmeren.base.json.AdapterHashMap;
import com.velmeren.base.json.AdapterIntegerDefault;
import com.velmeren.base.json.AdapterLongDefault;
import com.velmeren.base.json.AdapterStringDefault;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
	/**
	 * Builds a Gson with the shared adapter set and no exclusion strategy.
	 */
	private static Gson createGson(){
		return createGson(null);
	}

	private static Gson createGson(ExclusionStrategy exclusionStrategy) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Integer.class, new AdapterIntegerDefault());
		gsonBuilder.registerTypeAdapter(int.class, new AdapterIntegerDefault());
		gsonBuilder.registerTypeAdapter(Long.class, new AdapterLongDefault());
		gsonBuilder.registerTypeAdapter(long.class, new AdapterLongDefault());
		gsonBuilder.registerTypeAdapter(HashMap.class, new AdapterHashMap());
		gsonBuilder.registerTypeAdapter(Boolean.class, new AdapterBooleanDefault());
		gsonBuilder.registerTypeAdapter(boolean.class, new AdapterBooleanDefault());
		gsonBuilder.registerTypeAdapter(String.class, new AdapterStringDefault());

		// A null strategy leaves the builder's default field handling unchanged.
		if (exclusionStrategy != null) {
			gsonBuilder.setExclusionStrategies(exclusionStrategy);
		}
		return gsonBuilder.create();
	}

	public static <T> T jsonToInstance(String json, Class<T> classOfT) {
		Gson gson = createGson();
		return gson.fromJson(json, classOfT);
	}

	public static <T> T jsonToInstance(String json, Class<T> classOfT, ExclusionStrategy exclusionStrategy) {
		Gson gson = createGson(exclusionStrategy);
		return gson.fromJson(json, classOfT);
	}
	/**
	 * Repeats the adapter registrations from createGson, plus one extra deserializer registered
	 * for the given type.
	 */
	public static <T> T jsonToInstance(String json, Class<T> classOfT, ExclusionStrategy exclusionStrategy, JsonDeserializer deserializer, Type deserializerType) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.setExclusionStrategies(exclusionStrategy)
				.registerTypeAdapter(deserializerType, deserializer)
				.registerTypeAdapter(Integer.class, new AdapterIntegerDefault())
				.registerTypeAdapter(int.class, new AdapterIntegerDefault())
				.registerTypeAdapter(Long.class, new AdapterLongDefault())
				.registerTypeAdapter(long.class, new AdapterLongDefault())
				.registerTypeAdapter(HashMap.class, new AdapterHashMap())
				.registerTypeAdapter(Boolean.class, new AdapterBooleanDefault())
				.registerTypeAdapter(boolean.class, new AdapterBooleanDefault())
				.registerTypeAdapter(String.class, new AdapterStringDefault()).create();
		return gson.fromJson(json, classOfT);
	}

	public static <T> T jsonToInstance(Map map, Class<T> classOfT) {
		String json = mapToJson(map);
		return jsonToInstance(json, classOfT);
	}

	/**
	 * The caller passes an array class, for example Item[].class, because a generic List<T> cannot
	 * be named as a Class.
	 */
	public static <T> List<T> jsonToList(String json, Class<T[]> maplist) {
		Gson gson = createGson();
		// Arrays.asList returns a fixed-size list backed by the parsed array, so add and remove
		// throw UnsupportedOperationException.
		return Arrays.asList(gson.fromJson(json, maplist));
	}

	/**
	 * Same as the two-argument jsonToList, with one extra deserializer registered for
	 * deserializerType.
	 */
	public static <T> List<T> jsonToList(String json, Class<T[]> maplist, JsonDeserializer deserializer, Type deserializerType) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder
				.registerTypeAdapter(deserializerType, deserializer)
				.registerTypeAdapter(Integer.class, new AdapterIntegerDefault())
				.registerTypeAdapter(int.class, new AdapterIntegerDefault())
				.registerTypeAdapter(Long.class, new AdapterLongDefault())
				.registerTypeAdapter(long.class, new AdapterLongDefault())
				.registerTypeAdapter(HashMap.class, new AdapterHashMap())
				.registerTypeAdapter(Boolean.class, new AdapterBooleanDefault())
				.registerTypeAdapter(boolean.class, new AdapterBooleanDefault())
				.registerTypeAdapter(String.class, new AdapterStringDefault()).create();							
		return Arrays.asList(gson.fromJson(json, maplist));
	}

	public static String mapToJson(Map map) {
		Gson gson = createGson();
		return gson.toJson(map);
	}

	public static JsonObject parseJson(String json) {
		// The root must be a JSON object; for an array or a primitive, getAsJsonObject throws
		// IllegalStateException.
		return new JsonParser().parse(json).getAsJsonObject();
	}

	public static List<Object> toList(JsonArray array) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.size(); i++) {
			// JsonPrimitive and JsonNull elements are added unchanged, so the list can mix Gson
			// elements with converted lists and maps.
			Object value = array.get(i);
			if (value instanceof JsonArray) {
				value = toList((JsonArray) value);
			} else if (value instanceof JsonObject) {
				value = toMap((JsonObject) value);
			}
			list.add(value);
		}
		return list;
	}



	/**
	 * Primitives become their string form, but nested values pass through toList and
	 * toMap(JsonObject), which keep primitives as JsonPrimitive. For {"a":1,"b":[2,{"c":3}]}, a
	 * maps to "1" and b to a list holding JsonPrimitive 2 and a map with c mapped to JsonPrimitive
	 * 3.
	 */
	public static Map<String, Object> toMap(String data)
			throws JsonSyntaxException {
		// Plain Gson is enough here, because the text is only read into JsonElement values, not
		// bound to typed fields.
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<String, JsonElement>>() {
		}.getType();
		Map<String, JsonElement> raw = gson.fromJson(data, type);
		// Gson returns null for the JSON literal null, so the method returns null instead of an
		// empty map.
		if (raw == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, JsonElement> entry : raw.entrySet()) {
			JsonElement value = entry.getValue();
			if (value == null || value.isJsonNull()) {
				map.put(entry.getKey(), null);
			} else if (value.isJsonPrimitive()) {
				// getAsString gives the literal text of a number or boolean, so 1 becomes "1" and
				// true becomes "true".
				map.put(entry.getKey(), value.getAsString());
			} else if (value.isJsonArray()) {
				map.put(entry.getKey(), toList(value.getAsJsonArray()));
			} else {
				map.put(entry.getKey(), toMap(value.getAsJsonObject()));
			}
		}
		return map;
	}


	public static Map<String, Object> toMap(JsonObject object) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			String key = entry.getKey();
			// Nested objects and arrays are converted recursively, and every other element is
			// stored as its JsonElement.
			Object value = entry.getValue();
			if (value instanceof JsonArray) {
				value = toList((JsonArray) value);
			} else if (value instanceof JsonObject) {
				value = toMap((JsonObject) value);
			}
			map.put(key, value);
		}
		return map;
	}
}
