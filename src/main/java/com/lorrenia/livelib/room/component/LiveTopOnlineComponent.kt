/*
 * Binds rows of an online-user ranking. Assigning OnlineUserItem.user copies its display fields
 * out of the UserInfo. onBindData then colours the amount label by rank and spend, formats the
 * spend, and stores the UserInfo in the row's tag. The click listener added at view-holder
 * creation reads that tag, so it sees the user of the latest bind. For the avatar, rows without
 * pendant data get a built-in rank badge if they are among the top spenders, and rows with pendant
 * data show the pendant instead.
 */
package com.lorrenia.livelib.room.component

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R.drawable
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView

class LiveTopOnlineComponent(private var clickListener: ClickListener? = null) : LegoComponent<LiveTopOnlineComponent.ViewHolder, LiveTopOnlineComponent.OnlineUserItem>() {

    /**
     * Maps a zero-based rank to a badge drawable. Positions past 2 reuse the third badge, though
     * onBindData only asks for positions below MAX_SPECIAL_COUNT.
     */
    private fun getDefaultAvatarBadge(position: Int): Int {
        return when (position) {
            0 -> drawable.a1
            1 -> drawable.b1
            2 -> drawable.c1
            else -> drawable.c1
        }
    }

    /**
     * Picks the colour resource for the amount label. A spend of zero or less always gets B;
     * otherwise positions 0, 1 and 2 get y, z and A, and later positions get B. For example, spend
     * 500 at position 1 gives z, while spend 0 at position 0 gives B.
     */
    private fun getDefaultMonetaryBgColor(spend: Long, position: Int): Int {
        if (spend <= 0) return R.color.B
        return when (position) {
            0 -> R.color.y
            1 -> R.color.z
            2 -> R.color.A
            else -> R.color.B
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.d4, parent, false)
        val viewHolder = ViewHolder(view)
        // A listener is attached to each inflated view only when one was given at construction;
        // with a null listener the rows get no click handling here.
        clickListener?.let { listener ->
            view.setOnClickListener { v ->
                val user = v.tag as? UserInfo
                if (user != null) {
                    listener.onUserClick(user)
                }
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: ViewHolder, item: OnlineUserItem) {
        // Rank comes from layoutPosition, so colour and badge follow the row's current place in
        // the adapter; a null spend counts as 0.
        val monetaryBg = getDefaultMonetaryBgColor(item.spend ?: 0L, holder.layoutPosition)

        // 设置Monetary背景颜色
        val background = holder.nameView.background
        // Only a GradientDrawable background can be recoloured this way; any other background
        // keeps its own colour.
        if (background is GradientDrawable) {
            background.setColor(ResourceUtils.getColor(monetaryBg))
        }
        // A null spend sets the label text to null, leaving it empty.
        holder.nameView.text = item.spend?.let { NumberFormatUtils.formatNumber(it) }
        holder.itemView.tag = item.user
        // Reset to 0.5 on every bind so a recycled holder does not keep the 0.65 scale of an
        // earlier badged row.
        holder.avatarView.setAvatarScaleWithBadge(0.5f)

        // 直播榜特殊用户头像徽章显示逻辑
        if (item.pendantUrl == null && item.pendantSmallRes == null) {
            // Only rows with neither a pendant URL nor a small pendant resource reach here. For
            // example, position 1 with spend 300 gets the second badge at scale 0.65, while
            // position 3, or any row with zero spend, gets no badge.
            var avatarBadgeBitmap: Bitmap? = null
            if (holder.layoutPosition < MAX_SPECIAL_COUNT && (item.spend ?: 0L) > 0L) {
                avatarBadgeBitmap = ResourceUtils.getBitmap(getDefaultAvatarBadge(holder.layoutPosition))
                holder.avatarView.setAvatarScaleWithBadge(0.65f)
            }
            holder.avatarView.setUrlAvatar(item.profileImage, item.user?.verifiedType, avatarBadgeBitmap,item.user?.extraBean?.honourIcon)
        } else {
            // Any pendant data wins over the rank badge, whatever the position or spend.
            holder.avatarView.setAvatarWithBadge(item.profileImage, item.user?.verifiedType, item.pendantUrl,
                item.pendantType, item.pendantSmallRes, false, item.user?.extraBean?.honourIcon)
        }
    }

    class OnlineUserItem {
        var user: UserInfo? = null
            set(value) {
                uid = value?.uid
                profileImage = value?.profile_image
                pendantUrl = value?.extraBean?.portraitPendantInfo?.url
                pendantSmallRes = value?.extraBean?.portraitPendantInfo?.webpRes?.smallRes
                pendantType = value?.extraBean?.portraitPendantInfo?.type
                spend = value?.spentAmount
                field = value
            }

        @JvmField
        var uid: Long? = null

        @JvmField
        var profileImage: String? = null

        @JvmField
        var pendantUrl: String? = null

        @JvmField
        var pendantType: Int? = null

        @JvmField
        var pendantSmallRes: String? = null

        @JvmField
        var spend: Long? = null
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: StableAvatarView = view.findViewById(R.id.y4)
        val nameView: TextView = view.findViewById(R.id.aj)
    }

    interface ClickListener {
        fun onUserClick(userInfo: UserInfo)
    }

    companion object {
        /**
         * Number of top rows that can get a built-in rank badge.
         */
        const val MAX_SPECIAL_COUNT = 3
    }
}
