/*
 * Builds the grid row for gifts one user sent to your recording. convertFromMessageBean copies the
 * users, gifts, song name and recording id from a MessageItemBean. buildMessageContent then uses
 * the song name and that id for the "sm_song_name" slot. This class declares its own recordingId,
 * filled from messageBean.recId.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageGiftBean
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.melodi.android.melodi.R

/** The gifts a user sent to one of your recordings, shown together in a grid. */
class ReceiveGiftAggregationModel : BaseModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var giftModels: List<MessageGiftBean>? = null
    @JvmField
    var songName: String? = null
    /**
     * Set from messageBean.recId and passed to songNameContainer together with songName and type.
     */
    @JvmField
    var recordingId: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        giftModels = messageBean.gifts
        songName = messageBean.songName
        recordingId = messageBean.recId
    }

    /**
     * Container is reached through ContentBuilder by full name because this file does not import
     * it; a null user list becomes empty through orEmpty.
     */
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder =
        ContentBuilder.line(ctx, R.string.message_receive_gift_aggregation_line, userModels.orEmpty(), type, timestamp,
            "sm_song_name" to ContentBuilder.Container.songNameContainer(songName, recordingId, type))
}
