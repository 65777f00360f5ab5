package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it. The alert shown after a
 * vote: its title, text and picture, and the button that opens its link.
 */
class VoteAlertResponse {
    /** Whether the alert is to be shown. */
    @SerializedName("is_open")
    var isOpen: Boolean = false
    var content_title: String? = null
    var content_description: String? = null
    var url_img: String? = null
    var button_name: String? = null
    var action_url: String? = null
}
