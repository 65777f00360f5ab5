/*
 * Lists blocked users with avatar, names, tail lights and time left, and reports unblock taps and
 * block expiry to a BlockUserCallback. Rows whose kickMode is not 1 start a CountDownTimer kept on
 * the holder when time remains, so a rebind or onViewRecycled can cancel it before it writes into
 * a row now showing another user. Expiry is reported both when the deadline has already passed at
 * bind and when a running timer finishes.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.view.taillight.TailLightFactory as TailLightMapper
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveBlockUserInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.utils.NotifyUtils

class BlockUserAdapter(val callback: BlockUserCallback) : ViewHolderDelegate<BlockUserAdapter.BlockUserViewHolder, LiveBlockUserInfo>() {

    override fun createViewHolder(parent: ViewGroup): BlockUserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_block_user, parent, false)
        return BlockUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlockUserViewHolder, item: LiveBlockUserInfo) {
        // Set again on every bind so a tap reports the item now bound to this reused holder.
        holder.tvUnblock.setOnClickListener { handleUnblockClick(item, it) }
        holder.tvStageName.text = item.stageName
        holder.tvBlocker.text = item.opStageName
        holder.tailLightView.setTailLights(TailLightMapper.buildTailLights(item))

        // Missing pendant info falls back to an empty URL and type 0, and missing verification to
        // type -1, so bindAvatar never receives null for these three.
        val url = item.portraitPendantInfo?.url ?: ""
        val type = item.portraitPendantInfo?.type ?: 0
        val verifiedType = item.verifiedInfo?.verifiedType ?: -1
        holder.vAvatar.bindAvatar(item.avatar, verifiedType, url, type)

        if (item.kickMode == 1) {
            holder.vRemainingTimeContainer.visibility = View.VISIBLE
            holder.tvRemainingTime.text = ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.w0)
        } else {
            startCountdown(holder, item)
        }
    }

    /**
     * Any timer from an earlier bind is cancelled first, or two timers would write into one
     * TextView. Example: expiredElapsedTime 65000 at elapsedRealtime 5000 leaves 60000 ms, and the
     * boot-based clock keeps wall-clock changes out.
     */
    private fun startCountdown(holder: BlockUserViewHolder, info: LiveBlockUserInfo) {
        holder.timer?.cancel()
        holder.timer = null
        val remainTime = info.expiredElapsedTime - SystemClock.elapsedRealtime()
        // A passed deadline or a non-positive ttl hides the time and reports expiry at once,
        // starting no timer.
        if (remainTime <= 0 || info.ttl <= 0) {
            holder.vRemainingTimeContainer.visibility = View.INVISIBLE
            callback.onBlockExpired(info)
            return
        }

        holder.vRemainingTimeContainer.visibility = View.VISIBLE
        holder.timer = BlockCountdownTimer(remainTime, holder, this, info).apply { start() }
    }

    private fun handleUnblockClick(item: LiveBlockUserInfo, view: View) {
        callback.onUnblockClick(item)
    }

    /**
     * Stops the countdown so a row off screen neither keeps ticking nor updates a holder later
     * bound to someone else.
     */
    override fun onViewRecycled(holder: BlockUserViewHolder?) {
        super.onViewRecycled(holder)
        holder?.timer?.cancel()
        holder?.timer = null
    }

    class BlockUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vAvatar by bindView<BadgeAvatarView>(R.id.o0)
        val tvStageName by bindView<TextView>(R.id.nh)
        val tailLightView by bindView<TailLightView>(R.id.Ad)
        val tvUnblock by bindView<TextView>(R.id.uh)
        val tvBlocker by bindView<TextView>(R.id.kh)
        val tvRemainingTime by bindView<TextView>(R.id.ih)
        val vRemainingTimeContainer by bindView<View>(R.id.r9)

        var timer: CountDownTimer? = null
    }

    /**
     * Ticks every 1000 ms, writing the formatted remaining time; on finish it reports expiry and
     * hides the time container.
     */
    class BlockCountdownTimer(
        millisInFuture: Long,
        private val holder: BlockUserViewHolder,
        private val adapter: BlockUserAdapter,
        private val info: LiveBlockUserInfo
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            holder.tvRemainingTime.text = NotifyUtils.formatDuration(millisUntilFinished)
        }

        override fun onFinish() {
            adapter.callback.onBlockExpired(info)
            holder.vRemainingTimeContainer.visibility = View.INVISIBLE
        }
    }

    interface BlockUserCallback {
        fun onUnblockClick(info: LiveBlockUserInfo)
        fun onBlockExpired(info: LiveBlockUserInfo)
    }

    companion object
}
