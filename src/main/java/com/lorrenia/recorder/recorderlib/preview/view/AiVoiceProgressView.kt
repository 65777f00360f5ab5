/*
 * Shows an AI voice progress overlay. At construction it loads a PAG animation in the background
 * and plays it on a loop. Each time the view itself becomes visible, an animator drives the
 * progress bar and its percentage text from 0 to 99 over 15 seconds. Hiding the view cancels that
 * animator, and detaching it also disposes the pending PAG load.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import e30.AiVoiceProgressBinding
import my0.PagFileLoader
import r71.Disposable

class AiVoiceProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = AiVoiceProgressBinding.bind(inflate(context, R.layout.ai_voice_progress, this))
    private var pagLoadDisposable: Disposable? = null
    private var progressAnimator: ObjectAnimator? = null

    init {
        // Setting a click listener marks the view clickable even when the listener is null, so
        // taps on the overlay are consumed instead of reaching views beneath it.
        setOnClickListener(null)
        // Loops the PAG animation once loaded; hides it if loading fails.
        pagLoadDisposable = PagFileLoader.load(context, "pag/ai_voice_progress.pag").subscribe(
            {
                binding.viewPagAnim.isVisible = true
                binding.viewPagAnim.composition = it
                binding.viewPagAnim.setRepeatCount(-1)
                binding.viewPagAnim.play()
            },
            {
                binding.viewPagAnim.isVisible = false
            }
        )
    }

    /**
     * Restarts the progress run from scratch. The previous animator is cancelled and its listeners
     * removed first, so its pending frames cannot overwrite tvProgress after the bar is reset to
     * 0.
     */
    private fun setProgressWithAnimation(progressBar: ProgressBar) {
        progressAnimator?.run {
            cancel()
            removeAllUpdateListeners()
        }
        progressBar.progress = 0

        // The "progress" property is applied through ProgressBar.setProgress. Each frame formats
        // the current integer into the shared progress string, so the text runs from 0 up to 99.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 99).apply {
            duration = 15000L
            addUpdateListener {
                val value = it.animatedValue as Int
                binding.tvProgress.text = context.getString(SharedR.string.ai_voice_progress_text, value)
            }
        }
        progressAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        progressAnimator?.cancel()
        progressAnimator?.removeAllUpdateListeners()
        pagLoadDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Only this view's own visibility changes count; changes on an ancestor are ignored. Every
     * return to VISIBLE starts again at 0.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (this != changedView) return
        if (visibility == View.VISIBLE) {
            setProgressWithAnimation(binding.progressBar)
        } else {
            progressAnimator?.cancel()
            progressAnimator?.removeAllUpdateListeners()
        }
    }

    /**
     * Exposes the close icon so the host can attach its own click handling.
     */
    fun getIvClose(): ImageView = binding.ivClose
}
