/*
 * Supplies the row text by calling the inherited userLine with the avatar-like template; there are
 * no fields of its own.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetImageMessageModel
import com.melodi.android.melodi.R

/** A message row: "<user> liked your avatar". */
class LikeAvatarModel : BaseTweetImageMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_like_avatar_line)
}
