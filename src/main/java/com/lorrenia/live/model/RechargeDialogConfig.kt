package com.lorrenia.live.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The recharge popup of one scene, as the recharge-config request gives it: its title, its
 * description (a format whose argument is highlighted), the coin packs it lists, its button and
 * the page the button opens.
 */
@Parcelize
data class RechargeDialogConfig(
    @SerializedName("title") var title: String? = null,
    @SerializedName("desc") var desc: String? = null,
    @SerializedName("desc_args") var descArgs: String? = null,
    @SerializedName("button_text") var buttonText: String? = null,
    @SerializedName("deeplink") var deeplink: String? = null,
    @SerializedName("list") var list: List<RechargeListItem>? = null
) : Parcelable {

    fun getDescFormat(): String = desc ?: ""

    @Parcelize
    data class RechargeListItem(
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("label_icon") var labelIcon: String? = null,
        @SerializedName("num_format") var numFormat: String? = null
    ) : Parcelable
}
