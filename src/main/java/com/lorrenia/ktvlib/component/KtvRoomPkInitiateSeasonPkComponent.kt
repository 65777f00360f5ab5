/*
 * Renders the season PK card: it picks the background by layout direction, passes seasonId to
 * seasonPlanView, and binds the title and button text. The button sends pkRandomListener a
 * KtvRoomRandomPKBean that carries the box's pkDuration. bindCountdownTimer shows the box's
 * description followed by the time left until stopTime, refreshed each second from server time.
 * When that timer reaches zero, seasonPkEndListener.onSeasonPkEnd() is called. The timer lives on
 * the ViewHolder, where a rebind replaces it and onDetached cancels it together with clearing the
 * listener.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.SvgaCallback
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.drawable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import com.lorrenia.quasato.ktv.bean.KtvRoomRandomPKBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import databinding.ItemKtvRoomPkInitiateSeasonPkBinding
import format.CurrentUserIdProvider

class KtvRoomPkInitiateSeasonPkComponent(
    val pkRandomListener: SvgaCallback? = null,
    var seasonPkEndListener: SeasonPkEndListener? = null
) :
    LegoComponent<KtvRoomPkInitiateSeasonPkComponent.ViewHolder, KtvRoomPkConfig.SeasonPKBox>() {

    class ViewHolder(
        val binding: ItemKtvRoomPkInitiateSeasonPkBinding,
        view: View
    ) : RecyclerView.ViewHolder(view) {
        var countDownTimer: CountDownTimer? = null
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemKtvRoomPkInitiateSeasonPkBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(vh: ViewHolder, bean: KtvRoomPkConfig.SeasonPKBox) {
        vh.binding.run {
            llBackground.background =
                if (ResourceUtils.isRtl()) ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_season_pk_rtl)
                else ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_season_pk)
            seasonPlanView.setData(bean.seasonId)
            tvTitle.text = bean.title
            tvBtn.text = bean.buttonText
            tvBtn.setOnDebouncedClick {
                // A new bean is built on each click, so pkDuration comes from the box captured at
                // bind time.
                val roomPk = KtvRoomRandomPKBean().apply {
                    pkType = 3
                    pkDuration = bean.pkDuration
                }
                pkRandomListener?.onStartRandomPk(roomPk)
            }
        }
        // Called outside the run block so that the countdown is rebuilt on every bind.
        bindCountdownTimer(vh, bean)
    }

    /**
     * 赛季倒计时，一秒刷新一次
     */
    @SuppressLint("SetTextI18n")
    private fun bindCountdownTimer(
        holder: ViewHolder,
        model: KtvRoomPkConfig.SeasonPKBox
    ) {
        // Holders are reused, so any timer left from an earlier bind is cancelled first. Otherwise
        // two timers would write to the same tvCountDown.
        holder.countDownTimer?.cancel()
        holder.countDownTimer = null
        val desc = model.desc
        val stopTime = model.stopTime
        val stopTimeMils = stopTime
        // stopTime is treated as milliseconds on the server clock. For example, a stopTime 60,500
        // ms ahead gives remains = 60,500, and the timer ticks down from there.
        val remains = stopTimeMils - ServerClock.currentTimeMillis()
        // A season that has already ended gets no timer, and the end listener is not called for
        // it.
        if (remains <= 0) return
        holder.binding.tvCountDown.text = "${desc}: ${CurrentUserIdProvider.formatDuration(remains)}"
        val countDownTimer = object : CountDownTimer(remains, 1000L) {

            override fun onFinish() {
                // The listener is read when the timer finishes, so it stays silent once onDetached
                // has nulled it.
                seasonPkEndListener?.onSeasonPkEnd()
            }

            override fun onTick(millisUntilFinished: Long) {
                holder.binding.tvCountDown.text = "$desc: ${CurrentUserIdProvider.formatDuration(millisUntilFinished)}"
            }
        }.start()
        holder.countDownTimer = countDownTimer
    }

    /**
     * Stops the holder's timer so it no longer updates recycled views, and drops the end listener.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.countDownTimer?.cancel()
        holder?.countDownTimer = null
        this.seasonPkEndListener = null
    }

    /**
     * 赛季赛倒计时为0的监听
     */
    interface SeasonPkEndListener {
        /**
         * Called when a season countdown started by this component reaches zero while the listener
         * is still set.
         */
        fun onSeasonPkEnd()
    }

    companion object {
        const val REFRESH_COUNTDOWN_INTERVAL_IN_MILLS = 1000L
    }
}
