package com.transsion.json;

import com.google.gson.Gson;

/**
 * Replacement of the maker's JSON library (no registry serves it): hands on to Gson.
 */
public class Tson {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
