package com.lorrenia.quasato.contentclassify.topic.detail.model

import com.google.gson.annotations.SerializedName

/** One of a topic's event cards: its art, texts, the link it opens and its badge style. */
class TopicExtraCard {
    @SerializedName("id") var id: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("desc") var desc: String? = null
    @SerializedName("bg_url") var bgUrl: String? = null
    @SerializedName("deeplink") var deeplink: String? = null
    @SerializedName("style") var style: Style? = null

    /** The card's badge: t 1 a red dot, 2 a hot label with [iconText]. */
    class Style {
        @SerializedName("t") var t: Int = 0
        @SerializedName("icon_text") var iconText: String? = null
    }
}
