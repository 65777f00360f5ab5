package json

import com.google.gson.Gson

/** Turns an object into its JSON text. */
object JsonConverter {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
