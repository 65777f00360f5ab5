/*
 * Supplies the row text by calling the inherited userLine with the pick-vocal template; conversion
 * is inherited.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetImageMessageModel
import com.melodi.android.melodi.R

/** A message row: "<user> picked your vocal". */
class PickVocalModel : BaseTweetImageMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_pick_vocal_line)
}
