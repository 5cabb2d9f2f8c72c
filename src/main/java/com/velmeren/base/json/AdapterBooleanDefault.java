package com.velmeren.base.json;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Lets Boolean fields take loose JSON: an empty string, null or text that is no number gives false
 * instead of failing the parse.
 */
public class AdapterBooleanDefault implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonPrimitive()) {
            return false;
        }
        try {
            return (json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : ("1".equals(json.getAsString()) || "true".equalsIgnoreCase(json.getAsString())));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
