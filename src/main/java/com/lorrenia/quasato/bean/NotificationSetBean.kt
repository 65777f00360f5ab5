/*
 * Holds one on/off switch per notification kind under the API's JSON names. Every switch starts
 * false, and Gson builds the object through its no-argument constructor, so a key missing from the
 * answer reads as off.
 */
package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** The user's notification settings as the API keeps them (ApiService.pullNotificationData). */
class NotificationSetBean {
    @SerializedName("push")
    var push: Boolean = false

    @SerializedName("record")
    var record: Boolean = false

    @SerializedName("live_notice")
    var live_notice: Boolean = false

    @SerializedName("interactive")
    var interactive: Boolean = false

    @SerializedName("boutique_push")
    var boutique_push: Boolean = false

    @SerializedName("no_disturb_nightly")
    var no_disturb_nightly: Boolean = false

    @SerializedName("live_anchor_follow")
    var live_anchor_follow: Boolean = false

    @SerializedName("live_anchor_interest")
    var live_anchor_interest: Boolean = false

    @SerializedName("live_anchor_rcmd")
    var live_anchor_rcmd: Boolean = false
}
