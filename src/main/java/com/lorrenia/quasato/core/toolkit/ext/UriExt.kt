package com.lorrenia.quasato.core.toolkit.ext

import android.net.Uri

/** The address as a Uri, or null when there is none. */
fun String?.toUriOrNull(): Uri? = if (isNullOrBlank()) null else Uri.parse(this)

/** A file path as a file Uri, or null when there is none. */
fun parseUri(path: String?): Uri? = if (path.isNullOrBlank()) null else Uri.fromFile(java.io.File(path))

/** toUriOrNull under the name the chat's image cells call it by. */
fun String?.toUri(): Uri? = toUriOrNull()

/** A link split into its path and its decoded query parameters (StringUtils2.parseUrl). */
fun parseUrl(url: String): Pair<String, Map<String, String>?> = com.lorrenia.quasato.core.toolkit.StringUtils2.parseUrl(url)

/** One query parameter of a link split by parseUrl; null when the link has no such parameter. */
fun getUrlParameter(parsed: Pair<String, Map<String, String>?>, name: String): String? = parsed.second?.get(name)
