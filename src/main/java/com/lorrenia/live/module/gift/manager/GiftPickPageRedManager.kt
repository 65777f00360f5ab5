/*
 * Tracks which gifts in one panel show a "new" red dot. updateNewFlag collects candidate ids,
 * consumeNewGift moves an id into a persisted shown list and publishes the panel's remaining state
 * to RedDotManager. The shown list is loaded from AppConfig when the object is created.
 */
package com.lorrenia.live.module.gift.manager

import com.google.gson.reflect.TypeToken
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import config.AppConfig
import reddot.RedDotManager

class GiftPickPageRedManager(private val giftPanelType: Int) {
    // 有新礼物的 ids
    private var redGiftIds = mutableSetOf<Int>()

    // 已经展示过红点的礼物 ids
    private val memoryShowRedList: MutableList<Int> = Gsons.getGson().fromJson(AppConfig.loadGiftRedShownIds(), object : TypeToken<MutableList<Int>>() {}.type)

    // 清除该 tab 中的新礼物
    fun clearRedState() {
        // Clears both sets in memory only. Nothing is saved, so the stored shown ids stay
        // unchanged.
        redGiftIds.clear()
        memoryShowRedList.clear()
    }

    // 是否有新的礼物
    fun hasNewGifts() = redGiftIds.isNotEmpty()


    //消耗当前的红点,更新 RedDotManager
    fun consumeNewGift(giftId: Int): Boolean {
        // The id is stored and saved only if it was pending. The panel state is published in
        // either case; for example, removing the last of two ids publishes false.
        val remove = redGiftIds.remove(giftId)
        if (remove) {
            memoryShowRedList.add(giftId)
            JsonUtils.toJson(memoryShowRedList)?.also {
                AppConfig.saveGiftRedShownIds(it)
            }
        }
        RedDotManager.panelRedStates.put(giftPanelType, hasNewGifts())
        return remove
    }

    // 更新当前的红点的状态
    fun updateNewFlag(gift: GiftInfoModel) {
        // A gift is flagged only if it has the new label and its id was never consumed before.
        if (gift.isHaveNewLabel && !memoryShowRedList.contains(gift.gift_id)) {
            gift.isShowNewFlag = true
            redGiftIds.add(gift.gift_id)
        } else {
            gift.isShowNewFlag = false
        }
    }
}
