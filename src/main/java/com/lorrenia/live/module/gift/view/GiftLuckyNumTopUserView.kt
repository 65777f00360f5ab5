/*
 * Renders one entry of a top-three user list: a rank badge, a crown and a bordered avatar, each
 * styled by the zero-based position. Index 0 and index 1 get their own drawables and colours, and
 * every other index, negative ones included, gets the third style. With a null user, the crown is
 * hidden but the rank number and the default avatar still show.
 */
package com.lorrenia.live.module.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrenia.live.R
import com.lorrenia.live.model.TopUser
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.GiftLuckyNumTopUserBinding
import imageloader.loadImage

class GiftLuckyNumTopUserView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding: GiftLuckyNumTopUserBinding =
        GiftLuckyNumTopUserBinding.inflate(LayoutInflater.from(context), this, true)

    @SuppressLint("SetTextI18n")
    fun bind(index: Int, user: TopUser?) {
        binding.run {
            if (user == null) {
                ivCrown.isGone = true
            } else {
                ivCrown.isVisible = true
                ivCrown.setImageResource(getCrownDrawable(index))
            }
            // The rank is shown one-based, so index 0 displays as 1.
            tvRank.text = (index + 1).toString()
            // The colour strings are in #AARRGGBB form, which Color.parseColor accepts.
            tvRank.setTextColor(Color.parseColor(getTextColorHex(index)))
            tvRank.background = ResourceUtils.getDrawable(getBadgeDrawable(index))
            ivAvatar.setBorderColor(Color.parseColor(getBorderColorHex(index)))
            // A null user passes a null profile, and the default avatar drawable is given for both
            // resource arguments.
            loadImage(
                ivAvatar,
                user?.profile,
                R.drawable.ic_top_user_avatar_default,
                R.drawable.ic_top_user_avatar_default
            )
        }
    }

    private fun getBorderColorHex(index: Int): String {
        return when (index) {
            0 -> "#FFFFD66E"
            1 -> "#FF9DB2E5"
            else -> {
                "#FFE4884E"
            }
        }
    }

    private fun getCrownDrawable(index: Int): Int {
        return when (index) {
            0 -> R.drawable.ic_top_user_crown_1
            1 -> R.drawable.ic_top_user_crown_2
            else -> R.drawable.ic_top_user_crown_3
        }
    }

    @DrawableRes
    private fun getBadgeDrawable(index: Int): Int {
        return when (index) {
            0 -> R.drawable.bg_top_user_rank_1
            1 -> R.drawable.bg_top_user_rank_2
            else -> R.drawable.bg_top_user_rank_3
        }
    }

    private fun getTextColorHex(index: Int): String {
        return when (index) {
            0 -> "#FFF18200"
            1 -> "#FF7187BF"
            else -> {
                "#FFBB5A1E"
            }
        }
    }

}
