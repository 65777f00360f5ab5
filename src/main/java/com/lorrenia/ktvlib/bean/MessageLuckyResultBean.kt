/*
 * Builds the chat line for a lucky-gift prize. It fills a resource template that holds {name},
 * {gold} and {icon} placeholders with the sender's nickname, the gold amount passed to the
 * constructor and a gold icon span. getRichContent does all the work, and getSingleContent returns
 * the same text, since the message supports single-line display.
 */
package com.lorrenia.ktvlib.bean

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.live.model.LuckyResultModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.onlinelib.R
import span.AlbumImageLoadUtil
import com.lorrenia.live.R as LiveR

class MessageLuckyResultBean(
    /**
     * 抽中的金币数
     */
    val gold: Int) : MessageBaseBean() {

    /** The lucky gift's prize (gift, count, times returned, gold), as the chat's row shows it. */
    var model: LuckyResultModel = LuckyResultModel()

    companion object {
        const val PLACEHOLDER_NAME = "{name}"
        const val PLACEHOLDER_GOLD = "{gold}"
        const val PLACEHOLDER_ICON = "{icon}"
    }

    override fun isSupportSingleLine(): Boolean {
        return true
    }

    override fun getRichContent(): CharSequence {
        // With no sender the row is an empty string.
        userBean ?: return ""
        val sp = SpannableStringBuilder(ResourceUtils.getString(R.string.g0))
        // The template must contain each placeholder, because indexOf gives -1 for a missing one.
        // Only the first occurrence of each is used.
        var startIndex = sp.indexOf(PLACEHOLDER_NAME)
        // A null nickname becomes empty, so the name span then covers zero characters.
        val name = userBean.nickName ?: ""
        var endIndex = startIndex + PLACEHOLDER_NAME.length
        sp.replace(startIndex, endIndex, name)
        // INCLUSIVE_EXCLUSIVE lets text inserted right at the start of the name take the name span
        // too.
        sp.setSpan(AvatarUtils.getUserNameSpan(userBean), startIndex, startIndex + name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The search runs again after each replace because replacing shifts later text. For
        // example, "{name}" (6 chars) replaced by "Ann" (3 chars) moves every later index left by
        // 3.
        startIndex = sp.indexOf(PLACEHOLDER_GOLD)
        val goldStr = gold.toString()
        endIndex = startIndex + PLACEHOLDER_GOLD.length
        val colorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.g))
        sp.replace(startIndex, endIndex, goldStr)
        sp.setSpan(StyleSpan(Typeface.BOLD),startIndex,  startIndex + goldStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(colorSpan, startIndex, startIndex + goldStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // {icon} is not replaced: the span is set over its six characters.
        startIndex = sp.indexOf(PLACEHOLDER_ICON)
        endIndex = startIndex + PLACEHOLDER_ICON.length
        // With no App instance, the gold color span is used in place of the icon span.
        val goldIconSpan = App.INSTANCE?.let { AlbumImageLoadUtil(it, LiveR.drawable.x) } ?: colorSpan
        sp.setSpan(goldIconSpan,startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sp
    }

    override fun getSingleContent(): CharSequence {
        return richContent
    }
}
