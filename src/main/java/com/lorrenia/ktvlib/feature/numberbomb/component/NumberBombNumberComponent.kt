/*
 * Renders one number cell of a RecyclerView list through a LegoComponent, showing the number, a
 * bubble image, an optional avatar, and, for highlighted cells, a short frame-by-frame bubble
 * animation. ViewHolder.bind resets any running animation, fills the views, stores the model in
 * itemView.tag and forwards clicks to clickListener. The animator and the model it belongs to are
 * stored on the component rather than on each holder, so all holders share one animation slot.
 * Deferred callbacks compare itemView.tag and currentAnimationModel with their own model, so they
 * do nothing once the view has been rebound.
 */
package com.lorrenia.ktvlib.feature.numberbomb.component

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import anim.ButtonKeyOrBuilder
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DimensionUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNumberBean
import com.lorrenia.quasato.user.UserManager
import databinding.NumberBombNumberBinding
import imageloader.loadImage

class NumberBombNumberComponent @JvmOverloads constructor(
    val clickListener: OnNumberClickListener? = null,
) : LegoComponent<NumberBombNumberComponent.ViewHolder, NumberBombNumberComponent.NumberModel>() {

    /**
     * Shared by every ViewHolder of this component, so calling resetAnimation from any holder
     * cancels whichever cell is animating.
     */
    private var currentAnimator: ValueAnimator? = null
    /**
     * Model whose animation currently owns the shared slot; frame updates and the deferred
     * highlight start check against it.
     */
    private var currentAnimationModel: NumberModel? = null

    interface OnNumberClickListener {
        fun onNumberClick(number: NumberBombNumberBean)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val bd = NumberBombNumberBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(bd)
    }

    override fun onBindData(viewHolder: ViewHolder, model: NumberModel) {
        viewHolder.bind(model)
    }

    /**
     * Stops the shared animator so it does not keep drawing frames into a detached view.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.resetAnimation()
    }

    /**
     * Null values in the resource fields fall back to the same defaults that bind and
     * resetAnimation use.
     */
    class NumberModel(@JvmField var bean: NumberBombNumberBean) {
        @JvmField
        var user: UserInfo? = null
        @JvmField
        var bubbleImageRes: Int? = R.drawable.b4
        @JvmField
        var textColorRes: Int? = R.color.N
        @JvmField
        var highlighted: Boolean? = false
    }

    inner class ViewHolder(val binding: NumberBombNumberBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: NumberModel) {
            // Cancels any earlier animation, which may belong to another holder, before the views
            // are rebound.
            resetAnimation()
            currentAnimationModel = null
            val bean = model.bean
            val context = this@NumberBombNumberComponent

            // Hidden first because bindAvatar shows it again only when model.user is non-null.
            binding.ivAvatar.isVisible = false

            binding.tvNumber.setTextColor(ResourceUtils.getColor(model.textColorRes ?: R.color.N))
            binding.tvNumber.text = bean.number.toString()

            binding.ivNumberBubble.apply {
                setImageDrawable(null)
                setImageResource(model.bubbleImageRes ?: R.drawable.b4)
                isVisible = true
            }

            // Status 1 hides the bubble, and the cancel handler also leaves the bubble image alone
            // for this status.
            if (bean.status == 1) {
                binding.ivNumberBubble.isVisible = false
            }

            // 头像
            model.user?.let { bindAvatar(it) }

            // The tag marks which model the view currently shows, and every posted or animation
            // callback compares against it.
            itemView.tag = model

            // 高亮：播放气泡动画
            if (model.highlighted == true) {
                val holder = this@ViewHolder
                // Posted, so it runs after layout, and only starts when no animation owns the
                // slot; if two highlighted cells bind in one pass, the first runnable sets
                // currentAnimationModel and the second one skips.
                binding.ivNumberBubble.post {
                    if (holder.itemView.tag == model && context.currentAnimationModel == null) {
                        playBubbleAnimation(model)
                    }
                }
            }

            binding.root.setOnDebouncedClick {
                notifyNumberClicked(context, bean)
            }
        }

        private fun notifyNumberClicked(
            context: NumberBombNumberComponent,
            bean: NumberBombNumberBean
        ) {
            context.clickListener?.onNumberClick(bean)
        }

        fun bindAvatar(user: UserInfo?) {
            user ?: return
            val isMe = user.uid.toString() == UserManager.instance.getCurrentUserId()
            binding.ivAvatar.apply {
                isVisible = true
                loadImage(
                    user.avatars,
                    com.lorrenia.quasato.shared.view.R.drawable.H2
                )
                setBorderColor(if (isMe) ResourceUtils.getColor(R.color.I) else ResourceUtils.getColor(R.color.K))
                setBorderWidth(if (isMe) DimensionUtils.dp(2) else DimensionUtils.dp(1.5f))
            }
        }

        private fun playBubbleAnimation(model: NumberModel) {
            resetAnimation()

            val bubbleView = binding.ivNumberBubble
            val animationList = ButtonKeyOrBuilder.instance.getBubbleFrames()
            // Animates the frame index from first to last, so with 12 frames the value runs 0 to
            // 11 over 333 ms, about 28 ms per frame.
            val bubbleAnimIntRange = intArrayOf(0, animationList.size - 1)
            // Set before the animation starts, which blocks other posted highlight starts.
            currentAnimationModel = model
            val owner = this@NumberBombNumberComponent
            fun updateBubbleFrame(it: ValueAnimator) {
                val i: Int = it.animatedValue as Int
                // Skips drawing the frame once the slot or the view has moved to another model.
                if (owner.currentAnimationModel == model && itemView.tag == model) {
                    bubbleView.setImageResource(animationList[i])
                }
            }

            val animator = ValueAnimator.ofInt(*bubbleAnimIntRange).apply {
                duration = 333L
                interpolator = LinearInterpolator()
                startDelay = 0L
                repeatCount = 0
                addUpdateListener(::updateBubbleFrame)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        // The avatar stays hidden while the bubble plays.
                        binding.ivAvatar.isVisible = false
                    }

                    private fun hideBubbleIfTagged() {
                        if ((itemView.tag as? NumberModel) == model) {
                            binding.ivNumberBubble.isVisible = false
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Posted and guarded by the tag, so a recycled view showing a different
                        // model keeps its bubble visible.
                        binding.ivNumberBubble.post(::hideBubbleIfTagged)
                    }

                    private fun restoreBubbleImage() {
                        val tagModel = itemView.tag as? NumberModel
                        if (tagModel != null && tagModel == model && tagModel.bean.status != 1) {
                            bubbleView.setImageResource(tagModel.bubbleImageRes ?: R.drawable.b4)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // Android also calls onAnimationEnd after a cancel, so the hide above is
                        // queued as well, and it runs after this restore.
                        bubbleView.post(::restoreBubbleImage)
                    }
                })
            }
            currentAnimator = animator
            // Started on the next frame; if resetAnimation runs in between, cancel on a
            // not-yet-running animator is skipped and only the reference is dropped.
            bubbleView.post(animator::start)
        }

        /**
         * Clears the shared slot and puts back the static bubble of whatever model is tagged, or
         * the default if no model is tagged.
         */
        fun resetAnimation() {
            currentAnimator?.apply {
                if (isRunning) {
                    cancel()
                }
                currentAnimator = null
            }
            currentAnimationModel = null
            binding.ivNumberBubble.apply {
                val tagModel = itemView.tag as? NumberModel
                setImageResource(tagModel?.bubbleImageRes ?: R.drawable.b4)
            }
        }
    }
}
