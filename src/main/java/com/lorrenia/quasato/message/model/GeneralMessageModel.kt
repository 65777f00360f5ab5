package com.lorrenia.quasato.message.model

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageButtonBean
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.user.model.FriendUserModel

/**
 * A message the server lays out itself: its user, its text, an image on the right or a button
 * (type 2 follows the user; any other shows the button's value).
 */
class GeneralMessageModel : BaseModel() {
    @JvmField
    var user: FriendUserModel? = null
    @JvmField
    var button: MessageButtonBean? = null
    @JvmField
    var image: String? = null
    @JvmField
    var actionUrl: String? = null
    @JvmField
    var originText: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        user = messageBean.user
        button = messageBean.button
        image = messageBean.cover
        actionUrl = messageBean.redirectUrl
        originText = messageBean.text
        if (userAvatar == null) userAvatar = user?.avatar
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(originText ?: "")
}
