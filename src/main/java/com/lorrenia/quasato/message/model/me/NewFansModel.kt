/*
 * Builds the row for a new follower. convertFromMessageBean copies the users and two flags,
 * isFollowed and isFriend, from a MessageItemBean. buildMessageContent passes only the users, with
 * no slot pairs, to the new-fans template.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.BaseModel
import com.melodi.android.melodi.R

/** A message row: "<user> started following you". */
class NewFansModel : BaseModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    /**
     * Mirrors messageBean.isFollowed under a shorter name; false until conversion runs.
     */
    @JvmField
    var isFollow: Boolean = false
    @JvmField
    var isFriend: Boolean = false

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        isFollow = messageBean.isFollowed
        isFriend = messageBean.isFriend
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // No vararg pairs follow the timestamp, so the template receives only the user list, type
        // and timestamp.
        return ContentBuilder.line(ctx, R.string.message_new_fans_line, userModels.orEmpty(), type, timestamp)
    }
}
