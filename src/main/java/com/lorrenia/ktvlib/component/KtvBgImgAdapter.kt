/*
 * Binds background-image tiles: it loads each icon, switches between a locked overlay (shadow,
 * lock icon, level text) and an unlocked label, and marks the selected tile. It also runs an
 * optional countdown on each tile. The countdown timer lives on the view holder, and both a rebind
 * and a detach cancel it, so a recycled holder never keeps ticking for an earlier bean. A click
 * only hands the bean to the listener, so the selection mark changes only after the caller updates
 * isSelected and rebinds.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvBgImgBean
import com.lorrenia.quasato.online.utils.NotifyUtils
import image.ImageLoader

class KtvBgImgAdapter(private val listener: KtvBgImgListener) : ViewHolderDelegate<KtvBgImgAdapter.KtvBgImgViewHolder, KtvBgImgBean>() {

    private val itemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.b)

    override fun createViewHolder(parent: ViewGroup): KtvBgImgViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(R.layout.T2, parent, false)
        return KtvBgImgViewHolder(root)
    }

    override fun onBindViewHolder(holder: KtvBgImgViewHolder, bean: KtvBgImgBean) {
        ImageLoader.with(holder.ivBgImg)
                .load(bean.icon)
                .placeholder(R.drawable.u)
                .into(holder.ivBgImg)

        // Only unlock == 1 counts as unlocked; 0 or any other value shows the locked state, with
        // the level text built from bean.level.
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
            holder.viewLockLevelTop.text = ResourceUtils.getString(R.string.e4, bean.level)
        }
        if (bean.isSelected) {
            holder.ivSelected.visibility = View.VISIBLE
        } else {
            holder.ivSelected.visibility = View.GONE
        }
        updateCountDown(holder, bean)
        // The listener is set again on every bind so that a recycled row reports the bean it now
        // shows, not the one it was first bound to.
        holder.itemView.setOnClickListener { view ->
            dispatchBgImgClick(bean, view)
        }
    }

    private fun updateCountDown(holder: KtvBgImgViewHolder, bean: KtvBgImgBean) {
        // Holders are recycled, so the previous timer must stop before a new one starts; otherwise
        // its onTick would keep writing another bean's time into this TextView.
        holder.countDownTimer?.cancel()
        holder.countDownTimer = null
        // The remaining time comes from an elapsed-realtime deadline, so wall-clock changes don't
        // affect it. For example, a deadline of 130000 with elapsedRealtime 100000 gives 30000 ms.
        val countDownTime = bean.expiredElapsedTime - SystemClock.elapsedRealtime()
        // Backgrounds of type 1 only show the count down while selected
        val showCountDown = (bean.bgType == 1 && bean.isSelected || bean.bgType != 1) && bean.remainingTime > 0 && countDownTime > 0
        // Both remainingTime and the computed countDownTime must be positive; remainingTime is
        // only tested, and the timer length comes from the deadline.
        if (showCountDown) {
            holder.tvCountDown.visibility = View.VISIBLE
            // Ticks every 1000 ms, and each tick replaces the text with the formatted milliseconds
            // left.
            holder.countDownTimer = object : CountDownTimer(countDownTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    holder.tvCountDown.text = NotifyUtils.formatTime(millisUntilFinished)
                }

                override fun onFinish() {
                    holder.tvCountDown.visibility = View.GONE
                }
            }.start()
        } else {
            holder.tvCountDown.visibility = View.GONE
        }
    }

    private fun dispatchBgImgClick(bean: KtvBgImgBean, view: View) {
        listener.onBgImgSelected(bean)
    }

    class KtvBgImgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivBgImg: ImageView by bindView(R.id.R8)
        val vShadow: View by bindView(R.id.Lw)
        val tvCountDown: TextView by bindView(R.id.rp)
        val ivSelected: ImageView by bindView(R.id.ra)
        val viewUnlockedTop: TextView by bindView(R.id.Mw)
        val viewLockLevelTop: TextView by bindView(R.id.Jw)
        val ivLockIcon: ImageView by bindView(R.id.C9)

        var countDownTimer: CountDownTimer? = null
    }

    /**
     * Stops ticking while the row is off screen; the next bind restarts the timer from the
     * absolute deadline, so the shown time doesn't drift.
     */
    override fun onViewDetached(holder: KtvBgImgViewHolder?) {
        super.onViewDetached(holder)
        holder?.countDownTimer?.cancel()
        holder?.countDownTimer = null
    }

    interface KtvBgImgListener {
        fun onBgImgSelected(bean: KtvBgImgBean)
    }

    companion object

}
