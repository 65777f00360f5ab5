package com.lorrenia.quasato.pay.bean

import com.google.gson.annotations.SerializedName

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: the user's VIP level,
 * the levels' tab names and the privileges with the level each needs.
 */
class VipLevelInfoBean {
    @SerializedName("level") var level: Int = 0
    @SerializedName("next_level") var nextLevel: Int? = null
    @SerializedName("user_cur_level_wealth") var userCurLevelWealth: String? = null
    @SerializedName("rules_url") var rulesUrl: String? = null
    @SerializedName("vip_expired_date") var vipExpiredDate: Long = 0
    @SerializedName("expire_desc") var expireDesc: String? = null
    @SerializedName("level_tab_names") var levelTabNames: List<String>? = null
    @SerializedName("vip_privileges") var vipPrivileges: MutableList<VipPrivilege>? = null

    /** One privilege card; itemIsNeedLight marks it as held at the level shown. */
    class VipPrivilege {
        @SerializedName("title") var title: String? = null
        @SerializedName("label") var label: String? = null
        @SerializedName("image_url") var imageUrl: String? = null
        @SerializedName("card_click_url") var cardClickUrl: String? = null
        @SerializedName("level") var level: Int? = null
        @Transient var itemIsNeedLight: Boolean = false
    }

    /** One level's tab: its name, level and the privileges as seen from it. */
    class TabBean {
        var titleName: String? = null
        var tabLevel: Int? = null
        var vipPrivileges: List<VipPrivilege>? = null
    }
}
