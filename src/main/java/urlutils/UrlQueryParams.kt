package urlutils

import com.lorrenia.quasato.core.toolkit.UrlParamUtils

/** The value of [key] in this link's query, or null. */
fun String?.getQueryParameter(key: String): String? = UrlParamUtils.getQueryParameter(this, key)

/** This link with [key] set to [value], replacing its earlier value. */
fun String?.setQueryParameter(key: String, value: String?): String = UrlParamUtils.replaceOrAddParam(this, key, value)
