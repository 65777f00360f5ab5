package com.lorrenia.live.module.gift

import com.lorrenia.live.model.response.InteractiveGiftEffectConRes

/**
 * The interactive gifts' effect settings of the room the user is in: which effect a gift's
 * interaction count reaches, from the settings last handed in.
 */
object BucketViewModel {
    @JvmStatic
    var effectConfig: InteractiveGiftEffectConRes? = null

    /** The highest effect of [giftId] reached between [lastTimes] and [times]; null if none. */
    @JvmStatic
    fun getInteractiveEffect(giftId: Int, times: Int, lastTimes: Int): InteractiveGiftEffectConRes.InteractiveGiftEffect? =
        effectConfig?.getInteractiveGiftEffect(giftId, times, lastTimes)

    @JvmStatic
    fun findInteractiveEffect(giftId: Int, times: Int, lastTimes: Int) = getInteractiveEffect(giftId, times, lastTimes)
}
