package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: the share banner the
 * share panels show (its image, its text and the page it opens).
 */
class ShareDataModel {
    @SerializedName("url_image")
    var urlImage: String? = null

    @SerializedName("bubble_content")
    var bubbleContent: String? = null

    @SerializedName("action_url")
    var actionUrl: String? = null

    /** The guide card of the share holder's title: the page (deeplink) it opens when tapped. */
    @SerializedName("guide_card")
    var guideCard: GuideCard? = null

    /** The rank card the share page shows for a just published recording. */
    @SerializedName("share_recording_rank")
    var shareRecordingRankModel: ShareRecordingRankModel? = null

    class GuideCard {
        @SerializedName("deeplink")
        var deeplink: String? = null
    }

    /** Whether there is a banner to show: an image or a text. */
    fun isNotEmpty(): Boolean = !urlImage.isNullOrEmpty() || !bubbleContent.isNullOrEmpty()
}
