/*
 * Plays a one-shot combo animation loaded from a URL and draws a count beside it out of one image
 * per digit. playCombo stores the caller's listener, starts the Glide load and builds the count
 * row straight away. When an animated drawable reaches its end, the listener is told and then
 * dropped. The listener field is shared between calls, so a new playCombo replaces the listener
 * that an earlier animation still in progress would have notified.
 */
package com.lorrenia.ktvlib.feature.numberbomb.view

import a6.f_2
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback as b_2
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import k5.AnimatedImageDrawable
import vs.NumberBombComboBinding

class NumberBombComboView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {

    private val binding: NumberBombComboBinding = NumberBombComboBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Held only until the current animation ends, when clearListener sets it back to null.
     */
    private var listener: OnComboFinishListener? = null

    private fun clearListener() {
        listener = null
    }

    fun playCombo(animUrl: String?, disappearNumCount: Int?, listener: OnComboFinishListener?) {
        this.listener = listener
        // A null URL skips the image load but the count is still drawn; the load is also skipped
        // when the view's context is no longer alive.
        animUrl?.let { url ->
            binding.ivCombo.takeIf { it.context.isContextAlive() }?.let {
                Glide.with(it)
            }?.load(url)?.into(object : f_2<Drawable>(binding.ivCombo) {
                override fun setResource(resource: Drawable?) {
                    resource ?: return
                    // Only an AnimatedImageDrawable result gets the end callback, so for any other
                    // drawable the listener is not called from here.
                    if (resource is AnimatedImageDrawable) {
                        // A single loop, so the end callback fires after one play.
                        resource.setLoopCount(1)
                        resource.registerAnimationCallback(object : b_2() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                // Unregistered first, so this callback cannot fire a second time
                                // for the same drawable.
                                resource.unregisterAnimationCallback(this)
                                this@NumberBombComboView.listener?.onComboAnimationEnd()
                                clearListener()
                            }
                        })
                        if (!resource.isRunning) {
                            resource.start()
                        }
                    }
                    binding.ivCombo.setImageDrawable(resource)
                }
            })
        }
        showCount(disappearNumCount)
    }

    /**
     * Clears and rebuilds the row on each call; a null count returns before the clear, so the
     * previous row stays as it was.
     */
    private fun showCount(count: Int?) {
        count ?: return
        val rtl = ResourceUtils.isRtl()
        context ?: return

        binding.llCounterContainer.removeAllViews()
        // In RTL the views are added in reverse order
        if (rtl) {
            // A count of ten or more is split into tens and units, so 23 becomes 2 and 3; the RTL
            // branch adds 3, then 2, then the -1 image, the exact reverse of the LTR order.
            if (count >= 10) {
                val highDigit = count / 10 % 10
                val lowDigit = count % 10
                binding.llCounterContainer.addView(createDigitView(lowDigit))
                binding.llCounterContainer.addView(createDigitView(highDigit))
            } else {
                binding.llCounterContainer.addView(createDigitView(count))
            }
            binding.llCounterContainer.addView(createDigitView(-1))
        } else {
            // -1 matches no digit, so it gets the fallback drawable, which is placed ahead of the
            // digits.
            binding.llCounterContainer.addView(createDigitView(-1))
            if (count >= 10) {
                val highDigit = count / 10 % 10
                val lowDigit = count % 10
                binding.llCounterContainer.addView(createDigitView(highDigit))
                binding.llCounterContainer.addView(createDigitView(lowDigit))
            } else {
                binding.llCounterContainer.addView(createDigitView(count))
            }
        }
    }

    /**
     * Wrap-content sizing with adjusted bounds lets each image keep its own aspect ratio.
     */
    private fun createDigitView(number: Int): ImageView {
        return ImageView(getContext()).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(getDigitDrawable(number))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Maps 0 to 9 to digit drawables; any other value, such as the -1 passed by showCount, gets
     * r4.
     */
    private fun getDigitDrawable(num: Int): Int {
        return when (num) {
            0 -> R.drawable.R3
            1 -> R.drawable.S3
            2 -> R.drawable.T3
            3 -> R.drawable.U3
            4 -> R.drawable.V3
            5 -> R.drawable.W3
            6 -> R.drawable.X3
            7 -> R.drawable.Y3
            8 -> R.drawable.Z3
            9 -> R.drawable.a4
            else -> R.drawable.r4
        }
    }

    /**
     * Called once when a played combo animation ends, if the loaded drawable was animated.
     */
    interface OnComboFinishListener {
        fun onComboAnimationEnd()
    }
}
