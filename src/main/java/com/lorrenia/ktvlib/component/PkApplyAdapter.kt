/*
 * Binds PK invitation rows from KtvRoomPkApplyInfo, showing room, operator user, duration and win
 * rate, and forwards accept, menu and expiry events to a PkApplyListener. Each holder owns at most
 * one CountDownTimer. updateCountdown cancels the old timer before it starts a new one, and
 * onViewRecycled cancels it too, so a reused row never keeps ticking or reporting expiry for the
 * info it showed before. Expiry reaches the listener either at once during bind or later from the
 * timer's onFinish.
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
import com.lorrenia.common.view.MenuPopupWindow
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.addTouchEffect
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo
import adapter.ViewHolderDelegate
import image.ImageLoader

class PkApplyAdapter(val callback: PkApplyListener) : ViewHolderDelegate<PkApplyAdapter.PkApplyViewHolder, KtvRoomPkApplyInfo>() {

    override fun createViewHolder(viewGroup: ViewGroup): PkApplyViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_pk_invitation, viewGroup, false)
        return PkApplyViewHolder(view)
    }

    override fun onBindViewHolder(vh: PkApplyViewHolder, info: KtvRoomPkApplyInfo) {
        vh.ivInvitationMore.addTouchEffect()
        vh.tvInvitationAccept.addTouchEffect()
        // Listeners are reassigned on every bind so that their lambdas capture the info now shown,
        // not the one from an earlier use of this holder.
        vh.tvInvitationAccept.setOnClickListener { callback.onAcceptClick(info) }
        vh.ivInvitationMore.setOnClickListener {
            showMoreMenu(vh, info)
        }

        val roomInfo = info.roomInfo
        ImageLoader.with(vh.itemView.context).load(roomInfo?.roomCover).placeholder(R.drawable.room_cover_placeholder).into(vh.ivRoomCover)
        vh.tvRoomUserCount.text = info.roomOnlineUser.toString()
        // pkDuration is multiplied by 1000 to turn seconds into the milliseconds the formatter
        // takes, so 90 becomes 90000.
        val time = DateFormatter.format(info.pkDuration * 1000L, DateFormatType.MM_SS)
        vh.tvPkDuration.text = ResourceUtils.getFormatString(R.string.pk_duration_format, time)
        // When roomInfo is null, the name and type icon are not touched and keep whatever a
        // previous binding left in these reused views.
        roomInfo?.let {
            vh.tvRoomName.text = roomInfo.roomName
            vh.ivRoomType.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(it.roomTypeIcon)) {
                ImageLoader.with(vh.itemView.context).load(it.roomTypeIcon).into(vh.ivRoomType)
            } else {
                vh.ivRoomType.visibility = View.GONE
            }
        }
        val user = roomInfo?.opUser
        if (user == null) {
            vh.vUserContainer.visibility = View.GONE
        } else {
            vh.vUserContainer.visibility = View.VISIBLE
            ImageLoader.with(vh.itemView.context).load(UserInfo.getUserProfileByUID(user.uid)).into(vh.ivUserAvatar)
            vh.tvUserName.text = user.nickName
        }
        vh.tvWinRate.text = ResourceUtils.getFormatString(R.string.pk_win_rate_format, info.oddsRate)
        // The text is always set, but the view is hidden when oddsRate is null or empty.
        vh.tvWinRate.visibility = if (info.oddsRate.isNullOrEmpty()) View.GONE else View.VISIBLE

        updateCountdown(vh, info)
    }

    override fun onViewRecycled(vh: PkApplyViewHolder?) {
        super.onViewRecycled(vh)
        // Stops the countdown so that a recycled holder does not update a row now showing other
        // data, or call onExpired for stale info.
        vh?.timer?.cancel()
        vh?.timer = null
    }

    /**
     * 更新倒计时
     */
    private fun updateCountdown(vh: PkApplyViewHolder, info: KtvRoomPkApplyInfo) {
        vh.timer?.cancel()
        vh.timer = null

        // Uses elapsedRealtime, so changes to the wall clock do not shift the deadline. For
        // example, a deadline 15500 ms after now gives remain = 15500.
        val remain = info.expiredElapsedTime - SystemClock.elapsedRealtime()

        // An invitation that is already past its deadline, or has a non-positive expireTime, is
        // reported at once and gets no timer; the accept text is left unchanged.
        if (remain <= 0 || info.expireTime <= 0) {
            // 该邀请已超时
            callback.onExpired(info)
            return
        }

        // Integer division rounds down, so 15500 ms shows 15. The first text passes raw seconds,
        // while later ticks pass the pk_countdown_seconds string.
        vh.tvInvitationAccept.text =
            ResourceUtils.getFormatString(R.string.pk_invitation_accept_countdown, remain / 1000)

        // Ticks once a second until remain runs out; onFinish then reports the expiry through the
        // same callback used above.
        vh.timer = object : CountDownTimer(remain, 1000L) {
            override fun onFinish() {
                callback.onExpired(info)
            }

            override fun onTick(millisUntilFinished: Long) {
                val time = ResourceUtils.getFormatString(
                    R.string.pk_countdown_seconds,
                    millisUntilFinished / 1000
                )
                vh.tvInvitationAccept.text = ResourceUtils.getFormatString(
                    R.string.pk_invitation_accept_countdown,
                    time
                )
            }
        }.start()
    }

    private fun showMoreMenu(vh: PkApplyViewHolder, info: KtvRoomPkApplyInfo) {
        // A new popup is built on each tap. It has one item at position 0, and a click on any item
        // dismisses it and calls onPopupItemClick.
        val popupwindow = MenuPopupWindow(vh.itemView.context)
        popupwindow.setAdapter(com.lorrenia.quasato.shared.view.ActionPopup.PopupItemAdapter())
        popupwindow.setOnItemClickListener { adapterView, view, i, l ->
            popupwindow.dismiss()

            callback.onPopupItemClick(info)
        }
        popupwindow.addItem(0, ResourceUtils.getString(R.string.pk_invitation_menu_item))
        popupwindow.show(vh.ivInvitationMore)
        // Called after show, so the listener receives a popup that is already displayed.
        callback.onMoreMenuShow(popupwindow, info)
    }

    /**
     * Views are looked up through bindView property delegates on this holder's itemView.
     */
    class PkApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRoomCover: ImageView by bindView(R.id.iv_room_cover)
        val ivInvitationMore: View by bindView(R.id.iv_invitation_more)
        val ivRoomType: ImageView by bindView(R.id.iv_room_type)
        val ivUserAvatar: ImageView by bindView(R.id.iv_user_avatar)

        val tvInvitationAccept: TextView by bindView(R.id.tv_invitation_accept)
        val tvPkDuration: TextView by bindView(R.id.tv_pk_duration)
        val tvRoomName: TextView by bindView(R.id.tv_room_name)
        val tvRoomUserCount: TextView by bindView(R.id.tv_room_user_count)

        val tvUserName: TextView by bindView(R.id.tv_user_name)

        val vUserContainer: View by bindView(R.id.v_user_container)
        val vRoomContainer: View by bindView(R.id.v_room_container)
        val tvWinRate: TextView by bindView(R.id.tv_win_rate)

        /**
         * Set and cleared only by updateCountdown and onViewRecycled.
         */
        var timer: CountDownTimer? = null
    }

    companion object

    /**
     * Implemented by the adapter's owner; every call carries the info of the row that produced the
     * event.
     */
    interface PkApplyListener {
        fun onAcceptClick(info: KtvRoomPkApplyInfo)
        fun onPopupItemClick(info: KtvRoomPkApplyInfo)
        fun onExpired(info: KtvRoomPkApplyInfo)
        fun onMoreMenuShow(popup: MenuPopupWindow, info: KtvRoomPkApplyInfo)
    }

}
