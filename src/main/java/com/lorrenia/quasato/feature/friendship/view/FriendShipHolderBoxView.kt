/*
 * Draws a placeholder box of the standard box size: an image resource, an optional caption and an
 * optional bottom shadow. bindHolder sets the size and shadow geometry on every call before it
 * fills the content, so the view needs no separate style call.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import databinding.FriendShipHolderBoxBinding
import dimens.DimenConstants
import dimension.DimensionConverter

class FriendShipHolderBoxView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private val binding =
        FriendShipHolderBoxBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Uses the same numbers as FriendShipBoxView's small style: width 0.81 of BOX_WIDTH, height
     * 0.26 of that width and a top margin of minus 0.65 of the height. For example, a width of 100
     * gives a height of 26 and a margin of about -16.9 before rounding; only margin layout params
     * get the margin.
     */
    private fun applyShadowSize() {
        binding.itemBottomShadow.let {
            val img2Width = 0.81f * DimenConstants.BOX_WIDTH
            val shadowWidth = DimensionConverter.roundPx(img2Width)
            val shadowHeight = (shadowWidth * 0.26f)
            val shadowTopMargin = shadowHeight * 0.65f
            it.updateLayoutParams<ViewGroup.LayoutParams> {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = -DimensionConverter.roundFloatPx(shadowTopMargin)
                width = shadowWidth
                height = DimensionConverter.roundFloatPx(shadowHeight)
            }
        }
    }

    fun bindHolder(imgRes: Int, showText: String?, showBottomShadow: Boolean) {
        setLayoutSize(DimensionConverter.roundPx(DimenConstants.BOX_WIDTH), DimensionConverter.roundPx(DimenConstants.BOX_HEIGHT))
        applyShadowSize()
        binding.friendShipBoxHolderBg.setImageResource(imgRes)
        // A null or empty caption hides the text view; the text is still assigned, so no stale
        // caption stays behind.
        binding.friendShipBoxHolderText.isVisible = !TextUtils.isEmpty(showText)
        binding.friendShipBoxHolderText.text = showText
        // INVISIBLE rather than GONE, so the hidden shadow still takes its space in the layout.
        binding.itemBottomShadow.isInvisible = !showBottomShadow
    }
}
