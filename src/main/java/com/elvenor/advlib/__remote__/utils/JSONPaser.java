package com.elvenor.advlib.__remote__.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JSONPaser {
    private static final Gson GSON = new Gson();

    /** Null when the text does not parse into the type. */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
