/*
 * Gson adapter storing byte arrays as Base64 JSON strings and decoding them back, using Android's
 * DEFAULT flags, which wrap long output with line breaks.
 */
package com.lorrenia.imsdk.api.adapter

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class Base64TypeAdapter : TypeAdapter<ByteArray>() {
    override fun read(json: JsonReader): ByteArray {
        return Base64.decode(json.nextString(), Base64.DEFAULT)
    }

    override fun write(json: JsonWriter, value: ByteArray?) {
        json.value(Base64.encodeToString(value, Base64.DEFAULT))
    }
}
