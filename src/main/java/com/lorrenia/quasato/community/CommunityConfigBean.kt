package com.lorrenia.quasato.community

import com.google.gson.annotations.SerializedName

/** The community create page's limits from the server's config: text lengths, rules and communities a user may create. */
class CommunityConfigBean {
    @SerializedName("title_min")
    val titleMin: Int? = null

    @SerializedName("title_max")
    val titleMax: Int? = null

    @SerializedName("desc_min")
    val descMin: Int? = null

    @SerializedName("desc_max")
    val descMax: Int? = null

    @SerializedName("apply_reason_min")
    val applyReasonMin: Int? = null

    @SerializedName("apply_reason_max")
    val applyReasonMax: Int? = null

    @SerializedName("custom_rule_min")
    val customRuleMin: Int? = null

    @SerializedName("custom_rule_max")
    val customRuleMax: Int? = null

    @SerializedName("max_custom_rule_num")
    val maxCustomRuleNum: Int? = null

    @SerializedName("max_create_community_count")
    val maxCreateCommunityCount: Int? = null

    /** The lines of a post's text the post page shows before "more". */
    @SerializedName("post_max_row_num")
    val postMaxRowNum: Int? = null
}
