package y4

import com.lorrenia.quasato.core.toolkit.JsonUtils

/** The value as JSON ("null" when it is null or can't be written). */
fun Any?.toJsonString(): String = JsonUtils.toJson(this) ?: "null"
