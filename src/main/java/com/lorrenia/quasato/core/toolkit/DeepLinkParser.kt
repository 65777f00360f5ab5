package com.lorrenia.quasato.core.toolkit

import android.net.Uri

/**
 * A link split into its address without the query and its query's parameters (null when it has none),
 * as the family tasks' server links are requested: the address, with the parameters apart.
 */
fun String.parseDeepLink(): Pair<String, Map<String, String>?> {
    val uri = Uri.parse(this)
    val names = uri.queryParameterNames
    if (names.isEmpty()) return Pair(substringBefore('?'), null)
    return Pair(substringBefore('?'), names.associateWith { uri.getQueryParameter(it) ?: "" })
}
