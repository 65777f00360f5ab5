package com.lorrenia.quasato.general.view.hashtag.model

/** A topic in a text ("#name#"): its link, id, the text shown and whether it is an official topic. */
class TopicTag(
    var link: String? = null,
    var id: String? = null,
    var content: String? = null,
    var isOfficial: Boolean = false,
) {
    /** The id and the text under the names the publish editor reads. */
    val topicId: String? get() = id
    val topic: String? get() = content
}
