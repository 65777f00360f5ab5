/*
 * Base model for chorus messages. convertFromMessageBean copies chorus text, song, grade and user
 * fields from a MessageItemBean after the parent conversion runs. buildMessageContent renders the
 * first user's name, the recording name and the timestamp into a string resource. Subclasses
 * override buildMessageContent and type and read the fields set here, so conversion must happen
 * before rendering.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.shared.resource.R

open class ChorusMessageModel() : UserJoinCollaborationModel() {
    @JvmField
    var text: String? = null
    @JvmField
    var songName: String? = null
    @JvmField
    var recordGrade: String? = null
    @JvmField
    var rCmdText: String? = null
    @JvmField
    var isNewFriend: Boolean = false
    @JvmField
    var user: MessageUserBean? = null
    @JvmField
    var userDesc: String? = ""
    @JvmField
    var chorusTaskDesc: String? = ""
    @JvmField
    var officialSuggestText: String? = ""
    @JvmField
    var showText: String? = ""
    @JvmField
    var userName: String? = ""
    @JvmField
    var isShow = false
    
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // If safeGet finds no user at index 0, the shared EMPTY_CONTENT is returned and no text is
        // built.
        val user = userModels.safeGet(0) ?: return BaseModel.EMPTY_CONTENT
        return ContentBuilder()
            .appendBuilder(ContentBuilder.Container.userNameContainer(user.userName, user.userId, type))
            .appendBuilder(ContentBuilder.Container.songNameContainer(recordingName, recordingId, type))
            .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
            .strRes(R.string.Re)
            .build(ctx, "sm_user_name", "sm_song_name", "sm_update_time")
    }

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        text = messageBean.text
        songName = messageBean.songName
        recordGrade = messageBean.recordGrade
        rCmdText = messageBean.rCmdText
        isNewFriend = messageBean.isNewFriend
        // Holds the first user, or null when userModels is null or empty.
        user = userModels?.getOrNull(0)
        userDesc = messageBean.userDesc
        chorusTaskDesc = messageBean.chorusTaskDesc
        officialSuggestText = messageBean.officialSuggestText
        showText = messageBean.showText
        // Keeps the last name in userNames, so a list of a and b gives b. A null or empty list
        // gives an empty string.
        userName = messageBean.userNames?.run {
            lastOrNull()
        } ?: ""
    }
    
    override val type: Int
        get() = TYPE
    companion object {
        const val TYPE = 37
    }
}
