/*
 * Wraps Gson to convert between JSON text and objects, lists and maps. The parsing and serializing
 * helpers catch exceptions, print the stack trace and return null instead of throwing. Most of
 * them share one Gson with HTML escaping disabled. parseList first reads the text as a list of raw
 * elements, then converts each element through fromJson. getGsonBuilder lazily builds a separately
 * configured builder for callers that create their own Gson.
 */
package com.lorrenia.quasato.core.toolkit

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Modifier
import java.lang.reflect.Type

object JsonUtils {

    /**
     * Created on the first getGsonBuilder call and returned on every later call, so all callers
     * share, and can change, one builder.
     */
    private var gsonBuilder: GsonBuilder? = null
    /**
     * Shared by fromJson, toJson and the parse helpers; parseJson builds a plain Gson per call
     * instead, without the HTML-escaping setup.
     */
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val jsonParser = JsonParser()
    private val mapType: Type = object : TypeToken<Map<String, Any>>() {}.type
    private val listType: Type = object : TypeToken<List<JsonElement>>() {}.type

    @JvmStatic
    fun getGsonBuilder(): GsonBuilder? {
        if (null == gsonBuilder) {
            gsonBuilder = GsonBuilder().let {
                it.disableHtmlEscaping()
                // This replaces Gson's default exclusion of transient and static fields, so
                // transient fields are serialized while final fields are skipped.
                it.excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.INTERFACE,
                    Modifier.STATIC
                )
            }
        }
        return gsonBuilder
    }

    @JvmStatic
    fun <T> parseJson(response: String?, valueType: Class<T>?): T? {
        var data: T? = null
        // Null or empty text, or a null class, skips parsing and yields null; malformed JSON is
        // logged and also yields null.
        if (!TextUtils.isEmpty(response) && null != valueType) {
            try {
                val gson = Gson()
                data = gson.fromJson<T>(response, valueType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return data
    }

    @JvmStatic
    fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun toJson(src: Any?): String? {
        return try {
            gson.toJson(src)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun parseJsonElement(json: String): JsonElement? {
        try {
            // asJsonObject throws for a top-level array or primitive, so only a JSON object comes
            // back non-null.
            return jsonParser.parse(json).asJsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun <T> parseList(json: String?, typeOfT: Class<T>): ArrayList<T>? {
        return try {
            // Each element is re-serialized and parsed on its own, and elements that fail or
            // decode to null are dropped. For example, [{"a":1},"x"] parsed into a class with
            // field a yields one item. Null input makes tempList null, so the iteration throws and
            // the method returns null.
            val tempList = gson.fromJson<List<JsonElement>>(json, listType)
            val result = ArrayList<T>()
            tempList.forEach { it ->
                val item = fromJson(it.toString(), typeOfT)
                item?.let { result.add(item) }
            }
            return result
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonList(json: String?, typeOfT: Class<T>): ArrayList<T>? = parseList(json, typeOfT)

    @JvmStatic
    fun parseLongMap(json: String?): HashMap<String, Long>? {
        return try {
            // The anonymous TypeToken keeps the generic arguments, so Gson builds Long values; a
            // fractional number such as 1.5 throws, and the method returns null.
            var type = object : TypeToken<HashMap<String, Long>>() {}.type
            gson.fromJson(json, type)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun parseMap(json: String?): HashMap<String, Any>? {
        return try {
            // With Any as the value type, Gson chooses value types itself, so {"n":1} yields 1.0
            // as a Double.
            var type = object : TypeToken<HashMap<String, Any>>() {}.type
            gson.fromJson(json, type)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }



}
