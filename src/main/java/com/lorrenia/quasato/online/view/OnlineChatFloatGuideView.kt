/*
 * Shows a floating guide card for a ChatGuideMsg and hides it again from the close button, the
 * action button, dismiss() or an auto-hide timer. showGuide fills the icon, title, tail flag,
 * action text and body, then plays the enter animation only if the card is not visible yet. The
 * end of that animation starts the timer, whose callback takes the same hide path as the buttons.
 * showGuide sets guideMsg and listener, the timer replaces disposable, and detaching clears the
 * listener and disposes the timer.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.online.bean.ChatGuideMsg
import com.lorrenia.quasato.online.bean.GuideMsgContent
import com.lorrenia.quasato.onlinelib.R
import databinding.OnlineChatFloatGuideBinding
import n71.o_2
import q71.a_2
import r71.b_2
import java.util.concurrent.TimeUnit

class OnlineChatFloatGuideView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface Listener {
        fun onDismissed()
        fun onActionClicked(data: ChatGuideMsg?)
    }

    /**
     * Kept so the action button can hand the current message to the listener and the timer can
     * read its duration; each showGuide call replaces it.
     */
    private var guideMsg: ChatGuideMsg? = null
    private var listener: Listener? = null

    /**
     * Handle for the pending auto-hide timer; hiding, detaching or starting a new timer disposes
     * the one held here.
     */
    private var disposable: b_2? = null

    private val binding = OnlineChatFloatGuideBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.btnAction.setOnClickListener(::onActionClick)
        binding.btnClose.setOnClickListener(::onCloseClick)

        // Starts INVISIBLE rather than gone, so it keeps its layout space, and the first showGuide
        // call sees it as not visible and plays the enter animation.
        isInvisible = true
    }

    private fun onCloseClick(view: View) {
        hideWithAnimation()
    }

    private fun onActionClick(view: View) {
        listener?.onActionClicked(guideMsg)
        hideWithAnimation()
    }

    private fun hideWithAnimation() {
        // A card that is not visible neither animates out nor reports onDismissed; the timer is
        // disposed first so it cannot start a second hide.
        if (isVisible) {
            this.disposable?.dispose()
            val animation = AnimationUtils.loadAnimation(context, R.anim.o)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Visibility changes only when the exit animation ends, so isVisible stays
                    // true while it plays.
                    isInvisible = true
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            startAnimation(animation)

            // Reported as soon as the exit animation starts, not when it ends.
            listener?.onDismissed()
        }
    }

    private fun showWithAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.n)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isVisible = true
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The countdown starts only after the enter animation, so the duration counts time
                // spent fully shown.
                this@OnlineChatFloatGuideView.startAutoHideTimer()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        startAnimation(animation)
    }

    // Content type 2 gets a gradient background from its colors, type 3 a nine-patch background image.
    private fun bindTailFlag(tail: GuideMsgContent?) {
        // A tail is used only when its type is 2 or 3 and its text is non-empty; anything else
        // gives null, and the flag is hidden below.
        val tailApplied = tail?.takeIf {
            val stickFlag = it.contentType == 2
            val largeFlag = it.contentType == 3
            (stickFlag || largeFlag) && it.translateText?.isNotEmpty() == true
        }

        val applied = tailApplied?.run {
            binding.flag.text = translateText
            if (this.contentType == 2) {
                val bgColor1 = ColorUtils.parseColor(colors?.getOrNull(0))
                val bgColor2 = ColorUtils.parseColor(colors?.getOrNull(1))

                val evaluator = ColorUtils
                val gradientColors = intArrayOf(bgColor1, bgColor2)
                val radius = 4.dpToPx().toFloat()
                binding.flag.background = evaluator.createGradientDrawable(gradientColors, radius)
            } else {
                binding.flag.let {
                    // With an invalid context no image request is made; run then returns null,
                    // which hides the flag below.
                    val requestManager = if (this@OnlineChatFloatGuideView.context.isValidContext()) Glide.with(this@OnlineChatFloatGuideView) else null
                    (requestManager ?: return@run null)
                        .asBitmap()
                        .load(background)
                        .into(NinePatchTransformation(this@OnlineChatFloatGuideView.context, it))
                }
            }
        }

        // Reached when the tail was rejected or the image load was skipped; a non-null result
        // leaves the flag's visibility unchanged.
        applied ?: run {
            binding.flag.isVisible = false
        }
    }

    private fun startAutoHideTimer() {
        // There is no timer when there is no message or its duration is zero or negative, so such
        // a card stays until it is closed or dismissed.
        guideMsg?.takeIf { it.duration > 0 }?.let {
            // The duration is passed with TimeUnit.SECONDS, so a value of 5 is read as five
            // seconds.
            o_2.g1(it.duration, TimeUnit.SECONDS).w0(a_2.a()).O0 {
                this@OnlineChatFloatGuideView.hideWithAnimation()
            }.also { nextDisposable ->
                disposable?.dispose()
                // Only the newest handle is kept, after the older one is disposed, so one timer is
                // pending at a time.
                disposable = nextDisposable
            }
        }
    }

    fun dismiss() {
        hideWithAnimation()
    }

    fun showGuide(data: ChatGuideMsg, listener: Listener?) {
        this.guideMsg = data
        this.listener = listener

        binding.icon.isVisible = !data.icon.isNullOrEmpty()
        if (binding.icon.isVisible) {
            binding.icon.loadUrl(data.icon)
        }

        val title = data.title?.translateText
        binding.title.isVisible = !title.isNullOrEmpty()
        if (binding.title.isVisible) {
            binding.title.text = title
            // The tail flag is bound only when a title is shown; without a title it is hidden.
            bindTailFlag(data.tail)
        } else {
            binding.flag.isVisible = false
        }

        binding.btnAction.text = data.guideMsgAction?.translateText
        binding.tvText.text = data.text?.translateText


        // A card that is already visible only gets new content: no enter animation plays and the
        // running timer is not restarted.
        if (!isVisible) {
            showWithAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listener and the timer keeps callbacks from reaching a view that has left
        // the window.
        this.listener = null
        this.disposable?.dispose()
        this.disposable = null
    }
}
