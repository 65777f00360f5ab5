/*
 * Builds a collab-join row: convertFromMessageBean records the bean's type, users and song name,
 * and buildMessageContent assembles the text with a ContentBuilder, appending the first user's
 * name, the recording name and the timestamp after the template.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A user joined the recording's collab: the row shows the user, the song and the cover. */
open class UserJoinCollaborationModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var recordingName: String? = ""
    private var messageType = 0

    /**
     * Reports the type read from the bean, so it is 0 until convertFromMessageBean runs, and the
     * name containers below receive that value.
     */
    override val type: Int
        get() = messageType

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        messageType = messageBean.type
        userModels = messageBean.messageUserBeanList
        recordingName = messageBean.songName
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // Only the first user is shown; a null or empty list leaves both the name and the id null.
        val user = userModels?.firstOrNull()
        return ContentBuilder()
            .strRes(R.string.message_user_join_collab)
            .appendBuilder(ContentBuilder.Container.userNameContainer(user?.userName, user?.userId, type))
            .appendBuilder(ContentBuilder.Container.songNameContainer(recordingName, recordingId, type))
            .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
            .build(ctx, "sm_user_name", "sm_song_name", "sm_update_time")
    }
}
