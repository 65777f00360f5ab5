/*
 * Turns a JSON object into a map from each key to its value's JSON text, returning an empty map
 * for null or non-object input.
 */
package com.lorrenia.quasato.bean.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrenia.quasato.core.toolkit.LocalCache

import java.lang.reflect.Type

class StringMapDeserializer : JsonDeserializer<Map<String, String>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // When the input is not an object, asJsonObject throws before any entry is added, so the
        // catch returns an empty map.
        try {
            // Values keep their JSON form, so a string "a" is stored with its quotes and a nested
            // object stays as its JSON text.
            json?.asJsonObject?.entrySet()?.forEach { entry ->
                map[entry.key] = entry.value.toString()
            }
        } catch (e: Exception) {
            LocalCache
        }
        return map
    }
}
