/*
 * Immutable value holding nullable content, button text and deeplink strings, compared by value.
 */
package com.lorrenia.quasato.familylib.bean

import he.c_2

data class LimitInfo(
    @c_2("content")
    val content: String?,
    @c_2("button_text")
    val buttonText: String?,
    @c_2("deeplink")
    val deeplink: String?
)
