package z10

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Reports a gift whose effect could not play (its file missing or broken). */
object GiftErrorReporter {
    @JvmStatic
    fun report(gift: GiftInfoModel) = AnalyticsTracker2.track(
        "gift_effect_play_error", AnalyticsTracker2.EventBuilder().putInt("gift_id", gift.gift_id).putString("file", gift.localFilePath)
    )
}
