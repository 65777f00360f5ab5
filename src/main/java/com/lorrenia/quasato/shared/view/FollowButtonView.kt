/*
 * A follow button that shows either a friends image or a text label, choosing between three looks
 * from the follow state. Every branch sets the visibility of both children, so which child shows
 * does not depend on the previous state.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.FollowButtonViewBinding

class FollowButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FollowButtonViewBinding = FollowButtonViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Gray label color for the followed state; defaultTextColor from resources is used when not
     * following.
     */
    private var followTextColor = Color.parseColor("#9197A3")
    private var defaultTextColor = ResourceUtils.getColor(SharedR.color.follow_text)

    fun setFollowState(isFriend: Boolean, isFollow: Boolean) {
        // Friendship takes precedence over following; the friend look drops the background and
        // leaves the hidden label's text and color unchanged.
        if (isFriend) {
            binding.root.setBackgroundResource(0)
            binding.ivFriends.visibility = View.VISIBLE
            binding.tvFollow.visibility = View.GONE
        } else if (isFollow) {
            binding.tvFollow.setTextColor(followTextColor)
            binding.root.setBackgroundResource(R.drawable.bg_follow_text_button)
            binding.tvFollow.text = context.getString(SharedR.string.followed)
            binding.ivFriends.visibility = View.GONE
            binding.tvFollow.visibility = View.VISIBLE
        } else {
            binding.tvFollow.setTextColor(defaultTextColor)
            binding.root.setBackgroundResource(R.drawable.bg_follow_text_button)
            binding.tvFollow.text = context.getString(SharedR.string.follow)
            binding.ivFriends.visibility = View.GONE
            binding.tvFollow.visibility = View.VISIBLE
        }
    }
}
