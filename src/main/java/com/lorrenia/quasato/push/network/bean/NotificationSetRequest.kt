/*
 * Request body for updating the notification switches: six required flags plus three nullable
 * live-anchor flags that default to false.
 */
package com.lorrenia.quasato.push.network.bean

data class NotificationSetRequest(
    var push: Boolean,
    var record: Boolean,
    var live_notice: Boolean,
    var interactive: Boolean,
    var boutique_push: Boolean,
    var no_disturb_nightly: Boolean,
    var live_anchor_follow: Boolean? = false,
    var live_anchor_interest: Boolean? = false,
    var live_anchor_rcmd: Boolean? = false
) {
    /**
     * Lets callers, Java ones included, omit the three live-anchor flags, which are then set to
     * false.
     */
    constructor(
        push: Boolean,
        record: Boolean,
        live_notice: Boolean,
        interactive: Boolean,
        boutique_push: Boolean,
        no_disturb_nightly: Boolean
    ) : this(push, record, live_notice, interactive, boutique_push, no_disturb_nightly, false, false, false)
}
