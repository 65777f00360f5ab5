/*
 * Shows a full-screen, undimmed dialog that animates a score from one value to another and then
 * swaps one grade icon for another. initView fills the views from the lazy argument properties,
 * waits for layout to start the spring entry, and schedules dismissal after 4000 ms. The
 * horizontal spring's end starts the score count. The count's end plays a PAG grade effect and
 * runs the icon swap. Callers create it with newInstance and may register a DismissListener, which
 * onDismiss notifies.
 */
package com.lorrenia.recorder.recorderlib.scoregrade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.lorrenia.baserecord.bean.AiVoiceInfoBean
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateScale
import com.lorrenia.quasato.shared.resource.R

import e30.AiVoiceScoreBinding

import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.DynamicAnimation

import kotlinx.coroutines.launch

import my0.PagFileLoader

import androidx.core.os.bundleOf

import grade.GradeIconProvider

class AiVoiceScoreDialogFragment : MVVMBaseDialogFragment<AiVoiceScoreBinding>() {
    private var dismissListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    override fun isDialogCancelable(): Boolean = true
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both labels start at the argument score; textAiScore is later overwritten frame by frame
        // by startScoreAnimation.
        binding.tvScoreOfficial.text = score?.toString()
        binding.textAiScore.text = score?.toString()
        aiVoiceInfo?.aiGrade?.apply {
            // aiGrade goes through toInt before the icon lookup; when it is null the image is left
            // as the layout sets it.
            binding.ivAiGrade.setImageResource(GradeIconProvider.getGradeIconRes(this.toInt()))
        }
        grade?.apply {
            binding.ivCurGrade.setImageResource(GradeIconProvider.getGradeIconRes(this))
        }
        // Posting waits until clData has been measured, so playEnterAnimation reads its real width
        // and height instead of zero.
        binding.clData.post {
            launchRepeatCoroutine()
        }
        // The dismissal is on a fixed timer from initView and does not wait for the animations to
        // finish.
        binding.clData.postDelayed({
            launchDismissCoroutine()
        }, 4000)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AiVoiceScoreBinding {
        return AiVoiceScoreBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // With fitsSystemWindows set, the decor view lays out around the system bars.
                decorView?.fitsSystemWindows = true
            }
            window?.setBackgroundDrawableResource(R.color.transparent)
            setupDialog(this)
        }
    }

    private fun setupDialog(dialog: Dialog) {
        initDialog(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            // A dim of 0 plus MATCH_PARENT in both directions makes the dialog cover the screen
            // without darkening what is behind it.
            params?.dimAmount = 0f
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
        }
    }

    private fun launchRepeatCoroutine() {
        lifecycleScope.launch {
            // repeatOnLifecycle runs the block again each time the fragment returns to RESUMED, so
            // the entry animation replays after a pause and resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                playEnterAnimation()
            }
        }
    }

    // Springs the dialog content into place while scaling it up, then starts the score animation
    private fun playEnterAnimation() {
        // Half the free space around clData, for example (1080 - 600) / 2 = 240 px on a
        // 1080-px-wide screen.
        val ScreenWidth: Float = (ScreenUtils.getScreenWidth() - binding.clData.width) / 2f
        val ScreenHeight: Float = (ScreenUtils.getScreenHeight() - binding.clData.height) / 2f

        val velocity = -2000f
        // Start value and final position are the same, so the motion comes from the -2000 start
        // velocity: the view swings away from that offset and springs back to it.
        val springForceY = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, ScreenHeight)
            .apply {
                spring.stiffness = 200f
                setStartVelocity(velocity)
                setStartValue(ScreenHeight)
            }

        val springForceScaleX = SpringAnimation(view, DynamicAnimation.SCALE_X, 1f)
            .apply {
                spring.stiffness = 200f
                setStartVelocity(0f)
                setStartValue(0.08f)
            }

        val springForceScaleY = SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f)
            .apply {
                spring.stiffness = 200f
                setStartVelocity(0f)
                setStartValue(0.08f)
            }

        // In RTL the X target is negated while the start value stays positive, so the view travels
        // across to the mirrored offset.
        val springForceX =
            SpringAnimation(view, DynamicAnimation.TRANSLATION_X, if (ResourceUtils.isRtl()) -ScreenWidth else ScreenWidth)
                .apply {
                    spring.stiffness = 200f
                    setStartVelocity(velocity)
                    setStartValue(ScreenWidth)
                    // Only the X spring triggers the score animation; the Y and scale springs end
                    // on their own.
                    addEndListener { _, _, _, _ ->
                        startScoreAnimation()
                    }
                }

        springForceY.start()
        springForceScaleX.start()
        springForceScaleY.start()
        springForceX.start()

    }

    private fun launchFadeInCoroutine() {
        lifecycleScope.launch {
            binding.ivAiGrade.animateScale(0.0F, 1.0F, 0.0F, 1.0F, 200L)
        }
    }

    private fun startScoreAnimation() {
        val scoreOld = score
        val scoreNew = aiVoiceInfo?.aiScore
        // The spring end can arrive after the fragment is detached, and both endpoints are needed
        // for ofInt.
        if (isAdded && scoreOld != null && scoreNew != null) {
            val valueAnimator =
                ValueAnimator.ofInt(scoreOld, scoreNew).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    setDuration(800L)
                    addUpdateListener {
                        binding.textAiScore.setAnimatedText(it)
                    }
                }
            valueAnimator.start()
            // The listener is attached after start(), but it still fires because the animator ends
            // on a later frame.
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    playGradePag()
                }
            })
        }
    }

    private fun TextView.setAnimatedText(it: ValueAnimator) {
        // ofInt yields Int values, so the cast holds. The value is shown in textAiScore.
        val value = it.animatedValue as Int
        binding.textAiScore.text = value.toString()
    }

    private fun playGradePag() {
        context?.apply {
            // On load the PAG view is shown and plays once, and on error it is hidden. The
            // subscription goes to addDisposable.
            PagFileLoader.loadPagFile(this, "score_and_grade/pag_grade.pag")
                .subscribe({
                    binding.pagGrade.visibility = View.VISIBLE
                    binding.pagGrade.setComposition(it)
                    binding.pagGrade.setRepeatCount(1)
                    binding.pagGrade.play()
                }, {
                    binding.pagGrade.visibility = View.GONE
                }).let { addDisposable(it) }
        }
        // The current-grade icon shrinks over 200 ms. The AI-grade icon's grow is posted after the
        // same 200 ms, so the two run one after the other.
        binding.ivCurGrade.animateScale(1.0f, 0.0f, 1.0f, 0.0f, 200L)
        binding.ivAiGrade.postDelayed({
            launchFadeInCoroutine()
        }, 200L)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is notified on every dismissal, whether from the timer or from the user
        // cancelling.
        dismissListener?.onDismiss()
    }

    private fun launchDismissCoroutine() {
        lifecycleScope.launch {
            dismissAllowingStateLoss()
        }
    }

    fun setDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }

    private val aiVoiceInfo: AiVoiceInfoBean? by lazy {
        arguments?.getParcelable(KEY_AI_VOICE_INFO)
    }
    private val score: Int? by lazy {
        // Bundle.getInt returns 0 when the key is absent or holds no Int, so score and grade are
        // null only when arguments itself is null.
        arguments?.getInt(KEY_SCORE)
    }
    private val grade: Int? by lazy {
        arguments?.getInt(KEY_GRADE)
    }

    companion object {
        private const val KEY_AI_VOICE_INFO = "key_ai_voice_info"
        private const val KEY_SCORE = "key_score"
        private const val KEY_GRADE = "key_grade"
        /**
         * Passing null for score or grade still stores the key, and the lazy getters then read it
         * back as 0.
         */
        fun newInstance(
            aiVoiceInfo: AiVoiceInfoBean?,
            score: Int?,
            grade: Int?
        ): AiVoiceScoreDialogFragment = AiVoiceScoreDialogFragment().apply {
            arguments = bundleOf(
                KEY_AI_VOICE_INFO to aiVoiceInfo,
                KEY_SCORE to score,
                KEY_GRADE to grade
            )
        }
    }
}
