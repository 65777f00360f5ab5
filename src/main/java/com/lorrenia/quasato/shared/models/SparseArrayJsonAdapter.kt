/*
 * Converts a SparseArray of Int to and from a JSON object whose keys are the array's integer keys
 * written as strings. Fields use it by naming it in a JsonAdapter annotation.
 */
package com.lorrenia.quasato.shared.models

import android.util.SparseArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SparseArrayJsonAdapter : JsonDeserializer<SparseArray<Int>>, JsonSerializer<SparseArray<Int>> {

    /**
     * Keys that don't parse as integers are skipped, so {"0":95,"x":3} becomes {0→95}. A null
     * element gives an empty array, and a value that isn't a number makes asInt throw.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SparseArray<Int> {
        val sparseArray = SparseArray<Int>()
        json?.asJsonObject?.run {
            entrySet().forEach {
                val key = it.key.toIntOrNull()
                if (key != null) {
                    val value = it.value.asInt
                    sparseArray.put(key, value)
                }
            }
        }
        return sparseArray
    }

    /**
     * A null source gives an empty object. Each key is turned into a string because JSON object
     * keys must be strings.
     */
    override fun serialize(src: SparseArray<Int>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            src?.run {
                for (i in 0 until this.size()) {
                    addProperty(this.keyAt(i).toString(), this.valueAt(i))
                }
            }
        }
    }
}
