/*
 * Type-40003 visitor row holding read state, the visiting user and visit time; its shown text is
 * the user's name, or empty when the user or the name is null.
 */
package com.lorrenia.quasato.message.model.visitor

import aa.c_2
import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.user.model.UserModel

class VisitorModel : BaseModel() {
    @c_2("is_read")
    var isRead: Boolean? = null
    @c_2("user")
    var user: UserModel? = null
    @c_2("visit_time")
    var visitTime: Long? = null
    override val type: Int
        get() = 40003
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(user?.name ?: "")
}
