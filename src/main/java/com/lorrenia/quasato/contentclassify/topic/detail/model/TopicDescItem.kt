package com.lorrenia.quasato.contentclassify.topic.detail.model

/**
 * A titled section of a topic's description, its lines shown when it is expanded.
 */
class TopicDescItem(
    val title: String? = null,
    val text: List<String>? = null,
) {
    var isExpand: Boolean = false
}
