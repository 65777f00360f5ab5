package model

import json.JsonField

/** The banner at the top of the duet page: its image and the link a tap opens. */
class DuetBannerItem {
    @JsonField("image_url") var imageUrl: String? = null
    @JsonField("link") var link: String? = null

    fun imageUrl(): String? = imageUrl

    fun link(): String? = link
}
