/*
 * Turns a vote-request message item into a row line by keeping the item's users on conversion.
 * When the line is built, the first user's bold name goes into sm_user_name and the relative time
 * goes into sm_update_time.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> asks you to vote for the recording". */
class AskFollowerVotesModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        // Replaced on every conversion, so a reused model never shows the users of an earlier
        // item.
        userModels = messageBean.messageUserBeanList
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // orEmpty() passes a list instead of null, so line() still fills sm_user_name; with no
        // users, the name and id are both null and the piece becomes empty text.
        return ContentBuilder.line(ctx, R.string.message_ask_follower_votes_line, userModels.orEmpty(), type, timestamp)
    }
}
