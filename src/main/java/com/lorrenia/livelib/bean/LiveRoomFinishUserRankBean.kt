/*
 * Pairs a top-gift user's rank info with selection and follow flags, and @Parcelize generates the
 * parceling code.
 */
package com.lorrenia.livelib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveRoomFinishUserRankBean(
    var userRankInfo: LiveCurrentTopGiftBean?,
    var isSelected: Boolean = false,
    var isFollowing: Boolean = false,
) : Parcelable
