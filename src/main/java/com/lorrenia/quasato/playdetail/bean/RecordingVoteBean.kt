/*
 * Groups a vote card, a promotion id and the vote button's text and color; every field is nullable
 * and starts as null.
 */
package com.lorrenia.quasato.playdetail.bean

import he.c_2

class RecordingVoteBean {
    @JvmField
    @c_2("card_info")
    var voteCardInfo: VoteCardInfo? = null //投票卡片信息
    @JvmField
    @c_2("promotion_id")
    var promotionId: String? = null //投票促销id
    @JvmField
    @c_2("button_text")
    var buttonText: String? = null //投票按钮文字
    @JvmField
    @c_2("button_color")
    var buttonColor: String? = null //投票按钮颜色
}
