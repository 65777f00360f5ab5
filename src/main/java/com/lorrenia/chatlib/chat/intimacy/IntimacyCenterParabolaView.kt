/*
 * Plays a center effect and then throws the center image onto a target view, which bounces when
 * the image lands. Each play is handed, tagged with its type, to a task stack that exists only
 * while this view is attached. The task either plays a PAG animation and then loads the image, or
 * loads the image and pops it in by scaling. Both paths end with the parabolic throw, which
 * resumes the task's continuation. Attaching creates a fresh stack, and detaching cancels all its
 * tasks.
 */
package com.lorrenia.chatlib.chat.intimacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.widget.PagNetWorkView
import databinding.IntimacyCenterParabolaBinding
import imageloader.loadImage
import interpolator.DampingInterpolator

class IntimacyCenterParabolaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = IntimacyCenterParabolaBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until the first attach, so play and setTypedAnimationTaskQueueMaxSize do nothing before
     * then. Each attach replaces it with a new stack.
     */
    private var taskStack: TypedAnimationTaskStack? = null

    /**
     * 播放中心特效, 然后把中心图片抛向targetView, 结束后targetView弹跳一下
     */
    fun play(type: Int, pagUrl: String?, imgUrl: String?, targetView: View?, playTargetViewZeroOver: Boolean) {
        if (targetView == null) return

        // The continuation is resumed only after the throw ends, which is what marks this typed
        // task as finished.
        taskStack?.launch(type) { continuation ->
            if (pagUrl?.isNotEmpty() == true) {
                binding.pagNetWorkView.playUrl(pagUrl, object : PagNetWorkView.PagNetWorkInterface {
                    override fun onPlayEnd() {
                        val imgView = binding.ivCenter
                        if (imgUrl?.isNotEmpty() == true) {
                            imgView.loadImage(imgUrl)
                        } else {
                            // With no image URL the default drawable is loaded instead, and only
                            // while the view's context is still alive.
                            imgView?.takeIf { it.context.isContextAlive() }?.let { Glide.with(it) }?.load(R.drawable.ic_intimacy_center_default)?.into(binding.ivCenter)
                        }
                        imgView.animateParabolaTo(targetView) {
                            // If the task was cancelled in the meantime, the continuation is not
                            // resumed and the target does not bounce. Otherwise the target scales
                            // 1 to 1.1 to 1 over 1200 ms.
                            if (continuation.isActive) {
                                continuation.resumeWith(Result.success(Unit))
                                targetView.animateScale(floatArrayOf(1f, 1.1F, 1f), 1200, DampingInterpolator(0.4F))
                            }
                        }
                    }
                })
            } else {
                val imgView = binding.ivCenter
                imgView.loadImage(imgUrl)
                val fromTo = floatArrayOf(0f, 1.2f, 1f)
                // Pop-in from scale 0 to 1.2 to 1 over 800 ms. The throw starts only when this
                // animation ends.
                imgView.animateScale(fromTo, 800, DampingInterpolator(0.4F)) {
                    // 开始后续动画
                    binding.ivCenter.animateParabolaTo(targetView) {
                        if (continuation.isActive) {
                            continuation.resumeWith(Result.success(Unit))
                            targetView.animateScale(floatArrayOf(1f, 1.1F, 1f), 1200, DampingInterpolator(0.4F))
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        taskStack = TypedAnimationTaskStack(null)
    }

    override fun onDetachedFromWindow() {
        taskStack?.cancelAll()
        super.onDetachedFromWindow()
    }

    fun setTypedAnimationTaskQueueMaxSize(size: Int) {
        // Each attach builds a new stack, so a size set before a re-attach is lost and must be set
        // again.
        taskStack?.maxSameTypePlays = size
    }
}
