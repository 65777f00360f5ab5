/*
 * Holds the display settings for a time-limited recording activity, such as text, colours, a
 * button and keyword replacements, and works out how many seconds its countdown still has left.
 * The countdown is measured against updateTime, a millisecond timestamp.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties. updateTime is a var so
 * it can be set after construction.
 */
@Parcelize
data class
/**
 * 录唱限时活动信息
 */
RecordActivityData(
    @c_2("icon")
    val icon: String? = "",
    @c_2(value = "text", alternate = ["title"])
    val text: String? = "",
    @c_2("show_timer")
    val showTimer: Boolean = false,
    @c_2("show_arrow")
    val showArrow: Boolean = false,
    @c_2("bg_color")
    val bgColor: List<String>? = null,
    @c_2("jump_url")
    val jumpUrl: String?,
    @c_2("remain_time")
    val remainTime: Long = 0,
    @c_2("description")
    val description: String?,
    //按钮
    @c_2("button")
    val button: RecordActivityButtonData? = null,
    //替换关键词的标题
    @c_2("replace_title")
    val replaceTitle: String?,
    //替换关键词的描述
    @c_2("replace_desc")
    val replaceDesc: String?,
    //替换关键词的颜色
    @c_2("replace_color")
    val replaceTextColor: String?,
    //背景渐变的位置
    @c_2("bg_color_location")
    val bgColorLocation: List<Float>?,
    @c_2("update_time")
    var updateTime: Long = 0
) : Parcelable {

    // Takes the seconds elapsed since updateTime away from remainTime; for example, remainTime 600
    // with updateTime 90 seconds ago gives 510.
    fun syncRemainTime(): Long {
        // An updateTime of 0 or less means no time is taken away.
        val passTime = if (updateTime > 0) {
            (System.currentTimeMillis() - updateTime) / 1000
        } else 0
        // Returns 0 whenever the timer is hidden or remainTime is not positive, whatever the
        // elapsed time.
        return if (showTimer && remainTime > 0) remainTime - passTime else 0
    }

}
