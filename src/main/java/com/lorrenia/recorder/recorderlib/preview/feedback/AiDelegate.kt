/*
 * Shows an AI tuner feedback prompt on a recording preview screen. scheduleBubble arms timers on
 * the preview root view, and onResume re-arms them; these decide when a bubble slides in just
 * below the tab layout. Tapping the bubble opens a feedback dialog, and its skip, submit or back
 * action is reported through AiFeedbackViewModel. The view model's feedback LiveData fills the
 * shared feedback field, which gates scheduling and supplies the dialog title and options; the
 * skip, submit and back paths and a finished slide-out all clear it. The bubble binding field
 * doubles as the "bubble is on screen" flag, and showing is a chain: slide in, size and scale the
 * tips, then fade them after a pause.
 */
package com.lorrenia.recorder.recorderlib.preview.feedback

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.ui.component.AiFeedBackSecondComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment
import databinding.FragmentSongEditPublishPreBinding as PreviewBinding
import databinding.ThanksDialogBinding

import kotlin.jvm.internal.Ref

import gradeeffect.PagPlayer

/**
 * Registers itself as a lifecycle observer on construction, so onPause and onDestroy cancel every
 * runnable it posted on bindingView.root, and onResume re-posts the bubble timers once they have
 * been armed.
 */
class AiDelegate(
    private val context: Context?,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val bindingView: PreviewBinding
) : DefaultLifecycleObserver {

    /**
     * Non-null only while a bubble view is attached to the preview root; showBubble returns early
     * while it is set, so at most one bubble exists at a time.
     */
    private var binding: AiBubbleBinding? = null

    private var lastShownTime = 0L

    /**
     * Set by scheduleBubble and never reset here, so every later onResume re-posts both bubble
     * timers.
     */
    private var timerArmed = false

    /**
     * Set by the 5 second runnable and read by resumeBubble, which turns it into a "bad" bubble;
     * cancelPendingCallbacks clears it on pause and destroy.
     */
    private var needsBubble = false

    /**
     * Latest value from the view model, or null before it arrives or after a dialog or close
     * action clears it; the guards only stop on an explicit enabled == false, so null does not
     * block the bubble.
     */
    private var feedback: AiFeedback? = null

    /**
     * Although lazy, it is first read in init, so the view model is resolved while this object is
     * being constructed.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(viewModelStoreOwner).get(AiFeedbackViewModel::class.java)
    }

    private val viewModel: AiFeedbackViewModel
        get() = viewModelLazy.value

    /**
     * Both observers are bound to lifecycleOwner, so they only deliver while the owner is active
     * and LiveData drops them when it is destroyed.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        viewModel.feedbackLiveData().observe(lifecycleOwner) {
            feedback = it
        }
        viewModel.toastLiveData().observe(lifecycleOwner) {
            // The emitted value is ignored; every emission shows the same string resource.
            ToastUtils.showToast(R.string.NL)
        }
    }

    /**
     * Does not show anything itself; it only marks that a "bad" bubble should appear the next time
     * resumeBubble is called.
     */
    private val showBadBubbleRunnable = Runnable {
        needsBubble = true
    }

    /**
     * Fires 15 seconds after arming and shows the "good" bubble directly, unless a pause or a
     * bubble shown earlier removed it first.
     */
    private val showGoodBubbleRunnable = Runnable {
        AnalyticsTracker2.logEvent(
            "sing_recordingfinishpage_aitunerbubble_show",
            AnalyticsTracker2.EventBuilder().put("show_type", "good")
        )
        showBubble(true)
    }

    /**
     * Posted 8 seconds after the tips finish scaling in; removed by a tap on the tips and by
     * cancelPendingCallbacks.
     */
    private val animateRunnable = Runnable {
        animateBubbleAlpha()
    }

    fun getBindingView(): PreviewBinding = bindingView

    fun loadFeedback() {
        viewModel.fetchFeedback()
    }

    /**
     * Worked case: after scheduleBubble at 0 s, a call at 8 s finds needsBubble set and shows the
     * "bad" bubble, which also cancels the 15 s runnable; a call at 3 s finds it unset and cancels
     * both timers, so no bubble appears from that arming.
     */
    fun resumeBubble() {
        if (feedback?.enabled == false) {
            return
        }
        if (needsBubble) {
            AnalyticsTracker2.logEvent(
                "sing_recordingfinishpage_aitunerbubble_show",
                AnalyticsTracker2.EventBuilder().put("show_type", "bad")
            )
            showBubble(false)
        } else {
            // Only the two timers are removed here; animateRunnable is left as it is.
            bindingView.root.removeCallbacks(showBadBubbleRunnable)
            bindingView.root.removeCallbacks(showGoodBubbleRunnable)
        }
    }

    /**
     * Cancels both timers first, so whichever bubble shows first stops the other from firing
     * later.
     */
    fun showBubble(isGood: Boolean) {
        bindingView.root.removeCallbacks(showBadBubbleRunnable)
        bindingView.root.removeCallbacks(showGoodBubbleRunnable)
        if (binding != null) {
            return
        }

        // 1) record the window coords of the anchor view
        val loc = IntArray(2)
        // Window coordinates are read before the bubble is added; only loc[1], the vertical
        // position, is used later.
        bindingView.tabLayout.getLocationInWindow(loc)

        // 2) create the bubble binding
        val bubble = AiBubbleBinding.inflate(
            LayoutInflater.from(context),
            bindingView.root,
            false
        )
            .also {
                // Assigned before the view is attached, so a second showBubble call in the
                // meantime already sees a bubble and returns.
                binding = it
            }

        // Cancels the pending fade before removing the view, because animateBubbleAlpha reads the
        // binding field rather than this bubble.
        bubble.tipsContainer.setOnClickListener {
            bindingView.root.removeCallbacks(animateRunnable)
            removeBubbleView()
            showFeedbackDialog(isGood)
        }
        bubble.iconView.setOnClickListener {
            removeBubbleView()
            showFeedbackDialog(isGood)
        }

        // 3) close button
        bubble.closeButton.setOnClickListener {
            AnalyticsTracker2.logEvent(
                "sing_recordingfinishpage_closeaitunerbubble_click",
                AnalyticsTracker2.EventBuilder().put("show_type", if (isGood) "good" else "bad")
            )
            // Removal, clearing feedback and the submit_type 0 report all wait for the slide-out
            // animation to end.
            animateBubbleSlideOut(bubble)
        }

        // 4) add the bubble view
        bindingView.root.addView(bubble.root)

        // 5) after layout, position and animate in
        bubble.root.post {
            // Despite its name, x is a vertical offset: for example, a tab layout at window y 300
            // px plus a 15.dp() value of 45 px places the bubble at translationY 345.
            val x = loc[1] + 15.dp()
            bubble.root.translationY = x.toFloat()
            // Sizes are only valid inside this post, after layout, which the slide-in needs
            // because it starts from the bubble's measured width.
            bubble.root.isVisible = true

            // slide in from off-screen to current position
            animateBubbleSlideIn(bubble)
        }
    }

    /**
     * Detaches the bubble and clears binding so that showBubble can create a new one later.
     */
    private fun removeBubbleView() {
        binding?.let {
            bindingView.root.removeView(it.root)
        }
        binding = null
    }

    /**
     * Skipped only when feedback is explicitly disabled; a null feedback still arms the timers.
     */
    fun scheduleBubble() {
        if (feedback?.enabled == false) {
            return
        }
        lastShownTime = System.currentTimeMillis()
        timerArmed = true

        // The 15 s "good" runnable shows a bubble by itself, while the 5 s "bad" runnable only
        // sets needsBubble for resumeBubble.
        bindingView.root.postDelayed(showGoodBubbleRunnable, 15 * 1000L)
        bindingView.root.postDelayed(showBadBubbleRunnable, 5 * 1000L)
    }

    private fun setSubmitEnabled(
        clickable: Boolean,
        tvSubmit: TextView
    ) {
        if (clickable) {
            tvSubmit.isClickable = true
            tvSubmit.isEnabled = true
        } else {
            tvSubmit.isClickable = false
            tvSubmit.isEnabled = false
        }
    }

    /**
     * The whole dialog is skipped when context is null, including the analytics event.
     */
    private fun showFeedbackDialog(isGood: Boolean) {
        if (context != null) {
            AnalyticsTracker2.logEvent(
                "sing_recordingfinishpage_aitunerfeedback_show",
                AnalyticsTracker2.EventBuilder().put("show_type", if (isGood) "good" else "bad")
            )

            // Filled from feedback.options inside the binding setup below and handed to the
            // adapter as its item list.
            val optionList = mutableListOf<AiFeedBackSecondComponent.AiFeedBackModel>()
            val builder = SMAlertDialog.Builder(context)
            // A mutable holder shared with FeedbackItemListener, so the submit handler below reads
            // whichever option was last stored in it.
            val selectedOption = Ref.ObjectRef<AiFeedBackSecondComponent.AiFeedBackModel?>()
            val dialogBinding = LayoutInflater.from(context).inflate(
                com.lorrenia.recorder.recorderlib.R.layout.ai_tuner_feedback_dialog,
                null,
                false
            ).run {
                FeedbackDialogBinding.bind(this).also { dialogBinding ->
                    val layoutManager = LinearLayoutManager(this@AiDelegate.context)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    dialogBinding.recyclerView.layoutManager = layoutManager
                    val adapter = LegoAdapter()
                    adapter.D(true)
                    adapter.A(true)
                    adapter.B(true)
                    val listener = FeedbackItemListener(selectedOption, optionList, dialogBinding, this@AiDelegate, adapter)
                    adapter.x(AiFeedBackSecondComponent(listener))
                    dialogBinding.recyclerView.adapter = adapter
                    // With no feedback or no options, the list stays empty and the dialog shows no
                    // choices.
                    feedback?.options?.forEach {
                        optionList.add(AiFeedBackSecondComponent.AiFeedBackModel(it.text, it.type))
                    }
                    @Suppress("UNCHECKED_CAST")
                    adapter.q(optionList as MutableList<Any>)
                }
            }
            builder.setContentView(dialogBinding.root)

            // A null feedback leaves the title set to null.
            dialogBinding.tvTitle.text = feedback?.text

            val dialog = builder.show()
            // Clearing FLAG_ALT_FOCUSABLE_IM lets this focusable dialog window interact with the
            // soft keyboard.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // Touching outside does not close the dialog, so closing goes through skip, submit or
            // back, each of which reports a submit_type.
            dialog.setCanceledOnTouchOutside(false)
            // Skip Button
            dialogBinding.tvSkip.setOnClickListener {
                // Clearing feedback here means a later scheduleBubble is no longer gated by the
                // old enabled flag.
                feedback = null
                dialog.dismiss()
                AnalyticsTracker2.logEvent(
                    "sing_recordingfinishpage_aitunerfeedbackclose_backend",
                    AnalyticsTracker2.EventBuilder()
                        .put("show_type", if (isGood) "good" else "bad")
                        .put("closetype", "skip")
                )
                // submit_type 1 marks a skip, 2 a submit with an option, and 0 a close by back key
                // or bubble close button.
                viewModel.submit(mapOf("submit_type" to 1))
            }

            // Submit Button
            dialogBinding.tvSubmit.setOnClickListener {
                feedback = null
                dialog.dismiss()
                AnalyticsTracker2.logEvent(
                    "sing_recordingfinishpage_aitunerfeedbackclose_backend",
                    AnalyticsTracker2.EventBuilder()
                        .put("show_type", if (isGood) "good" else "bad")
                        .put("closetype", "submit")
                        .put("feedbackdetail", selectedOption.element?.type.toString())
                )
                showThanksDialog()
                // option_code is null when nothing was selected.
                viewModel.submitWithOption(
                    mapOf(
                        "submit_type" to 2,
                        "option_code" to selectedOption.element?.type
                    )
                )
            }
            // Acts only on the back key's ACTION_UP, so one back press reports once rather than on
            // both down and up.
            dialog.setOnKeyListener { di, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    feedback = null
                    AnalyticsTracker2.logEvent(
                        "sing_recordingfinishpage_aitunerfeedbackclose_backend",
                        AnalyticsTracker2.EventBuilder()
                            .put("show_type", if (isGood) "good" else "bad")
                            .put("closetype", "close")
                    )
                    viewModel.submit(mapOf("submit_type" to 0))
                }
                // Returning false leaves the event unconsumed, so the dialog's own back handling
                // still runs after this report.
                false
            }
        }
    }

    /**
     * onSkip runs from the dismiss listener, so it fires however the dialog closes; the submit
     * path passes no callback.
     */
    private fun showThanksDialog(onSkip: (() -> Unit)? = null) {
        if (context != null) {
            val builder = SMAlertDialog.Builder(context)
            val dialogBinding = LayoutInflater.from(context).inflate(
                com.lorrenia.recorder.recorderlib.R.layout.ai_tuner_thanks_dialog,
                null,
                false
            ).run {
                ThanksDialogBinding.bind(this).also {
                    PagPlayer.play("pag/thanks_dialog.pag", it.pagView, 1)
                }
            }
            builder.setContentView(dialogBinding.root)
            val dialog = builder.show()
            // As with the feedback dialog, outside touches are ignored and the confirm button
            // closes it.
            dialog.setCanceledOnTouchOutside(false)
            // Confirm Button
            dialogBinding.tvConfirm.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setOnDismissListener {
                onSkip?.invoke()
            }
        }
    }


    //region animations

    private fun showBubbleContent(bubble: AiBubbleBinding) {

        // Starts invisible so the text can be measured and clamped before anything is drawn.
        bubble.tipsContainer.run {
            isInvisible = true
            applyBubbleBackground(this)
            setText(ResourceUtils.getString(R.string.q10))

            bubble.tipsContainer.post {
                val tipsWidth = bubble.tipsContainer.width
                // For example, on a 1080 px screen with 120.dp() at 360 px, the limit is 720 px,
                // so a measured width of 900 px is clamped to 720.
                val maxWidth = ScreenUtils.getScreenWidth() - 120.dp()

                if (tipsWidth > maxWidth) {
                    bubble.tipsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        width = maxWidth
                    }
                }
                updateArrowPosition()
                // A second post lets the clamped width take effect in layout before the scale
                // animation reads the size.
                bubble.tipsContainer.post {
                    animateTipsIn(bubble)
                }
            }
        }
    }

    /**
     * Builds an 8.dp() rounded shape with a 6.dp() outward triangle on the start side, on the left
     * edge or on the right edge in RTL.
     */
    private fun applyBubbleBackground(container: ViewGroup) {
        val shape = if (ResourceUtils.isRtl()) {
            ShapeAppearanceModel.builder()
                .setAllCornerSizes(8.dp().toFloat())
                .setRightEdge(TriangleEdgeTreatment(6.dp().toFloat(), false))
                .build()
        } else {
            ShapeAppearanceModel.builder()
                .setAllCornerSizes(8.dp().toFloat())
                .setLeftEdge(TriangleEdgeTreatment(6.dp().toFloat(), false))
                .build()
        }
        val drawable = MaterialShapeDrawable(shape)
        drawable.setTint(Color.parseColor("#454656"))
        drawable.paintStyle = Paint.Style.FILL
        (container.parent as? ViewGroup)?.clipChildren = false
        container.background = drawable
    }

    /**
     * Fades the tips and their background out while the close button fades in; it reads the
     * current binding field, so it acts on whichever bubble is showing when it runs.
     */
    private fun animateBubbleAlpha() {
        val fadeBgOut = ObjectAnimator.ofFloat(binding?.tipsBackground, "alpha", 1f, 0f)
        val fadeTextOut = ObjectAnimator.ofFloat(binding?.tipsContainer, "alpha", 1f, 0f)
        val fadeIconIn = ObjectAnimator.ofFloat(binding?.closeButton, "alpha", 0f, 1f)

        AnimatorSet().apply {
            duration = 500L
            playTogether(fadeBgOut, fadeTextOut, fadeIconIn)

            this.addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    // The close button is made visible at the start so its alpha fade-in can be
                    // seen.
                    binding?.closeButton?.isVisible = true
                }

                override fun onAnimationEnd(animation: android.animation.Animator) {}
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })

            this.addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // After fading, the tips are hidden so they stop taking clicks, leaving the
                    // close button.
                    binding?.tipsBackground?.isVisible = false
                    binding?.tipsContainer?.isVisible = false
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })

            start()
        }
    }

    private fun animateTipsIn(bubble: AiBubbleBinding) {
        bubble.tipsContainer.apply {
            pivotX = 0f
            // Scaling grows from the left edge and the vertical middle of the bubble root.
            pivotY = bubble.root.height * 1f / 2
            val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f)
            val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f)
            AnimatorSet().apply {
                interpolator = SpringInterpolator(0.5f)
                playTogether(scaleX, scaleY)
                duration = 1000
                addListener(TipsAnimationListener(bubble))
                addListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        // Starts the 8 second wait before the fade, so the tips stay fully shown
                        // for that long.
                        bindingView.root.postDelayed(animateRunnable, 8000)
                    }

                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                })
                start()
            }
        }
    }

    /**
     * Starts one full bubble width off screen: to the left, or to the right in RTL.
     */
    private fun animateBubbleSlideIn(bubble: AiBubbleBinding) {
        // slide in from off-screen to current position
        val slideIn = ObjectAnimator.ofFloat(
            bubble.root, "translationX",
            if (ResourceUtils.isRtl()) bubble.root.width.toFloat() else -bubble.root.width.toFloat(),
            0f
        ).apply {
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}

                override fun onAnimationEnd(animator: android.animation.Animator) {
                    // The tips content is prepared only after the slide-in ends, which starts the
                    // size-then-scale chain.
                    showBubbleContent(bubble)
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}

            })
            start()
        }
    }

    private fun animateBubbleSlideOut(bubble: AiBubbleBinding) {
        // Mirrors the slide-in, moving the bubble one width off screen toward the same side it
        // entered from.
        val slideOut = ObjectAnimator.ofFloat(
            bubble.root, "translationX",
            0f,
            if (ResourceUtils.isRtl()) bubble.root.width.toFloat() else -bubble.root.width.toFloat()
        ).apply {
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animator: android.animation.Animator) {}
                override fun onAnimationEnd(animator: android.animation.Animator) {
                    // Closing the bubble counts as a close (submit_type 0) and clears feedback,
                    // just as the back key does in the dialog.
                    feedback = null
                    removeBubbleView()
                    viewModel.submit(mapOf("submit_type" to 0))
                }

                override fun onAnimationCancel(animator: android.animation.Animator) {}
                override fun onAnimationRepeat(animator: android.animation.Animator) {}
            })
            start()
        }
    }

    //endregion animations

    private fun cancelPendingCallbacks() {
        needsBubble = false
        // Removing all three runnables and clearing needsBubble means nothing from the current
        // arming survives a pause; onResume starts the timers again from zero.
        bindingView.root.removeCallbacks(showBadBubbleRunnable)
        bindingView.root.removeCallbacks(showGoodBubbleRunnable)
        bindingView.root.removeCallbacks(animateRunnable)
    }

    //region LifecycleObserver

    override fun onCreate(owner: LifecycleOwner) {
        // no-op
    }

    override fun onStart(owner: LifecycleOwner) {
        // no-op
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (feedback?.enabled == false) {
            return
        }

        if (timerArmed) {
            // The full 15 s and 5 s delays start again from the resume, not from the time left
            // before the pause.
            bindingView.root.postDelayed(showGoodBubbleRunnable, 15 * 1000L)
            bindingView.root.postDelayed(showBadBubbleRunnable, 5 * 1000L)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pausing drops any pending bad-bubble flag as well as the timers.
        cancelPendingCallbacks()
    }

    override fun onStop(owner: LifecycleOwner) {
        // no-op
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Same cleanup as onPause, so no runnable fires on the root view after the owner is
        // destroyed.
        cancelPendingCallbacks()
    }

    //endregion LifecycleObserver
}
