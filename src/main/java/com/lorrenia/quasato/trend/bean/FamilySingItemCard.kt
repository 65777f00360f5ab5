package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A family feed's sing card: its icon, title and subtitle, and the link it opens. */
class FamilySingItemCard {
    @SerializedName("icon") var icon: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("title_sub") var titleSub: String? = null
    @SerializedName("link") var link: String? = null
}
