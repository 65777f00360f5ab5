package giftevent

import com.lorrenia.live.model.GiftBlindBoxRewardData
import com.lorrenia.live.model.GiftBlindBoxRewardModel

/** A blind box gift's rewards, posted when its banner ends (the realtime gift view's post): each receiver's reward, and the box's reward list. */
class BlindBoxRewardEvent(val rewards: List<RewardInfo>, val rewardList: List<GiftBlindBoxRewardData>) {

    class RewardInfo(
        val reward: GiftBlindBoxRewardModel?,
        val toUid: String?,
        val toName: String?,
        val giftIcon: String?,
        val fromUid: String?,
        val fromName: String?
    )
}
