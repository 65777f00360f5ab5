/*
 * Renders one incoming room PK invitation as a list row and hands every user decision back to the
 * InvitationCallback given at construction. onBindData fills the row from a KtvRoomPkApplyInfo,
 * wires the accept and more buttons, then starts a per-row countdown. When that countdown runs
 * out, or the invitation is already past its deadline at bind time, onExpired is reported. The
 * timer lives on the ViewHolder, so each bind and each detach cancel it, which keeps recycled rows
 * from ticking for an old item.
 */
package com.lorrenia.ktvlib.component

import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlphaTo
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo
import com.lorrenia.quasato.shared.view.ActionPopup
import com.lorrenia.quasato.shared.resource.R as ResourceR
import dateformat.DateFormatType
import dateformat.DateFormatUtil

class KtvRoomPkInvitationComponent(val callback: InvitationCallback) : LegoComponent<KtvRoomPkInvitationComponent.ViewHolder, KtvRoomPkApplyInfo>() {
    companion object {
        /**
         * Both the tick period and the divisor that turns milliseconds into whole seconds; because
         * the division truncates, 4500 ms left shows as 4.
         */
        const val REFRESH_COUNTDOWN_INTERVAL_IN_MILLS = 1000L
    }

    // Shows the remaining seconds on the accept button; reports the invitation as expired when time is up.
    private fun bindCountdownTimer(holder: ViewHolder, item: KtvRoomPkApplyInfo) {
        // A recycled holder may still run the timer of the item it showed before; cancelling first
        // stops that timer from rewriting this row or reporting the old item as expired.
        holder.countDownTimer?.cancel()
        holder.countDownTimer = null
        // Remaining time is measured on the elapsedRealtime clock, so expiredElapsedTime is read
        // as a deadline on that same clock.
        val timeInMills = item.expiredElapsedTime - SystemClock.elapsedRealtime()
        // Both checks must pass: an item whose expireTime is not positive is reported expired at
        // once even if elapsed time remains, and so is one whose deadline has passed.
        if (timeInMills > 0 && item.expireTime > 0) {
            holder.tvInvitationAccept.text = ResourceUtils.getFormattedString(ResourceR.string.hv, timeInMills / REFRESH_COUNTDOWN_INTERVAL_IN_MILLS)

            holder.countDownTimer = object : CountDownTimer(timeInMills, REFRESH_COUNTDOWN_INTERVAL_IN_MILLS) {
                // Fires once when the full span has elapsed, unless a rebind or onDetached
                // cancelled the timer first.
                override fun onFinish() {
                    callback.onExpired(item)
                }

                override fun onTick(millisUntilFinished: Long) {
                    val time = ResourceUtils.getFormattedString(ResourceR.string.jv, millisUntilFinished / REFRESH_COUNTDOWN_INTERVAL_IN_MILLS)
                    holder.tvInvitationAccept.text = ResourceUtils.getFormattedString(ResourceR.string.hv, time)
                }
            }.apply {
                start()
            }
        } else {
            // Already expired at bind time: no timer is created and the callback is told
            // synchronously, during the bind.
            callback.onExpired(item)
        }
    }

    /**
     * Builds a one-entry menu anchored on the more icon but does not show it; the callback
     * receives the popup and decides how to display it.
     */
    private fun showManagePop(holder: ViewHolder, item: KtvRoomPkApplyInfo) {
        val popMenu = ActionPopup(holder.itemView.context)
        popMenu.setAdapter(ActionPopup.PopupItemAdapter())
        // The listener ignores which entry was clicked, so any click dismisses the menu and
        // cancels the invitation.
        popMenu.setOnItemClickListener { _, _, _, _ ->
            popMenu.dismiss()
            callback.onCancel(item)
        }
        popMenu.addItem(0, ResourceUtils.getString(ResourceR.string.mv))
        popMenu.anchorView = holder.ivInvitationMore
        callback.onShowManageMenu(popMenu, item)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.U4, parent, false))
    }

    /**
     * Releases the timer when the row leaves the list, so no onExpired or text update fires for a
     * detached view.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.countDownTimer?.cancel()
        holder?.countDownTimer = null
    }

    override fun onBindData(holder: ViewHolder, item: KtvRoomPkApplyInfo) {
        holder.ivInvitationMore.animateAlphaTo()
        holder.tvInvitationAccept.animateAlphaTo()
        // Listeners are reassigned on every bind so they capture the current item rather than the
        // one a recycled holder last showed.
        holder.tvInvitationAccept.setOnClickListener {
            callback.onAccept(item)
        }
        holder.ivInvitationMore.setOnClickListener {
            showManagePop(holder, item)
        }

        // Glide is used only when the context is valid; otherwise the request manager is null and
        // the cover load is skipped.
        val requestManager = holder.itemView.context?.let { context -> if (context.isContextValid()) Glide.with(context) else null }
        requestManager?.load(item.roomInfo?.roomCover)
                ?.placeholder(ResourceR.drawable.x)
                ?.into(holder.ivRoomCover)

        holder.tvRoomUserCount.text = item.roomOnlineUser.toString()
        // pkDuration is treated as seconds and scaled to milliseconds for the formatter, for
        // example 90 becomes 90000.
        holder.tvPkDuration.text = ResourceUtils.getFormattedString(ResourceR.string.ov, DateFormatUtil.format(item.pkDuration * 1000L, DateFormatType.MM_SS))
        // When roomInfo is null, the name and type icon are not touched, so a recycled row keeps
        // the values from its previous bind.
        item.roomInfo?.let {
            holder.tvRoomName.text = it.roomName
            holder.ivRoomType.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(it.roomTypeIcon)) {
                val requestManager = holder.itemView.context?.let { context -> if (context.isContextValid()) Glide.with(context) else null }
                requestManager?.load(it.roomTypeIcon)
                        ?.into(holder.ivRoomType)
            } else {
                holder.ivRoomType.visibility = View.GONE
            }
        }

        val userInfo = item.roomInfo?.opUser
        // Without an operating user the whole user block is hidden; otherwise the avatar is
        // fetched by uid and the nickname shown.
        if (userInfo == null) {
            holder.vUserContainer.visibility = View.GONE
        } else {
            holder.vUserContainer.visibility = View.VISIBLE
            holder.itemView.context?.let { if (it.isContextValid()) Glide.with(it) else null }?.load(UserInfo.getUserProfileByUID(userInfo.uid))?.into(holder.ivUserAvatar)
            holder.tvUserName.text = userInfo.nickName
        }

        holder.tvWinRate.text = ResourceUtils.getFormattedString(ResourceR.string.wv, item.oddsRate)
        // A null or empty rate hides the label even though text was formatted for it.
        holder.tvWinRate.visibility = if (item.oddsRate.isNullOrEmpty()) View.GONE else View.VISIBLE

        // pkType 1 selects one background; every other value, including 0, selects the other.
        holder.vPkType.setBackgroundResource(if (item.pkType == 1)  R.drawable.r2 else  R.drawable.R2)

        // Runs last, so an onExpired raised during this bind comes after all views are filled.
        bindCountdownTimer(holder, item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRoomCover: ImageView by bindView(R.id.Uc)
        val ivInvitationMore: View by bindView(R.id.Sc)
        val tvInvitationAccept: TextView by bindView(R.id.ez)
        val tvRoomName: TextView by bindView(R.id.fz)
        val ivRoomType: ImageView by bindView(R.id.Vc)
        val tvRoomUserCount: TextView by bindView(R.id.wB)
        val tvPkDuration: TextView by bindView(R.id.kA)
        val ivUserAvatar: ImageView by bindView(R.id.Wc)
        val tvUserName: TextView by bindView(R.id.gz)
        val vUserContainer: View by bindView(R.id.ZG)
        val vRoomContainer: View by bindView(R.id.YG)
        val tvWinRate: TextView by bindView(R.id.hz)
        val vPkType: View by bindView(R.id.Tc)

        /**
         * Owned by this holder, assigned only in bindCountdownTimer and cleared on rebind and on
         * detach.
         */
        var countDownTimer: CountDownTimer? = null
    }

    interface InvitationCallback {
        fun onExpired(item: KtvRoomPkApplyInfo)
        fun onAccept(item: KtvRoomPkApplyInfo)
        fun onCancel(item: KtvRoomPkApplyInfo)
        fun onShowManageMenu(popMenu: ActionPopup, item: KtvRoomPkApplyInfo)
    }
}
