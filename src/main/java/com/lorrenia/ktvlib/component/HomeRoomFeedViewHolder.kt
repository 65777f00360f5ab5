/*
 * Binds one room card of a home feed list from a PartySquareRoomBean through separate bind methods
 * that a caller runs on the same holder: name and subtitle, tags, border, category, card
 * background, level, online users, corner icon and social tag. Remote images go through Glide only
 * while the view's context passes isActivityAlive, so a finished screen starts no new loads. The
 * subtitle icon's URL is kept in the icon's view tag, so its rotation can be stopped and restarted
 * from outside through hideSubTitleIcon and restoreSubTitleIcon. Tag rows and the social tag are
 * checked after layout by posted companion helpers, and hidden while they would reach into the
 * online users row.
 */
package com.lorrenia.ktvlib.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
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
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.shared.models.bean.RoomSocialTagBean
import com.lorrenia.quasato.core.view.CircleImageView
import databinding.ItemHomeRoomFeedBinding
import imageloader.loadImage
import numberformat.roomUserCountFormat
import tags.TagAdapter

/**
 * Most bind methods set both the shown and the hidden state of their views, so rebinding
 * overwrites what the previous room left behind.
 */
class HomeRoomFeedViewHolder(
    val binding: ItemHomeRoomFeedBinding,
    itemView: View,
    private var isDoubleTab: Boolean?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set through setActive and read through isActive; nothing else in this holder reads it.
     */
    private var active: Boolean = false
    /**
     * Refilled by resetAvatars on every bindOnlineUsers call, so indexes 0 to 2 always map to
     * avatar1, avatar2 and avatar3 in that order.
     */
    private val avatarViews by lazy {
        arrayListOf<CircleImageView>()
    }

    /**
     * Compared directly with ScreenUtils.getScreenWidth() in isNarrowScreen; widths below 380
     * count as narrow.
     */
    private val thresholdWidth = 380

    /**
     * Hides all three avatars first, so a room with fewer users than the previously bound one does
     * not keep stale avatars on screen.
     */
    private fun resetAvatars() {
        binding.avatar1.isVisible = false
        binding.avatar2.isVisible = false
        binding.avatar3.isVisible = false
        avatarViews.clear()
        avatarViews.add(binding.avatar1)
        avatarViews.add(binding.avatar2)
        avatarViews.add(binding.avatar3)
    }

    private fun isNarrowScreen(): Boolean {
        return ScreenUtils.getScreenWidth() < thresholdWidth
    }


    /**
     * A null tag or a null bgColor also leaves the drawable without fill, while the shape and
     * corner radius are always applied.
     */
    private fun createSocialTagBackground(tag: RoomSocialTagBean?): Drawable {
        return GradientDrawable().apply {
            cornerRadius = 100.dp.toFloat()
            shape = GradientDrawable.RECTANGLE
            try {
                tag?.bgColor?.let {
                    setColor(Color.parseColor(it))
                }
            } catch (_: Exception) {
                // an unparsable color leaves the background without fill
            }
        }
    }

    private fun bindRoomName(data: PartySquareRoomBean) {
        binding.tvRoomName.isVisible = true
        binding.tvRoomName.text = data.roomName?.trim()
        binding.tvRoomName.disableFallbackLineSpacing()
        // Three lines only for roomMode 1 with subRoomMode 0 on a screen at least 380 wide; for
        // example, roomMode 1 with subRoomMode 2 gets two lines.
        binding.tvRoomName.maxLines = if (
            data.roomMode == 1
            && data.subRoomMode == 0
            && !isNarrowScreen()
        ) {
            3
        } else {
            2
        }
    }

    private fun bindSubTitle(data: PartySquareRoomBean) {
        // The tag is read later by restoreSubTitleIcon to decide whether to restart rotation; a
        // null songIcon makes that restore return early.
        binding.ivSubTitleIcon.tag = data.songIcon
        if (data.playingSong.isNullOrEmpty()) {
            // Without a playing song the subtitle row is hidden, its icon animation stopped, and
            // the tag row gets a 10dp top margin instead of the 7dp used when the subtitle shows.
            binding.tagRoom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = ResourceUtils.dp2px(10)
            }
            binding.ivSubTitleIcon.cancelAnimations()
            binding.subTitleLayout.isVisible = false
        } else {
            binding.subTitleLayout.isVisible = true

            val subTitleColor = ColorUtils.parseColorOrDefault(data.textColor, ResourceUtils.getColor(R.color.b0))

            if (!data.songIcon.isNullOrEmpty()) {
                binding.ivSubTitleIcon.isVisible = true
                // The load is skipped when the activity is no longer alive, but the icon is still
                // made visible and the rotation below still starts.
                binding.ivSubTitleIcon.context.takeIf { it.isActivityAlive() }?.let { Glide.with(binding.ivSubTitleIcon) }
                    ?.let { request ->
                        data.songIcon?.let { request.load(it) }?.into(binding.ivSubTitleIcon)
                    }
                binding.ivSubTitleIcon.rotateContinuously(5000L)
            } else {
                binding.ivSubTitleIcon.cancelAnimations()
                binding.ivSubTitleIcon.isVisible = false
            }

            binding.tvSubTitle.text = data.playingSong

            binding.tvSubTitle.setTextColor(subTitleColor)
            binding.tagRoom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = ResourceUtils.dp2px(7)
            }
        }
    }

    fun isActive(): Boolean {
        return active
    }

    fun restoreSubTitleIcon() {
        // Returns when the tag is null or not a String; an empty String also leaves the icon
        // still.
        val songIcon = binding.ivSubTitleIcon.tag as? String ?: return
        if (songIcon.isNotEmpty()) {
            binding.ivSubTitleIcon.rotateContinuously(5000L)
        }
    }

    fun hideSubTitleIcon() {
        // Stops only the animation; the icon and its stored tag stay, so restoreSubTitleIcon can
        // resume it later.
        binding.ivSubTitleIcon.cancelAnimations()
    }

    fun bindModel(model: PartySquareRoomBean) {
        // True when the absolute and binding positions match, meaning the adapter that bound this
        // item has no rows before it in the RecyclerView's adapter; for example, absolute 5 and
        // binding 5 set the tag, while absolute 7 and binding 5 leave it unchanged.
        val isFirstElement: Boolean = (absoluteAdapterPosition - bindingAdapterPosition) == 0
        if (isFirstElement) {
            binding.categoryTypeView.setTag(
                R.id.jo,
                model.categoryNameType
            )
        }

        // The whole model is stored on the root view's tag, where code holding only the view can
        // read it back.
        binding.root.tag = model

        bindRoomName(model)
        bindSubTitle(model)
    }

    fun bindTags(model: PartySquareRoomBean) {
        if (model.tagList.isNullOrEmpty()) {
            binding.tagRoom.isVisible = false
        } else {
            if (
                ResourceUtils.isRtlLocale()
                || ResourceUtils.isRtl()
            ) {
                // RTL locale or RTL layout gives gravity 2; any other case gives 1.
                binding.tagRoom.gravity = 2
            } else {
                binding.tagRoom.gravity = 1
            }
            // Invisible rather than gone keeps the tag row in the layout, so its bottom edge is
            // measured before the posted check decides whether it may show.
            binding.tagRoom.isInvisible = true
            // The adapter is created once per holder; later binds only replace its tags.
            if (binding.tagRoom.adapter == null) {
                binding.tagRoom.adapter = TagAdapter()
            }
            (binding.tagRoom.adapter as? TagAdapter)?.setTags(
                model.tagList,
                model.textColor
            )
            // Runs after the pending layout pass, when the bottom and top positions reflect the
            // new content.
            binding.tagRoom.post {
                updateTagRoomVisibility(this)
            }
        }
    }

    fun bindBorder(model: PartySquareRoomBean) {
        if (model.borderImage.isNullOrEmpty()) {
            binding.ivRoomCoverBorder.isVisible = false
        } else {
            binding.ivRoomCoverBorder.isVisible = true
            // The border view is made visible even when the load is skipped because the activity
            // is gone.
            binding.ivRoomCoverBorder.context.takeIf { it.isActivityAlive() }?.let { Glide.with(binding.ivRoomCoverBorder) }
                ?.let { request ->
                    model.borderImage?.let { request.load(it) }?.into(binding.ivRoomCoverBorder)
                }
        }
    }

    fun setActive(needActive: Boolean) {
        active = needActive
    }

    fun bindCategory(model: PartySquareRoomBean) {
        if (model.categoryIcon.isNullOrEmpty()) {
            binding.ivCategory.isVisible = false
        } else {
            binding.ivCategory.isVisible = true
            binding.ivCategory.context.takeIf { it.isActivityAlive() }?.let { Glide.with(it) }
                ?.let { request ->
                    model.categoryIcon?.let { request.load(it) }?.into(binding.ivCategory)
                }
        }
        val textColor = ColorUtils.parseColorOrDefault(model.textColor, ResourceUtils.getColor(R.color.b0))
        binding.tvCategory.text = model.categoryName
        binding.tvCategory.setTextColor(textColor)
    }

    fun bindCardBackground(model: PartySquareRoomBean) {
        // RTL layouts load the mirrored card image; all others load the normal one.
        val url = if (ResourceUtils.isRtl()) {
            model.roomCardBgMirror
        } else {
            model.roomCardBg
        }
        val mLeftBottomCornerdRadius = ResourceUtils.getDimensionPixelSize(R.dimen.R)
        // A local drawable with the same crop and corner transforms serves both as the thumbnail
        // while the URL loads and as the error image; it is null when the activity is gone, and in
        // that case the main load is skipped as well.
        val placeholder: RequestBuilder<Drawable>? =
            binding.ivRoomCover.context.takeIf { it.isActivityAlive() }?.let { Glide.with(it) }
                ?.let { request ->
                    request.load(com.lorrenia.quasato.shared.resource.R.drawable.x)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(mLeftBottomCornerdRadius)
                        )
                }
        binding.ivRoomCover.context.takeIf { it.isActivityAlive() }?.let { Glide.with(it) }
            ?.let { request ->
                url.let { request.load(it) }
                    .thumbnail(placeholder)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(mLeftBottomCornerdRadius)
                    )
                    .error(placeholder)
                    .into(binding.ivRoomCover)
            }

        if (model.roomCardBgFlag.isNullOrEmpty()) {
            binding.ivRoomLogo.setGone()
        } else {
            binding.ivRoomLogo.setVisible()
            // The flag goes through the loadImage helper instead of Glide, without the activity
            // check used above.
            binding.ivRoomLogo.loadImage(model.roomCardBgFlag)
        }
    }

    fun bindLevelIcon(model: PartySquareRoomBean) {
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the level icon.
        if (TextUtils.isEmpty(model.roomLevelIcon)) {
            binding.ivRoomLevel.isVisible = false
        } else {
            binding.ivRoomLevel.context.takeIf { it.isActivityAlive() }?.let { Glide.with(it) }
                ?.let { request ->
                    model.roomLevelIcon?.let { request.load(it) }?.into(binding.ivRoomLevel)
                }
            binding.ivRoomLevel.isVisible = true
        }

    }

    fun bindOnlineUsers(model: PartySquareRoomBean) {
        resetAvatars()

        binding.clOnlineUsersIcon.isVisible = !model.roomUsers.isNullOrEmpty()
        // take(3) keeps the index within avatarViews' three entries; for example, five users fill
        // all three avatars, and one user shows only avatar1.
        model.roomUsers?.takeIf { it.isNotEmpty() }
            ?.take(3)
            ?.forEachIndexed { index, userModel ->
                avatarViews[index].also {
                    it.isVisible = true
                    it.loadImage(userModel.avatar) {
                        // Each avatar request is sized to a 64dp square.
                        override(64.dp, 64.dp)
                    }
                }
            }

        val textColor = ColorUtils.parseColorOrDefault(model.textColor, ResourceUtils.getColor(R.color.b0))
        // The count text and the icon tint share the color used for the category and subtitle
        // text.
        binding.tvUserCount.text = model.onlinePeopleCount.roomUserCountFormat()
        binding.tvUserCount.setTextColor(textColor)
        binding.ivUserCount.imageTintList = ColorStateList.valueOf(textColor)
    }

    fun bindTopRightIcon(model: PartySquareRoomBean) {
        if (TextUtils.isEmpty(model.topRightIcon)) {
            binding.ivTopRightIcon.isVisible = false
        } else {
            binding.ivTopRightIcon.context.takeIf { it.isActivityAlive() }?.let { Glide.with(it) }
                ?.let { request ->
                    model.topRightIcon?.let { request.load(it) }?.into(binding.ivTopRightIcon)
                }
            binding.ivTopRightIcon.isVisible = true
        }
    }


    fun bindSocialTag(model: PartySquareRoomBean) {
        // A null socialTag hides the view; otherwise the text and a newly built background are set
        // before the overlap check is posted.
        model.socialTag.let {
            if (it == null) {
                binding.tvSocialTag.isVisible = false
            } else {
                binding.tvSocialTag.text = it.text
                binding.tvSocialTag.background = createSocialTagBackground(it)
                binding.tvSocialTag.isVisible = true
                binding.tvSocialTag.post {
                    updateSocialTagVisibility(this)
                }
            }
        }
    }

    /**
     * The helpers take the holder as a parameter and read its views when the posted runnable
     * executes, which can be after the holder has been rebound.
     */
    companion object {
        // Hides the tag row while it would overlap the online users icons.
        private fun updateTagRoomVisibility(viewHolder: HomeRoomFeedViewHolder) {
            if (viewHolder.binding.tagRoom.bottom > viewHolder.binding.clOnlineUsersIcon.top) {
                viewHolder.binding.tagRoom.isInvisible = true
            } else {
                viewHolder.binding.tagRoom.isVisible = true
            }
        }

        // Hides the social tag while it would overlap the online users icons.
        private fun updateSocialTagVisibility(viewHolder: HomeRoomFeedViewHolder) {
            if (viewHolder.binding.tvSocialTag.bottom > viewHolder.binding.clOnlineUsersIcon.top) {
                viewHolder.binding.tvSocialTag.isInvisible = true
            } else {
                viewHolder.binding.tvSocialTag.isVisible = true
            }
        }
    }
}
