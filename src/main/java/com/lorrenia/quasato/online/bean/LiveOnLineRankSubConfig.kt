package com.lorrenia.quasato.online.bean

import aa.c_2
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * One tab of the live rank lists: its id and rank type, whether it counts down to its end (or
 * names its region's time instead) and whether its first three users stand on a podium.
 */
@Keep
@Parcelize
data class LiveOnLineRankSubConfig(
    @c_2("id")
    val id: Int = 0,
    @c_2("type")
    val type: Int = 0,
    @c_2("need_count_down_time")
    val isNeedCountDownTime: Boolean = false,
    @c_2("region_time")
    val regionTime: String? = null,
    @c_2("show_podium")
    val isShowPodium: Boolean = false,
) : Parcelable
