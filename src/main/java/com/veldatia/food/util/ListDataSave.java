package com.veldatia.food.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept in the app's preferences as a JSON array under a key.
 */
public class ListDataSave {
    private static final Gson GSON = new Gson();

    /**
     * The list saved under key, or a new empty list when nothing (readable) is saved. The list
     * may be changed and saved back.
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        String json = PrefUtils.mSp.getString(key, null);
        if (json == null) return list;
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> void saveList(String key, List<T> list) {
        PrefUtils.mSp.edit().putString(key, GSON.toJson(list)).commit();
    }
}
