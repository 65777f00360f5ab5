package model

import json.JsonField

/** The featured duet: its cover and text, the link to join it and the link to its recording. */
class DuetNowItem {
    @JsonField("cover_url") var coverUrl: String? = null
    @JsonField("desc") var desc: String? = null
    @JsonField("join_deep_link") var joinDeepLink: String? = null
    @JsonField("item_deep_link") var itemDeepLink: String? = null

    fun coverUrl(): String? = coverUrl

    fun desc(): String? = desc

    fun joinDeepLink(): String? = joinDeepLink

    fun itemDeepLink(): String? = itemDeepLink
}
