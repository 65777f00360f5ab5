/*
 * Room reward popup payload: nullable animation and popup configs plus reward data kept as a raw
 * string.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

data class KtvRoomRewardPopup(
    @SerializedName("animation_config")
    val animationConfig: AnimationConfig? = null,
    @SerializedName("popup_config")
    val popupConfig: PopupConfig? = null,
    @SerializedName("reward_data")
    val rewardData: String? = null
)
