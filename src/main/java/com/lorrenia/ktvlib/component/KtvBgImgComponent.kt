/*
 * Displays a selectable background-image tile with lock state, a selection mark and an optional
 * countdown, and reports taps through BgImgCallback. onBindData loads the image, toggles the
 * locked or unlocked views, and then calls bindCountdownTimer, which cancels any timer the holder
 * holds and may start a new one. Each ViewHolder keeps at most one CountDownTimer, and both
 * binding and detaching cancel it, so a recycled holder does not keep updating text for an earlier
 * bean.
 */
package com.lorrenia.ktvlib.component

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.KtvBgImgBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.ktvlib.utils.DurationFormatter

/**
 * 背景图片组件
 */
class KtvBgImgComponent(private val callback: BgImgCallback) :
    LegoComponent<KtvBgImgComponent.ViewHolder, KtvBgImgBean>() {

    private val bgImgRadius = ResourceUtils.getDimensionPixelSize(R.dimen.k)

    companion object {
        // Tick interval passed to CountDownTimer, so the remaining time text refreshes about once
        // per second.
        const val REFRESH_COUNTDOWN_INTERVAL_IN_MILLS = 1000L
    }

    interface BgImgCallback {
        fun onBgImgClick(data: KtvBgImgBean)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.x4, parent, false)
        return ViewHolder(v)
    }

    override fun onBindData(holder: ViewHolder, bean: KtvBgImgBean) {
        val bgImgView = holder.ivBgImg
        // 上下文无效时不加载图片
        val requestManager: RequestManager? = if (isContextValid(bgImgView.context)) Glide.with(bgImgView) else null
        // The placeholder shows until the image loads; with an invalid context the whole chain is
        // skipped and the view keeps whatever image it had.
        requestManager?.load(bean.icon)?.placeholder(R.drawable.H)?.into(holder.ivBgImg)
        // Only unlock == 1 counts as unlocked; any other value, such as 0, shows the shadow, the
        // lock icon and the level text.
        if (bean.unlock == 1) {
            holder.vShadow.visibility = View.GONE
            holder.viewUnlockedTop.visibility = View.VISIBLE
            holder.viewLockLevelTop.visibility = View.GONE
            holder.ivLockIcon.visibility = View.GONE
        } else {
            holder.vShadow.visibility = View.VISIBLE
            holder.viewUnlockedTop.visibility = View.GONE
            holder.ivLockIcon.visibility = View.VISIBLE
            holder.viewLockLevelTop.visibility = View.VISIBLE
            holder.viewLockLevelTop.text = ResourceUtils.getString(SharedR.string.fw, bean.level)
        }
        if (bean.isSelected) {
            holder.ivSelected.visibility = View.VISIBLE
        } else {
            holder.ivSelected.visibility = View.GONE
        }

        bindCountdownTimer(holder, bean)

        // A new listener is set on every bind so the callback always receives the bean currently
        // bound to this holder.
        holder.itemView.setOnClickListener {
            callback.onBgImgClick(bean)
        }
    }

    /**
     * 绑定倒计时
     */
    private fun bindCountdownTimer(holder: KtvBgImgComponent.ViewHolder, data: KtvBgImgBean) {
        // The cancel must come before the early return below, so a holder rebound to a hidden or
        // expired countdown does not keep ticking for the old bean.
        holder.countdownTimer?.cancel()
        holder.countdownTimer = null

        val currentTime = SystemClock.elapsedRealtime()
        // The deadline is measured on the elapsedRealtime clock, which does not jump when the wall
        // clock changes; for example expiredElapsedTime 65000 with now 5000 gives 60000 ms, about
        // 60 ticks.
        val millsUntilFinished = data.expiredElapsedTime - currentTime

        // bgType 为 1 且未选中时不显示倒计时
        val experienceAndNotSelected = data.bgType == 1 && data.isSelected == false

        // The countdown shows only when remainingTime and the computed deadline are both positive;
        // remainingTime 30 with millsUntilFinished -200 still hides it.
        if (data.remainingTime <= 0 || millsUntilFinished <= 0 || experienceAndNotSelected) {
            holder.tvCountDown.visibility = View.GONE
            return
        } else {
            holder.tvCountDown.visibility = View.VISIBLE
        }
        holder.countdownTimer = object : CountDownTimer(millsUntilFinished, REFRESH_COUNTDOWN_INTERVAL_IN_MILLS) {
            override fun onTick(millsUntilFinished: Long) {
                // The parameter shadows the outer value and carries the time left at each tick, so
                // the text counts down instead of repeating the start value.
                holder.tvCountDown.text = DurationFormatter.formatDuration(millsUntilFinished)
            }

            override fun onFinish() {
                // Only the text is hidden; the holder keeps its timer reference until the next
                // bind or detach clears it.
                holder.tvCountDown.visibility = View.GONE
            }
        }
        holder.countdownTimer?.start()
    }

    /**
     * holder is nullable in this override, so both steps use safe calls; detaching stops ticks for
     * rows that scroll off screen, and the next bind starts a fresh timer.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.countdownTimer?.cancel()
        holder?.countdownTimer = null
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivBgImg by bindView<ImageView>(R.id.Cb)

        val vShadow by bindView<View>(R.id.KI)

        val tvCountDown by bindView<TextView>(R.id.Vx)

        val ivSelected by bindView<ImageView>(R.id.Ge)
        val viewUnlockedTop by bindView<TextView>(R.id.MI)
        val ivLockIcon by bindView<ImageView>(R.id.hd)
        val viewLockLevelTop by bindView<TextView>(R.id.HI)

        /**
         * Slot for this holder's active countdown; in this file only bindCountdownTimer and
         * onDetached assign it.
         */
        var countdownTimer: CountDownTimer? = null
    }
}
