/*
 * Binds one row of a popularity ranking: a colored rank number, the user's avatar and styled name,
 * an optional play count and an optional live or KTV room badge. Click listeners are wired once
 * per holder and pass the adapter position. onBindData derives all styling from that position and
 * the model. onAttached and onDetached resume and stop the badge's PAG animation as the row enters
 * and leaves the window.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import liveroom.RoomUtils
import numberformat.NumberFormatter
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import databinding.PopularityItemBinding
import pag.PagFileLoader

class PopularityItemComponent(val onItemClickListener: OnPopularityClickListener) :
    TraceLegoComponent<PopularityItemComponent.ViewHolder, PopularityItemComponent.PopularityModel>() {

    override fun onViewVisible(holder: ViewHolder, model: PopularityModel) {

    }

    /**
     * Each of the three listeners reads absoluteAdapterPosition when tapped, so recycling does not
     * make them report a stale row.
     */
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val holder = PopularityItemBinding.inflate(LayoutInflater.from(container.context))
        return ViewHolder(holder).apply {
            itemView.setOnClickListener { onItemClickListener.onItemClick(absoluteAdapterPosition) }
            binding.avatar.setOnClickListener { onItemClickListener.onAvatarClick(absoluteAdapterPosition) }
            binding.roomStateLabel.setOnClickListener { onItemClickListener.onRoomStateClick(absoluteAdapterPosition) }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: PopularityModel) {
        // The first three positions get distinct rank colors and every later row shares one grey.
        when (viewHolder.absoluteAdapterPosition) {
            0 -> viewHolder.binding.rank.setTextColor(ColorUtils.parseColor("#FFC815"))
            1 -> viewHolder.binding.rank.setTextColor(ColorUtils.parseColor("#A3C8D9"))
            2 -> viewHolder.binding.rank.setTextColor(ColorUtils.parseColor("#DD896A"))
            else -> viewHolder.binding.rank.setTextColor(ColorUtils.parseColor("#9197A3"))
        }
        // Ranks are one-based: position 0 shows "1" and position 4 shows "5".
        viewHolder.binding.rank.text = (viewHolder.absoluteAdapterPosition + 1).toString()

        model.user?.let {
            viewHolder.binding.avatar.loadAvatar(
                it.avatar,
                BaseUserModel.getVerifiedType(it),
                BaseUserModel.getPendantUrl(it),
                BaseUserModel.getPendantType(it),
                BaseUserModel.getPendantWebpUrl(it, false),
                honourIcon = it.honourIcon
            )

            viewHolder.binding.userName.name = it.stageName
            viewHolder.binding.userName.setVipLevel(it.vipLevelTag(), it.vipLevelIcon)
            viewHolder.binding.userName.setProInfo(it.isProAndSwitch(), it.proIcon)
            // Name color precedence is VIP color first, then Pro color, then the shared default
            // color.
            viewHolder.binding.userName.setTextColor(
                if (it.isCanShowVipNameColor) {
                    it.vipNameColor()
                } else if (it.isCanShorProNameColor) {
                    it.proNameColor()
                } else {
                    ResourceUtils.getColor(SharedR.color.I1)
                }
            )
            viewHolder.binding.userName.setFamilySlogan(it.family)

            // Noble styling needs the noble flag and visibility together. The color animation also
            // needs both base and light colors non-empty, otherwise it is turned off.
            if (it.isNoble && it.isNobleVisiable){
                viewHolder.binding.userName.setNobleUserImg(it.nobleUserModel.nobleImage)
                if (!NumberFormatUtils.isEmpty(it.userNameColorModel.baseColor)
                    && !NumberFormatUtils.isEmpty(it.userNameColorModel.lightColor)){
                    viewHolder.binding.userName.setNameColors(it.userNameColorModel.baseColor,it.userNameColorModel.lightColor)
                    viewHolder.binding.userName.setColorAnimationStart(true)
                }else{
                    viewHolder.binding.userName.setColorAnimationStart(false)
                }
            }else{
                // Clearing the image and the animation here resets any noble styling left by a
                // previous row on this recycled holder.
                viewHolder.binding.userName.setNobleUserImg("")
                viewHolder.binding.userName.setColorAnimationStart(false)
            }

        }

        // The play count appears only when a recording is present. A count of 0 or 1 uses string
        // FV and anything above 1 uses EV.
        model.recording?.let {
            viewHolder.binding.textPlayNum.visibility = View.VISIBLE
            val views = it.views
            viewHolder.binding.textPlayNum.text = if (views <= 1L) {
                ResourceUtils.getFormattedString(SharedR.string.FV, NumberFormatter.formatCount(views))
            } else {
                ResourceUtils.getFormattedString(SharedR.string.EV, NumberFormatter.formatCount(views))
            }
        } ?: run { viewHolder.binding.textPlayNum.visibility = View.GONE }

        //直播标志
        val userRoomModel = model.user?.room
        // The badge requires a room with a non-empty roomType and an isCurrentRoom result equal to
        // false.
        if (userRoomModel != null && !userRoomModel.roomType.isNullOrEmpty() && RoomUtils.isCurrentRoom(userRoomModel.roomType, userRoomModel.roomId) == false) {
            // Skips loading when the animation is already playing, so rebinding a visible row does
            // not restart it. A load error is ignored and leaves the view unchanged.
            if (!viewHolder.binding.pagView.isPlaying) {
                PagFileLoader.load(viewHolder.binding.pagView.context, "pag/recommend_live_flag.pag").subscribe({
                    viewHolder.binding.pagView.composition = it
                    viewHolder.binding.pagView.setRepeatCount(-1)
                    viewHolder.binding.pagView.play()
                }, { })
            }
            // Room types other than "ktv" and "live" keep whatever background and text the holder
            // already had.
            if (userRoomModel.roomType == "ktv") {
                viewHolder.binding.roomStateLabel.setBackgroundResource(R.drawable.q0)
                viewHolder.binding.roomStateText.text = ResourceUtils.getString(SharedR.string.ib)
            } else if (userRoomModel.roomType == "live") {
                viewHolder.binding.roomStateLabel.setBackgroundResource(R.drawable.p0)
                viewHolder.binding.roomStateText.text = ResourceUtils.getString(SharedR.string.Za)
            }

            viewHolder.binding.roomStateLabel.visibility = View.VISIBLE
            // Sets the shared room model's isShow to true, so the flag lives on the UserModel, not
            // on the view.
            userRoomModel.isShow = true
        } else {
            viewHolder.binding.roomStateLabel.visibility = View.GONE
        }
    }

    class ViewHolder(binding: PopularityItemBinding) : BindingViewHolder<PopularityItemBinding>(binding)

    class PopularityModel(var recordingId: String?, var user: UserModel?, var recording: RecordingBean?)

    /**
     * Restarts the badge animation only if it is visible and not already playing when the row
     * reattaches.
     */
    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        if (holder?.binding?.pagView?.visibility == View.VISIBLE && !holder.binding.pagView.isPlaying) {
            holder.binding.pagView.play()
        }
    }

    /**
     * Stops playback when the row leaves the window. onAttached resumes it if the badge is still
     * visible.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.binding?.pagView?.stop()
    }

    interface OnPopularityClickListener {
        fun onItemClick(position: Int)
        fun onAvatarClick(position: Int)
        fun onRoomStateClick(position: Int)
    }
}
