package com.lorrenia.quasato.general.db.emoji;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MapTypeConverter {
    /**
     * Converts a {@link HashMap} into a JSON string.
     */
    public static String toJson(HashMap<String, String> map) {
        return new Gson().toJson(map);
    }

    /**
     * Converts a JSON formated {@link String} back to a {@link HashMap}.
     */
    public static HashMap<String, String> fromJson(String daysOff) {
        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, which a
        // plain class literal would erase.
        Type typeOfHashMap = new TypeToken<HashMap<String, String>>(){}.getType();

        // A null input string yields null rather than an empty map.
        return new Gson().fromJson(daysOff, typeOfHashMap);
    }
}
