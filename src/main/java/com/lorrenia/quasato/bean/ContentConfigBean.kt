package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it. */
class ContentConfigBean {
    /** What a viewer who is not an adult may see of adult posts. */
    @SerializedName("nv_config")
    var nvConfig: NvConfig? = null

    /** The web page that takes the users' feedback; none: feedback goes by e-mail. */
    @SerializedName("feedback_h5_url")
    var feedBackH5Url: String? = null

    class NvConfig {
        /** When set, such a viewer can't open an adult post's detail. */
        @SerializedName("switch_visible_detail")
        var switchVisibleDetail: Boolean = false
    }
}
