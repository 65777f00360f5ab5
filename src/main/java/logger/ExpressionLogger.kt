package logger

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Logs taps on the expression panel's emojis and stickers, its tabs, and its GIF search page. */
object ExpressionLogger {
    /** position: the panel's place in the app; type: emoji or sticker kind; source: the tab. */
    @JvmStatic
    fun logClick(position: String, type: String?, source: String?) {
        AnalyticsTracker.logClick("expression_click", mapOf("eppanel_pos" to position, "expression_type" to type, "expression_source" to source))
    }

    /** The GIF search page shown, from the page and place the panel is in. */
    @JvmStatic
    fun logSearchPageShow(page: String, position: String?) {
        AnalyticsTracker.track("expression_search_show", mapOf("eppanel_pos" to page, "position" to position))
    }

    /** The expression panel's tab shown ("emoji" or "collection") on the page [source]. */
    @JvmStatic
    fun logTabShow(source: String, tab: String) {
        AnalyticsTracker.track("expression_tab_show", mapOf("eppanel_pos" to source, "tab" to tab))
    }

    /** The expression panel opened on the page [position]. */
    @JvmStatic
    fun logPanelOpen(position: String) {
        AnalyticsTracker.track("expression_panel_open", mapOf("eppanel_pos" to position))
    }

    /** A GIF search that found GIFs. */
    @JvmStatic
    fun logSearchResult(page: String) {
        AnalyticsTracker.track("expression_search_result", mapOf("eppanel_pos" to page))
    }
}
