package com.lorrenia.quasato.core.toolkit

import java.net.URLDecoder

/** Undoes StringUtils2.encode: the text of a link's URL-encoded value. */
object DecodeUtils {
    @JvmStatic
    fun decode(text: String?): String = if (text == null) "" else URLDecoder.decode(text, "UTF-8")
}
