package com.lorrenia.quasato.core.toolkit.ext

import android.net.Uri

/** The address as a Uri, or null when there is none. */
fun String?.toUriOrNull(): Uri? = if (isNullOrBlank()) null else Uri.parse(this)
