/*
 * Shows a lucky ball prize as a pendant: the winner's avatar once drawn, otherwise the prize icon,
 * plus a status text. showPrize fills the views and, for a positive duration, schedules
 * hideRunnable, which calls the LuckyBallInterface given through setLuckyBallInterface.
 * onDetachedFromWindow cancels that timer, drops the interface and releases the stored prize's
 * animBg from PagCacheManager.
 */
package com.lorrenia.quasato.online.feature.worldbox.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.model.LuckyBallPrizeInfo
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.LuckyBallPendantBinding
import pag.PagCacheManager
import luckyball.LuckyBallInterface

/**
 * 幸运球挂件
 *
 */
class LuckyBallPendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), AssemblyItem {
    override var dataCache: Any? = null
    override var unique: String? = "luck_ball"
    override var view: View = this
    override var penetrateData: String? = null
    override var priority: Int = -1
    override var exposures: Boolean = false

    private val binding: LuckyBallPendantBinding =
        LuckyBallPendantBinding.inflate(LayoutInflater.from(context), this, true)

    private var prizeInfo: LuckyBallPrizeInfo? = null
    private var luckyBallInterface: LuckyBallInterface? = null

    fun showPrize(prizeInfo: LuckyBallPrizeInfo) {
        // dataCache is set before the ended check, so even an ended prize is cached.
        dataCache = prizeInfo
        //头像或图标
        if (prizeInfo.isDrawStatus) {
            if (context?.isContextValid() == true) {
                Glide.with(context)?.load(prizeInfo.winner?.profile)?.into(binding.ivAvatar)
            }
            binding.ivAvatar.setVisible()
            binding.ivBox.setInvisible()
        } else {
            if (context?.isContextValid() == true) {
                Glide.with(context)?.load(prizeInfo.icon)?.into(binding.ivBox)
            }
            binding.ivAvatar.setInvisible()
            binding.ivBox.setVisible()
        }
        //状态
        binding.tvCountDown.text = prizeInfo.statusDesc
        // For an ended prize only the images and text change; visibility, the timer and the stored
        // prizeInfo stay as they were.
        if (prizeInfo.hasEnd() == true) {
            return
        }
        visibility = VISIBLE
        binding.rootView.setVisible()
        //防止重复定时
        if ((this.prizeInfo == null || (prizeInfo.id != this.prizeInfo?.id)) || prizeInfo.duration < 0) {
            removeCallbacks(hideRunnable)
        }
        if (prizeInfo.duration > 0) {
            removeCallbacks(hideRunnable)
            // duration is in seconds, so a duration of 5 calls onEnd after 5000 ms.
            postDelayed(hideRunnable, prizeInfo.duration * 1000)
        }
        this.prizeInfo = prizeInfo
    }

    /**
     * Does nothing if no interface has been set or it was cleared on detach.
     */
    private val hideRunnable = Runnable { luckyBallInterface?.onEnd() }

    companion object {}

    init {
        binding.tvCountDown.disableFallbackLineSpacing()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
        luckyBallInterface = null
        prizeInfo?.animBg?.let { PagCacheManager.release(it) }
    }

    fun setLuckyBallInterface(luckyBallInterface: LuckyBallInterface) {
        this.luckyBallInterface = luckyBallInterface
    }
}
