/*
 * Binds a task progress row whose bar and "current/max" label show the old value, animate once
 * from old to new, or show the new value, as the bean's animStatus selects. Each bind first ends
 * any animators left on the recycled holder and then picks a branch. Status 1 starts the bar and
 * text animators and the delayed difference animator, then sets the status to 2 so later binds
 * show the final state. The holder keeps the running animators so that the next bind can end them,
 * and any exception while setting up an animation falls back to showStaticProgress.
 */
package live.adapter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveTaskInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import androidx.core.math.MathUtils

class AnimatedTaskProgressDelegate : ViewHolderDelegate<AnimatedTaskProgressDelegate.AnimatedProgressViewHolder, LiveTaskInfo.TaskProgress>() {

    /**
     * end() jumps each animator to its final value, which can still write to the views, so this
     * must run before a bind writes new values. Nulling the fields drops the references
     * afterwards.
     */
    private fun resetAnimators(holder: AnimatedProgressViewHolder) {
        holder.animatorSet?.end()
        holder.animatorSet = null
        holder.fadeAnimator?.end()
        holder.fadeAnimator = null
    }

    /**
     * Final state: the bar and label at afterProgress, with the difference label fully opaque.
     */
    private fun bindProgress(holder: AnimatedProgressViewHolder, bean: LiveTaskInfo.TaskProgress) {
        holder.pbProgress.progress = bean.afterProgress
        holder.tvTaskProgress.text = ResourceUtils.getString(R.string.Z0, bean.afterProgress, bean.maxProgress)
        setDifferenceVisible(holder, true)
        bindDifference(holder, bean)
    }

    /**
     * Fallback when animation setup throws. Setting status 2 means later binds of this bean go
     * straight to the static state.
     */
    private fun showStaticProgress(holder: AnimatedProgressViewHolder, bean: LiveTaskInfo.TaskProgress) {
        try {
            resetAnimators(holder)
            bean.animStatus = 2
            bindProgress(holder, bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: before 30 and after 45 give 15, which is formatted through W0. Zero also goes
     * through W0. Before 45 and after 40 give -5, which is shown as the plain number "-5".
     */
    private fun bindDifference(holder: AnimatedProgressViewHolder, bean: LiveTaskInfo.TaskProgress) {
        val sub = bean.afterProgress - bean.beforeProgress
        holder.tvDifference.text = if (sub >= 0) ResourceUtils.getString(R.string.W0, sub.toString()) else sub.toString()
    }

    /**
     * Only alpha changes, so the hidden label still takes its layout space.
     */
    private fun setDifferenceVisible(holder: AnimatedProgressViewHolder, visible: Boolean) {
        if (visible) {
            holder.tvDifference.alpha = 1f
        } else {
            holder.tvDifference.alpha = 0f
        }
    }

    /**
     * Runs only when needShowAnim() allows it. The bar and text animators each last 1000 ms and
     * are started together.
     */
    private fun startAnimations(holder: AnimatedProgressViewHolder, bean: LiveTaskInfo.TaskProgress) {
        if (!bean.needShowAnim()) {
            return
        }
        try {
            // A positive progress fills at least 3% of the bar
            val endProgress = bean.afterProgress
                .takeIf { it > 0 }
                ?.let {
                    // Example: with max 200 and after 4, the lower bound is 6, so the bar ends at
                    // 6. With after 250 it ends at 200. With max 20, the bound truncates to 0, so
                    // no minimum applies. Zero or negative after gives 0.
                    MathUtils.clamp(it, (bean.maxProgress * 0.03f).toInt(), bean.maxProgress)
                }
                ?: 0
            val progressAnimator =
                ValueAnimator.ofInt(bean.beforeProgress, endProgress).apply {
                    duration = 1000L
                    addUpdateListener { holder.pbProgress.progress = it.animatedValue as Int }
                }
            // Uses the unclamped afterProgress, so the label counts to the real value even when
            // the bar stops at the 3% floor or at max.
            val textAnimator =
                ValueAnimator.ofInt(bean.beforeProgress, bean.afterProgress).apply {
                    duration = 1000L
                    addUpdateListener {
                        holder.tvTaskProgress.text =
                            ResourceUtils.getString(R.string.Z0, it.animatedValue as Int, bean.maxProgress)
                    }
                }
            // Stored on the holder so that resetAnimators can end it when the row is rebound.
            holder.animatorSet = AnimatorSet().also {
                it.playTogether(progressAnimator, textAnimator)
                it.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showStaticProgress(holder, bean)
        }
    }

    /**
     * Alpha is set to 0 first, so the label stays hidden during the 300 ms start delay of the
     * animator loaded from the resource.
     */
    private fun startDifferenceAnimation(holder: AnimatedProgressViewHolder, bean: LiveTaskInfo.TaskProgress) {
        if (!bean.needShowAnim()) {
            return
        }
        try {
            setDifferenceVisible(holder, false)
            bindDifference(holder, bean)
            val fadeAnimator = AnimatorInflater.loadAnimator(holder.itemView.context, R.animator.a).apply {
                setTarget(holder.tvDifference)
                startDelay = 300L
            }
            holder.fadeAnimator = fadeAnimator
            fadeAnimator.start()
        } catch (e: Exception) {
            e.printStackTrace()
            showStaticProgress(holder, bean)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): AnimatedProgressViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.R, viewGroup, false)
        return AnimatedProgressViewHolder(view)
    }

    /**
     * Title and max are set for every status. A status outside 0 to 2 leaves the bar, label and
     * difference as the recycled holder last had them.
     */
    override fun onBindViewHolder(vh: AnimatedProgressViewHolder, bean: LiveTaskInfo.TaskProgress) {
        resetAnimators(vh)
        vh.tvTaskName.text = bean.title
        vh.pbProgress.max = bean.maxProgress
        // 0 shows the old progress, 1 animates to the new one once, 2 shows the new progress
        when (bean.animStatus) {
            0 -> {
                vh.pbProgress.progress = bean.beforeProgress
                vh.tvTaskProgress.text =
                    ResourceUtils.getString(R.string.Z0, bean.beforeProgress, bean.maxProgress)
                setDifferenceVisible(vh, false)
                bindDifference(vh, bean)
            }
            1 -> {
                vh.pbProgress.progress = bean.beforeProgress
                vh.tvTaskProgress.text =
                    ResourceUtils.getString(R.string.Z0, bean.beforeProgress, bean.maxProgress)
                startAnimations(vh, bean)
                startDifferenceAnimation(vh, bean)
                // Set after starting, so rebinding this bean, for example after a scroll, shows
                // the static end state instead of replaying the animation.
                bean.animStatus = 2
            }
            2 -> {
                bindProgress(vh, bean)
            }
        }
    }

    class AnimatedProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**保存[ValueAnimator]已避免当[RecyclerView]回收循环利用时继续执行动画 */
        var animatorSet: Animator? = null
        /**
         * Kept apart from animatorSet because the difference animation is started in a separate
         * step with its own delay.
         */
        var fadeAnimator: Animator? = null
        val tvTaskName: TextView by bindView(R.id.bg)
        val tvTaskProgress: TextView by bindView(R.id.cg)
        val pbProgress: ProgressBar by bindView(R.id.Ma)
        val tvDifference: TextView by bindView(R.id.se)
    }

    companion object
}
