package com.lorrenia.quasato.online.bean

import aa.c_2
import androidx.annotation.Keep
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.user.model.UserModel

/**
 * One page of an anchor rank, with the anchor's own standing in it ([anchorInfo]: the anchor, its
 * rank and gold) and the two rush buttons its header offers ([getRank], [winRank]) with their gift.
 */
@Keep
data class LiveAnchorRankDetailResp(
    val list: MutableList<LiveOnLineRankUserInfo>?,
    @c_2("total_count")
    val totalCount: Int,
    @c_2("next_page")
    val nextPage: Int,
    @c_2("remaining_time")
    val remainingTime: Long,
    @c_2("privilege_desc_url")
    val privilegeDescUrl: String?,
    @c_2("anchor_info")
    val anchorInfo: LiveOnLineUserRankAnchorInfo,
    @c_2("gift")
    val giftModel: GiftInfoModel? = null,
    @c_2("win_rank")
    val winRank: LiveOnLineUserButtonInfo? = null,
    @c_2("get_rank")
    val getRank: LiveOnLineUserButtonInfo? = null,
) {
    val anchorRankRushUpInfo: LiveAnchorRankRushInfo?
        get() = getRank?.let { LiveAnchorRankRushInfo(it, giftModel, anchorInfo.userInfo) }

    val anchorWinRankRushInfo: LiveAnchorRankRushInfo?
        get() = winRank?.let { LiveAnchorRankRushInfo(it, giftModel, anchorInfo.userInfo) }
}

/** An anchor rank's rush button: its kind, the gift and how many to send for the anchor, its text and tag. */
class LiveAnchorRankRushInfo(private val button: LiveOnLineUserButtonInfo, private val gift: GiftInfoModel?, private val anchor: UserModel?) {
    fun rushType(): Int = button.type
    fun count(): Int = button.number
    fun giftInfo(): GiftInfoModel? = gift
    fun rushDesc(): String? = button.text
    fun rushAction(): String? = button.tagUrl
    fun userModel(): UserModel? = anchor
}
