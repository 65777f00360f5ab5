package autoscroll

/** A feed page that refreshes itself after a while ([autoRefresh], with the pull indicator shown or not). */
interface AutoScrollPage {
    fun autoRefresh(isIndicatorVisible: Boolean)
}
