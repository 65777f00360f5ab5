package com.lorrenia.quasato.share.model

import androidx.annotation.Keep
import json.JsonKey

/**
 * The server's answer to a reported share: either a page to route to (redirectUrl, with a toast)
 * or a card to show, with its title, HTML content, awards and button.
 */
@Keep
open class ShareCallbackResp {
    @JsonKey("redirect_url")
    var redirectUrl: String? = null

    @JsonKey("toast_content")
    var toastContent: String? = null

    @JsonKey("title")
    var title: String? = null

    @JsonKey("content")
    var content: String? = null

    @JsonKey("button_title")
    var buttonTitle: String? = null

    @JsonKey("link")
    var link: String? = null

    @JsonKey("share_sm_id")
    var shareSmId: String? = null

    @JsonKey("awards")
    var awards: List<Award>? = null

    /** One award of the card: its picture and text. */
    @Keep
    class Award {
        @JsonKey("image_url")
        var imageUrl: String? = null

        @JsonKey("text")
        var text: String? = null
    }
}
