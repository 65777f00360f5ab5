/*
 * Groups a callback string, a key and a list of item entries. Both strings default to empty and
 * the list to null.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

class ContentDetailCommonBean(
    @SerializedName("callback")
    val callback:String?="",
    @SerializedName("key")
    val key:String?="",
    @SerializedName("items")
    val items:List<ContentDetailCommonItemBean>?=null
)
