/*
 * Maps a message bean onto a couple-space gift row: after the base copy it takes the gifts, song
 * name, sender, text and redirect link, and the row's content is the server's text verbatim.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageGiftBean
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.user.model.FriendUserModel

/** The gifts a user sent to your couple space: the user, the gifts and the server's text. */
class ReceiveGiftCoupleSpaceModel : BaseModel() {
    @JvmField
    var giftModels: List<MessageGiftBean>? = null
    @JvmField
    var songName: String? = null
    @JvmField
    var user: FriendUserModel? = null
    @JvmField
    var text: String? = null
    @JvmField
    var actionUrl: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        giftModels = messageBean.gifts
        songName = messageBean.songName
        user = messageBean.user
        text = messageBean.text
        actionUrl = messageBean.redirectUrl
        // Runs after super, so an avatar the base already set is kept; only a null one takes the
        // sender's avatar, and it stays null when user is null.
        if (userAvatar == null) userAvatar = user?.avatar
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(text ?: "")
}
