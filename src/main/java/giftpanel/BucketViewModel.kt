package giftpanel

import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.live.model.response.GiftBatchResponse
import com.lorrenia.live.model.response.GiftInfoResponse

/** What the gift panel is built from: the gifts of each tab, the name config, blind-box rewards and batch counts. */
data class BucketViewModel(
    val tabGifts: List<GiftInfoResponse.GiftInfoGroupBean>?,
    val giftNameShowConfig: Map<String, String>?,
    val blindBoxRewardInfo: Map<String, GiftBlindBoxRewardModel>?,
    val giftBatchResponse: GiftBatchResponse?
)
