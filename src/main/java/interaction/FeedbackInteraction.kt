package interaction

import component.TrendFeedbackComponent

/**
 * What a trend page hands its feedback rows: the page's and source's names for their logs, and the
 * [Callback] that takes a post the user no longer wants to see out of the page's list.
 */
class FeedbackInteraction(val pageName: String?, val sourceName: String?, val callback: Callback) : TrendFeedbackComponent.Listener {
    fun remove(model: Any) = callback.onRemove(model)

    interface Callback {
        fun onRemove(model: Any)
    }
}
