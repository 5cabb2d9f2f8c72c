package com.zalnotra.utils;

import com.google.gson.Gson;

/** Reads a JSON text into a bean. */
public class TKJsonUtil {

    public static <T> T jsonToBean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
