/*
 * The entity has no setters; its Deserializer fills the private fields and the getters expose
 * them. Every key is first read as text, so strings, numbers and nested JSON all fit the String
 * fields, and ts and usageScenario are then parsed from that text. The Deserializer has to be
 * registered with Gson for this type, otherwise an object-valued data could not be read into a
 * String.
 */
package com.velmeren.signaling.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A pubMsg or delMsg as the server relays it: name, id, sender and receivers, time, usage and
 * the message it belongs to. data is kept as text (JSON text when it is an object).
 */
public class RemoteMessageEntity {

    private String name;
    private String id;
    private String toID;
    private String fromID;
    private long ts;
    private String data;
    private int usageScenario;
    private String associatedMsgID;
    private String associatedUserID;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getToID() {
        return toID;
    }

    public String getFromID() {
        return fromID;
    }

    public long getTs() {
        return ts;
    }

    public String getData() {
        return data;
    }

    public int getUsageScenario() {
        return usageScenario;
    }

    public String getAssociatedMsgID() {
        return associatedMsgID;
    }

    public String getAssociatedUserID() {
        return associatedUserID;
    }

    @Override
    public String toString() {
        // usageScenario and the associated ids are left out of this text.
        return "RemoteMessageEntity{name=" + name + ", id=" + id + ", fromID=" + fromID + ", toID=" + toID
                + ", ts=" + ts + ", data=" + data + "}";
    }

    /** Reads the message; any JSON value of data becomes its text. */
    public static class Deserializer implements JsonDeserializer<RemoteMessageEntity> {

        private static String text(JsonObject json, String key) {
            JsonElement element = json.get(key);
            // A missing key and a JSON null both give null.
            if (element == null || element.isJsonNull()) {
                return null;
            }
            // A primitive gives its own text (the number 5 gives "5", a string its unquoted
            // value); an object or array gives its JSON text, e.g. {"a":1}.
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }

        @Override
        public RemoteMessageEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // An array, a bare value or a null input yields a null entity rather than an error.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            RemoteMessageEntity entity = new RemoteMessageEntity();
            entity.name = text(object, "name");
            entity.id = text(object, "id");
            entity.toID = text(object, "toID");
            entity.fromID = text(object, "fromID");
            entity.data = text(object, "data");
            entity.associatedMsgID = text(object, "associatedMsgID");
            entity.associatedUserID = text(object, "associatedUserID");
            try {
                String ts = text(object, "ts");
                // Parsing through Double accepts decimals and exponents: "1.7E12" gives
                // 1700000000000 and "2.9" truncates to 2; a missing value stays 0.
                entity.ts = ts == null ? 0 : (long) Double.parseDouble(ts);
                String usage = text(object, "usageScenario");
                entity.usageScenario = usage == null ? 0 : (int) Double.parseDouble(usage);
            } catch (NumberFormatException e) {
                throw new JsonParseException(e);
            }
            return entity;
        }
    }
}
