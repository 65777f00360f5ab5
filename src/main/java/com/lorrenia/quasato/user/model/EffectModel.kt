package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/**
 * A decoration a user wears (a chat bubble, a name highlight, a barrage, a card, a noble badge):
 * its id, its image and the colours it gives a name or a text.
 */
class EffectModel {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("img")
    var img: String? = null

    /** A user card's background image (a card effect). */
    @SerializedName("new_img")
    var newImg: String? = null

    /** A user card's background video (a card effect). */
    @SerializedName("video_background")
    var videoBackground: String? = null

    @SerializedName("barrage_icon")
    var barrageIcon: String? = null

    @SerializedName("effect_config")
    var effectConfig: EffectConfig? = null

    /** Whether its images have been fetched, so a row can draw it at once. */
    @Transient
    var isResLoaded: Boolean = false

    class EffectConfig {
        /** A user card's border and background. */
        @SerializedName("card")
        var cardConfig: UserCardEffectConfig? = null

        @SerializedName("text_color")
        var textColor: String? = null

        @SerializedName("highlight_color")
        var highlightColor: String? = null

        /** A bubble's animated background, corner animations and scanning light, in its folder. */
        @SerializedName("background")
        var background: String? = null

        @SerializedName("animation")
        var animation: BubbleAnimation? = null

        @SerializedName("is_scanning")
        var isScanning: Boolean? = null

        @SerializedName("scanning_color")
        var scanningColor: String? = null
    }
}
