/*
 * Models the paged rush-ranking detail response: the user list, counts, remaining time and anchor
 * header, plus optional gift and button data. Two getters turn the optional get_rank and win_rank
 * buttons into RankRushInfo objects. Each pairs the button's fields with the shared giftModel and
 * a resolved tag URL.
 */
package com.lorrenia.quasato.online.bean

import aa.c_2
import androidx.annotation.Keep
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.online.view.RankRushInfo

@Keep
data class LiveOnLineUserRankDetailResp(
    val list: MutableList<LiveOnLineRankUserInfo>,
    @c_2("total_count")
    val totalCount: Int,
    @c_2("next_page")
    val nextPage: Int,
    @c_2("remaining_time")
    val remainingTime: Long,
    @c_2("privilege_desc_url")
    val privilegeDescUrl: String,
    @c_2("anchor_info")
    val anchorInfo: LiveOnLineUserRankAnchorInfo,
    @c_2("base_url")
    val baseUrl: String? = null,
    @c_2("gift")
    val giftModel: GiftInfoModel? = null,
    @c_2("win_rank")
    val winRank: LiveOnLineUserButtonInfo? = null,
    @c_2("get_rank")
    val getRank: LiveOnLineUserButtonInfo? = null,
) {
    /**
     * Recomputed on every read and null when getRank is absent. A tag not starting with "http"
     * (which also covers https) is joined to baseUrl, so tag "a.png" with baseUrl "B" gives
     * "B/a.png".
     */
    val rankRushUpInfo: RankRushInfo?
        get() = getRank?.let { info ->
            val tag = info.tagUrl
            RankRushInfo(
                info.type,
                giftModel,
                info.number,
                info.text,
                // Absolute URLs are used as-is, anything else is relative to baseUrl
                if (tag != null && tag.startsWith("http")) {
                    tag
                } else {
                    baseUrl + "/" + tag
                }
            )
        }

    /**
     * Uses the same mapping as rankRushUpInfo but reads winRank, so any change to URL handling
     * must be made in both.
     */
    val winRankRushInfo: RankRushInfo?
        get() = winRank?.let { info ->
            val tag = info.tagUrl
            RankRushInfo(
                info.type,
                giftModel,
                info.number,
                info.text,
                if (tag != null && tag.startsWith("http")) {
                    tag
                } else {
                    baseUrl + "/" + tag
                }
            )
        }
}
