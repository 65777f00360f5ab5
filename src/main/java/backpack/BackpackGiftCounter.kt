package backpack

import com.lorrenia.live.model.GiftInfoModel
import data.GiftBalanceStore

/**
 * Follows the free and backpack gifts that were sent: each one changes the user's backpack, so the
 * kept backpack becomes stale and the panel loads it again from the server.
 */
object BackpackGiftCounter {
    fun onGiftSent(gift: GiftInfoModel) {
        GiftBalanceStore.backpackCached = false
    }
}
