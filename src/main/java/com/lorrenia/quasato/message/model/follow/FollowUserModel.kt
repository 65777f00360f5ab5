/*
 * Builds the row line for a user who followed some number of users. Conversion keeps the count,
 * the acting users and the bean's objects. The line shows the first user's bold name, the count
 * and the relative time; the objects are stored alongside but do not enter the line.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageObjectBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> started following <text> users". */
class FollowUserModel : ImageModel() {
    @JvmField
    var userNum: Int = 0
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var objectModels: List<MessageObjectBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        // The count shown in the line; it is held separately from the objects list.
        userNum = messageBean.userNum
        userModels = messageBean.messageUserBeanList
        // Stored as the bean gives it, possibly null; nothing here reads it.
        objectModels = messageBean.objects
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // The count goes into sm_text as plain digits, so userNum 5 shows "5"; the users' piece
        // comes first, so sm_user_name is replaced before sm_text.
        return ContentBuilder.line(ctx, R.string.message_follow_user_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(userNum.toString()))
    }
}
