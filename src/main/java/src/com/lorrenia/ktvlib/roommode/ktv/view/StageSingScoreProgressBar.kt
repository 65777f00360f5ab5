/*
 * Shows singing progress against the stage score with a level title and, when the singer is close
 * behind the top scorer, that user's avatar. updateScore drives it: it sets the title from the
 * level, fixes the maximum at 70, updates progress and then places the avatar. resetProgress
 * restores the base title and image and hides the avatar.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.StageUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import ktvhelper.ActivityViewExtensions

class StageSingScoreProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseStageProgressBar(context, attrs) {
    override fun onInit() {
        super.onInit()
        binding.ivStageBg.setImageResource(R.drawable.j)
        binding.ivStageProgress.setImageResource(R.drawable.W1)
        binding.progressStatic.setImageResource(R.drawable.g)
        binding.layoutStageTitle.setBackgroundResource(R.drawable.C5)
        setTitle("A")
    }

    override fun resetProgress() {
        super.resetProgress()
        setTitle("A")
        setStageImage(R.drawable.g, ActivityViewExtensions.getLevelNameColor(0))
        binding.avatar.isVisible = false
    }

    fun updateScore(totalScore: Int, score: Int, item: KtvCoolStageItem?) {
        // The level is raised to at least 4 before the title lookup, so lower levels all share the
        // level-4 title.
        val targetImgRes = StageUtils.getLevelTitle(Math.max(4, StageUtils.getLevel(StageUtils.getProgress(totalScore, score))))
        setTitle(targetImgRes)
        // The maximum is set to 70 on every update.
        setMax(70)
        updateProgress(StageUtils.getProgress(totalScore, score), true)
        updateAvatarPosition(totalScore, score, item)
    }

    // 当前得分接近但未超过最高分时, 按最高分位置显示最高分用户头像
    private fun updateAvatarPosition(max: Int, all: Int, item: KtvCoolStageItem?) {
        val userScore = item?.topInfo?.userScore ?: -1
        // The avatar shows only when the current score is within 80% to 100% of a positive top
        // score that is below 70% of the total. Example: total 100, top 60, so it shows for scores
        // from 49 to 59.
        if (userScore <= 0 || all <= userScore * 0.8 || all >= userScore || userScore >= max * 0.7) {
            binding.avatar.isVisible = false
            return
        }
        // Once shown, the avatar is neither reloaded nor moved by later updates until it is hidden
        // again.
        if (binding.avatar.isVisible) {
            return
        }
        binding.avatar.isVisible = true
        binding.avatar.loadAnimatedAvatar(item?.topInfo?.userCover)

        val layoutParams = binding.avatar.layoutParams as ConstraintLayout.LayoutParams
        val max2 = max * 0.7
        // The margin scales 131dp by the top score over 70% of the total. Example: total 100, top
        // 60 gives 131 × 60 / 70, about 112dp in pixels; it always stays under 131dp because of
        // the check above.
        val margin = (dpToPx(131) * userScore / max2).toInt()
        layoutParams.bottomMargin = margin
        binding.avatar.layoutParams = layoutParams
    }
}
