/*
 * Fills a ChainListView with circular avatars of recommended users by supplying how each item view
 * is created and bound. Each avatar gets a border in borderColor, which is white unless a subclass
 * overrides it. Glide loads the user's portrait with a default-avatar placeholder. A tap first
 * reports the user to the optional RecommendAvatarClickListener, then opens that user's profile
 * deep link.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.user.model.RecommendFriendItemRecommendReasonUser
import router.CommunityRouter
import router.DeepLinkRouter

open class FindFriendAvatarListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChainListView<CircleImageView, RecommendFriendItemRecommendReasonUser>(context, attrs, defStyleAttr) {
    open val borderColor: Int
        get() = Color.WHITE


    override fun createItemView(ctx: Context): CircleImageView {
        return CircleImageView(ctx).apply {
            // The color is read from the list view, so a subclass overriding borderColor recolors
            // every avatar's border.
            setBorderColor(this@FindFriendAvatarListView.borderColor)
            setBorderWidth(ResourceUtils.dpToPx(1f))
        }
    }

    override fun bindItemView(view: CircleImageView, data: RecommendFriendItemRecommendReasonUser, dataIndex: Int) {
        // With an invalid context, nothing is loaded and no click handler is set for this item.
        if (!isContextValid(view.context)) {
            return
        }
        (if (!isContextValid(view.context)) null else Glide.with(view))
            ?.load(data.portrait)
            ?.centerCrop()
            ?.dontAnimate()
            ?.placeholder(R.drawable.default_avatar)
            ?.into(view)
        view.setOnClickListener {
            // The listener is notified first, and navigation happens whether or not a listener is
            // set.
            avatarClickListener?.onClick(data)
            DeepLinkRouter.open(view.context, CommunityRouter.userProfileUrl(data.userId))
        }
    }


    private var avatarClickListener: RecommendAvatarClickListener? = null

    fun setClickRecommendAvatar(listener: RecommendAvatarClickListener) {
        avatarClickListener = listener
    }

    interface RecommendAvatarClickListener {
        fun onClick(recommendUser: RecommendFriendItemRecommendReasonUser)
    }


}
