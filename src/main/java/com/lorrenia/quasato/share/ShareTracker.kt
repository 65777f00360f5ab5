/*
 * Keeps no state of its own, so its functions may be called in any order. Each one is @JvmStatic,
 * so Java code calls ShareTracker.logShow(...) directly. The spread operator hands the caller's
 * values on one by one after the page and event names, rather than as a single nested array.
 */
package com.lorrenia.quasato.share

import analytics.AnalyticsTracker

/**
 * The share screens' events: a share sheet shown or dismissed, a share target tapped, a share sent
 * to friends. Each call names its event by the method and passes its arguments on to the app's
 * tracker (page "share").
 */
object ShareTracker {
    /**
     * The event name is a literal copy of the method name, so renaming a method leaves the logged
     * event unchanged; change both together. Note that logDismiss and trackDismiss log two
     * distinct names.
     */
    @JvmStatic fun logDismiss(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "logDismiss", *args)

    @JvmStatic fun logPictureShare(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "logPictureShare", *args)

    @JvmStatic fun logShow(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "logShow", *args)

    @JvmStatic fun logVipPromotionShare(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "logVipPromotionShare", *args)

    @JvmStatic fun onDialogShow(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "onDialogShow", *args)

    /**
     * This is separate from ShareItemProvider.recordShare, which logs the share target under
     * "share_type" through another tracker.
     */
    @JvmStatic fun recordShare(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "recordShare", *args)

    @JvmStatic fun trackDismiss(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackDismiss", *args)

    @JvmStatic fun trackFinish(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackFinish", *args)

    @JvmStatic fun trackPictureShareClick(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackPictureShareClick", *args)

    @JvmStatic fun trackPictureShareDialogShow(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackPictureShareDialogShow", *args)

    @JvmStatic fun trackPictureWhatsAppShareClick(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackPictureWhatsAppShareClick", *args)

    @JvmStatic fun trackRankExposure(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackRankExposure", *args)

    @JvmStatic fun trackRecordingShareClick(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackRecordingShareClick", *args)

    /**
     * Null values in args are passed through as they are, and nothing here checks their number or
     * types, so each caller decides what an event carries and in what order.
     */
    @JvmStatic fun trackShare(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShare", *args)

    @JvmStatic fun trackShareButtonClick(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareButtonClick", *args)

    @JvmStatic fun trackShareClick(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareClick", *args)

    @JvmStatic fun trackShareRecording(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareRecording", *args)

    @JvmStatic fun trackShareResult(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareResult", *args)

    @JvmStatic fun trackShareStart(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareStart", *args)

    /**
     * ShareItemProvider.shareToFriends only calls the API and logs nothing, so the event for that
     * share comes from here alone.
     */
    @JvmStatic fun trackShareToFriends(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareToFriends", *args)

    @JvmStatic fun trackShareWithExtras(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShareWithExtras", *args)

    @JvmStatic fun trackShow(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackShow", *args)

    /**
     * The page name "share" is the same in every function, so events differ only by the
     * method-named event string.
     */
    @JvmStatic fun trackSongShare(vararg args: Any?) = AnalyticsTracker.getInstance().track("share", "trackSongShare", *args)
}
