/*
 * Maps a message bean onto a ranking-list row: convertFromMessageBean copies the link, text, rank
 * tags, recording and song fields and the first user's id and name, and buildMessageContent shows
 * the text as is, or an empty string when it is null.
 */
package com.lorrenia.quasato.message.model.rank

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel

/** A recording of yours that made a list: its text, cover, song and the rank tags it holds. */
class RecordingOnTheListModel : BaseModel() {
    @JvmField
    var redirectUrl: String? = null
    @JvmField
    var content: String? = null
    @JvmField
    var recordingTagList: List<RecordingRankTagBean>? = null
    @JvmField
    var recordingId: String? = null
    @JvmField
    var recordingCover: String? = null
    @JvmField
    var songName: String? = null
    @JvmField
    var songId: String? = null
    @JvmField
    var userId: String? = null
    @JvmField
    var userName: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        redirectUrl = messageBean.redirectUrl
        content = messageBean.text
        recordingTagList = messageBean.recordingTags
        recordingId = messageBean.recId
        // The cover is the bean's song picture.
        recordingCover = messageBean.songPic
        songName = messageBean.songName
        songId = messageBean.songId
        // Only the first user counts; with a null or empty list both userId and userName end up
        // null.
        val user = messageBean.messageUserBeanList?.firstOrNull()
        userId = user?.userId
        userName = user?.userName
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(content ?: "")
}
