/*
 * Writes the subscription pages' events to the app log, not to an analytics tracker: every public
 * method ends in the private log, which writes one info line under TAG holding the event name and
 * the params map's string form. Most public methods are further names that forward to a handful of
 * core ones (page shown or closed, continue tap, gold offer shown or tapped, purchase success or
 * failure), so two names can write the same event.
 */
package tracker

import com.lorrenia.quasato.core.toolkit.AppLogger

/** Logs the Pro subscription pages' events (page shown or closed, offer taps, purchase results) with their parameters. */
object SubscribeTracker {
    private const val TAG = "SubscribeTracker"

    /**
     * The line reads like "page_show {key=value}"; a null value prints as "null".
     */
    private fun log(event: String, params: Map<String, Any?>) {
        AppLogger.i(TAG, "$event $params")
    }

    @JvmStatic
    fun logPageShow(params: Map<String, Any?>) = log("page_show", params)

    @JvmStatic
    fun logPageClose(params: Map<String, Any?>) = log("page_close", params)

    @JvmStatic
    fun logContinueClick(params: Map<String, Any?>) = log("continue_click", params)

    @JvmStatic
    fun logGoldSkuShow(params: Map<String, Any?>) = log("gold_sku_show", params)

    @JvmStatic
    fun logGoldSkuClick(params: Map<String, Any?>) = log("gold_sku_click", params)

    /**
     * isBuy picks the event name: true gives "purchase_success", false gives "restore_success".
     */
    @JvmStatic
    fun logPurchaseSuccess(isBuy: Boolean, params: Map<String, Any?>) =
        log(if (isBuy) "purchase_success" else "restore_success", params)

    /**
     * The code and message go into the event name itself, so code 3 with a null message logs
     * "purchase_failed 3 null" before the params.
     */
    @JvmStatic
    fun logPurchaseFailed(code: Int, errorMsg: String?, params: Map<String, Any?>) =
        log("purchase_failed $code $errorMsg", params)

    /**
     * Builds its own one-entry map, so a source "home" logs "page_load {show_point=home}".
     */
    @JvmStatic
    fun logPageLoad(source: String) = log("page_load", mapOf("show_point" to source))

    @JvmStatic
    fun logSubscribeClick(params: Map<String, Any?>) = logContinueClick(params)

    @JvmStatic
    fun logGoldEntryShow(params: Map<String, Any?>) = logGoldSkuShow(params)

    @JvmStatic
    fun logGoldEntryClick(params: Map<String, Any?>) = logGoldSkuClick(params)

    @JvmStatic
    fun logSubscribeSuccess(isBuy: Boolean, params: Map<String, Any?>) = logPurchaseSuccess(isBuy, params)

    @JvmStatic
    fun logSubscribeFail(code: Int, errorMsg: String?, params: Map<String, Any?>) = logPurchaseFailed(code, errorMsg, params)

    @JvmStatic
    fun reportPageShow(params: Map<String, Any?>) = logPageShow(params)

    @JvmStatic
    fun reportPageClose(params: Map<String, Any?>) = logPageClose(params)

    @JvmStatic
    fun reportContinueClick(params: Map<String, Any?>) = logContinueClick(params)

    /**
     * The auto-renew switch has no core method of its own and logs under its own name.
     */
    @JvmStatic
    fun reportAutoRenewSwitch(params: Map<String, Any?>) = log("auto_renew_switch", params)

    @JvmStatic
    fun reportSubscribeResult(isBuy: Boolean, params: Map<String, Any?>) = logPurchaseSuccess(isBuy, params)

    @JvmStatic
    fun logShow(params: Map<String, Any?>) = logPageShow(params)

    @JvmStatic
    fun logClick(params: Map<String, Any?>) = logContinueClick(params)

    @JvmStatic
    fun logSubscribeResult(isBuy: Boolean, params: Map<String, Any?>) = logPurchaseSuccess(isBuy, params)

    @JvmStatic
    fun logSubscribeError(errorCode: Int, errorMsg: String?, params: Map<String, Any?>) = logPurchaseFailed(errorCode, errorMsg, params)

    @JvmStatic
    fun reportSubscribeError(errorCode: Int, errorMsg: String?, extras: Map<String, Any?>) = logPurchaseFailed(errorCode, errorMsg, extras)
}
