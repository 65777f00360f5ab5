/*
 * Shows a slide-in gift-guide banner with a title built from the notify's placeholders, the
 * sender's avatar, a gift icon with an optional cost, and a circular countdown. showGuide finds
 * the room's guide entry for the notify type, fills the views and starts the in-animation. When
 * that animation ends, countdownAnimator restarts. When the countdown ends naturally while the
 * view is visible, hideGuide plays the out-animation and reports onDismiss. The view turns GONE
 * only when the out-animation finishes. Tapping the gift reports the send, hides the banner and
 * records a tracking event.
 */
package com.lorrenia.ktvlib.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.ktv.bean.RoomGiftGuideData
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvGiftGuideNotify
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import vs.RoomGiftGuideBinding
import zx.GuideTracker

class RoomGiftGuideView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    interface GiftGuideListener {
        fun onSendGift(notify: KtvGiftGuideNotify?, guideGift: RoomGiftGuideData.RoomGiftGuideGift)
        fun onDismiss()
    }

    var sendGift: ((KtvGiftGuideNotify, RoomGiftGuideData.RoomGiftGuideGift) -> Unit)? = null
    /**
     * Receives the send and dismiss events. It is cleared on detach, so no callbacks arrive after
     * that.
     */
    var sendGiftGuideListener: GiftGuideListener? = null

    /**
     * This is the progress range: the animator counts down from this value to 0, and the progress
     * bar's max is set to the same value.
     */
    private val maxProgress = 100
    private val binding = RoomGiftGuideBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Although this is lazy, the init block touches it right away, so both animations load during
     * construction.
     */
    private val inAnim by lazy { loadInAnimation(context) }
    private val outAnim by lazy { loadOutAnimation(context) }
    /**
     * Produces integers from 100 down to 0 over the duration that showGuide sets, and each one is
     * written to the circle progress.
     */
    private val countdownAnimator = ValueAnimator.ofInt(maxProgress, 0)

    init {
        setBackgroundResource(com.lorrenia.quasato.onlinelib.R.drawable.n)
        // The view stays hidden until the in-animation starts.
        visibility = View.GONE

        inAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Cancelling first makes a countdown left over from an earlier showing start again
                // from full. The cancel also sets GuideAnimatorListener.cancelled, so the end
                // callback that follows it does not hide the banner; start then clears the flag.
                countdownAnimator.cancel()
                countdownAnimator.start()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // GONE is set only after the slide-out finishes, and GuideAnimatorListener checks
                // this visibility before hiding.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        countdownAnimator.addUpdateListener {
            updateProgress(binding, it)
        }

        countdownAnimator.addListener(GuideAnimatorListener(binding, this))
    }

    /**
     * With the gold row shown, the icon sits at the top centre with a 2dp margin, leaving room
     * below. Without it, the icon is centred in its frame.
     */
    private fun applyGoldLayout(isShowGold: Boolean) {
        if (isShowGold) {
            binding.giftIcon.layoutParams = (binding.giftIcon.layoutParams as? FrameLayout.LayoutParams)?.apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 2.dpToPx()
            }
        } else {
            binding.giftIcon.layoutParams = (binding.giftIcon.layoutParams as? FrameLayout.LayoutParams)?.apply {
                gravity = Gravity.CENTER
                topMargin = 0.dpToPx()
            }
        }
    }

    /**
     * Hides the guide when the countdown runs out. Animator calls onAnimationEnd after a cancel
     * too, so the cancelled flag tells the two cases apart.
     */
    private class GuideAnimatorListener(val binding: RoomGiftGuideBinding, val view: RoomGiftGuideView) : Animator.AnimatorListener {

        var cancelled = false

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // The visibility check skips a second hide when the banner has already slid out, for
            // example after a gift tap.
            if (!cancelled && view.visibility == View.VISIBLE) {
                view.hideGuide()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        /**
         * Fills the ring to full before the first update, so each countdown visibly starts at 100.
         */
        override fun onAnimationStart(animation: Animator) {
            cancelled = false
            binding.circleProgress.max = view.maxProgress
            binding.circleProgress.progress = view.maxProgress
            binding.circleProgress.visibility = View.VISIBLE
        }

    }

    private fun startInAnimation() {
        // Stops any in- or out-animation still running, so the new one starts from its beginning.
        clearAnimation()
        startAnimation(inAnim)

    }

    private fun loadInAnimation(context: Context): Animation {
        // A different animation resource is used under right-to-left layout; loadOutAnimation does
        // the same.
        return if (ResourceUtils.isRtl()) AnimationUtils.loadAnimation(context, R.anim.k) else AnimationUtils.loadAnimation(context, R.anim.i)
    }

    private fun updateProgress(binding: RoomGiftGuideBinding, animation: ValueAnimator) {
        binding.circleProgress.progress = animation.animatedValue as Int
    }

    private fun loadOutAnimation(context: Context): Animation {
        return if (ResourceUtils.isRtl()) AnimationUtils.loadAnimation(context, R.anim.j) else AnimationUtils.loadAnimation(context, R.anim.l)
    }

    private fun onGiftClick(notify: KtvGiftGuideNotify, gift: RoomGiftGuideData.RoomGiftGuideGift, clickedView: View) {
        // The listener gets onSendGift before hideGuide sends onDismiss.
        sendGiftGuideListener?.onSendGift(notify, gift)
        hideGuide()
        GuideTracker.onGiftSent(notify)
    }

    /**
     * onDismiss fires as soon as the slide-out begins, while the view is still visible. The
     * countdown is not stopped here; when it ends, it hides again only if the view is still
     * visible.
     */
    fun hideGuide() {
        clearAnimation()
        startAnimation(outAnim)
        sendGiftGuideListener?.onDismiss()
    }

    /**
     * Returns without showing anything when the room has no guide entry whose guideType equals the
     * notify type, or when that entry has no roomGiftGuide.
     */
    fun showGuide(guideNotify: KtvGiftGuideNotify, roomId: Long) {
        val room = KtvRoomManager.getRoom(roomId)
        val giftData = room.roomExtra?.giftGuideData?.find {
            guideNotify.type == it.guideType
        }?.roomGiftGuide ?: return

        // The countdown is given in seconds, so 5 becomes 5000 ms.
        countdownAnimator.duration = giftData.countdown.toLong() * 1000L
        // Placeholders in the title become an image span or are replaced by their text
        val spannableStringBuilder = runCatching {
            SpannableStringBuilder(giftData.title ?: "").apply {
                guideNotify.title?.forEach {
                    val key = it.holdKey ?: ""
                    // Only the first occurrence of each key is handled, and keys are taken in list
                    // order against the text as already changed. For example, in "Give {g} now"
                    // the key {g} has begin 5 and end 8.
                    val begin = indexOf(key)
                    if (begin >= 0) {
                        val end = begin + key.length
                        // For an image holder, the key's characters stay in the text and a 14dp
                        // emoji drawable is drawn over them.
                        if (it.isImageHolder == true) {
                            setSpan(
                                EmojiSpanDrawable(
                                    binding.title,
                                    it.holdValue?.content ?: ""
                                ).apply {
                                    setSize(14.dpToPx(), 14.dpToPx())
                                },
                                begin,
                                end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            replace(begin, end, it.holdValue?.content ?: "")
                        }
                    }
                }
            }

        }
        // If building the title throws anything, runCatching makes this null and the title is
        // cleared.
        binding.title.text = spannableStringBuilder.getOrNull()
        binding.contentText.text = giftData.content
        val user = guideNotify.user
        binding.avatar.loadAnimatedAvatar(user?.profile_image)
        // Without gift info, the tap circle is hidden and no click handler is set for this notify.
        with(giftData.giftInfo) {
            if (this != null) {
                // The image load is skipped when the context is no longer alive; the other fields
                // are still filled.
                if (context.isContextAlive) {
                    Glide.with(this@RoomGiftGuideView).load(giftIcon)?.into(binding.giftIcon)
                }
                // The cost row appears only for a positive cost, and the icon layout follows it.
                if (costNum > 0) {
                    if (context.isContextAlive) {
                        Glide.with(this@RoomGiftGuideView).load(costIcon)?.into(binding.costIcon)
                    }
                    binding.costText.text = costNum.toString()
                    binding.goldLay.isVisible = true
                    applyGoldLayout(true)
                } else {
                    binding.goldLay.isVisible = false
                    applyGoldLayout(false)
                }
                // Each call replaces the click handler, so a tap always sends the most recently
                // shown notify and gift.
                binding.circleBg.setOnClickListener { onGiftClick(guideNotify, this, it) }
                binding.circleBg.isVisible = true
            } else {
                binding.circleBg.isVisible = false
            }
        }
        // When the in-animation ends, its listener starts the countdown.
        startInAnimation()
        GuideTracker.onGuideShown(guideNotify)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sendGiftGuideListener = null
    }
}
