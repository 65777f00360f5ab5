package model

import json.JsonField

/**
 * One duet card of a row (recommended or digital-star duets): its cover and the deep link a tap
 * opens. The margins are set by the page when it lays the row out.
 */
class DuetCardItem {
    @JsonField("cover_url") var coverUrl: String? = null
    @JsonField("deep_link") var deepLink: String? = null
    @Transient var startMargin: Int = 0
    @Transient var endMargin: Int = 0

    fun coverUrl(): String? = coverUrl

    fun deepLink(): String? = deepLink

    fun startMargin(): Int = startMargin

    fun endMargin(): Int = endMargin
}
