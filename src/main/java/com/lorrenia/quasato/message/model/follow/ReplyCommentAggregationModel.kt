/*
 * Builds the aggregated row for replies on one recording. convertFromMessageBean copies the
 * comment count, users, song name and text from a MessageItemBean. buildMessageContent hands the
 * whole user list plus a song-name slot and a text slot to ContentBuilder.line. Fields and pairs
 * match the praised-comment row; only the template resource differs.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> and others replied on <recording>: <text>". */
class ReplyCommentAggregationModel : ImageModel() {
    /**
     * From messageBean.commentNum; it defaults to 0 rather than null before conversion.
     */
    @JvmField
    var commentNum: Int = 0
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var recordingName: String? = null
    @JvmField
    var commentContent: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        commentNum = messageBean.commentNum
        userModels = messageBean.messageUserBeanList
        recordingName = messageBean.songName
        commentContent = messageBean.text
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // userModels.orEmpty() passes every user in the list, not just the first, and an empty
        // list when the field is null.
        return ContentBuilder.line(ctx, R.string.message_reply_comment_aggregation_line, userModels.orEmpty(), type, timestamp,
            "sm_song_name" to Container.songNameContainer(recordingName, recordingId, type),
            "sm_text" to Container.normalContainer(commentContent))
    }
}
