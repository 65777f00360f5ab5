/*
 * Shows a relationship nickname badge: level text on a rounded background, the name in its own
 * color, a relationship icon, and a badge background that is a gradient when header colors exist
 * or plain white otherwise. The binding is a property initializer, so it is inflated during
 * construction, before any bindNickInfo call.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import databinding.FriendShipAliasesNameBinding
import imageloader.load

class FriendShipAliasesNameView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    /**
     * Returns null when headBg or its bgColor list is null, which sends the caller to the white
     * fallback; otherwise each color string is parsed and the ints feed a left-to-right gradient
     * with the parsed border color. An empty list still yields a drawable, not null.
     */
    private fun createHeadBgDrawable(headBg: FriendShipNewHeaderBean.RelationNickBg?): Drawable? {
        if (headBg == null) {
            return null
        }
        return headBg.bgColor?.map {
            ColorUtils.parseColor(it)
        }?.toIntArray()?.let {
            ColorUtils.createGradientDrawable(it, dpToPx(10), GradientDrawable.Orientation.LEFT_RIGHT, ColorUtils.parseColor(headBg.borderColor), DensityUtils.dpToPxFloat(0.5f))
        }
    }

    fun bindNickInfo(nickNameInfo: FriendShipNewHeaderBean.RelationNickInfo?, relationshipIcon: String?) {
        // The early return leaves the previous texts and backgrounds in the children until the
        // next non-null bind.
        if (nickNameInfo == null) {
            isVisible = false
            return
        }
        isVisible = true
        binding.level.text = nickNameInfo.level
        binding.name.text = nickNameInfo.name
        binding.name.setTextColor(ColorUtils.parseColor(nickNameInfo.nameColor))
        binding.relationLvIcon.load(relationshipIcon)
        binding.levelBg.background = ColorUtils.createRoundedBackground(nickNameInfo.levelBgColor, dpToPx(7))
        binding.nickBg.background = createHeadBgDrawable(nickNameInfo.headBg) ?: ColorUtils.createFillDrawable(android.graphics.Color.WHITE, dpToPx(10))
    }

    private val binding = FriendShipAliasesNameBinding.inflate(LayoutInflater.from(context), this).apply {
        name.disableFallbackLineSpacing()
    }
}
