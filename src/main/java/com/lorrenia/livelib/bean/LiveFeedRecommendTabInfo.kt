package com.lorrenia.livelib.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A tab of the live recommend feed (`FeedRecommendPagerAdapter`): its kind ("follow" or "history"), its name, and the
 * recommended position its list asks the server to fill.
 */
@Parcelize
class LiveFeedRecommendTabInfo(
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("recommend_position") val recommendPosition: Int = -1
) : Parcelable {
    fun isFollow(): Boolean = type == "follow"

    fun isHistory(): Boolean = type == "history"

    fun getTabName(): String? = name

    /** The recommended position the tab's list is asked with. */
    fun fromResource(): Int = recommendPosition
}
