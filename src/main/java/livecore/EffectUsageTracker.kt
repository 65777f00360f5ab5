package livecore

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Reports an effect panel ([scene]) opened and its filters saved. */
object EffectUsageTracker {
    @JvmStatic
    fun onOpen(scene: String) = AnalyticsTracker2.track("effect_panel_open", AnalyticsTracker2.EventBuilder().putString("scene", scene))

    @JvmStatic
    fun onSave(scene: String) = AnalyticsTracker2.track("effect_panel_save", AnalyticsTracker2.EventBuilder().putString("scene", scene))
}
