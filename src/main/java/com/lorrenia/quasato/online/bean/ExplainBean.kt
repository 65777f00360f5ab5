/*
 * Gson-mapped title plus content strings; each stays null when set to nothing.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class ExplainBean {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("content")
    var content: List<String>? = null
}
