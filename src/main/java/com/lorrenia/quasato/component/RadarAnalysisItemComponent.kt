/*
 * Binds one ranked row of a radar list: a rank number, the user's avatar and name styling, an
 * optional multi-score and a room state label. getViewHolder creates each holder and wires three
 * click targets once, and each reports the holder's absolute adapter position to the
 * RadarItemListener when the click happens. onBindData then fills the views from a RadarItemModel
 * on every bind. The rank comes from the adapter position, not from the model, so list order alone
 * decides both the number and its color. Binding also writes to the user's room model, so the room
 * label's second argument depends on whether that room was bound before.
 */
package com.lorrenia.quasato.component

import roomutil.RoomUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import radarbinding.RadarItemBinding

class RadarAnalysisItemComponent(val onItemClickListener: RadarItemListener) : TraceLegoComponent<RadarAnalysisItemComponent.ViewHolder, RadarAnalysisItemComponent.RadarItemModel>() {
    /**
     * Visibility callback does no work for this item.
     */
    override fun onViewVisible(holder: ViewHolder, model: RadarItemModel) {}

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = RadarItemBinding.inflate(LayoutInflater.from(container.context))
        return ViewHolder(binding).apply {
            // The listeners are set once per holder, so the position is read at click time; after
            // a recycle it reflects the current row, and it can be RecyclerView.NO_POSITION while
            // the item is being removed.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(absoluteAdapterPosition)
            }
            binding.avatarView.setOnClickListener {
                onItemClickListener.onAvatarClick(absoluteAdapterPosition)
            }
            binding.roomStateLabel.setOnClickListener {
                onItemClickListener.onRoomClick(absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: RadarItemModel) {
        // The first three ranks get their own colors
        when (viewHolder.absoluteAdapterPosition) {
            0 -> {
                viewHolder.binding.rankText.setTextColor(ColorUtils.parseColor("#FFC815"))
            }
            1 -> {
                viewHolder.binding.rankText.setTextColor(ColorUtils.parseColor("#A3C8D9"))
            }
            2 -> {
                viewHolder.binding.rankText.setTextColor(ColorUtils.parseColor("#DD896A"))
            }
            else -> {
                viewHolder.binding.rankText.setTextColor(ColorUtils.parseColor("#9197A3"))
            }
        }
        // Rank is one-based: position 0 shows 1 and position 9 shows 10.
        val rank = viewHolder.absoluteAdapterPosition + 1
        viewHolder.binding.rankText.text = rank.toString()
        // When user is null, none of the avatar or name views are written on this bind.
        model.user?.let {
            viewHolder.binding.avatarView.setAvatar(it.avatar, BaseUserModel.getVerifiedType(it), BaseUserModel.getPendantUrl(it), BaseUserModel.getPendantType(it), BaseUserModel.getPendantWebpUrl(it, false), honourIcon = it.honourIcon)
            viewHolder.binding.userNameView.setName(it.stageName)
            viewHolder.binding.userNameView.setVipBadge(it.vipLevelTag(), it.vipLevelIcon)
            viewHolder.binding.userNameView.setProBadge(it.isProAndSwitch(), it.proIcon)
            // The VIP name color wins over the pro color, and the default resource color applies
            // only when neither flag allows its color.
            viewHolder.binding.userNameView.setTextColor(
                when {
                    it.isCanShowVipNameColor -> it.vipNameColor()
                    it.isCanShorProNameColor -> it.proNameColor()
                    else -> ResourceUtils.getColor(R.color.name_text_default)
                }
            )
            viewHolder.binding.userNameView.setFamilySlogan(it.family)

            // Noble styling needs both flags. The gradient animation also needs baseColor and
            // lightColor to be non-empty, otherwise the noble image still shows but the name color
            // stays static.
            if (it.isNoble && it.isNobleVisiable) {
                viewHolder.binding.userNameView.setNobleUserImg(it.nobleUserModel.nobleImage)
                if (!NumberFormatUtils.isEmptyString(it.userNameColorModel.baseColor) && !NumberFormatUtils.isEmptyString(it.userNameColorModel.lightColor)) {
                    viewHolder.binding.userNameView.setGradientColors(it.userNameColorModel.baseColor, it.userNameColorModel.lightColor)
                    viewHolder.binding.userNameView.setColorAnimationStart(true)
                } else {
                    viewHolder.binding.userNameView.setColorAnimationStart(false)
                }
            } else {
                // Writing the image and stopping the animation here overwrites any noble styling
                // that a recycled holder carries from an earlier user.
                viewHolder.binding.userNameView.setNobleUserImg("")
                viewHolder.binding.userNameView.setColorAnimationStart(false)
            }
        }

        // The score shows only when recording, score5d and total are all non-null; a null anywhere
        // in the chain falls through to the elvis branch and hides the view.
        model.recording?.score5d?.total?.let {
            viewHolder.binding.viewMultiScore.visibility = View.VISIBLE
            viewHolder.binding.viewMultiScore.setScore(it)
        } ?: viewHolder.binding.viewMultiScore.run {
            viewHolder.binding.viewMultiScore.visibility = View.GONE
        }

        val userRoomModel = model.user?.room
        // A null room, or a null or empty roomType, hides the label without asking RoomUtils.
        if (userRoomModel != null && !userRoomModel.roomType.isNullOrEmpty()) {
            // Because this compares with == false, only an explicit false result shows the label;
            // true or null hides it.
            if (RoomUtils.isRoomAvailable(userRoomModel.roomType, userRoomModel.roomId) == false) {
                viewHolder.binding.roomStateLabel.visibility = View.VISIBLE
                // The second argument is true only while isShow is still false, which is the first
                // bind of this room model; the next line sets isShow, so every later bind passes
                // false.
                viewHolder.binding.roomStateLabel.setRoomState(userRoomModel.roomType, !userRoomModel.isShow)
                userRoomModel.isShow = true
            } else {
                viewHolder.binding.roomStateLabel.visibility = View.GONE
            }
        } else {
            viewHolder.binding.roomStateLabel.visibility = View.GONE
        }
    }

    /**
     * The recording supplies the score; the user supplies the avatar, name and room data.
     */
    class RadarItemModel(var recordingId: String?, var user: UserModel?, var recording: RecordingBean?)
    class ViewHolder(binding: RadarItemBinding) : BindingViewHolder<RadarItemBinding>(binding)
    /**
     * Each callback receives the absolute adapter position read at click time.
     */
    interface RadarItemListener {
        fun onItemClick(position: Int)
        fun onAvatarClick(position: Int)
        fun onRoomClick(position: Int)
    }
}
