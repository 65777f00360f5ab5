package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** The anchor's verification tip on the prepare page (shown or not, its text) and the verification's web page. */
class LiveVerifiedConfigBean {
    @SerializedName("create")
    var create: Create? = null

    @SerializedName("web_url")
    var webUrl: String? = null

    class Create {
        @SerializedName("is_show")
        var isShow: Boolean = false

        @SerializedName("title")
        var title: String? = null
    }
}
