/*
 * Wraps an optional ResourceList under the data field.
 */
package com.lorrenia.quasato.online.bean

import aa.c_2

data class LiveResourceBean(
    @c_2("data")
    val data: ResourceList?,
)
