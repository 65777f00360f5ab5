/*
 * Binds one task progress entry: its name, a progress bar, a current-of-max text and a difference
 * label. animStatus drives each bind. With 0, the before value is shown and the difference is
 * hidden. With 1, the bar and number animate from before to after and the bean is marked 2. With
 * 2, the after value is shown with the difference visible. Animators are stored on the ViewHolder
 * and ended at the start of every bind, so a recycled holder never keeps animating a previous
 * bean; animation errors jump to the final state and set animStatus to 2.
 */
package com.lorrenia.livelib.room.component

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveTaskInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR
import androidx.core.math.MathUtils as GridColumnCalculator

class LiveFinishTaskProgressComponent
    : LegoComponent<LiveFinishTaskProgressComponent.ViewHolder, LiveTaskInfo.TaskProgress>() {

    companion object {
        /**
         * Delay in ms before the difference label animator starts, counted from when the bar
         * begins moving.
         */
        private const val PROGRESS_DIFF_ANIM_DELAY = 300L
        /**
         * Duration in ms shared by the bar and number animators, so the two finish together.
         */
        private const val PROGRESS_ANIM_DURATION = 1000L
        // 进度为正时进度条至少显示的比例
        private const val MIN_PROGRESS_RATIO = 0.03f
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.x0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, bean: LiveTaskInfo.TaskProgress) {
        // Ending old animators first matters because end() jumps them to their final values; doing
        // this first keeps those values from overwriting what this bind writes below.
        clearAnim(vh)
        vh.tvTaskName.text = bean.title
        // max is set before progress so that the new progress is not clamped to the previous
        // bean's max.
        vh.pbProgress.max = bean.maxProgress
        when (bean.animStatus) {
            // 无动画
            0 -> {
                vh.pbProgress.progress = bean.beforeProgress
                vh.tvTaskProgress.text = ResourceUtils.getString(
                    SharedR.string.GA,
                    bean.beforeProgress,
                    bean.maxProgress
                )
                setProgressDiffShow(vh, false)
                setProgressDiff(vh, bean)
            }
            // 播放动画数据
            1 -> {
                vh.pbProgress.progress = bean.beforeProgress
                vh.tvTaskProgress.text = ResourceUtils.getString(
                    SharedR.string.GA,
                    bean.beforeProgress,
                    bean.maxProgress
                )
                startProgressAnim(vh, bean)
                startProgressDiffAnim(vh, bean)
                // Marking status 2 right away means a later rebind of this bean shows the result
                // instead of replaying the animation.
                bean.animStatus = 2
            }
            // 动画已经播放过了
            2 -> {
                onAnimEnd(vh, bean)
            }
        }
    }

    // With nothing stored, both end calls are skipped through the null-safe calls.
    private fun clearAnim(holder: ViewHolder) {
        holder.animator?.end()
        holder.animator = null
        holder.diffAnimator?.end()
        holder.diffAnimator = null
    }

    private fun onAnimEnd(holder: ViewHolder, bean: LiveTaskInfo.TaskProgress) {
        holder.pbProgress.progress = bean.afterProgress
        holder.tvTaskProgress.text = ResourceUtils.getString(
            SharedR.string.GA,
            bean.afterProgress,
            bean.maxProgress
        )
        setProgressDiffShow(holder, true)
        setProgressDiff(holder, bean)
    }

    // Wrapped in try so that a failure while showing the final state is only printed.
    private fun onPlayAnimError(holder: ViewHolder, bean: LiveTaskInfo.TaskProgress) {
        try {
            clearAnim(holder)
            bean.animStatus = 2 // 播放出错的话就显示结果
            onAnimEnd(holder, bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // For example, before 40 and after 55 gives 15, formatted with string DA; after 30 gives -10,
    // shown as plain "-10". A zero difference also uses DA.
    private fun setProgressDiff(holder: ViewHolder, bean: LiveTaskInfo.TaskProgress) {
        val diff = bean.afterProgress - bean.beforeProgress
        holder.tvDifference.text = if (diff >= 0) {
            ResourceUtils.getString(SharedR.string.DA, diff.toString())
        } else {
            diff.toString()
        }
    }

    // Only alpha changes, so the label keeps its layout space while hidden.
    private fun setProgressDiffShow(holder: ViewHolder, show: Boolean) {
        if (show) {
            holder.tvDifference.alpha = 1f
        } else {
            holder.tvDifference.alpha = 0f
        }
    }

    private fun startProgressAnim(holder: ViewHolder, bean: LiveTaskInfo.TaskProgress) {
        // When needShowAnim is false this returns early, leaving the before values that onBindData
        // already set.
        if (!bean.needShowAnim()) {
            return
        }
        try {
            // The bar target is 0 when after is not positive; otherwise it is clamped to between
            // 3% of max and max. With max 200, after 4 becomes 6 and after 250 becomes 200. The
            // number animator below still counts to the raw after value.
            val after = if (bean.afterProgress <= 0) {
                0
            } else {
                GridColumnCalculator.clamp(bean.afterProgress, (bean.maxProgress * MIN_PROGRESS_RATIO).toInt(), bean.maxProgress)
            }
            val anim = ValueAnimator.ofInt(bean.beforeProgress, after)
            anim.duration = PROGRESS_ANIM_DURATION
            anim.addUpdateListener {
                val curProgress = it.animatedValue as Int
                holder.pbProgress.progress = curProgress
            }
            val numAnim = ValueAnimator.ofInt(bean.beforeProgress, bean.afterProgress)
            numAnim.duration = PROGRESS_ANIM_DURATION
            numAnim.addUpdateListener {
                val curProgress = it.animatedValue as Int
                holder.tvTaskProgress.text = ResourceUtils.getString(
                    SharedR.string.GA,
                    curProgress, bean.maxProgress
                )
            }
            val animSet = AnimatorSet()
            animSet.playTogether(anim, numAnim)
            animSet.start()
            // The set is stored so that clearAnim can end it on the next bind.
            holder.animator = animSet
        } catch (e: Exception) {
            e.printStackTrace()
            onPlayAnimError(holder, bean)
        }
    }

    private fun startProgressDiffAnim(holder: ViewHolder, bean: LiveTaskInfo.TaskProgress) {
        if (!bean.needShowAnim()) {
            return
        }
        try {
            // The label starts hidden with its final text; the animator from R.animator.a is then
            // targeted at it and runs after the delay.
            setProgressDiffShow(holder, false)
            setProgressDiff(holder, bean)

            val start =
                AnimatorInflater.loadAnimator(holder.itemView.context, R.animator.a)
            start.setTarget(holder.tvDifference)
            start.startDelay = PROGRESS_DIFF_ANIM_DELAY
            holder.diffAnimator = start
            start.start()
        } catch (e: Exception) {
            e.printStackTrace()
            onPlayAnimError(holder, bean)
        }
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val tvTaskName by bindView<TextView>(R.id.Vj)
        val tvTaskProgress by bindView<TextView>(R.id.Wj)
        val pbProgress by bindView<ProgressBar>(R.id.Dd)
        val tvDifference by bindView<TextView>(R.id.bi)

        /**
         * The animators belong to the holder, so they follow the recycled view rather than the
         * bean.
         */
        var animator: Animator? = null
        var diffAnimator: Animator? = null
    }

}
