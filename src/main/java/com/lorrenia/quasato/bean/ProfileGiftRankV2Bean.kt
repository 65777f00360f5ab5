package com.lorrenia.quasato.bean

import json.SerializedName

/**
 *
 * 用户详情页排行榜（用户排序）数据在此处。
 */
class ProfileGiftRankV2Bean(
    @SerializedName("rule_title")
    var ruleTitle: String? = null,

    @SerializedName("rule_content")
    var ruleContent: String? = null,

    var callback: String? = null,

    @SerializedName("user_list")
    var userList: List<RankUserBean>? = null,
)
