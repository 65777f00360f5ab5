/*
 * Binds one party-room card from a PartySquareRoomBean into a RoomSquareBinding. bind sets the
 * root tag, the room name and the subtitle. Tags, category, cover, level, users and the top-right
 * icon each have their own public bind method, which callers invoke separately. The songIcon value
 * that bindSubTitle stores as the subtitle icon's tag is what startSubTitleMarquee reads later, so
 * bind must run before the marquee can restart. Text and tint colours come from the bean's
 * textColor, falling back to a resource colour.
 */
package com.lorrenia.ktvlib.component

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.square.view.PartyRoomTagAdapter
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.startMarquee
import com.lorrenia.quasato.core.toolkit.ext.stopMarquee
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import format.SizeFormatter
import yl.ImageLoader
import com.bumptech.glide.RequestBuilder as ImageRequestBuilder
import databinding.RoomSquareBinding

/**
 * Open so subclasses can extend it; every view access goes through binding rather than through
 * itemView.
 */
open class PartySquareRoomViewHolder(
    private val binding: RoomSquareBinding,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object

    /**
     * Row limits for the tag layout, chosen in bindTags from the screen width: below
     * widthThreshold (380) one row is allowed, otherwise two.
     */
    private val singleRow = 1
    private val doubleRow = 2
    private val widthThreshold = 380

    /**
     * Holder-only state set and read by callers; nothing in this class changes views when it
     * flips.
     */
    private var selected = false

    /**
     * Refilled by resetAvatars with avatar1, avatar2 and avatar3 in that order, so index 0..2 in
     * bindUsers maps onto those slots.
     */
    private val avatarViews: ArrayList<AvatarView> by lazy { ArrayList<AvatarView>() }

    fun getBinding(): RoomSquareBinding {
        return binding
    }

    fun isSelected(): Boolean {
        return selected
    }

    /**
     * Hides all three slots before refilling the list, so a recycled holder never keeps avatars
     * from a room that had more users.
     */
    private fun resetAvatars() {
        avatarViews.apply {
            binding.avatar1.visibility = View.GONE
            binding.avatar2.visibility = View.GONE
            binding.avatar3.visibility = View.GONE
            clear()
            add(binding.avatar1)
            add(binding.avatar2)
            add(binding.avatar3)
        }
    }

    /**
     * Reads the icon tag written by bindSubTitle and returns early when it is null, for example
     * when the holder is unbound or songIcon was null; an empty string also skips the restart.
     */
    fun startSubTitleMarquee() {
        val songIcon = binding.ivSubTitleIcon.tag as? String ?: return
        if (songIcon.isNotEmpty()) {
            binding.ivSubTitleIcon.startMarquee(5000L)
        }
    }

    /**
     * Stops the marquee unconditionally, whatever the tag holds.
     */
    fun stopSubTitleMarquee() {
        binding.ivSubTitleIcon.stopMarquee()
    }

    fun bind(model: PartySquareRoomBean) {
        // The category type tag is written only when the absolute and binding positions coincide;
        // otherwise the tag from an earlier bind is left as it was.
        if (absoluteAdapterPosition - bindingAdapterPosition == 0) {
            binding.roomContainer.setTag(R.id.cj, model.categoryNameType)
        }
        binding.root.tag = model
        bindRoomName(model)
        bindSubTitle(model)
    }

    private fun bindSubTitle(model: PartySquareRoomBean) {
        // Set before the branch, even to null, so startSubTitleMarquee always sees this room's
        // icon rather than a recycled one.
        binding.ivSubTitleIcon.tag = model.songIcon
        // With no playing song the subtitle row is hidden and the tag row sits 10dp down; with a
        // song it sits 7dp down. Both branches set the margin so a recycled holder never keeps the
        // other value.
        if (model.playingSong.isNullOrEmpty()) {
            val layoutParams = binding.tagRoom.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = ResourceUtils.dpToPx(10)
            binding.tagRoom.layoutParams = layoutParams
            binding.ivSubTitleIcon.stopMarquee()
            binding.subTitleLayout.visibility = View.GONE
        } else {
            binding.subTitleLayout.visibility = View.VISIBLE

            // Despite its name, this colour is applied to the subtitle text.
            val backgroundColor = DrawableFactory.parseColor(model.textColor, ResourceUtils.getColor(R.color.M))
            if (model.songIcon.isNullOrEmpty()) {
                binding.ivSubTitleIcon.stopMarquee()
                binding.ivSubTitleIcon.visibility = View.GONE
            } else {
                binding.ivSubTitleIcon.visibility = View.VISIBLE
                ImageLoader.with(binding.ivSubTitleIcon).load(model.songIcon).into(binding.ivSubTitleIcon)
                // Uses the same 5000L argument as startSubTitleMarquee, so a rebind and a later
                // restart behave alike.
                binding.ivSubTitleIcon.startMarquee(5000L)
            }
            binding.tvSubTitle.text = model.playingSong
            binding.tvSubTitle.setTextColor(backgroundColor)
            val layoutParams = binding.tagRoom.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = ResourceUtils.dpToPx(7)
            binding.tagRoom.layoutParams = layoutParams
        }
    }

    private fun bindRoomName(model: PartySquareRoomBean) {
        with(binding) {
            tvRoomName.visibility = View.VISIBLE
            // Surrounding whitespace is trimmed; a null roomName leaves the text null.
            tvRoomName.text = model.roomName?.trim()
        }
    }

    fun bindTags(model: PartySquareRoomBean) {
        val tagList = model.tagList
        if (tagList.isNullOrEmpty()) {
            binding.tagRoom.visibility = View.GONE
        } else {

            // Either RTL check is enough to pick gravity 2; only when both are false is gravity 1
            // used.
            if (ResourceUtils.isRtlLanguage() || ResourceUtils.isRtl()) {
                binding.tagRoom.setGravity(2)
            } else {
                binding.tagRoom.setGravity(1)
            }
            this.binding.tagRoom.setMaxRow(
                if (ScreenUtils.getScreenWidth() < widthThreshold) {
                    singleRow
                } else {
                    doubleRow
                }
            )
            // The tag adapter is created once per holder and reused on later binds, with setTags
            // replacing its content; the safe cast leaves any other adapter type untouched.
            if (this.binding.tagRoom.getAdapter() == null) {
                this.binding.tagRoom.setAdapter(PartyRoomTagAdapter())
            }
            (this.binding.tagRoom.getAdapter() as? PartyRoomTagAdapter)
                ?.setTags(model.tagList, model.textColor)
            this.binding.tagRoom.visibility = View.VISIBLE
        }
    }

    fun setSelected(d: Boolean) {
        selected = d
    }

    fun bindCategory(model: PartySquareRoomBean) {
        if (model.categoryIcon.isNullOrEmpty()) {
            binding.ivCategory.visibility = View.GONE
        } else {
            binding.ivCategory.visibility = View.VISIBLE
            ImageLoader.with(binding.ivCategory.context).load(model.categoryIcon).into(binding.ivCategory)
        }
        // The category text uses the same textColor fallback as the subtitle and the user count.
        val backgroundColor = DrawableFactory.parseColor(model.textColor, ResourceUtils.getColor(R.color.M))
        binding.tvCategory.text = model.categoryName
        binding.tvCategory.setTextColor(backgroundColor)
    }

    fun bindRoomCover(model: PartySquareRoomBean) {
        // Only isRtl chooses the mirrored background, unlike bindTags, which also checks
        // isRtlLanguage.
        val roomCover = if (ResourceUtils.isRtl()) {
            model.roomCardBgMirror
        } else {
            model.roomCardBg
        }
        // The placeholder and the real image share this radius and crop, so swapping between them
        // keeps the same corner shape.
        val cornersRadius: Int = ResourceUtils.getDimensionPixelSize(R.dimen.I)
        // Rounded default cover, used as thumbnail and on load failure
        val placeholder: ImageRequestBuilder<Drawable> =
            ImageLoader.with(binding.ivRoomCover.context)
                .load(R.drawable.J1)
                .transform(CenterCrop(), RoundedCorners(cornersRadius))
        ImageLoader.with(binding.ivRoomCover.context).load(roomCover)
            .thumbnail(placeholder)
            .transform(CenterCrop(), RoundedCorners(cornersRadius))
            .error(placeholder)
            .into(binding.ivRoomCover)
    }

    fun bindRoomLevel(model: PartySquareRoomBean) {
        // TextUtils.isEmpty treats both null and "" as missing, hiding the level icon.
        if (TextUtils.isEmpty(model.roomLevelIcon)) {
            binding.ivRoomLevel.visibility = View.GONE
        } else {

            ImageLoader.with(binding.ivRoomLevel.context)
                .load(model.roomLevelIcon).into(binding.ivRoomLevel)
            binding.ivRoomLevel.visibility = View.VISIBLE
        }
    }

    fun bindUsers(model: PartySquareRoomBean) {
        // At most three users are drawn: with 5 users, avatar1 to avatar3 become visible and the
        // rest are ignored. The count text comes from onlinePeopleCount, not from the list size. A
        // null user entry passes a null avatar to loadAvatar.
        resetAvatars()
        binding.clOnlineUsersIcon.visibility =
            if (model.roomUsers.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        model.roomUsers?.take(3)?.forEachIndexed { index, baseUserModel ->
            avatarViews[index].run {
                visibility = View.VISIBLE
                loadAvatar(baseUserModel?.avatar)
            }
        }
        val backgroundColor = DrawableFactory.parseColor(model.textColor, ResourceUtils.getColor(R.color.M))
        // The count is widened to Long for SizeFormatter.formatCount; its tint is then applied to
        // both the text and the icon.
        binding.tvUserCount.text = SizeFormatter.formatCount(model.onlinePeopleCount.toLong())
        binding.tvUserCount.setTextColor(backgroundColor)
        binding.ivUserCountIcon.imageTintList = ColorStateList.valueOf(backgroundColor)
    }

    fun bindTopRightIcon(model: PartySquareRoomBean) {
        // Same pattern as bindRoomLevel: an empty or null URL hides the icon, otherwise it loads
        // and shows it.
        if (TextUtils.isEmpty(model.topRightIcon)) {
            binding.ivTopRightIcon.visibility = View.GONE
        } else {
            ImageLoader.with(binding.ivTopRightIcon.context).load(model.topRightIcon).into(binding.ivTopRightIcon)
            binding.ivTopRightIcon.visibility = View.VISIBLE
        }
    }
}
