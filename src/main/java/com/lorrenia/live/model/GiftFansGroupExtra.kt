/*
 * Holds optional fan group gift data, a link, a limit level and a corner label, made Parcelable by
 * @Parcelize; every field defaults to null.
 */
package com.lorrenia.live.model

import android.os.Parcelable

import json.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftFansGroupExtra(
    @SerializedName("link") var link : String? = null,
    //礼物限制等级
    @SerializedName("level_id") var limitedLevelId : Int? = null,
    //礼物左上角标
    @SerializedName("top_left_label")
        var topLeftLabel: GiftLabel? = null
) : Parcelable
