/*
 * Specialises the base stage progress bar with starlight artwork and drives it from a
 * KtvCoolStageItem. setCoolStageItem sets the title, maximum and current score, swaps the stage
 * image only when the computed level changes, and then decides whether to show the top user's
 * avatar. lastLevel caches the last level applied, and resetProgress returns both the image and
 * this cache to level 0.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import ktvhelper.ActivityViewExtensions

internal class StageStarlightProgressBar : BaseStageProgressBar {
    private var lastLevel: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs the base setup first, then replaces its images with this bar's drawables.
     */
    override fun onInit() {
        super.onInit()
        binding.ivStageBg.setImageResource(R.drawable.k)
        binding.ivStageProgress.setImageResource(R.drawable.V1)
        binding.progressStatic.setImageResource(R.drawable.l)
        binding.layoutStageTitle.setBackgroundResource(R.drawable.D5)
    }

    /**
     * Clearing lastLevel here means the next setCoolStageItem with a non-zero level redraws the
     * stage image.
     */
    override fun resetProgress() {
        super.resetProgress()
        setStageImage(R.drawable.l, ActivityViewExtensions.getLevelNameColor(0))
        lastLevel = 0
    }

    /**
     * The avatar is shown only when the current score is within the last 20% below the top score.
     * For example, with a top score of 1000 and a maximum of 2000, a score of 850 shows it (850 >
     * 800 and < 1000), while a score of 1000 or above hides it.
     */
    private fun updateAvatar(coolStageItem: KtvCoolStageItem) {
        // A missing topInfo becomes -1, which fails the range check below and hides the avatar.
        val nextScore = coolStageItem.topInfo?.totalScore ?: -1
        val score = coolStageItem.currentScore
        val maxValue = ActivityViewExtensions.getMaxValue(coolStageItem)
        ActivityViewExtensions.getLevel(coolStageItem)
        if (nextScore in 1 until maxValue && score > nextScore * 0.8 && score < nextScore) {
            // Once the avatar is visible, later calls keep its picture and margin unchanged until
            // it is hidden again.
            if (binding.avatar.visibility == View.VISIBLE) {
                return
            }
            binding.avatar.visibility = View.VISIBLE
            binding.avatar.setBorder(GeneralR.color.h, 0.5f)
            binding.avatar.loadAnimatedAvatar(coolStageItem.topInfo?.userCover)
            val layoutParams = binding.avatar.layoutParams as ConstraintLayout.LayoutParams
            // Places the avatar at the top score's share of a 131dp track. Multiplying before
            // dividing keeps integer precision: with 1000 of 2000, the margin is half of 131dp in
            // pixels.
            layoutParams.bottomMargin = dpToPx(131) * nextScore / maxValue
            binding.avatar.layoutParams = layoutParams
        } else {
            binding.avatar.visibility = View.GONE
        }
    }

    fun setCoolStageItem(item: KtvCoolStageItem) {
        val maxValue = ActivityViewExtensions.getMaxValue(item)
        val level = ActivityViewExtensions.getLevel(item)
        setTitle(ActivityViewExtensions.getRankName(item))
        setMax(maxValue)
        // The progress is updated on every call, while the stage image below changes only on a
        // level change.
        updateProgress(item.currentScore, true)
        if (lastLevel != level) {
            lastLevel = level
            setStageImage(ActivityViewExtensions.getLevelImage(level), ActivityViewExtensions.getLevelNameColor(level))
        }
        updateAvatar(item)
    }
}
