package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A tag of the popular feed's tag bar: its id and type (both name the feed to load) and its name; selected on the client only. */
class TrendTabLabel {
    @SerializedName("label_id") var labelId: Int? = null
    @SerializedName("label_type") var labelType: String? = null
    @SerializedName("label_name") var labelName: String? = null
    @Transient var isSelected: Boolean = false
}
