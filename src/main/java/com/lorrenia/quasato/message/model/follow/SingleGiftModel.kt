/*
 * Builds the row for one gift sent to a recording. convertFromMessageBean copies the song name,
 * gift list and users, and buildMessageContent names the recording in the "sm_song_name" slot of
 * the single-gift template. The gift list stays on the model as a public field for Java callers
 * but does not feed the text line.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageGiftBean
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> sent a gift to <recording>". */
class SingleGiftModel : ImageModel() {
    @JvmField
    var recordingName: String? = null
    @JvmField
    var giftInfoModels: List<MessageGiftBean>? = null
    @JvmField
    var userModels: List<MessageUserBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        recordingName = messageBean.songName
        giftInfoModels = messageBean.gifts
        userModels = messageBean.messageUserBeanList
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // orEmpty keeps the user argument non-null, so with no users the line gets an empty list.
        return ContentBuilder.line(ctx, R.string.message_single_gift_line, userModels.orEmpty(), type, timestamp,
            "sm_song_name" to Container.songNameContainer(recordingName, recordingId, type))
    }
}
