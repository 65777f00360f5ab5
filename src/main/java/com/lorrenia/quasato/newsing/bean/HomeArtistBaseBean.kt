/*
 * Open Gson base model with title, callback and deep link strings. The setters are private, so
 * other code can only read them, while Gson fills them through reflection.
 */
package com.lorrenia.quasato.newsing.bean

import com.google.gson.annotations.SerializedName

open class HomeArtistBaseBean {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("callback")
    var callback: String? = null
        private set

    @SerializedName("deep_link")
    var deepLink: String? = null
        private set

}
