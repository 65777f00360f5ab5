package com.lorrenia.quasato.core.mvvm.http

import com.google.gson.JsonObject
import com.lorrenia.quasato.core.toolkit.Gsons
import net.HttpMethod
import okhttp3.MediaType
import java.io.File

/**
 * One HTTP call of a [com.lorrenia.quasato.core.mvvm.base.BaseRepository]: its api path (or full
 * URL), its method, and its parameters, which by default are the subclass's fields under their
 * JSON names.
 */
abstract class BaseRequest {

    /** A file that a MULTIPART request uploads. */
    @Transient
    var file: File? = null

    abstract fun api(): String

    open fun requestMode(): HttpMethod = HttpMethod.GET

    /** The body's type; null sends JSON. */
    open fun contentType(): MediaType? = null

    /** The fields of the subclass, keyed by their JSON names; null fields are left out. */
    open fun reflectParameters(): MutableMap<String, Any> {
        val tree = Gsons.gson.toJsonTree(this)
        val params = mutableMapOf<String, Any>()
        if (tree is JsonObject) {
            for ((key, value) in tree.entrySet()) {
                params[key] = if (value.isJsonPrimitive) {
                    val primitive = value.asJsonPrimitive
                    when {
                        primitive.isBoolean -> primitive.asBoolean
                        primitive.isNumber -> primitive.asNumber
                        else -> primitive.asString
                    }
                } else {
                    value
                }
            }
        }
        javaClass.declaredFields.filter { it.isAnnotationPresent(i90.RequestUrl::class.java) }.forEach { params.remove(it.name) }
        return params
    }
}
