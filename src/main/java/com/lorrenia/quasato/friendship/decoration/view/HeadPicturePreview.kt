/*
 * Shows a composed header preview: the user's avatar, the special friend's avatar and a decoration
 * pendant image stacked in one FrameLayout. The layout is inflated once at construction, and
 * bindData fills the three image views from a header bean and a chosen tool.
 */
package com.lorrenia.quasato.friendship.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import binding.LayoutHeadPicturePreviewBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import image.ImageLoader

class HeadPicturePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * itself.
     */
    private val binding = LayoutHeadPicturePreviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Center-crops without a placeholder, unlike the avatar loads below.
     */
    fun loadImage(view: ImageView, img: String) {
        ImageLoader.getLoader(view.context).load(img).centerCrop().into(view)
    }

    /**
     * The bean may be null, which skips both avatars. Each image loads only when its URL is
     * non-null; otherwise that view keeps its current content.
     */
    fun bindData(bean: FriendShipHeaderBean?, tool: IntimacyTool) {
        bean?.userInfo?.avatar?.let {
            ImageLoader.getLoader(context).load(it)
                .placeholder(R.drawable.singer_place_holder)
                .centerCrop()
                .into(binding.ivAvatar)

        }
        bean?.specialFriend?.avatar?.let {
            ImageLoader.getLoader(context).load(it)
                .placeholder(R.drawable.singer_place_holder)
                .centerCrop()
                .into(binding.ivSpecialFriend)
        }
        tool.profilePendant?.profileImg?.let {
            loadImage(binding.ivFriendShip, it)
        }
    }
}
