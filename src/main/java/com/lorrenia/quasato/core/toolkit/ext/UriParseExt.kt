package com.lorrenia.quasato.core.toolkit.ext

import android.net.Uri

/** The address as a Uri (the room menu's skin icons' addresses). */
fun String.parseUri(): Uri = Uri.parse(this)
