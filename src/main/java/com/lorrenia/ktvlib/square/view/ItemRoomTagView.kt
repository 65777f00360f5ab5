/*
 * Shows a hashtag-style chip with an icon, a text label and a coloured background. bindTag
 * prefixes "#" when missing, applies the colours and picks the icon: a URL first, then a resource
 * id, otherwise the icon is hidden. bindTagSafely converts colour strings with defaults and
 * ignores any exception.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import vs.ItemRoomTagBinding

class ItemRoomTagView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding = ItemRoomTagBinding.inflate(LayoutInflater.from(context), this, true)
    val defaultBgColor: Int = Color.parseColor("#59FFFFFF")
    val defaultContentColor: Int = Color.parseColor("#000000")

    fun setMarqueeEnabled(autoScroll: Boolean) {
        binding.tagContent.setMarqueeOrNot(autoScroll)
    }

    fun bindTag(
        iconUrl: String?,
        resId: Int?,
        tagContent: String?,
        bgColor: Int,
        contentColor: Int
    ) {
        // For example, "party" becomes "#party", while "a#b" is kept as it is. A null tagContent
        // becomes "#null" through the string template.
        val content = with(tagContent) {
            if (this != null && contains("#")) {
                tagContent
            } else {
                "#$tagContent"
            }
        }
        binding.tagContent.text = content
        // -1 means "leave unchanged". Since opaque white is also -1 as an int, it is never
        // applied.
        if (contentColor != -1) {
            binding.tagContent.setTextColor(contentColor)
        }
        if (bgColor != -1) {
            binding.tagBackground.setBackgroundColor(bgColor)
        }
        // Visibility is reset first so a reused view whose icon was hidden can show one again.
        binding.tagIcon.isVisible = true
        if (iconUrl.isNullOrEmpty().not()) {
            val requestManager = if (isContextValid(context)) Glide.with(context) else null
            requestManager?.load(iconUrl)?.into(binding.tagIcon)
        } else if (resId != null && resId != 0) {
            binding.tagIcon.setImageResource(resId)
        } else {
            binding.tagIcon.isVisible = false
        }
    }

    /**
     * Any exception is swallowed, so a bind that fails part way leaves the views partly updated.
     */
    fun  bindTagSafely(
        iconUrl: String? = null,
        resId: Int? = 0,
        tagContent: String?,
        tagContentColor:  String?,
       bgColor: String? = null
    ) {
        try {
            bindTag(iconUrl, resId, tagContent, ColorUtils.parseColorOr(bgColor, defaultBgColor),
                ColorUtils.parseColorOr(tagContentColor, defaultContentColor))
        } catch (e: Exception) {
        }
    }


}
