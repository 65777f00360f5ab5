/*
 * Displays a numeric score above five grade waves, and at most one wave is visible and animating
 * at a time. setMaxScore must come before setProgress, because setProgress does nothing while the
 * max is zero or below. setProgress places the score in a band bounded by 60%, 70%, 85% and 95% of
 * the max. It fills that band's wave with the score's fraction within the band and hides and stops
 * the others. reset zeroes every wave and the text, and stops all animation.
 */
package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.lorrenia.quasato.shared.widget.ImageWaveProgressView
import binding.FriendRelationFormatter

/**
 * Shows the practice score with a wave progress for the current grade.
 */
class PracticeScoreView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object

    /**
     * Inflates the generated binding and adds it to this FrameLayout.
     */
    private val binding = FriendRelationFormatter.inflate(LayoutInflater.from(context), this)
    private var maxScore = 0

    /**
     * The selected wave is shown and started only if it isn't already animating, which avoids
     * restarting it on every score update. Each other wave is hidden and stopped.
     */
    private fun updateWave(tagView: ImageWaveProgressView, view: ImageWaveProgressView) {
        if (tagView == view) {
            view.visibility = View.VISIBLE
            if (!view.isAnimating()) {
                view.startAnimation()
            }
        } else {
            view.visibility = View.GONE
            view.stopAnimation()
        }
    }

    /**
     * This only stops animation and leaves visibility unchanged.
     */
    private fun stopWave(imageWaveProgressView: ImageWaveProgressView) {
        if (imageWaveProgressView.isAnimating()) {
            imageWaveProgressView.stopAnimation()
        }
    }

    private fun setScoreStatus(imageWaveProgressView: ImageWaveProgressView) {
        updateWave(imageWaveProgressView, binding.recorderlibIwpvC)
        updateWave(imageWaveProgressView, binding.recorderlibIwpvB)
        updateWave(imageWaveProgressView, binding.recorderlibIwpvA)
        updateWave(imageWaveProgressView, binding.recorderlibIwpvAPlus)
        updateWave(imageWaveProgressView, binding.recorderlibIwpvAPlusplus)
    }

    fun reset() {
        // Visibility is left unchanged, so whichever wave was last shown stays visible at zero.
        binding.recorderlibIwpvC.setProgress(0f)
        binding.recorderlibIwpvB.setProgress(0f)
        binding.recorderlibIwpvA.setProgress(0f)
        binding.recorderlibIwpvAPlus.setProgress(0f)
        binding.recorderlibIwpvAPlusplus.setProgress(0f)
        binding.scoreText.text = "0"
        stopAllWaves()
    }

    fun stopAllWaves() {
        stopWave(binding.recorderlibIwpvC)
        stopWave(binding.recorderlibIwpvB)
        stopWave(binding.recorderlibIwpvA)
        stopWave(binding.recorderlibIwpvAPlus)
        stopWave(binding.recorderlibIwpvAPlusplus)
    }

    fun setGradeBg(@DrawableRes resId: Int){
        binding.gradeBackground.setBackgroundResource(resId)
    }

    fun setGradeLightBgVisible(isVisible: Boolean){
        binding.ivPracticeGradeLightBg.visibility =  if(isVisible) VISIBLE else GONE
    }

    fun setMaxScore(maxScore: Int) {
        this.maxScore = maxScore
        // Setting the max shows only the C wave as the starting state. Existing wave progress
        // values are left as they are.
        setScoreStatus(binding.recorderlibIwpvC)
    }

    fun setProgress(score: Int) {
        if (maxScore <= 0) {
            return
        }
        binding.scoreText.text = "$score"
        // With maxScore 100 the bounds are 60, 70, 85 and 95. A score of 78 falls in [70, 85), so
        // the A wave gets (78 − 70) / 15 ≈ 0.53. A score of 100 gives the A++ wave (100 − 95) / 5
        // = 1. Waves of lower bands keep their last progress but are hidden.
        val baseLine = maxScore * 0.6f
        val baseLine1 = maxScore * 0.7f
        val baseLine2 = maxScore * 0.85f
        val baseLine3 = maxScore * 0.95f
        when {
            score < baseLine -> {
                binding.recorderlibIwpvC.setProgress(score / baseLine)
                setScoreStatus(binding.recorderlibIwpvC)
            }
            score >= baseLine && score < baseLine1 -> {
                binding.recorderlibIwpvB.setProgress((score - baseLine) / (baseLine1 - baseLine))
                setScoreStatus(binding.recorderlibIwpvB)
            }
            score >= baseLine1 && score < baseLine2 -> {
                binding.recorderlibIwpvA.setProgress((score - baseLine1) / (baseLine2 - baseLine1))
                setScoreStatus(binding.recorderlibIwpvA)
            }
            score >= baseLine2 && score < baseLine3 -> {
                binding.recorderlibIwpvAPlus.setProgress((score - baseLine2) / (baseLine3 - baseLine2))
                setScoreStatus(binding.recorderlibIwpvAPlus)
            }
            score >= baseLine3 -> {
                binding.recorderlibIwpvAPlusplus.setProgress((score - baseLine3) / (maxScore - baseLine3))
                setScoreStatus(binding.recorderlibIwpvAPlusplus)
            }
        }
    }
}
