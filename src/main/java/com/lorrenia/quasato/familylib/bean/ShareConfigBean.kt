package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BannerBean

/** The family task page's share card: its banners and the share award with up to three gifts. */
class ShareConfigBean(
    @SerializedName("banner_list") val bannerList: List<BannerBean>? = null,
    @SerializedName("share_config") val shareConfig: ShareConfig? = null,
) {
    /** Neither banners nor a share award. */
    fun isEmpty(): Boolean = bannerList.isNullOrEmpty() && shareConfig == null

    class ShareConfig(
        @SerializedName("title") val title: String? = null,
        @SerializedName("desc") val desc: String? = null,
        @SerializedName("awards") val awards: List<Award>? = null,
        @SerializedName("share_url") val shareUrl: String? = null,
    )

    class Award(
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("text") val text: String? = null,
    )
}
