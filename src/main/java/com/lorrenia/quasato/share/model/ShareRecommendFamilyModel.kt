package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.FamilyInfoBean

/**
 * A family recommended to the user (a rank page's banner): the family, or none when only the reason is given, and the
 * reason, as HTML.
 */
class ShareRecommendFamilyModel {
    @SerializedName("family") var family: FamilyInfoBean? = null
    @SerializedName("recommend_reason") var recommendReason: String? = null
}
