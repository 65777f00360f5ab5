/*
 * A chat message carrying a GIF and an optional watermark URL. It supports single-line display,
 * with the text drawn from a string resource.
 */
package com.lorrenia.quasato.online.smgateway.bean

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.shared.resource.R
import he.c_2

class MessageGifBean : MessageBaseBean() {

    @c_2("gif")
    var chatGifBean: ChatGifBean? = null

    @c_2("watermark_url")
    var watermarkUrl: String? = null

    /**
     * Formats the string resource with userBean's nickName, or with an empty string when that is
     * null.
     */
    override fun getSingleContent(): CharSequence =
        ResourceUtils.getString(R.string.mS, userBean.nickName ?: "")

    override fun isSupportSingleLine(): Boolean {
        return true
    }

    /**
     * False when chatGifBean is null, its url is null, or the url is empty; otherwise true.
     */
    fun isAvailable(): Boolean {
        val url = chatGifBean?.url ?: return false
        return url.isNotEmpty()
    }
}
