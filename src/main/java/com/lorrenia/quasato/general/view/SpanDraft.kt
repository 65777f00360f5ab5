/*
 * Draft payload: the editor's plain text plus every @-mention span, serialized with Gson.
 */
package com.lorrenia.quasato.general.view

import aa.c_2

class SpanDraft(
    @c_2("content")
    var content: String = "",
    @c_2("span_list")
    var spanList: ArrayList<AtUserSpan> = arrayListOf()
)
