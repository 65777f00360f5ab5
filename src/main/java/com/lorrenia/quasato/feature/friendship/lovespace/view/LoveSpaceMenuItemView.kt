/*
 * Builds a fixed-width menu item whose icon and title come from the LoveSpaceMenuItemView XML
 * attributes, with a red dot that callers can show or hide.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.feature.friendship.R
import databinding.ViewLoveSpaceMenuItemBinding

class LoveSpaceMenuItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?)
    : FrameLayout(context, attributeSet) {
    private val binding = ViewLoveSpaceMenuItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * For example, a 1080 px screen gives 200.88, and toInt in init truncates this to 200.
     */
    private val itemWidth = ScreenUtils.getScreenWidth() * 0.186f

    fun hideRedDot() {
        // Invisible rather than gone, so showing or hiding the dot does not shift the layout.
        binding.menuRed.isInvisible = true
    }

    fun showRedDot() {
        binding.menuRed.isInvisible = false
    }

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.LoveSpaceMenuItemView)
        // Falls back to -1 when the menuIcon attribute is missing.
        val iconRes = array.getResourceId(R.styleable.LoveSpaceMenuItemView_menuIcon, -1)
        val title = array.getString(R.styleable.LoveSpaceMenuItemView_menuTitle)
        array.recycle()
        binding.menuItem.setLayoutWidth(itemWidth.toInt())
        binding.menuIcon.setImageResource(iconRes)
        binding.menuTitle.text = title

    }
}
