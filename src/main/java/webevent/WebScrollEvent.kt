package webevent

/** A web page in a tab of [activityName] started or stopped scrolling; [tab] names the page's tab. */
class WebScrollEvent(val activityName: String?, val tab: String?, val isScrolling: Boolean)
