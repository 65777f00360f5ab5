/*
 * Shows the non-host seats of a multi-person voice room as cells numbered from 1. Each cell has a
 * status image and, when a user sits there, that user's avatar with verification type, pendant and
 * honour icon. updateSeatItems replaces the adapter's own list and redraws everything.
 * onBindViewHolder then reads a seat by position and resets the cell's views before filling them,
 * because holders are recycled. A tap on a cell goes to the SeatClickListener with the position,
 * the cell's RelativeLayout and the seat.
 */
package com.lorrenia.ktvlib.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.UserInfoExtraBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/**
 * 多人语音房面板分配座位的适配器
 */
class MultiVoiceChooseSeatAdapter(private val context: Context, private var listener: SeatClickListener?) : RecyclerView.Adapter<MultiVoiceChooseSeatAdapter.MultiVoiceChooseSeatViewHolder>() {

    private val tag: String = "MultiVoiceChooseSeatAdapter"
    // 麦位座位列表
    private val seatItems = arrayListOf<SeatItem>()

    override fun getItemCount(): Int {
        return seatItems.size
    }

    /**
     * Falls back to type 0 when the extra bean or its pendant info is null.
     */
    private fun getPortraitPendantType(userBean: UserInfoExtraBean?): Int {
        return userBean?.portraitPendantInfo?.type ?: 0
    }

    /**
     * Returns an empty string rather than null when there is no pendant, so binding can test it
     * with TextUtils.isEmpty.
     */
    private fun getPortraitPendantUrl(userBean: UserInfoExtraBean?): String {
        return userBean?.portraitPendantInfo?.url.orEmpty()
    }


    /**
     * Returns null for a position outside the list instead of throwing, and binding then treats it
     * as a seat with no status and no user.
     */
    private fun getItem(position: Int): SeatItem? {
        return seatItems.getOrNull(position)
    }

    override fun onBindViewHolder(holder: MultiVoiceChooseSeatViewHolder, position: Int) {
        val seatItem = getItem(position)
        val userInfo = seatItem?.userInfo

        // Reset first so a recycled holder that last showed status 1 does not keep its avatar
        // image visible; the background is reset the same way and may be replaced below when a
        // user is seated.
        holder.avatarImageView?.visibility = View.GONE
        holder.frameLayout?.background =  ResourceUtils.getDrawable(R.drawable.y0)
        // Statuses 0 and 2 put different images on the circle view, and status 1 shows the
        // separate avatar image instead; any other value or a null seat sets neither here.
        when (seatItem?.seatStatus) {
            0 -> {
                holder.circleImageView?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.q))
            }
            1 -> {
                holder.avatarImageView?.visibility = View.VISIBLE
                holder.avatarImageView?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.M5))
            }
            2 -> {
                holder.circleImageView?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.r))
            }
        }
        holder.textView?.visibility = View.VISIBLE
        // Labels are 1-based: position 0 is passed to the format string as 1.
        holder.textView?.text = ResourceUtils.getString(string.eT, position + 1)

        if (userInfo != null) {
            val verified = userInfo.extraBean.verifiedInfo
            val verifiedType = verified?.verifiedType ?: 0
            // The frame background depends only on whether the user has a pendant URL, which
            // chooses between the two drawables.
            if (TextUtils.isEmpty(getPortraitPendantUrl(userInfo.extraBean))) {
                holder.frameLayout?.background = ResourceUtils.getDrawable(R.drawable.y0)
            } else {
                holder.frameLayout?.background =  ResourceUtils.getDrawable(R.drawable.A0)
            }
            holder.badgeAvatarView?.visibility = View.VISIBLE
            holder.badgeAvatarView?.let {
                it.setAvatarInfo(
                    userInfo.profile_image,
                    verifiedType,
                    getPortraitPendantUrl(userInfo.extraBean),
                    getPortraitPendantType(userInfo.extraBean),
                    honourIcon = userInfo.extraBean.honourIcon,
                )
            }
        } else {
            // With no user the badge avatar is hidden, so a recycled cell does not show the
            // previous occupant.
            holder.badgeAvatarView?.visibility = View.GONE
        }

        // Taps do nothing while listener is null, since it is checked when the tap happens.
        holder.linearLayout?.setOnClickListener {
            listener?.onSeatClick(position, holder.relativeLayout, seatItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiVoiceChooseSeatViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.H8, parent, false)
        return MultiVoiceChooseSeatViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSeatItems(seatItems: ArrayList<SeatItem>?) {
        // A null list is ignored and the seats already shown stay as they are.
        seatItems ?: return
        this.seatItems.clear()
        // Seats whose seatId SeatItem.isHostId accepts are dropped, so positions and labels count
        // only the others: input [host, A, B] gives positions 0 and 1, labelled 1 and 2.
        val seatItems1 = seatItems.filterNot { SeatItem.isHostId(it.seatId) }
        this.seatItems.addAll(seatItems1)
        notifyDataSetChanged()
    }

    class MultiVoiceChooseSeatViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // 位置信息
        val linearLayout: LinearLayout? = view.findViewById(R.id.vm)
        /**
         * Each view may be null if the inflated layout lacks its id, which is why all binding code
         * uses safe calls.
         */
        val relativeLayout: RelativeLayout? = view.findViewById(R.id.Eg)
        // 位置的文字
        val textView: TextView? = view.findViewById(R.id.Dg)
        val avatarImageView: ImageView? = view.findViewById(R.id.Cg)
        val badgeAvatarView: BadgeAvatarView? = view.findViewById(R.id.Bg)
        val circleImageView: CircleImageView? = view.findViewById(R.id.Fg)
        val frameLayout: FrameLayout? = view.findViewById(R.id.Ag)
    }

    interface SeatClickListener {
        /**
         * userView is the cell's RelativeLayout and may be null; seatItem is null when the
         * position had no item.
         */
        fun onSeatClick(position: Int, userView: ViewGroup?, seatItem: SeatItem?)
    }

}
