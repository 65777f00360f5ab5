/*
 * Carries optional travel, song and naming data for a gift; @Parcelize generates its Parcelable
 * code, and only travelAnimationUrl, travelIcon and namedLabel are var, so only they can be
 * reassigned.
 */
package com.lorrenia.live.model

import android.os.Parcelable

import com.lorrenia.live.model.response.NamedGiftLabelConfig

import json.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftExtraBean(
        @SerializedName("travel_animation")
        var travelAnimationUrl: String? = null,
        @SerializedName("travel_icon")
        var travelIcon: String? = null,
        @SerializedName("travel_tray_icon")
        val travelTrayIcon: String? = null,
        @SerializedName("song_title")
        val songTitle: String? = null,
        @SerializedName("song_cover_image")
        val songCoverImage: String? = null,
        @SerializedName("naming_config")
        var namedLabel: NamedGiftLabelConfig? = null
) : Parcelable
