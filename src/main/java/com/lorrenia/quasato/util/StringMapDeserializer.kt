/*
 * Gson deserializer that flattens a JSON object into a string map and keeps each value in its JSON
 * text form.
 */
package com.lorrenia.quasato.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class StringMapDeserializer : JsonDeserializer<Map<String, String>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            // Values come from JsonElement.toString, so {"a":"x","b":1} maps a to "\"x\"" with its
            // quotes and b to "1"; null or non-object input leaves the map empty.
            json?.asJsonObject?.entrySet()?.forEach { entry ->
                map[entry.key] = entry.value.toString()
            }
        } catch (e: Exception) {
            // malformed input: keep whatever was read so far
        }
        return map
    }
}
