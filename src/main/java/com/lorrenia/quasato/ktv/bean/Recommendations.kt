/*
 * Gson model for one recommendation, a URL and a title exposed as plain Java fields through
 * @JvmField.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

class Recommendations {
    @JvmField
    @SerializedName("url")
    var url: String? = null
    @JvmField
    @SerializedName("title")
    var title: String? = null
}
