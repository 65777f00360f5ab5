/*
 * Builds the row for a repost of a recording. convertFromMessageBean copies the users and song
 * name. buildMessageContent passes them, with recordingId and type, to ContentBuilder.line under
 * the repost template. The order of assignments in conversion does not matter, since each one
 * reads only messageBean.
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

/** A message row: "<user> reposted <recording>". */
class RepostRecordModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var recordingName: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        recordingName = messageBean.songName
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // songNameContainer receives the name, id and type together, so the container gets
        // recordingId even when recordingName is null.
        return ContentBuilder.line(ctx, R.string.message_repost_record_line, userModels.orEmpty(), type, timestamp,
            "sm_song_name" to Container.songNameContainer(recordingName, recordingId, type))
    }
}
