/*
 * Drives the cool-stage overlay: a level image with its animation, star and score layers, one-shot
 * celebration animations, and rotating tip banners. setLevel loads the level artwork and
 * animation, updateScore picks which star layers to show, and the show/hide helpers toggle
 * individual layers. Animation files are loaded asynchronously from local paths, and each
 * subscription is collected in a shared CompositeDisposable. reset, which also runs on detach,
 * stops every animation, hides every layer, clears those subscriptions and sets the stored level
 * back to 0.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.m
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.KtvCoolStageTipBanner
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.ktv.bean.KtvCoolStageTipBannerBean
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import bz.StagePaths
import java.io.File
import my0.PagFileLoader
import r71.CompositeDisposable
import r71.Disposable
import vs.KtvCoolStageBinding
import ktvhelper.ActivityViewExtensions
import ktvhelper.CoolStageBannerFactory

class KtvCoolStageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = KtvCoolStageBinding.inflate(LayoutInflater.from(context), this, true)
    private var disposables: CompositeDisposable? = null
    private var currentLevel = 0

    init {
        setOnClickListener {
            onStageClick()
        }
    }

    fun showFlawless() {
        val flawless = StagePaths.flawlessPath()
        // A missing or empty path hides the view instead of loading. A view that is already
        // playing is left alone, so repeated calls do not restart it.
        if (flawless.isEmpty() || !File(flawless).exists()) {
            binding.imgFlawless.visibility = View.GONE
            return
        }
        if (binding.imgFlawless.isPlaying) return
        PagFileLoader.load(flawless)
                .subscribe({
                    binding.imgFlawless.visibility = View.VISIBLE
                    binding.imgFlawless.composition = it
                    binding.imgFlawless.play()
                }, {
                    it.printStackTrace()
                })?.let { addDisposable(it) }
    }

    fun reset() {
        // Setting the level back to 0 makes the next non-zero setLevel call reload the image and
        // animation instead of being skipped as unchanged.
        currentLevel = 0
        resetStageAnim()
        binding.imgFlawless.stop()
        binding.imgFlawless.gone()
        binding.pvSplendidAnim.stop()
        binding.pvSplendidAnim.gone()
        hideHalfStars()
        hideFullStars()
        hideHalfScore()
        hideFullScore()
        clearDisposables()
    }

    fun showTipBanners(banners: List<KtvCoolStageTipBannerBean>?) {
        if (banners == null) return
        // Banners that arrive while a set is showing are dropped. The banner's own callbacks
        // switch its visibility, which gates the next set.
        if (binding.vTipBanner.visibility == View.VISIBLE) return
        binding.vTipBanner.showBanners(banners.toMutableList(), object : KtvCoolStageTipBanner.BannerCallback {
            override fun onShown() {
                binding.vTipBanner.visibility = View.VISIBLE
            }

            override fun onFinished() {
                binding.vTipBanner.visibility = View.GONE
            }
        })
    }

    fun fetchTipBanners(roomId: Long, userInfo: UserInfo) {
        if (binding.vTipBanner.visibility == View.VISIBLE) return
        val tipBanners = CoolStageBannerFactory.createUserBanners(userInfo, roomId)
        if (!tipBanners.isNullOrEmpty()) {
            showTipBanners(tipBanners)
        }
    }

    fun setLevel(level: Int) {
        // Repeated calls with the same level do nothing. Because currentLevel starts at 0,
        // setLevel(0) on a fresh view is also ignored.
        if (level == currentLevel) return
        currentLevel = level
        showLevelImage(level)
        loadLevelAnimation(level)
    }

    private fun loadLevelAnimation(level: Int) {
        val levelAnimationPath = ActivityViewExtensions.getLevelAnimationPath(level)
        if (levelAnimationPath.isNullOrEmpty() || !File(levelAnimationPath).exists()) {
            binding.ivCoolStageAnim.visibility = View.GONE
            return
        }
        PagFileLoader
                .load(levelAnimationPath)
                .subscribe({
                    binding.ivCoolStageAnim.visibility = View.VISIBLE
                    binding.ivCoolStageAnim.composition = it
                    binding.ivCoolStageAnim.play()
                    // Once the level animation plays, both star layers are hidden.
                    showStars()
                }, {
                    it.printStackTrace()
                })?.let { addDisposable(it) }
    }

    private fun showLevelImage(level: Int) {
        // Level 0 restores the default artwork and hides the animation instead of loading an
        // image.
        if (level == 0) {
            resetStageAnim()
            return
        }
        val url = ActivityViewExtensions.getLevelImageUrl(level)
        (if (!context.isContextValid()) null else Glide.with(this))
                ?.load(url)
                ?.p0(R.drawable.ktv_cool_stage_default)
                ?.p(R.drawable.ktv_cool_stage_default)
                ?.transition(DrawableTransitionOptions.withCrossFade(500))
                ?.into(binding.ivCoolStageLevel)
    }

    private fun resetStageAnim() {
        binding.ivCoolStageLevel.setImageResource(R.drawable.ktv_cool_stage_default)
        binding.ivCoolStageAnim.stop()
        binding.ivCoolStageAnim.gone()
    }

    private fun onStageClick() {
        println()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    private fun addDisposable(d: Disposable) {
        if (disposables == null) disposables = CompositeDisposable()
        // The composite is created lazily. clear() in clearDisposables disposes its contents but
        // leaves it usable for later loads.
        disposables?.add(d)
    }

    private fun clearDisposables() {
        disposables?.clear()
    }

    private fun loadLightImage(lightView: ImageView, resId: Int) {
        // A layer that is already visible is not reloaded. It becomes visible as soon as the load
        // is requested, not when the image arrives.
        if (lightView.visibility == View.VISIBLE) return
        val context = lightView.context
        (if (context != null && context.isContextValid()) Glide.with(context) else null)
                ?.load(resId)
                ?.m()
                ?.into(lightView)
        lightView.visible()
    }

    fun showFullScore() {
        // The full layers draw on top of the half layers, so showing full also shows half. For
        // example, showFullStars leaves both star layers visible.
        showHalfScore()
        loadLightImage(binding.imgScoreFull, R.drawable.ktv_cool_stage_score_full)
    }

    fun showHalfScore() {
        loadLightImage(binding.imgScoreHalf, R.drawable.ktv_cool_stage_score_half)
    }

    fun showFullStars() {
        showHalfStars()
        loadLightImage(binding.imgStarsFull, R.drawable.ktv_cool_stage_stars_full)
    }

    fun showHalfStars() {
        loadLightImage(binding.imgStarsHalf, R.drawable.ktv_cool_stage_stars_half)
    }

    fun updateScore(setCount: Int, stageItem: KtvCoolStageItem) {
        // Only a setCount of 0 is graded. With totalScore 100, a score of 100 shows full stars, 60
        // shows half stars (60 ≥ 50), and 40 hides both. A totalScore of 0 sends any score of 0 or
        // more to full stars.
        if (setCount == 0) {
            val score = stageItem.currentScore
            val totalScore = stageItem.totalScore
            when {
                score >= totalScore -> {
                    showFullStars()
                }
                score >= totalScore / 2 -> {
                    showHalfStars()
                }
                else -> {
                    showStars()
                }
            }
        } else {
            showStars()
        }
    }

    private fun hideLightView(lightView: ImageView) {
        if (lightView.visibility == View.VISIBLE) {
            // The image is cleared before hiding, and only visible layers are touched. Once
            // hidden, a layer passes loadLightImage's visibility check and will load again.
            lightView.setImageBitmap(null)
            lightView.visibility = View.GONE
        }
    }

    fun hideFullScore() {
        hideLightView(binding.imgScoreFull)
    }

    fun hideHalfScore() {
        hideLightView(binding.imgScoreHalf)
    }

    fun hideFullStars() {
        hideLightView(binding.imgStarsFull)
    }

    fun hideHalfStars() {
        hideLightView(binding.imgStarsHalf)
    }

    /**
     * Hides both star layers without clearing their images, unlike hideHalfStars and
     * hideFullStars.
     */
    fun showStars() {
        binding.imgStarsHalf.gone()
        binding.imgStarsFull.gone()
    }

    fun showSplendidAnim() {
        val splendid = StagePaths.splendidPath()
        if (splendid.isEmpty() || !File(splendid).exists()) {
            binding.pvSplendidAnim.visibility = View.GONE
            return
        }
        if (binding.pvSplendidAnim.isPlaying) return
        PagFileLoader.load(splendid).subscribe({
            // The player is stopped before its new composition is set.
            binding.pvSplendidAnim.stop()
            binding.pvSplendidAnim.visibility = View.VISIBLE
            binding.pvSplendidAnim.composition = it
            binding.pvSplendidAnim.play()
        }, {
            it.printStackTrace()
        })?.let { addDisposable(it) }
    }
}
