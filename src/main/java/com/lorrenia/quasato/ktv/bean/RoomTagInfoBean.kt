/*
 * Maps room tag settings from JSON: an on/off flag, toast and tip texts, topic tags, and the
 * "exist_tags" list as selectedTags.
 */
package com.lorrenia.quasato.ktv.bean

import json.SerializedName

class RoomTagInfoBean {
    @SerializedName("is_open_rec_room")
    var isOpenRecRoom: Int = 0

    @SerializedName("tag_count_exceed_toast")
    var tagCountExceedToast: String? = null

    @SerializedName("default_tag_tips")
    var defaultTagTips: String? = null

    @SerializedName("tag_tips")
    var tagTips: String? = null

    @SerializedName("topic_tags")
    var topicTags: List<TopicTagInfoBean>? = null

    @SerializedName("exist_tags")
    var selectedTags: List<TagInfoBean>? = null

    /**
     * Only the value 1 counts as open, while 0 and any other number count as closed.
     */
    fun isOpenRoomTag(): Boolean {
        return isOpenRecRoom == IS_OPEN_REC_ROOM
    }

    companion object {
        const val IS_OPEN_REC_ROOM = 1
    }
}
