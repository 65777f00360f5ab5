/*
 * Collects blind-box rewards plus sender and receiver details for one event; both add methods
 * silently drop null input.
 */
package com.lorrenia.live.model

class GiftBlindBoxModel {
    val rewardDataList = ArrayList<GiftBlindBoxRewardData>()

    private val rewardModelList = ArrayList<GiftBlindBoxRewardModel>()

    var uid: String? = null
    var nickname: String? = null
    var blindBoxIcon: String? = null
    var fromUid: String? = null
    var fromNickName: String? = null
    var playAnimPath: String? = null

    fun getRewardData() = rewardDataList.firstOrNull()

    fun addReward(rewardModel: GiftBlindBoxRewardModel?) {
        rewardModel ?: return
        rewardModelList.add(rewardModel)
    }

    fun addRewardData(rewardData: GiftBlindBoxRewardData?) {
        rewardData ?: return
        rewardDataList.add(rewardData)
    }

    /**
     * Returns the first reward without removing it, or null when none were added.
     */
    fun poll(): GiftBlindBoxRewardModel? {
        return rewardModelList.firstOrNull()
    }

    /**
     * Returns the backing list itself, so later addReward calls show up in it.
     */
    fun getRewardList(): List<GiftBlindBoxRewardModel> {
        return rewardModelList
    }

}
