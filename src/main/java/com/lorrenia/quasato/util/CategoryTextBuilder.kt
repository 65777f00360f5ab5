/*
 * Turns categories into clickable hashtag text: each category becomes "#name " with a click span
 * that opens its action URL through DeeplinkRouter plus a typeface style, and buildCategorySpans
 * appends the single spans in list order.
 */
package com.lorrenia.quasato.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.general.bean.Category
import com.lorrenia.quasato.general.view.hashtag.HashTagClickSpan
import com.lorrenia.quasato.general.view.hashtag.HashTagHelper
import app.deeplink.DeeplinkRouter

object CategoryTextBuilder {

    @JvmStatic
    fun buildCategorySpan(ctx: Context, category: Category?, normalColorRGB: Int, pressedColorRGB: Int): SpannableStringBuilder {
        if (category == null) {
            return SpannableStringBuilder()
        }
        // The trailing space keeps appended tags apart, so names A and B give "#A #B ".
        var tag = "#" + category.name + " "
        var span = SpannableStringBuilder(tag)
        // A missing action URL reaches the click span as an empty string rather than null.
        val url = category.actionUrl ?: ""
        span = StringUtils.setClickableSpan(span, tag, HashTagClickSpan(url, object : HashTagHelper.OnHashTagClickListener {
            override fun onClick(view: View, s: String?) {
                DeeplinkRouter.open(ctx, s)
            }
        }, normalColorRGB, pressedColorRGB))
        span = StringUtils.setTypeFace(span, tag, 1)
        return span
    }

    @JvmStatic
    fun buildCategorySpans(ctx: Context, categoryList: List<Category>?, normalColorRGB: Int, pressedColorRGB: Int): SpannableStringBuilder {
        // A null list yields an empty builder, just as an empty list does.
        if (categoryList == null) {
            return SpannableStringBuilder()
        }
        var span = SpannableStringBuilder()
        categoryList.forEach { span.append(buildCategorySpan(ctx, it, normalColorRGB, pressedColorRGB)) }
        return span
    }

}
