/*
 * Binds one room card in a feed list from a PartySquareRoomBean: room name, playing-song subtitle,
 * tags, category, card background, level and top-right icons, online-user avatars and count, and a
 * social tag. Each public bind method fills one region and can be called on its own; bindHeader
 * also stores the model on the root view. The isDoubleTab flag and a screen width below
 * narrowWidthThreshold together cut line and tag-row limits, and isDoubleTab alone resizes several
 * icons. The tag row and social tag are shown first, then a posted check hides them if they reach
 * the online-users area. Glide loads run only while the target view's context passes isAlive.
 */
package com.lorrenia.ktvlib.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import formatter.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.shared.models.bean.RoomSocialTagBean
import com.lorrenia.quasato.shared.resource.R.drawable
import com.lorrenia.quasato.core.view.CircleImageView
import imageloader.loadImage
import roomtag.TagAdapter
import databinding.RoomFeedItemBinding

/**
 * isDoubleTab is nullable, but every check compares it with true, so null behaves the same as
 * false.
 */
class RoomFeedViewHolder(
    private val binding: RoomFeedItemBinding,
    itemView: View,
    private var isDoubleTab: Boolean? = false
) : RecyclerView.ViewHolder(itemView) {

    companion object

    /**
     * Row limits for the tag row in bindTags: one row when narrow or double-tab, otherwise two.
     */
    private val maxRowsCompact = 1
    private val maxRowsExpanded = 2
    /**
     * Compared directly with ScreenUtils.getScreenWidth() in getIsNarrowWidth.
     */
    private val narrowWidthThreshold = 380

    /**
     * Rebuilt on every resetAvatars call in avatar1, avatar2, avatar3 order; its size of three
     * caps how many user avatars bindOnlineUsers shows.
     */
    private val avatarViews: ArrayList<CircleImageView> by lazy { arrayListOf() }


    internal fun getBinding(): RoomFeedItemBinding {
        return binding
    }

    /**
     * Must run before avatars are filled: it hides all three and refills the list. Sizes change
     * only in the double-tab, wide-screen case; otherwise they stay as they were.
     */
    private fun resetAvatars() {
        binding.avatar1.visibility = View.GONE
        binding.avatar2.visibility = View.GONE
        binding.avatar3.visibility = View.GONE

        avatarViews.clear()
        avatarViews.add(binding.avatar1)
        avatarViews.add(binding.avatar2)
        avatarViews.add(binding.avatar3)

        if (isDoubleTab == true && !getIsNarrowWidth()) {
            binding.clOnlineUsersIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = dpToPx(38)
            }
            avatarViews.forEach { avatar ->
                avatar.setLayoutSize(dpToPx(38), dpToPx(38))
            }
        }
    }

    /**
     * 检查宽度
     */
    private fun getIsNarrowWidth(): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth()
        // Strictly less than: a width of 379 is narrow, 380 is not.
        return screenWidth < narrowWidthThreshold
    }

    /**
     * Reads view bounds, which are set only after layout, so it is called from a posted callback.
     * INVISIBLE keeps the row's space, so hiding it does not move the views around it.
     */
    private fun hideTagRoomIfOverlapping(holder: RoomFeedViewHolder) {
        if (holder.binding.tagRoom.bottom > holder.binding.clOnlineUsersIcon.top) {
            holder.binding.tagRoom.visibility = View.INVISIBLE
        } else {
            holder.binding.tagRoom.visibility = View.VISIBLE
        }
    }

    /**
     * Same bottom-versus-top check as the tag row, applied to the social tag after layout.
     */
    private fun hideSocialTagIfOverlapping(holder: RoomFeedViewHolder) {
        if (holder.binding.tvSocialTag.bottom > holder.binding.clOnlineUsersIcon.top) {
            holder.binding.tvSocialTag.visibility = View.INVISIBLE
        } else {
            holder.binding.tvSocialTag.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a pill-shaped background: a 100dp corner radius rounds both ends fully for any normal
     * tag height. A null spec or null bgColor leaves the shape without a fill color. A string that
     * Color.parseColor rejects throws, is caught, and also leaves it unfilled.
     */
    private fun createSocialTagBackground(textColorSpec: RoomSocialTagBean?): Drawable {
        val background = GradientDrawable()
        val radius = dpToPx(100)
        background.cornerRadius = radius.toFloat()
        background.shape = GradientDrawable.RECTANGLE

        try {
            textColorSpec?.bgColor?.let { colorString ->
                background.setColor(Color.parseColor(colorString))
            }
        } catch (e: Exception) {
            // If color parsing fails, just ignore it.
        }
        return background
    }

    private fun applyAvatarSize(loadImage: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        // Decodes avatars at a fixed 64dp square whatever size the avatar view has, including the
        // 38dp double-tab size.
        return loadImage.override(dpToPx(64), dpToPx(64))
    }

    private fun bindRoomName(model: PartySquareRoomBean) {
        binding.tvRoomName.let {
            it.visibility = View.VISIBLE
            // A null room name gives null text; otherwise surrounding whitespace is trimmed.
            it.text = model.roomName?.trim()
            disableFallbackLineSpacing(it)
            if (isDoubleTab == true) {
                // Double-tab cards get three lines only when roomMode is 1, subRoomMode is 0 and
                // the screen is not narrow. For example, roomMode 1 with subRoomMode 2 gives two
                // lines. Non-double-tab cards always get three.
                val isOnlyAnchorAndOwner = model.roomMode == 1 && model.subRoomMode == 0
                it.maxLines = if (isOnlyAnchorAndOwner && !getIsNarrowWidth()) 3 else 2
            } else {
                it.maxLines = 3
            }
        }
    }

    private fun bindSubTitle(model: PartySquareRoomBean) {
        // The icon URL is kept in the view tag on every bind, even when empty, so
        // refreshSubTitleIcon can later decide whether to restart rotation without the model.
        binding.ivSubTitleIcon.tag = model.songIcon
        if (!model.playingSong.isNullOrEmpty()) {
            binding.subTitleLayout.isVisible = true
            // Falls back to the R.color.b0 resource color when the model's textColor cannot be
            // used.
            val textColor = ColorUtils.parseColor(model.textColor, ResourceUtils.getColor(R.color.b0))
            if (!TextUtils.isEmpty(model.songIcon)) {
                binding.ivSubTitleIcon.isVisible = true
                if (binding.ivSubTitleIcon.context?.isAlive() == true) {
                    Glide.with(binding.ivSubTitleIcon).load(model.songIcon)
                        ?.into(binding.ivSubTitleIcon)
                }
                // Rotation starts only when there is an icon; the else branch cancels it, so a
                // recycled holder does not keep spinning a hidden view.
                binding.ivSubTitleIcon.rotateContinuously(5000L)
            } else {
                binding.ivSubTitleIcon.cancelAnimations()
                binding.ivSubTitleIcon.isVisible = false
            }
            binding.tvSubTitle.text = model.playingSong
            binding.tvSubTitle.setTextColor(textColor)

            // The tag row sits 7dp below a visible subtitle and 10dp below the room name when the
            // subtitle is hidden.
            binding.tagRoom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.topMargin = ResourceUtils.dip2px(7)
            }

        } else {
            binding.tagRoom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.topMargin = ResourceUtils.dip2px(10)
            }
            binding.ivSubTitleIcon.cancelAnimations()
            binding.subTitleLayout.isVisible = false
        }
    }

    fun bindHeader(model: PartySquareRoomBean) {
        // The category-type tag is written only when the absolute and binding adapter positions
        // are equal.
        if (absoluteAdapterPosition - bindingAdapterPosition == 0) {
            binding.tvCategoryTag.setTag(R.id.jo, model.categoryNameType)
        }
        // Code that holds the root view can read the bound model from its tag.
        binding.root.tag = model
        bindRoomName(model)
        bindSubTitle(model)
    }


    fun bindTags(model: PartySquareRoomBean) {
        if (model.tagList.isNullOrEmpty()) {
            binding.tagRoom.visibility = View.GONE
        } else {
            // Either RTL check is enough to choose the RTL gravity value.
            if (ResourceUtils.isRtlLanguage() || ResourceUtils.isRtl()) {
                binding.tagRoom.gravity = 2
            } else {
                binding.tagRoom.gravity = 1
            }
            // 较窄的布局或 isDoubleTab 时，限制为一行
            binding.tagRoom.maxRow = if (getIsNarrowWidth() || isDoubleTab == true) maxRowsCompact else maxRowsExpanded
            // Kept INVISIBLE while new data is laid out, so it takes space but is never shown
            // before the overlap check decides.
            binding.tagRoom.visibility = View.INVISIBLE
            // One TagAdapter is created per holder and reused; setData replaces its contents on
            // each bind.
            if (binding.tagRoom.adapter == null) {
                binding.tagRoom.adapter = TagAdapter()
            }
            (binding.tagRoom.adapter as? TagAdapter)?.setData(model.tagList, model.textColor)
            binding.tagRoom.post {
                hideTagRoomIfOverlapping(this)
            }
        }
    }

    fun bindCategory(model: PartySquareRoomBean) {
        // A null or empty category icon hides the image view, but the category text is still bound
        // below.
        if (model.categoryIcon.isNullOrEmpty()) {
            binding.ivCategory.isVisible = false
        } else {
            binding.ivCategory.isVisible = true
            binding.ivCategory.context?.takeIf { it.isAlive() }?.let { context ->
                Glide.with(context).load(model.categoryIcon)?.into(binding.ivCategory)
            }
        }

        val textColor = ColorUtils.parseColor(model.textColor, ResourceUtils.getColor(R.color.b0))
        binding.tvCategory.text = model.categoryName
        binding.tvCategory.setTextColor(textColor)

        // Double-tab mode shrinks the category background and three icons to 20dp and the category
        // text to 10dp. Nothing restores larger sizes when the flag is false.
        if (isDoubleTab == true) {
            binding.bgCategory.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = dpToPx(20)
            }
            binding.ivCategory.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = dpToPx(20)
                width = dpToPx(20)
            }
            binding.ivRoomLevel.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = dpToPx(20)
                width = dpToPx(20)
            }
            binding.ivTopRightIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = dpToPx(20)
                width = dpToPx(20)
            }
            binding.tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        }
    }

    fun bindCardBackground(model: PartySquareRoomBean) {
        // RTL layouts use the mirrored card image.
        val imageUrl = if (ResourceUtils.isRtl()) {
            model.roomCardBgMirror
        } else {
            model.roomCardBg
        }

        val cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.R)
        // The placeholder is its own Glide request for a local drawable, with the same center crop
        // and corner radius as the main image. It is null when the context is not alive.
        val placeholder = binding.ivCardBackground.context?.takeIf { it.isAlive() }?.let { context ->
            Glide.with(context).load(drawable.x)?.transform(CenterCrop(), RoundedCorners(cornerRadius))
        }
        binding.ivCardBackground.context?.takeIf { it.isAlive() }?.let { context ->
            Glide.with(context).load(imageUrl)?.t1(placeholder)?.transform(CenterCrop(), RoundedCorners(cornerRadius))?.T0(placeholder)
                ?.into(binding.ivCardBackground)
        }
    }

    fun bindRoomLevel(model: PartySquareRoomBean) {
        // An empty or null level icon hides the view; otherwise the load starts and the view is
        // shown.
        if (TextUtils.isEmpty(model.roomLevelIcon)) {
            binding.ivRoomLevel.isVisible = false
        } else {
            binding.ivRoomLevel.context?.takeIf { it.isAlive() }?.let { context ->
                Glide.with(context).load(model.roomLevelIcon)?.into(binding.ivRoomLevel)
            }
            binding.ivRoomLevel.isVisible = true
        }
    }

    fun bindOnlineUsers(model: PartySquareRoomBean) {
        resetAvatars()
        // The whole avatar group is hidden when the user list is null or empty.
        binding.clOnlineUsersIcon.isVisible = !model.roomUsers.isNullOrEmpty()

        // Only the first three users are shown: five users fill all three slots, while two users
        // leave the third avatar GONE from resetAvatars.
        model.roomUsers?.takeIf { it.isNotEmpty() }?.let { users ->
            users.take(avatarViews.size).forEachIndexed { index, user ->
                avatarViews[index].let { view ->
                    view.isVisible = true
                    view.loadImage(user.avatar) { applyAvatarSize(this) }
                }
            }
        }

        val textColor = ColorUtils.parseColor(model.textColor, ResourceUtils.getColor(R.color.b0))
        binding.tvUserCount.text = NumberFormatter.formatCount(model.onlinePeopleCount)
        binding.tvUserCount.setTextColor(textColor)
        // The people icon is tinted with the same color as the count text.
        binding.ivOnlineUsersIcon.imageTintList = ColorStateList.valueOf(textColor)
    }

    fun bindTopRightIcon(model: PartySquareRoomBean) {
        if (TextUtils.isEmpty(model.topRightIcon)) {
            binding.ivTopRightIcon.isVisible = false
        } else {
            binding.ivTopRightIcon.context?.takeIf { it.isAlive() }?.let { context ->
                Glide.with(context)
                    .load(model.topRightIcon)
                    ?.into(binding.ivTopRightIcon)
            }
            binding.ivTopRightIcon.isVisible = true
        }
    }

    fun bindSocialTag(model: PartySquareRoomBean) {
        val socialTagSpec = model.socialTag
        // A null social tag hides the view. Otherwise it is made visible first, so it gets laid
        // out before the posted overlap check.
        if (socialTagSpec == null) {
            binding.tvSocialTag.visibility = View.GONE
        } else {
            binding.tvSocialTag.text = socialTagSpec.text
            binding.tvSocialTag.background = createSocialTagBackground(socialTagSpec)
            binding.tvSocialTag.visibility = View.VISIBLE
            binding.tvSocialTag.post {
                hideSocialTagIfOverlapping(this)
            }
        }
    }

    /**
     * 刷新Sub title的旋转图标动画
     */
    fun refreshSubTitleIcon() {
        (binding.ivSubTitleIcon.tag as? String)?.takeIf { it.isNotEmpty() }?.let {
            binding.ivSubTitleIcon.rotateContinuously(5000L)
        }
    }

    /**
     * 停止Sub title图标的动画
     */
    fun hideSubTitleIcon() {
        binding.ivSubTitleIcon.cancelAnimations()
    }

}
