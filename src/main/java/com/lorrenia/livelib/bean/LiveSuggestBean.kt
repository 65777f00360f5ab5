/*
 * One new-live-room suggestion: a type string, with title, text and image constants below, plus
 * its content.
 */
package com.lorrenia.livelib.bean

import he.c_2

/**
 * 新建直播的推荐标题
 */
class LiveSuggestBean {

    @c_2("type")
    var type: String? = null

    @c_2("content")
    var content: String? = null

    companion object {
        const val TYPE_TITLE = "title"
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
    }
}
