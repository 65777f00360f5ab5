package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * How a post stands in its community list: its top type (empty when it is no top post), whether
 * it is pinned, and the flag drawn beside it with its count.
 */
@Keep
@Parcelize
data class CommunityTopStatus(
    @JsonKey("top_type") var topType: String? = null,
    @JsonKey("is_top") private var top: Boolean = false,
    @JsonKey("is_top_hot") var isTopHot: Boolean? = null,
    @JsonKey("top_icon") var topIcon: String? = null,
    @JsonKey("flag_icon") var flagIcon: String? = null,
    @JsonKey("flag_num") var flagNum: Int? = null,
    @JsonKey("show_num") var showNum: Boolean? = null
) : Parcelable {

    val isTop: Boolean get() = top

    fun setTop(top: Boolean) {
        this.top = top
    }

    fun isTopType(): Boolean = !topType.isNullOrEmpty()
}
