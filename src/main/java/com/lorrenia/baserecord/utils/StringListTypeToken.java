/*
 * Captures the generic type ArrayList<String> so Gson can read JSON arrays into string lists.
 */
package com.lorrenia.baserecord.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
    StringListTypeToken() {
    }
}
