/*
 * Holds one Pro assistant message, with each property tagged by a c_2 annotation that carries its
 * snake_case key. Every field has a default, so missing values become 0 or empty strings, and
 * msgType chooses between the service and recording-review kinds.
 */
package com.lorrenia.quasato.message.activity.ui.bean

import he.c_2

/**
 *ProHelperMessage
 *Pro消息
 */
data class ProHelperMessage(
    @c_2("created_on")
    val createdOn: Long = 0,

    @c_2("image")
    val image: String = "",

    @c_2("jump_link")
    val jumpLink: String = "",

    @c_2("jump_text")
    val jumpText: String = "",

    @c_2("text")
    val text: String = "",

    @c_2("title")
    val title: String = "",

    @c_2("record_image")
    val recordImage: String = "",

    @c_2("record_title")
    val recordTitle: String = "",

    @c_2("record_name")
    val recordName: String = "",

    @c_2("msg_type")
    val msgType: Int = 0

) {


    /**
     * The default msgType of 0 matches neither constant below.
     */
    companion object {
        // 服务号消息
        const val TYPE_SERVICE = 1

        // 录音审核状态消息
        const val TYPE_RECORD_REVIEW = 2

    }
}
