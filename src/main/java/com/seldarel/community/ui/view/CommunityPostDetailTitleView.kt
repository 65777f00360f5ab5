/*
 * A floating header bar for the post detail screen that forwards back, share, more and community
 * taps to one PostDetailClickListener, and shows the community name when there is one. Taps made
 * before a listener is set do nothing.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import nk.TitleBinding

/**
 * 帖子详情悬浮头部
 *
 */
class CommunityPostDetailTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding: TitleBinding = TitleBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Single receiver for all four header buttons; each call to
     * setOnClickCommunityPostDetailListener replaces it.
     */
    private var clickListener: PostDetailClickListener? = null

    init {
        binding.postTitleBack.setOnDebouncedClick {
            clickListener?.onBackClick()
        }

        binding.postTitleShare.setOnDebouncedClick {
            clickListener?.onShareClick()
        }
        binding.postTitleMore.setOnDebouncedClick {
            clickListener?.onMoreClick()
        }

        binding.postTitleSocialContainer.setOnDebouncedClick {
            clickListener?.onCommunityClick()
        }
    }


    fun setOnClickCommunityPostDetailListener(clickListener: PostDetailClickListener) {
        this.clickListener = clickListener
    }

    /**
     * The name and its arrow are shown or hidden together; share and more are made visible on
     * every call, whatever the name.
     */
    fun setTitleData(socialCommunityName: String?) {
        if (socialCommunityName.isNullOrEmpty()) {
            binding.postTitleSocialName.visibility = View.GONE
            binding.postTitleSocialArrow.visibility = View.GONE
        } else {
            binding.postTitleSocialName.visibility = View.VISIBLE
            binding.postTitleSocialArrow.visibility = View.VISIBLE
            binding.postTitleSocialName.text = socialCommunityName
        }
        binding.postTitleShare.visibility = View.VISIBLE
        binding.postTitleMore.visibility = View.VISIBLE
    }

    /**
     * Implemented by the screen hosting this header; each method matches exactly one button wired
     * in init.
     */
    interface PostDetailClickListener {
        /**
         * 点击返回按钮
         */
        fun onBackClick()

        /**
         * 点击分享按钮
         */
        fun onShareClick()

        /**
         * 点击更多按钮
         */
        fun onMoreClick()

        /**
         * 点击社团按钮
         */
        fun onCommunityClick()
    }
}
