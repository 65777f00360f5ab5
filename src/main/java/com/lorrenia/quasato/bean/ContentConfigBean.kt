package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it. */
class ContentConfigBean {
    /** What a viewer who is not an adult may see of adult posts. */
    @SerializedName("nv_config")
    var nvConfig: NvConfig? = null

    class NvConfig {
        /** When set, such a viewer can't open an adult post's detail. */
        @SerializedName("switch_visible_detail")
        var switchVisibleDetail: Boolean = false
    }
}
