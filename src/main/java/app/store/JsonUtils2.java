/*
 * Thin static wrappers around one shared Gson instance for parsing and serialising JSON.
 */
package app.store;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;

public final class JsonUtils2 {

    /**
     * One Gson reused by every static method here.
     */
    public static final Gson gson = new Gson();


    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        Object t = gson.fromJson(json, clazz);
        // Primitives.wrap turns a primitive class into its wrapper so the cast succeeds. For
        // example, fromJson("5", int.class) casts through Integer and returns 5.
        return com.google.gson.internal.Primitives.wrap(clazz).cast(t);
    }

    /** For generic types, such as a list of beans described by a TypeToken. */
    public static <T> T fromJson(String json, java.lang.reflect.Type type) throws JsonSyntaxException {
        // The result is cast to T unchecked, so a Type that does not match the caller's T fails
        // later at the use site.
        return gson.fromJson(json, type);
    }


    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static volatile JsonUtils2 instance = null;// 单例模式加 volatile

    /**
     * The methods above are static, so this instance carries no state of its own.
     */
    public static JsonUtils2 getInstance() {
        if (instance == null) {
            // 双重检查锁定
            synchronized (JsonUtils2.class) {
                if (instance == null) {
                    instance = new JsonUtils2();
                }
            }
        }
        return instance;
    }
}
