/*
 * Floating entrance view that inflates its binding into itself, fills icons, text and colors from
 * a UserBdFloatingInfo, and opens that info's web URL through DeepLinkRouter on click. A null info
 * hides the whole view. setIconVisibility and setCornerRadius remember their last arguments and
 * skip calls that repeat them.
 */
package com.lorrenia.quasato.share.trial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.view.isVisible

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.user.model.UserBdFloatingInfo

import databinding.TrialBdEntranceBinding

import imageloader.load

import router.DeepLinkRouter

class TrialBdEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EnhancedRelativeLayout(context, attrs, defStyleAttr) {
    val defaultRadius: Float = 40.dp.toFloat()

    /**
     * Cached state starts at 0f and false, so a first call with zero radii or both icons hidden
     * returns early and leaves the views as inflated.
     */
    private var leftRadius = 0f
    private var rightRadius = 0f
    private var leftVisible = false
    private var rightVisible = false

    val binding = TrialBdEntranceBinding.inflate(LayoutInflater.from(context), this, true)

    fun setIconVisibility(visibleLeft: Boolean, visibleRight: Boolean) {
        if (leftVisible == visibleLeft && rightVisible == visibleRight) {
            return
        }
        leftVisible = visibleLeft
        rightVisible = visibleRight

        binding.ivIconLeft.isVisible = visibleLeft
        binding.ivIconRight.isVisible = visibleRight

        // In LTR the left icon gets a 5dp left margin and the right icon a 5dp right margin; RTL
        // swaps these sides.
        val rtl = ResourceUtils.isRtl()
        if (visibleLeft) {
            binding.ivIconLeft.setMarginsPx(
                if (rtl) 0 else 5.dp,
                0,
                if (rtl) 5.dp else 0,
                0
            )
        }
        if (visibleRight) {
            binding.ivIconRight.setMarginsPx(
                if (rtl) 5.dp else 0,
                0,
                if (rtl) 0 else 5.dp,
                0
            )
        }
    }

    fun setCornerRadius(leftRadius: Float, rightRadius: Float) {
        if (this.leftRadius == leftRadius && this.rightRadius == rightRadius) {
            return
        }
        this.leftRadius = leftRadius
        this.rightRadius = rightRadius
        setCornerRadii(leftRadius, rightRadius, leftRadius, rightRadius)
    }

    fun setData(info: UserBdFloatingInfo?) {
        if (info == null) {
            isVisible = false
        } else {
            isVisible = true
            // Both images load the same icon; which of them shows is decided only by
            // setIconVisibility.
            binding.ivIconLeft.load(info.icon)
            binding.ivIconRight.load(info.icon)
            binding.tvText.text = (info.text ?: "")
            try {
                // A color string that fails to parse is ignored, so the text keeps its previous
                // color.
                if (!info.fontColor.isNullOrEmpty()) {
                    binding.tvText.setTextColor(ResourceUtils.parseColor(info.fontColor))
                }
            } catch (e: Exception) {
            }

            try {
                val colorList = info.bgColorList
                // Two or more colors give a left-to-right gradient, one gives a solid color; an
                // empty list or a bad color string throws, is caught, and leaves the background
                // unchanged.
                if (colorList.size > 1) {
                    binding.rootEntrance.background = GradientDrawable().apply {
                        colors = colorList.map { Color.parseColor(it) }.toIntArray()
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    }
                } else {
                    binding.rootEntrance.setBackgroundColor(Color.parseColor(colorList[0]))
                }
            } catch (e: Exception) {
            }

            // The listener captures this info, so each non-null setData replaces the URL that a
            // click opens.
            binding.rootEntrance.setOnClickListener {
                openEntranceUrl(info)
            }
        }

    }

    private fun openEntranceUrl(info: UserBdFloatingInfo) {
        // A null webUrl is passed on as an empty string.
        DeepLinkRouter.openUrl(context, info.webUrl ?: "")
    }
}
