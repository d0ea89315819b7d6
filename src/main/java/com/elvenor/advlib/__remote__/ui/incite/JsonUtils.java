/*
 * Wraps one shared Gson instance, which HttpLite also uses for parsing, to turn beans into JSON
 * and back.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import com.google.gson.Gson;

/**
 * Bean to JSON and back, through Gson.
 */
public class JsonUtils {
    static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        // Null or empty json gives null.
        return GSON.fromJson(json, cls);
    }
}
