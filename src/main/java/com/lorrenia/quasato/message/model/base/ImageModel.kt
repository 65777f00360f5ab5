/*
 * Extends BaseModel with recording fields copied from a MessageItemBean, and classifies the
 * message by its media type string.
 */
package com.lorrenia.quasato.message.model.base

import com.lorrenia.quasato.message.bean.MessageItemBean

abstract class ImageModel : BaseModel() {
    @JvmField
    var recordingId: String? = ""
    @JvmField
    var recordingCover: String? = ""
    @JvmField
    var mediaType: String? = null
    open override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        recordingId = messageBean.recId
        // The cover URL is read from the bean's songPic field.
        recordingCover = messageBean.songPic
        mediaType = messageBean.mediaType
    }

    /**
     * True only for the four listed media types; a null or any other mediaType gives false.
     */
    val isVideoCollabInvite: Boolean
        get() = mediaType?.let {
            when (it) {
                "video_collab_invite",
                "video_collab_join",
                "video_collab_group_invite",
                "video_collab_group_join" -> true
                else -> false
            }
        } ?: false
}
