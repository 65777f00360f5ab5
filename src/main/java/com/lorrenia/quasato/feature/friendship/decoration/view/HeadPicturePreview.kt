/*
 * Shows a friendship header preview by inflating the head-picture layout into this frame and
 * loading images into its ImageViews with Glide. bindData fills the user and special-friend
 * avatars from a FriendShipHeaderBean and the friendship pendant from an IntimacyTool, sending the
 * pendant through loadImage. Each load is skipped when the context is null or fails
 * isContextValid.
 */
package com.lorrenia.quasato.feature.friendship.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.bumptech.glide.p0
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import com.lorrenia.quasato.shared.view.R

import databinding.HeadPictureBinding

class HeadPicturePreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the layout is added as this view's child during construction,
     * before any bindData call.
     */
    private val binding = HeadPictureBinding.inflate(LayoutInflater.from(context), this, true)

    fun loadImage(view: ImageView, img: String) {
        // A null or invalid context leaves the view unchanged, and no request is started.
        view.context?.takeIf { it.isContextValid() }
            ?.let { Glide.with(it) }?.load(img)?.m()?.into(view)
    }

    fun bindData(data: FriendShipHeaderBean?, tool: IntimacyTool) {
        // A null bean skips both avatars, but the pendant below is still loaded from the tool.
        data?.let {
            binding.run {
                // When the avatar URL is null, no request is made and the ImageView keeps whatever
                // it showed before.
                it.userInfo?.avatar?.let { avatar ->
                    context?.takeIf { it.isContextValid() }
                        ?.let { Glide.with(it) }?.load(avatar)?.p0(R.drawable.avatar_default)
                        ?.m()?.into(ivUserAvatar)
                }
                it.specialFriend?.avatar?.let { avatar ->
                    context?.takeIf { it.isContextValid() }
                        ?.let { Glide.with(it) }?.load(avatar)?.p0(R.drawable.avatar_default)
                        ?.m()?.into(ivSpecialFriendAvatar)
                }
            }
        }
        // The pendant depends only on the tool, so it loads even when data is null.
        tool.profilePendant?.profileImg?.let {
            loadImage(binding.ivFriendShip, it)
        }
    }

}
