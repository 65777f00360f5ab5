/*
 * Shows two avatars and a relation icon over a rounded background built from colour strings;
 * setAvatarsAndBackground does all binding and can be called again to rebind.
 */
package com.lorrenia.quasato.shared.view.intimate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as ViewR
import imageloader.loadImage
import imageloader.loadWithPlaceholder
import databinding.IntimateChorusLabelBinding

class IntimateChorusLabelView : ConstraintLayout {

    private val binding = IntimateChorusLabelBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 设置两个头像、背景色（多个时渐变）和亲密关系图标
     */
    fun setAvatarsAndBackground(
        avatar1: String?,
        avatar2: String?,
        bgColorList: List<String?>?,
        intimateUrl: String?
    ) {
        // A null or empty colour list skips this block, so any earlier background stays, while
        // avatars and icon below still load.
        bgColorList
            ?.takeIf { it.isNotEmpty() }
            ?.let { colors ->
                val gradielDrawable = 20.dpToPx().let { radius ->
                    val white = ResourceUtils.getColor(R.color.M)
                    // A single colour such as listOf("#FF0000") goes to createDrawable unparsed;
                    // two or more are each parsed with the R.color.M colour as second argument,
                    // packed into an int array and given the same 20 dp radius.
                    if (colors.size < 2) {
                        ColorUtils.createDrawable(colors.firstOrNull(), radius)
                    } else {
                        ColorUtils.createGradientDrawable(
                            colors.map { intColor -> ColorUtils.parseColor(intColor, white) }.toIntArray(),
                            radius
                        )
                    }
                }

                binding.root.background = gradielDrawable

            }
        binding.civAvatar1.loadWithPlaceholder(avatar1, ViewR.drawable.Q0)
        binding.civAvatar2.loadWithPlaceholder(avatar2, ViewR.drawable.Q0)
        binding.ivIntimate.loadImage(intimateUrl)
    }
}
