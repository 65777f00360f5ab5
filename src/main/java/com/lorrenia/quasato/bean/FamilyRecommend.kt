package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/**
 * A body of the API (ApiService); Gson reads and writes it: a family recommended on a recording's
 * page, with why, its tags, some members' avatars and its member count.
 */
class FamilyRecommend {
    @SerializedName("title") var title: String? = null
    @SerializedName("reason") var reason: String? = null
    @SerializedName("family_id") var familyId: Long = 0
    @SerializedName("family_name") var familyName: String? = null
    @SerializedName("cover") var cover: String? = null
    @SerializedName("family_tag") var familyTag: List<String>? = null
    @SerializedName("user_avatar") var userAvatar: List<String>? = null
    @SerializedName("member_cnt_text") var memberCntText: String? = null
    @SerializedName("family_member_count") var familyMemberCount: Int = 0
    @SerializedName("family_member_count_limit") var familyMemberCountLimit: Int = 0
    @SerializedName("r_info") var rInfo: String? = null
}
