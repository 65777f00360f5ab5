/*
 * Plays a lucky-ball prize effect driven by an EffectManager. setEffectManager registers a
 * listener that sends each LuckyBallPrizeInfo to showPrize, which pauses the manager and loads the
 * PAG file at animBg. On success, showResult resets the views, fills in the title, winner text and
 * avatar, then runs fade-in animators whose flash step starts PAG playback. When playback ends,
 * the URL is missing or loading fails, hideAnim hides the view, unpauses the manager and clears
 * it.
 */
package com.lorrenia.quasato.online.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.live.model.LuckyBallPrizeInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.doOnEnd
import com.lorrenia.quasato.core.toolkit.ext.fadeIn
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.shared.resource.R
import databinding.LuckyBallAnimBinding as HistoryGiftAnimView
import effect.EffectListener
import effect.EffectManager
import org.libpag.PAGFile
import org.libpag.PAGView
import pag.PagCacheManager

/**
 * 幸运号礼物动画
 */
class LuckyBallAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Set by setEffectManager; while it is null, showPrize and hideAnim skip the pause, resume and
     * clear steps.
     */
    private var effectManager: EffectManager? = null

    private val binding: HistoryGiftAnimView = HistoryGiftAnimView.inflate(LayoutInflater.from(context), this, true)

    init {
        // Only the end callback acts: when the PAG composition finishes, the view is hidden and
        // the effect manager resumes.
        binding.pagView.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(p0: PAGView?) {
            }

            override fun onAnimationEnd(p0: PAGView?) {
                hideAnim()
            }

            override fun onAnimationCancel(p0: PAGView?) {
            }

            override fun onAnimationRepeat(p0: PAGView?) {
            }

            override fun onAnimationUpdate(p0: PAGView?) {
            }
        })
    }

    /**
     * 使用[info]的[LuckyBallPrizeInfo.animBg]字段下载PAG文件, 下载失败则隐藏本视图, 下载成功后会执行文件动画
     */
    private fun showPrize(info: LuckyBallPrizeInfo) {
        val url = info.animBg
        // With no URL there is nothing to play, so the view is hidden and the manager resumed at
        // once.
        if (url == null) {
            hideAnim()
            return
        }
        // 暂停效果管理器的后续展示
        effectManager?.isPaused = true
        // Pausing first keeps the manager from delivering the next effect while this one loads and
        // plays; both the failure path and the end of playback reach hideAnim, which unpauses it.
        PagCacheManager.loadPag(url, object : PagCacheManager.PagLoadListener {
            override fun onLoadSuccess(pagFile: PAGFile) {
                showResult(pagFile, info)
            }

            override fun onLoadFailed() {
                hideAnim()
            }
        })
    }

    /** 关闭本视图并恢复暂停的动画 */
    private fun hideAnim() {
        setGone()
        effectManager?.apply {
            isPaused = false
            clear()
        }
    }

    /** 使用[pagFile]展示动画效果 */
    private fun showResult(pagFile: PAGFile?, info: LuckyBallPrizeInfo?) {
        // Stops any earlier playback and sets the three overlay alphas to zero, so each prize
        // starts from the same state.
        resetViews()

        // 标题
        binding.tvTitle.text = ResourceUtils.getString(R.string.pO)
        // 获奖描述
        binding.tvWinnerDesc.text = info?.winnerDesc

        // 获奖者头像
        val context = context
        // Glide is used only while the context is alive; otherwise the avatar is not loaded.
        val requestManager: RequestManager? = if (context != null && isContextAlive(context)) {
            Glide.with(context)
        } else {
            null
        }
        requestManager?.load(info?.winner?.profile)
            ?.placeholder(com.lorrenia.quasato.shared.view.R.drawable.H2)
            ?.into(binding.ivAvatar)

        // Timeline under the linear AnimatorSet: the burst fades in over 0–495 ms, the flash over
        // 0–165 ms, and the result over 264–594 ms (a 264 ms delay plus 330 ms).
        visibility = View.VISIBLE
        val burstAnimator = ObjectAnimator.ofFloat(binding.burstView, "alpha", 0f, 1f).apply {
            duration = 495
        }
        val flashAnimator = ObjectAnimator.ofFloat(binding.flashView, "alpha", 0f, 1f).apply {
            duration = 165
            // When the 165 ms flash fade ends, the PAG file is set and played and the flash light
            // animates, posted only if the view is still attached.
            doOnEnd(null, {
                postIfAttached {
                    binding.pagView.setComposition(pagFile)
                    binding.pagView.play()
                    animateFlashLight()
                }
            })
        }
        val resultAnimator = ObjectAnimator.ofFloat(binding.resultView, "alpha", 0f, 1f).apply {
            duration = 330
            startDelay = 264
        }
        AnimatorSet().apply {
            playTogether(
                burstAnimator,
                flashAnimator,
                resultAnimator
            )
            interpolator = LinearInterpolator()
        }.start()
    }

    /** 重置播放器与各视图的初始状态 */
    private fun resetViews() {
        binding.pagView.apply {
            stop()
            freeCache()
            repeatCount = 1
            setComposition(null)
            scaleMode = 3
        }
        binding.tvWinnerDesc.apply {
            text = null
        }
        binding.resultView.alpha = 0f
        binding.flashView.alpha = 0f
        binding.burstView.alpha = 0f
    }

    /** 根据布局RTL方向展示闪光动画 */
    private fun animateFlashLight() {
        // Under RTL the flash light fades in, otherwise it fades out, both with the same 527 and
        // 100 arguments.
        if (ResourceUtils.isRtl()) {
            binding.ivFlashLight.fadeIn(527, 100)
        } else {
            binding.ivFlashLight.fadeOut(527, 100)
        }
    }

    /**
     * 传入[EffectManager]来展示收到的[LuckyBallPrizeInfo]
     */
    fun setEffectManager(effectManager: EffectManager) {
        // Keeps the manager for pausing and resuming, and routes each LuckyBallPrizeInfo it emits
        // to showPrize.
        this.effectManager = effectManager
        effectManager?.registerListener(LuckyBallPrizeInfo::class.java, object : EffectListener<LuckyBallPrizeInfo> {
            override fun onEffect(item: LuckyBallPrizeInfo) {
                showPrize(item)
            }
        })
    }
}
