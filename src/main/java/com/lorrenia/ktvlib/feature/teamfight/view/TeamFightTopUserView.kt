/*
 * Draws one ranked team slot. Index 0, index 1 and any other index each get their own tint colour
 * and badge drawable. The user's profile image is loaded into a bordered avatar, with a tinted
 * default drawable handed to the loader. Every bindUser call resets crown visibility, badge,
 * avatar and click handler, so the same view can be rebound freely.
 */
package com.lorrenia.ktvlib.feature.teamfight.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R as KtvlibR
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import databinding.TeamFightTopUserViewBinding
import imageloader.ImageLoader

class TeamFightTopUserView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = TeamFightTopUserViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only 0 and 1 have dedicated colours; every other index falls through to the else colour.
     */
    private fun getColorHex(index: Int) = when (index) {
        0 -> "#FFFFDE57"
        1 -> "#FFC8E2EE"
        else -> "#FFF8B79F"
    }

    private fun getIndexBackground(index: Int) = when (index) {
        0 -> R.drawable.s
        1 -> R.drawable.t
        else -> R.drawable.u
    }

    @SuppressLint("SetTextI18n")
    fun bindUser(index: Int, user: UserInfo? = null, isBlue: Boolean? = false, listener: UserClickListener? = null) {
        // Only the first slot shows a crown: on the left for red (isBlue false), on the right for
        // blue. A null isBlue hides both crowns, because neither comparison matches.
        if (index == 0) {
            binding.ivCrownLeft.isVisible = isBlue == false
            binding.ivCrownRight.isVisible = isBlue == true
        } else {
            binding.ivCrownLeft.isVisible = false
            binding.ivCrownRight.isVisible = false
        }

        // The badge is 1-based, so index 0 shows 1.
        binding.tvIndex.text = "${index + 1}"
        binding.tvIndex.background = ResourceUtils.getDrawable(getIndexBackground(index))

        // One tinted default drawable is built per bind and passed for both drawable arguments of
        // the load.
        val defaultAvatarDrawable = ResourceUtils.getDrawable(KtvlibR.drawable.Z4).apply {
            setTint(Color.parseColor(getColorHex(index)))
        }
        binding.ivAvatar.apply {
            borderColor = Color.parseColor(getColorHex(index))
            ImageLoader.load(this, user?.profile_image, defaultAvatarDrawable, defaultAvatarDrawable)
        }

        // The handler captures this call's user, which may be null for an empty slot. With no
        // listener, clicks do nothing.
        setOnDebouncedClick {
            listener?.onUserClick(user)
        }
    }

    interface UserClickListener {
        fun onUserClick(user: UserInfo?)
    }
}
