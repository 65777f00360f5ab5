package com.lorrenia.quasato.familylib.bean

import androidx.annotation.Keep
import he.c_2

/** The "about" entry under a family ranking: its title and the rules text its dialog shows. */
@Keep
class AlmeLinAboutBean(
    @c_2("title")
    val title: String? = null,
    @c_2("content")
    val content: String? = null
)
