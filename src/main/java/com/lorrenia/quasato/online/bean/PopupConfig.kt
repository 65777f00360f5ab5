/*
 * Immutable popup description with a title, an image, text and an optional ButtonConfig; every
 * field may be null.
 */
package com.lorrenia.quasato.online.bean

import he.c_2

data class PopupConfig(
    @c_2("title")
    val title: String? = null,
    @c_2("image")
    val image: String? = null,
    @c_2("description")
    val description: String? = null,
    @c_2("button")
    val button: ButtonConfig? = null
)
