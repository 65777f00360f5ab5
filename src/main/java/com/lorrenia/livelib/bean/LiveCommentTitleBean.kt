/*
 * Wraps a single mutable title string and has no serialization key annotations.
 */
package com.lorrenia.livelib.bean

data class LiveCommentTitleBean(
    var title: String
)
