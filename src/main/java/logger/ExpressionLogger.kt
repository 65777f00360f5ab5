package logger

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Logs taps on the expression panel's emojis and stickers. */
object ExpressionLogger {
    /** position: the panel's place in the app; type: emoji or sticker kind; source: the tab. */
    @JvmStatic
    fun logClick(position: String, type: String?, source: String?) {
        AnalyticsTracker.logClick("expression_click", mapOf("eppanel_pos" to position, "expression_type" to type, "expression_source" to source))
    }
}
