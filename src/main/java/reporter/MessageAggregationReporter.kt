package reporter

import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The system messages' game entry shown: logged with the game it opens. */
object MessageAggregationReporter {
    @JvmStatic
    fun onDataBound(model: MessageAggregationModel) {
        AnalyticsTracker2.logEvent("common_game_position_show", AnalyticsTracker2.EventBuilder().apply {
            put("source_page", "sys_msg_ad")
            put("game_name", model.deeplink)
        })
    }
}
