package deeplinkcheck

/** Whether a page was opened from a link, under the name the repost detail page imports. */
typealias DeeplinkChecker = deeplink.DeeplinkChecker
