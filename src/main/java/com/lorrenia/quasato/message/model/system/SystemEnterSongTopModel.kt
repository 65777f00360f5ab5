/*
 * Builds a song-top row: convertFromMessageBean keeps the rank, the recording name (the bean's
 * song name) and the song id, and buildMessageContent fills the song-name and rank slots of the
 * template without users.
 */
package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "Your <recording> is No. <text> on the song's top list". */
class SystemEnterSongTopModel : ImageModel() {
    @JvmField
    var rankingNum: Int = 0
    @JvmField
    var recordingName: String? = null
    /**
     * Copied from the bean; the built text does not read it.
     */
    @JvmField
    var songId: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        rankingNum = messageBean.rankingNum
        recordingName = messageBean.songName
        songId = messageBean.songId
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // The name container takes the base's recordingId and type; rank 1 becomes "1".
        return ContentBuilder.line(ctx, R.string.message_system_enter_song_top_line, null, type, timestamp,
            "sm_song_name" to Container.songNameContainer(recordingName, recordingId, type),
            "sm_text" to Container.normalContainer(rankingNum.toString()))
    }
}
