/*
 * Pairs a callback string, defaulting to empty, with a list of history activity items, defaulting
 * to null.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

class SmHistoryActivityBean(
    @SerializedName("callback")
    val callback:String?="",
    @SerializedName("items")
    val items:List<SmHistoryActivityItemBean>?=null
)
