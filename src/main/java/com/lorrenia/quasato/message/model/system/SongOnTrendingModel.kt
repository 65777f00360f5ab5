/*
 * Builds a trending row: the bean's song name becomes recordingName, and buildMessageContent puts
 * it into the "sm_song_name" slot with recordingId and type from the base, passing no users.
 */
package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<recording> is on trending". */
class SongOnTrendingModel : ImageModel() {
    /**
     * Stays null until convertFromMessageBean runs; a null name is handed to the container as is.
     */
    @JvmField
    var recordingName: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        recordingName = messageBean.songName
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        return ContentBuilder.line(ctx, R.string.message_song_on_trending_line, null, type, timestamp,
            "sm_song_name" to Container.songNameContainer(recordingName, recordingId, type))
    }
}
