/*
 * Inflates a tag layout with an icon, a background and text, and fills it from either int colors
 * or color strings. In bindTag, -1 means "keep the current color", and the icon comes from a URL
 * first, a resource id second, or is hidden. The string variant parses both colors, falling back
 * to defaults, and ignores any exception.
 */
package com.lorrenia.ktvlib.square.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import databinding.RoomTagFrameBinding
import image.ImageLoader

/**
 * 房间标签控件
 */
class RoomTagFrameView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this view during construction, so the binding's views exist before
     * any bind call.
     */
    val binding = RoomTagFrameBinding.inflate(LayoutInflater.from(context), this, true)

    val defaultBgColor = Color.parseColor("#C2FFFFFF")
    val defaultContentColor = Color.parseColor("#000000")

    /**
     * 设置滚动开关
     */
    fun setMarquee(marqueeOrNot : Boolean) {
        binding.tagContent.setMarqueeOrNot(marqueeOrNot)
    }

    fun bindTag(iconUrl: String?, resId: Int?, tagContent: String?,
                bgColor: Int, contentColor: Int) {
        binding.tagContent.text = tagContent
        // -1 leaves the current text color; because opaque white (0xFFFFFFFF) is also -1 as an
        // Int, it is skipped in the same way.
        if (contentColor != -1) {
            binding.tagContent.setTextColor(contentColor)
        }
        if (bgColor != -1) {
            binding.tagBackground.setBackgroundColor(bgColor)
        }
        // Made visible first so that a view hidden by an earlier bind shows again when this bind
        // has an icon.
        binding.tagIcon.visibility = View.VISIBLE
        if (iconUrl.isNullOrEmpty().not()) {
            ImageLoader.with(context).load(iconUrl).into(binding.tagIcon)
        } else if (resId != null && resId != 0) {
            binding.tagIcon.setImageResource(resId)
        } else {
            binding.tagIcon.visibility = View.GONE
        }
    }

    fun bindTagFromStrings(iconUrl: String?, resId: Int?, tagContent: String?,
                           tagContentColor: String?, bgColor: String?) {
        // Any exception from parsing or binding is swallowed, so the view may be left only partly
        // updated.
        try {
            bindTag(iconUrl, resId, tagContent,
                DrawableFactory.Instance.parseColorOrDefault(bgColor, defaultBgColor),
                DrawableFactory.Instance.parseColorOrDefault(tagContentColor, defaultContentColor))
        } catch (e: Exception) {
        }
    }


}
