package com.lorrenia.quasato.message.activity.ui.bean

import he.c_2

/**
 *ProMessageResp
 *定制回参
 */
data class ProMessageResp(
    @c_2("list")
    val list: List<ProHelperMessage>? = null,

    @c_2("callback")
    val callback: String = ""
)
