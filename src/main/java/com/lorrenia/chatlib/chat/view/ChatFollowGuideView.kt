/*
 * Inflates the follow-guide layout into this view and tints its close button at construction.
 * Callers supply the guide text and the click handlers, and set follow before calling
 * updateVisibility to decide whether the guide appears.
 */
package com.lorrenia.chatlib.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.FollowGuideBinding

/**
 * 聊天页面关注
 *
 */
class ChatFollowGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): RelativeLayout(context, attrs) {
    private val binding = FollowGuideBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Set by the caller; true keeps the guide hidden on the next updateVisibility call.
     */
    var follow = false


    init {
        binding.closeButton.setColorFilter(ResourceUtils.getColor(R.color.chat_follow_guide_close))
    }

    fun updateVisibility(isHalfPage: Boolean?, chatType: String?, isShow: Boolean?) {
        if (isShow == true) {
            // The guide shows only when isShow is true, isHalfPage is exactly false (null hides
            // it), chatType is "1" and follow is false.
            this.visibility = if (isHalfPage == false && chatType == "1" && !follow) VISIBLE else GONE
        } else {
            this.visibility = GONE
        }
    }

    fun setCloseOnClickListener(l: OnClickListener) {
        binding.closeButton.setOnClickListener(l)
    }

    fun setFollowGuideText(followGuide: String) {
        binding.guideText.text = followGuide
    }

    fun setFollowOnClickListener(l: OnClickListener) {
        binding.followButton.setOnClickListener(l)
    }
}
