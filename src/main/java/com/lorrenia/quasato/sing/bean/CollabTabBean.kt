package com.lorrenia.quasato.sing.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.feature.sing.bean.TabBean

/** A body of the API and its callers (ApiService); Gson reads and writes it: the collab page's tabs. */
class CollabTabBean {
    @SerializedName("tabs")
    var tabs: List<TabBean>? = null
}
