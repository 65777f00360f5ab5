package wy

import com.lorrenia.live.model.GiftBlindBoxRewardModel

/**
 * Blind boxes opened in a live room: a chat line for each [items] entry and, at the same index of
 * [rewards], the lucky reward it brought its sender.
 */
class GiftBlindEvent(val items: List<Item>, val rewards: List<Reward?>?) {

    class Item(
        val rewardModel: GiftBlindBoxRewardModel?,
        val rewardIcon: String?,
        val fromUid: String?,
        val fromNickName: String?,
        val toUid: String?,
        val toUserName: String?
    )

    class Reward(val rewardLuckyNum: Long, val fromUserId: Long)
}
