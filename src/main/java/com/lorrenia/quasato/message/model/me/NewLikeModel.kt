/*
 * Builds the aggregated like row for a recording. The base class supplies userModels and
 * totalUserNum, and this class adds the song name and redirect URL in convertFromMessageBean after
 * the super call. buildMessageContent fills two slots: the count as text and the named recording.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.MultiUserTemplateMessageModel
import com.melodi.android.melodi.R

/** A message row: "<user> and <text> others liked <recording>". */
class NewLikeModel : MultiUserTemplateMessageModel() {
    @JvmField
    var recordingName: String? = null
    @JvmField
    var actionUrl: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        recordingName = messageBean.songName
        // Copied from messageBean.redirectUrl; it does not enter the text line.
        actionUrl = messageBean.redirectUrl
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // The pairs are passed text first, then song name; a totalUserNum of 7 gives the text "7".
        return ContentBuilder.line(ctx, R.string.message_new_like_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(totalUserNum.toString()),
            "sm_song_name" to Container.songNameContainer(recordingName, recordingId, type))
    }
}
