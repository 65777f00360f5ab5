/*
 * Binds one blocked-user row: avatar, stage names, tail lights, an unblock button and a
 * remaining-time label. When kickMode is 1 the label shows a fixed string. Otherwise
 * bindCountdownTimer works out the time left from the boot-based elapsed clock and starts an
 * UnblockCountdown that refreshes the label once a second. Each ViewHolder keeps at most one
 * timer, because rebinding and onDetached both cancel the current one. When the time runs out,
 * either at bind or at finish, callback.itIsTimeToUnblockUser is called and the container is
 * hidden.
 */
package com.lorrenia.livelib.room.component

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveBlockUserInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.online.utils.NotifyUtils as CurrentUserIdProvider

/**
 * The callback gets both the manual unblock click and the expiry notice for the same item type.
 */
class BlockUserInfoComponent(
    val callback: UnblockCallback
) : LegoComponent<BlockUserInfoComponent.ViewHolder, LiveBlockUserInfo>() {

    override fun getViewHolder(vg: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(vg.context).inflate(R.layout.q0, vg, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, item: LiveBlockUserInfo) {
        // The listener is set again on every bind, so a recycled row's button always refers to the
        // item bound last.
        vh.tvUnblock.setOnClickListener {
            callback.onUnblockClick(item)
        }

        vh.tvStageName.text = item.stageName
        vh.tvBlocker.text = item.opStageName
        vh.tailLightView.showTailLights(TailLightFactory.create(item))
        vh.vAvatar.applyAvatarData(
            avatarPath = item.avatar,
            verifyType = item.verifiedInfo?.verifiedType ?: -1,
            portraitPath = item.portraitPendantInfo?.url ?: "",
            portraitPendantVersion = item.portraitPendantInfo?.type ?: 0,
            honourPath = item.honourIcon
        )

        // A kickMode of 1 shows a fixed label with no countdown; any other value takes the timed
        // path.
        if (item.kickMode == 1) {
            vh.vRemainingTimeContainer.visibility = View.VISIBLE
            vh.tvRemainingTime.text = ResourceUtils.getString(SharedR.string.ZN)
        } else {
            bindCountdownTimer(vh, item)
        }
    }

    private fun bindCountdownTimer(vh: ViewHolder, bean: LiveBlockUserInfo) {
        // The old timer is cancelled first; otherwise two timers would write to the same TextView
        // after the row is recycled.
        vh.countDownTimer?.cancel()
        vh.countDownTimer = null

        // expiredElapsedTime is read on the SystemClock.elapsedRealtime scale; for example 130000
        // minus a current 100000 leaves 30000 ms, which is about 30 one-second ticks.
        val remainingTime = bean.expiredElapsedTime - SystemClock.elapsedRealtime()
        // Both a positive remaining time and a positive ttl are needed, so a ttl of 0 or an
        // already-passed expiry goes straight to the unblock notice.
        if (remainingTime > 0 && bean.ttl > 0) {
            vh.vRemainingTimeContainer.visibility = View.VISIBLE
            val countdown = UnblockCountdown(remainingTime, vh, this, bean)
            countdown.start()
            vh.countDownTimer = countdown
        } else {
            vh.vRemainingTimeContainer.visibility = View.INVISIBLE
            // This fires during binding, so an expired row reports again each time it is bound.
            callback.itIsTimeToUnblockUser(bean)
        }
    }

    /**
     * The timer is stopped when the row leaves the screen, so it does not keep updating a detached
     * view.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.countDownTimer?.cancel()
        holder?.countDownTimer = null
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vAvatar: BadgeAvatarView by bindView(R.id.v0)
        val tvStageName: TextView by bindView(R.id.rl)
        val tailLightView: TailLightView by bindView(R.id.Xg)
        val tvUnblock: TextView by bindView(R.id.zl)
        val tvBlocker: TextView by bindView(R.id.ml)

        val tvRemainingTime: TextView by bindView(R.id.kl)
        val vRemainingTimeContainer: View by bindView(R.id.Mb)

        /**
         * This timer belongs to the holder, not the item, so it is replaced or cleared on every
         * bind and detach.
         */
        var countDownTimer: CountDownTimer? = null
    }

    class UnblockCountdown(
        millisInFuture: Long,
        private val holder: ViewHolder,
        private val component: BlockUserInfoComponent,
        private val info: LiveBlockUserInfo
    ) : CountDownTimer(millisInFuture, REFRESH_COUNTDOWN_INTERVAL_IN_MILLS) {

        /**
         * The callback runs before the container is hidden; it fires once, when the full duration
         * has elapsed.
         */
        override fun onFinish() {
            component.callback.itIsTimeToUnblockUser(info)
            holder.vRemainingTimeContainer.visibility = View.INVISIBLE
        }

        override fun onTick(millisUntilFinished: Long) {
            // The label shows the remaining milliseconds as formatted by
            // CurrentUserIdProvider.formatDuration.
            val time = CurrentUserIdProvider.formatDuration(millisUntilFinished)
            holder.tvRemainingTime.text = time
        }
    }


    companion object {
        const val REFRESH_COUNTDOWN_INTERVAL_IN_MILLS = 1000L
    }

    /**
     * itIsTimeToUnblockUser can arrive from binding or from a finished timer, so implementations
     * may see the same item more than once.
     */
    interface UnblockCallback {
        fun onUnblockClick(item: LiveBlockUserInfo)

        fun itIsTimeToUnblockUser(item: LiveBlockUserInfo)
    }

}
