package com.elvenor.advlib.__remote__.utils;

import com.google.gson.Gson;

public class JSONPaser {
    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
