/*
 * Extends BaseResponse with an optional icon and name, both null by default.
 */
package com.lorrenia.shoplib.data

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

data class OpenBlessingBagResponse(
    @c_2("icon")
    val icon: String? = null,

    @c_2("name")
    val name: String? = null
) : BaseResponse()
