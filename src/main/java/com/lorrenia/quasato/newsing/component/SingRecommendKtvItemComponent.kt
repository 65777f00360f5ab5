/*
 * Renders one room card in a recommendation list from a PartySquareRoomBean. getViewHolder
 * inflates the card and fixes its width to a fraction of the screen, and onBindData then runs the
 * ViewHolder's bind methods to fill title, subtitle, category, tags, online users, background,
 * corner icons and border. bindTitle stores the bean as the root view's tag, and the click handler
 * on the background reads it back before calling the listener. onViewVisible sends a show
 * analytics event once per bean, using the bean's own hasShowed flag. Several sizes and line or
 * row limits depend on the constant expanded flag and on a narrow-screen check.
 */
package com.lorrenia.quasato.newsing.component

import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.DeviceUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import config.AppConfig
import databinding.SingRecommendKtvBinding
import format.NumberFormatter
import image.loadImage
import listener.OnItemClickListener
import tags.TagAdapter

/**
 * moduleKey is only used as module_name in the show event; listener may be null, and then a click
 * does nothing beyond the pinned-state reset.
 */
class SingRecommendKtvItemComponent(
    private val moduleKey: String,
    var listener: OnItemClickListener?
) :
    TraceLegoComponent<SingRecommendKtvItemComponent.ViewHolder, PartySquareRoomBean>() {
    /**
     * Computed once per component: screen width divided by 2.5 and truncated, so 1080 gives 432,
     * and two and a half card widths span the screen.
     */
    private val targetWidth = (DeviceUtils.screenWidth() / 2.5F).toInt()

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            SingRecommendKtvBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            ).also {
                // The width is applied before the holder is returned, so every holder from this
                // component gets the same width whatever the parent measures.
                setLayoutWidth(it.root, targetWidth)
            }
        )
    }

    override fun onBindData(viewHolder: ViewHolder, model: PartySquareRoomBean) {
        // Reset on every bind so a recycled holder does not carry the pinned state of an earlier
        // item into the click handler below.
        viewHolder.isPinned = false
        viewHolder.apply {
            with(binding) {
                // bindTitle also stores the model in root.tag; the click handler checks that tag,
                // so without it clicks would be ignored.
                bindTitle(model)
                bindCategory(model)
                bindTags(model)
                bindOnlineUsers(model)
                bindBackground(model)
                bindTopRightIcon(model)
                bindRoomLevel(model)
                bindBorder(model)
            }
        }

        // The handler reads the bean from root.tag and the position at click time instead of
        // capturing model, so it reflects the holder's current binding.
        viewHolder.binding.roomBg.setOnDebouncedClick {
            if (viewHolder.binding.root.tag is PartySquareRoomBean) {
                if (viewHolder.isPinned) {
                    // For a pinned card the pinned-room state is set to 0 before the listener is
                    // told about the click.
                    AppConfig.setPinnedRoomState(0)
                }
                listener?.onItemClick(
                    viewHolder.binding.root,
                    viewHolder.binding.root.tag,
                    viewHolder.bindingAdapterPosition
                )
            }
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: PartySquareRoomBean) {
        // The flag lives on the bean, so scrolling the card out and back does not resend the
        // event; a new bean instance for the same room would send it again.
        if (model.hasShowed) return
        model.hasShowed = true
        AnalyticsTracker.trackEvent(
            "sing_newsingforyou_roomcard_show",
            AnalyticsTracker.EventBuilder()
                .putLong("room_id", model.roomId)
                .putInt("list_index", holder.absoluteAdapterPosition)
                .putString("module_name", moduleKey)
                .putString("r_info", model.rInfo),
        )
    }

    class ViewHolder(val binding: SingRecommendKtvBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * expanded is fixed at true and drives the larger sizes and the line and row limits in the
         * bind methods.
         */
        private val expanded = true
        private val singleRowMax = 1
        private val doubleRowMax = 2
        /**
         * Compared with ScreenUtils.screenWidth() in isNarrowScreen.
         */
        private val widthThreshold = 380

        /**
         * Refilled by bindAvatars on every bind in the fixed order avatar1, avatar2, avatar3, so
         * bindOnlineUsers can index it by user position.
         */
        private val avatarViews = lazy { arrayListOf<CircleImageView>() }
        var isPinned = false

        private fun isNarrowScreen() = ScreenUtils.screenWidth() < widthThreshold

        /**
         * With no playing song the subtitle row is hidden and the tag row gets a 10dp top margin;
         * with a song the row is shown and the margin is 7dp.
         */
        private fun bindSubTitle(model: PartySquareRoomBean) {
            with(binding) {
                ivSubTitleIcon.tag = model.songIcon
                if (model.playingSong.isNullOrEmpty()) {
                    tagRoom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = ResourceUtils.dpToPx(10)
                    }
                    // Animations are cancelled whenever the icon is hidden, so a recycled view
                    // does not keep rotating for a room without a song icon.
                    ivSubTitleIcon.cancelAnimations()
                    subTitleLayout.isVisible = false
                } else {
                    subTitleLayout.isVisible = true
                    // Falls back to the R.color.b0 resource colour when textColor is missing or
                    // unparsable; bindCategory and bindOnlineUsers use the same fallback.
                    val textColor = ColorUtils.parseColor(model.textColor, ResourceUtils.getColor(R.color.b0))
                    if (model.songIcon.isNullOrEmpty()) {
                        ivSubTitleIcon.cancelAnimations()
                        ivSubTitleIcon.isVisible = false
                    } else {
                        ivSubTitleIcon.isVisible = true
                        // If the context is no longer alive the load is skipped, but the icon
                        // still becomes visible and rotateContinuously is still called.
                        if (ivSubTitleIcon.context.isContextAlive()) {
                            Glide.with(ivSubTitleIcon).load(model.songIcon)?.into(ivSubTitleIcon)
                        }
                        ivSubTitleIcon.rotateContinuously(5000L)
                    }
                    tvSubTitle.text = model.playingSong
                    tvSubTitle.setTextColor(textColor)
                    tagRoom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = ResourceUtils.dpToPx(7)
                    }
                }
            }
        }

        private fun bindRoomName(model: PartySquareRoomBean) {
            with(binding.tvRoomName) {
                isVisible = true
                text = model.roomName?.trim()
                disableFallbackLineSpacing()
                if (expanded) {
                    // Three lines only when roomMode is 1, subRoomMode is 0 and the screen is not
                    // narrow; for example roomMode 1 with subRoomMode 2 gets two lines.
                    maxLines = if (model.roomMode == 1 && model.subRoomMode == 0 && !isNarrowScreen()) {
                        3
                    } else {
                        2
                    }
                } else {
                    maxLines = 3
                }
            }
        }

        private fun getAvatarViews() = avatarViews.value

        /**
         * All three avatars are hidden first, so only the ones bindOnlineUsers makes visible are
         * shown after a rebind.
         */
        private fun bindAvatars() {
            with(binding) {
                avatar1.isVisible = false
                avatar2.isVisible = false
                avatar3.isVisible = false

                with(getAvatarViews()) {
                    clear()
                    add(avatar1)
                    add(avatar2)
                    add(avatar3)
                    // The 38dp sizes are only set in this case; otherwise the container and avatar
                    // sizes are left as they already are.
                    if (expanded && !isNarrowScreen()) {
                        clOnlineUsersIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            height = 38.dp
                        }
                        forEach {
                            // The cast requires each avatar to sit in a LinearLayout and throws
                            // ClassCastException otherwise.
                            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                            layoutParams.height = 38.dp
                            layoutParams.width = 38.dp
                            it.layoutParams = layoutParams
                        }
                    }
                }
            }
        }

        fun bindTitle(model: PartySquareRoomBean) {
            // The difference is zero when the holder's position in its own adapter equals its
            // position in the RecyclerView, that is when no items from other adapters come before
            // it; only then is categoryNameType stored under R.id.jo.
            if (absoluteAdapterPosition - bindingAdapterPosition == 0) {
                binding.roomBg.setTag(R.id.jo, model.categoryNameType)
            }
            binding.root.tag = model
            bindRoomName(model)
            bindSubTitle(model)
        }

        fun bindTags(model: PartySquareRoomBean) {
            if (!model.tagList.isNullOrEmpty()) {
                // Gravity 2 is used on tablets or in right-to-left layouts, and gravity 1
                // otherwise.
                if (ResourceUtils.isTablet() || ResourceUtils.isRtl()) {
                    binding.tagRoom.setGravity(2)
                } else {
                    binding.tagRoom.setGravity(1)
                }
                // With expanded set, this always picks singleRowMax.
                binding.tagRoom.setMaxRow(
                    if (isNarrowScreen() || expanded) singleRowMax else doubleRowMax
                )
                // The TagAdapter is created once per tag view and reused, so later binds only
                // replace its data and text colour.
                if (binding.tagRoom.adapter == null) {
                    binding.tagRoom.adapter = TagAdapter()
                }
                (binding.tagRoom.adapter as? TagAdapter)?.setData(
                    model.tagList,
                    model.textColor,
                )
                binding.tagRoom.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so a null or empty tag list takes no space in the
                // layout.
                binding.tagRoom.visibility = View.GONE
            }
        }

        fun bindBorder(model: PartySquareRoomBean) {
            if (!model.borderImage.isNullOrEmpty()) {
                with(binding) {
                    ivRoomCoverBorder.isVisible = true
                    if (ivRoomCoverBorder.context.isContextAlive()) {
                        Glide.with(ivRoomCoverBorder).load(model.borderImage)?.into(ivRoomCoverBorder)
                    }
                }
            } else {
                binding.ivRoomCoverBorder.isVisible = false
            }
        }

        fun bindCategory(model: PartySquareRoomBean) {
            if (!model.categoryIcon.isNullOrEmpty()) {
                binding.ivCategory.isVisible = true
                if (binding.ivCategory.context.isContextAlive()) {
                    Glide.with(binding.ivCategory.context).load(model.categoryIcon)
                        ?.into(binding.ivCategory)
                }
            } else {
                binding.ivCategory.isVisible = false
            }
            val textColor = ColorUtils.parseColor(model.textColor, ResourceUtils.getColor(R.color.b0))
            binding.tvCategory.text = model.categoryName
            binding.tvCategory.setTextColor(textColor)

            // Category and corner icon views are set to 20dp and the category text to 10dp;
            // ivRoomLevel and ivTopRightIcon are sized here, not in their own bind methods.
            if (expanded) {
                binding.clCategory.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 20.dp
                }
                binding.ivCategory.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 20.dp
                    width = 20.dp
                }
                binding.ivRoomLevel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 20.dp
                    width = 20.dp
                }
                binding.ivTopRightIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 20.dp
                    width = 20.dp
                }
                binding.tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            }
        }

        fun bindBackground(model: PartySquareRoomBean) {
            // Right-to-left layouts use the mirrored background URL; either URL may be null.
            val imgUrl: String? = if (ResourceUtils.isRtl()) model.roomCardBgMirror else model.roomCardBg
            val radius = ResourceUtils.getDimensionPx(R.dimen.R)
            // The placeholder request loads drawable x with the same corner radius and is passed
            // to both t1 and T0 on the main request; if the context is not alive, both requests
            // are null and nothing loads.
            val placeholder = binding.ivRoomCover.context.let {
                if (it.isContextAlive()) Glide.with(it) else null
            }?.load(SharedR.drawable.x)?.I0(l_2(), RoundedCorners(radius))
            binding.ivRoomCover.context.let {
                if (it.isContextAlive()) Glide.with(it) else null
            }?.load(imgUrl)?.t1(placeholder)?.I0(l_2(), RoundedCorners(radius))?.T0(placeholder)
                ?.into(binding.ivRoomCover)
        }

        fun bindRoomLevel(model: PartySquareRoomBean) {
            // TextUtils.isEmpty treats both null and the empty string as empty, so either hides
            // the level icon.
            if (TextUtils.isEmpty(model.roomLevelIcon)) {
                binding.ivRoomLevel.isVisible = false
            } else {
                if (binding.ivRoomLevel.context.isContextAlive()) {
                    Glide.with(binding.ivRoomLevel.context).load(model.roomLevelIcon)?.into(binding.ivRoomLevel)
                }
                binding.ivRoomLevel.isVisible = true
            }
        }

        fun bindOnlineUsers(model: PartySquareRoomBean) {
            bindAvatars()

            // The avatar container is GONE for a null or empty user list, but the count, its
            // colour and the icon tint are still set below.
            binding.clOnlineUsersIcon.visibility =
                if (model.roomUsers.isNullOrEmpty()) View.GONE else View.VISIBLE

            model.roomUsers?.let {
                if (it.isNotEmpty()) {
                    // take(3) caps the loop at the three avatar views, so index i never goes past
                    // 2 whatever the list size.
                    it.take(3).forEachIndexed { i, model ->
                        getAvatarViews()[i].visibility = View.VISIBLE
                        // Each avatar image is requested at 64dp by 64dp through override.
                        getAvatarViews()[i].loadImage(model.avatar) {
                            override(64.dp, 64.dp)
                        }
                    }
                }
            }
            val textColor = ColorUtils.parseColor(model.textColor, ResourceUtils.getColor(R.color.b0))
            // The count comes from onlinePeopleCount, not from the size of roomUsers, so it can
            // exceed the number of avatars shown.
            binding.tvUserCount.text = NumberFormatter.format(model.onlinePeopleCount)
            binding.tvUserCount.setTextColor(textColor)
            binding.ivOnlineUsers.imageTintList = ColorStateList.valueOf(textColor)
        }

        fun bindTopRightIcon(model: PartySquareRoomBean) {
            // Like the level icon, it is hidden for a null or empty URL and shown even when the
            // context check skips the load.
            if (TextUtils.isEmpty(model.topRightIcon)) {
                binding.ivTopRightIcon.isVisible = false
            } else {
                if (binding.ivTopRightIcon.context.isContextAlive()) {
                    Glide.with(binding.ivTopRightIcon.context).load(model.topRightIcon)?.into(binding.ivTopRightIcon)
                }
                binding.ivTopRightIcon.isVisible = true
            }
        }

        companion object
    }
}
