/*
 * A drawer entry made of an icon and a title. The icon, title and width fraction are read from XML
 * attributes. The item's width is set once, as that fraction of the screen width. Later calls can
 * change the icon and the text, or disable the item.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import databinding.LiveCommonDrawerItemBinding

/**
 * 通用底部抽屉自定义 item，由图标和文字组成
 */
class LiveCommonDrawerItemView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private val binding: LiveCommonDrawerItemBinding = LiveCommonDrawerItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.LiveCommonDrawerItemView)
        val drawable =
            ta.getResourceId(R.styleable.LiveCommonDrawerItemView_itemIcon, 0)
        val title = ta.getString(R.styleable.LiveCommonDrawerItemView_itemTitle)
        // Defaults to a quarter of the screen, so a 1080px-wide screen gives a 270px item.
        val widthPercent = ta.getFloat(R.styleable.LiveCommonDrawerItemView_widthPercent, 0.25f)
        // The values are already copied out, so the typed array can be released before they are
        // applied.
        ta.recycle()
        binding.ivDrawerIcon.setImageResource(drawable)
        binding.tvDrawerTitle.text = title
        binding.lytDrawerEntryItem.setLayoutWidth((ScreenUtils.getScreenWidth() * widthPercent).toInt())
    }

    fun setIcon(iconRes: Int) {
        binding.ivDrawerIcon.setImageResource(iconRes)
    }

    /**
     * Passing true only sets isEnabled; alpha is not set back after an earlier disable.
     */
    fun setItemEnable(enable: Boolean) {
        this.isEnabled = enable
        if (!enable) {
            binding.ivDrawerIcon.alpha = 0.5f
            binding.tvDrawerTitle.alpha = 0.5f
        }
    }

    fun setText(text: String) {
        binding.tvDrawerTitle.text = text
    }
}
