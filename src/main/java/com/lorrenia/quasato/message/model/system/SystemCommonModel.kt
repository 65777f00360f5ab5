package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.base.BaseModel

/**
 * A system notice. styleType picks what its right side shows: 1 a button (buttonValue opening
 * actionUrl), 2 the recording's cover, 3 a follow button for followUserId, 4 a join button.
 */
open class SystemCommonModel : BaseModel() {
    @JvmField
    var styleType: Int? = null
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var content: String? = null
    @JvmField
    var actionUrl: String? = null
    @JvmField
    var buttonValue: String? = null
    @JvmField
    var isFollowed: Boolean? = null
    @JvmField
    var followUserId: String? = null
    @JvmField
    var recordingCover: String? = null
    @JvmField
    var recordingId: String? = null
    /** The link the row opens instead of actionUrl when the server gives one. */
    @JvmField
    var cDeeplink: String? = null
    /** In seconds. */
    @JvmField
    var updateTime: Long? = null
    @JvmField
    var isRead: Boolean? = null
    @JvmField
    var isShowSpaceLine: Boolean = false
    @JvmField
    var bizCode: String? = null
    /** Set once the row's show events are logged. */
    @JvmField
    var logShow: Boolean = false

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        styleType = messageBean.styleType
        userModels = messageBean.messageUserBeanList
        content = messageBean.text
        actionUrl = messageBean.redirectUrl
        buttonValue = messageBean.buttonValue
        isFollowed = messageBean.isFollowed
        followUserId = messageBean.followUserId
        recordingCover = messageBean.songPic
        recordingId = messageBean.recId
        cDeeplink = messageBean.cDeeplink
        updateTime = messageBean.updateTime
        isRead = messageBean.isRead
        bizCode = messageBean.bizCode
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(content ?: "")

    companion object {
        /** A system list item as its row's model. */
        @JvmStatic
        fun convertFromFamilyMessageBean(bean: MessageItemBean): SystemCommonModel =
            SystemCommonModel().also { it.convertFromMessageBean(bean) }
    }
}
