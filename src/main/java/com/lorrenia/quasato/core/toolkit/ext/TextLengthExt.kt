package com.lorrenia.quasato.core.toolkit.ext

/** The text's length as the length limits of the editors count it: in code points, so an emoji counts once. */
fun String.textLength(): Int = codePointCount(0, length)
