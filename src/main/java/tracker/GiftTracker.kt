package tracker

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.toolkit.AppLogger

/** Logs the gift panel's backpack changes: which gift, and how many are left. */
object GiftTracker {
    private const val TAG = "GiftTracker"

    @JvmStatic
    fun report(gift: GiftInfoModel, count: Int) {
        AppLogger.i(TAG, "backpack gift ${gift.gift_id} (${gift.giftKey}) now $count")
    }
}
