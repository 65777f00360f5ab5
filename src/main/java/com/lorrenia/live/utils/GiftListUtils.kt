package com.lorrenia.live.utils

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.response.GiftBackpackResponse

/** Turns the backpack's answer into the panel's gift list. */
object GiftListUtils {
    /**
     * The backpack's other items by gift key, one entry a gift: entries sharing a key are merged and
     * their counts added up.
     */
    @JvmStatic
    fun mergeGiftBackOtherGifts(response: GiftBackpackResponse): Map<String, GiftInfoModel> {
        val merged = LinkedHashMap<String, GiftInfoModel>()
        for (gift in response.other_gifts) {
            val key = gift.giftKey ?: continue
            val known = merged[key]
            if (known == null) {
                merged[key] = gift
            } else {
                known.gift_num += gift.gift_num
            }
        }
        return merged
    }

    /** The free gifts, then the other items merged by key, each marked with the panel [scene] it shows in. */
    @JvmStatic
    fun toGiftList(response: GiftBackpackResponse, scene: Int): List<GiftInfoModel> =
        (response.free_gifts + mergeGiftBackOtherGifts(response).values).onEach { it.setScene(scene) }
}
