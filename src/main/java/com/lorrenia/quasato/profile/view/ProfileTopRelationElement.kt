/*
 * Styles one top intimate-relation badge from a TopIntimateRelation: a gradient background with an
 * optional border, a rounded level chip, the relation name and its colour, the level icon and the
 * level text. Colours are strings parsed by ColorUtils. Each background and colour step is skipped
 * when its data is missing, leaving whatever the view already showed.
 */
package com.lorrenia.quasato.profile.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.TopIntimateRelation
import databinding.ProfileTopRelationElementBinding
import imageloader.load

class ProfileTopRelationElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
) {
    private val binding = ProfileTopRelationElementBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    fun setTopRelation(topRelation: TopIntimateRelation) {
        binding.tvRelationName.disableFallbackLineSpacing()
        val colors = topRelation.locationColor?.backgroundColor.orEmpty()

        // Each colour string becomes one gradient stop; with an empty list the background is not
        // replaced.
        if (colors.isNotEmpty()) {
            val colorArray = colors.map { ColorUtils.parseColor(it) }
                .toIntArray()
            val borderColor = topRelation.locationColor?.borderColor
            // Both variants use a 12 dp corner radius; a border colour adds a 0.5 dp stroke on a
            // left-to-right gradient.
            binding.relationBgLay.background = if (borderColor.isNullOrEmpty()) {
                ColorUtils.createGradient(colorArray, 12.dpToPx())
            } else {
                ColorUtils.createBorderedGradient(
                    colorArray,
                    12.dpToPx(),
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    ColorUtils.parseColor(borderColor),
                    0.5f.dpToPx(),
                )
            }
        }

        // The level chip gets a solid, 12 dp rounded fill only when a level colour is given.
        if (!topRelation.locationColor?.levelBackgroundColor.isNullOrEmpty()) {
            binding.levelLay.background = ColorUtils.createRoundedSolid(
                ColorUtils.parseColor(topRelation.locationColor?.levelBackgroundColor),
                12.dpToPx(),
            )
        }

        // realRelationshipName wins when it is non-empty; otherwise the friend's relationshipName
        // is used, which may be null.
        binding.tvRelationName.text = if (!topRelation.realRelationshipName.isNullOrEmpty()) {
            topRelation.realRelationshipName
        } else {
            topRelation.intimateFriend?.relationshipName
        }

        if (topRelation.locationColor?.textColor != null) {
            binding.tvRelationName.setTextColor(ColorUtils.parseColor(topRelation.locationColor?.textColor))
        }

        binding.ivRelationLevel.load(topRelation.intimateFriend?.levelIcon)
        // The provided level string wins; without it the intimacy level number is formatted into
        // the S1 string.
        binding.tvRelationLevel.text = topRelation.intimateFriend?.intimacyLevelStr
            ?: ResourceUtils.getFormattedString(
                R.string.S1,
                topRelation.intimateFriend?.intimacyLevel,
            )
    }
}
