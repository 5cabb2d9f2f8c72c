/*
 * Gson adapter for String fields that accepts any JSON value: primitives give their text, objects
 * and arrays give their compact JSON text, and serialization wraps the string as a JSON primitive.
 */
package com.velmeren.base.json;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class AdapterStringDefault implements JsonSerializer<String>, JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Starts as the empty string, so an element of none of the three kinds, such as JsonNull,
        // yields "" rather than null.
        String result = "";
        if (json.isJsonPrimitive()) {
            result = json.getAsString();
        } else if (json.isJsonObject()) {
            result = json.getAsJsonObject().toString();
        } else if (json.isJsonArray()) {
            result = json.getAsJsonArray().toString();
        }
        return result;
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
