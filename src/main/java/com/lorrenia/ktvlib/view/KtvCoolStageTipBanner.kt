/*
 * Shows a list of tip banners one at a time, each for five seconds. After each timer fires, the
 * banner is removed and the next one is shown. showBanners stores the list and callback, reports
 * onShown, and starts the chain. The chain calls onFinished once the list is empty. Timers are
 * kept in a shared container that is cleared on detach, which cancels any pending dismissal.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.ktv.bean.KtvCoolStageTipBannerBean
import n71.o_2
import viewbinding.KtvCoolStageTipBinding
import java.util.concurrent.TimeUnit

class KtvCoolStageTipBanner(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding = KtvCoolStageTipBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the caller's list itself. Shown banners are removed from it.
     */
    private var banners: MutableList<KtvCoolStageTipBannerBean>? = null
    private var callback: BannerCallback? = null
    private val disposables = r71.a_2()
    private val delaySeconds = 5L

    private fun showNextBanner() {
        // Always takes the last item, so the list is used up from its end towards its front. A
        // null or empty list ends the sequence instead.
        val bean = banners?.takeIf { it.isNotEmpty() }?.last()
        if (bean != null) {
            binding.bgImage.setImageResource(bean.bgDrawableId)
            binding.tvTitle.setTextColor(ColorUtils.parseColor(bean.textColor))
            binding.tvTitle.text = bean.textStr
            // Big text is 16dp, otherwise 12dp.
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (bean.isBigTextSize) 16f else 12f)
            if (bean.userInfo != null) {
                binding.avAvatar.visibility = View.VISIBLE
                binding.avAvatar.loadAnimatedAvatar(bean.userInfo?.userAvatar)
            } else {
                binding.avAvatar.visibility = View.GONE
            }
            // After the delay, this exact bean is removed and showNextBanner runs again, which
            // chains all the banners.
            scheduleDismiss(delaySeconds) {
                removeBanner(bean)
            }
        } else {
            callback?.onFinished()
        }
    }

    private fun removeBanner(bannerBean: KtvCoolStageTipBannerBean) {
        // remove drops the first element equal to bannerBean.
        banners?.remove(bannerBean)
        showNextBanner()
    }

    private fun scheduleDismiss(second: Long, block: () -> Unit) {
        val subscription = o_2.timer(second, TimeUnit.SECONDS)
            .observeOn(q71.a_2.a())
            .subscribe({
                // If the activity is no longer alive, the block is skipped, so no further banner
                // is shown and onFinished is not called.
                if (isActivityAlive(context)) {
                    block()
                }
            }, {

            })
        // Tracked so onDetachedFromWindow can cancel it.
        disposables.add(subscription)
    }

    fun showBanners(banners: MutableList<KtvCoolStageTipBannerBean>?, callback: BannerCallback?) {
        // A null or empty list returns before any callback, leaving the earlier list and callback
        // in place.
        if (banners.isNullOrEmpty()) return
        this.banners = banners
        this.callback = callback
        // onShown is reported before the first banner is bound.
        callback?.onShown()
        showNextBanner()
    }

    interface BannerCallback {
        fun onFinished()
        fun onShown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes pending timers only. The banners and the callback stay set, and onFinished is
        // not called.
        disposables.clear()
    }
}
