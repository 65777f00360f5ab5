package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.general.bean.CommunityRole

@Keep
class CommunityDetailInfo : BasicCommunityInfo() {
    @SerializedName("opt_entrance_list")
    val optEntranceList: List<CommunityEntranceBean>? = null

    @SerializedName("community_types")
    val communityTypes: List<CommunitySocialRuleBean>? = null

    @SerializedName("promote_reasons")
    val promoteReasons: List<CommunitySocialRuleBean>? = null

    @SerializedName("forbid_reasons")
    val forbidReasons: List<CommunitySocialRuleBean>? = null

    @SerializedName("is_open_chat")
    val isOpenChat: Boolean? = null

    @SerializedName("chat_info")
    val chatInfo: CommunityChatInfoBean? = null

    /**
     * The JSON key is "member_profile_image"; renaming the property leaves the wire name
     * unchanged.
     */
    @SerializedName("member_profile_image")
    val recommendMember: List<String>? = null

    /** The community page's background colour (#RRGGBB); empty keeps the page's own. */
    @SerializedName("bg_color")
    val bgColor: String? = null

    /** Whether the user may apply to be a moderator. */
    @SerializedName("can_apply_manager")
    val canApplyManager: Boolean? = null

    /** The user's standing: 5 or 6 when removed or blocked from the community. */
    @SerializedName("user_status")
    val userStatus: Int = 0

    /** The reason given when the community was applied for. */
    @SerializedName("reason")
    val reason: String? = null
}
