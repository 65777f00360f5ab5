/*
 * Shows a live-house show reservation card with a book/unbook button and an info bubble that is
 * toggled by tapping the reserve icon. bindReserve stores the reservation and view model,
 * refreshes the texts and icon, and opens or closes the bubble depending on the reserved flag.
 * Button taps go through the view model's updateReservation, and its callbacks update the local
 * flag, start time, icon and toasts. RevealAnimator measures positions once and reuses its
 * animation sets, while isTipShowing and autoHideTask keep the bubble state and its timed close in
 * step.
 */
package com.lorrenia.quasato.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.LocalCache
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setAnimationListener
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.live.models.LiveHouseShowReserve
import com.lorrenia.quasato.profile.newentrance.guide.viewmodel.ButtonKeyOrBuilder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.ProfileLiveHouseReserveBinding

class ProfileLiveHouseReserveView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: ProfileLiveHouseReserveBinding = ProfileLiveHouseReserveBinding.inflate(LayoutInflater.from(context), this)

    private var reserve: LiveHouseShowReserve? = null
    private var viewModel: ButtonKeyOrBuilder? = null

    /**
     * Created on first use, so the views are measured when the bubble is first toggled rather than
     * during construction.
     */
    private val animationHandler: RevealAnimator by lazy { RevealAnimator(binding.infoLay, binding.reserveIconLay) }

    /**
     * Builds its two animation sets once, on the first hide or show call, and reuses them
     * afterwards.
     */
    class RevealAnimator(private val infoLay: View, private val targetView: View) {
        private var prepared = false
        private var retryScheduled = false
        private var showAnimation: AnimationSet? = null
        private var hideAnimation: AnimationSet? = null

        private var offsetX: Float = 0f

        private fun buildShowAnimation(): AnimationSet {
            val scale = ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )

            val translation = TranslateAnimation(
                offsetX,
                0f,
                0f,
                0f
            )
            val alpha = AlphaAnimation(0f, 1f)

            // Passing true makes all three children share the set's linear interpolator; fillAfter
            // keeps the full-size end state after the 200 ms.
            return AnimationSet(true).apply {
                addAnimation(alpha)
                addAnimation(scale)
                addAnimation(translation)
                // infoLay becomes visible only when this set starts, so it stays hidden until the
                // grow begins.
                setAnimationListener(
                    onStart = { infoLay.visibility = View.VISIBLE },
                )
                interpolator = LinearInterpolator()
                duration = 200
                fillAfter = true
            }
        }

        private fun buildHideAnimation(): AnimationSet {
            val scale = ScaleAnimation(
                1f,
                0f,
                1f,
                0f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )

            val translation = TranslateAnimation(
                0f,
                offsetX,
                0f,
                0f
            )
            val alpha = AlphaAnimation(1f, 0f)

            return AnimationSet(true).apply {
                addAnimation(scale)
                addAnimation(translation)
                addAnimation(alpha)
                interpolator = LinearInterpolator()
                // INVISIBLE rather than GONE, so infoLay keeps its layout space after collapsing.
                setAnimationListener(
                    onEnd = { infoLay.visibility = View.INVISIBLE },
                )
                duration = 200
                fillAfter = true
            }
        }

        /**
         * Runs initComplete at once when already prepared; otherwise it measures both views,
         * derives offsetX, builds the sets and then runs it. Since prepared is never reset, later
         * layout changes do not alter offsetX.
         */
        private fun prepareAnimations(initComplete: () -> Unit) {
            if (prepared) {
                initComplete()
                return
            }

            val targetViewPosition = IntArray(2)
            targetView.getLocationOnScreen(targetViewPosition)

            val infoLayPosition = IntArray(2)
            infoLay.getLocationOnScreen(infoLayPosition)

            fun retryPrepare() {
                prepareAnimations(initComplete)
            }
            if (infoLayPosition.lastIndex > 0 && infoLayPosition.lastIndex > 0) {
                // infoLay's own x cancels out, leaving targetView's screen x minus half of
                // infoLay's width: with targetView at 300, infoLay at 50 and 200 wide, 50 + 300 -
                // (50 + 100) = 200.
                offsetX =
                    infoLayPosition[0] + targetViewPosition[0] - (infoLayPosition[0] + infoLay.width * 0.5f)

                // The fields are assigned crosswise, so hide() plays the grow-and-fade-in set and
                // show() plays the shrink-and-fade-out set; showTip and hideTip rely on this
                // pairing.
                showAnimation = buildHideAnimation()
                hideAnimation = buildShowAnimation()

                prepared = true
                retryScheduled = false
                initComplete()
                LocalCache
                return
            } else if (!retryScheduled) {
                // Positions not available yet; retry once after a short delay
                infoLay.postDelayed({
                    retryPrepare()
                }, 100)
            }
            retryScheduled = true
        }


        fun hide() {
            prepareAnimations {
                hideAnimation?.let { infoLay.startAnimation(it) }
            }
        }


        fun show() {
            prepareAnimations {
                showAnimation?.let { infoLay.startAnimation(it) }
            }
        }
    }

    private var isTipShowing = false

    /**
     * Hides the whole card and drops the reservation and view model, so button taps do nothing
     * until bindReserve runs again.
     */
    fun reset() {
        this.visibility = View.GONE
        reserve = null
        isTipShowing = false
        viewModel = null
    }

    init {
        binding.reserveIconLay.setOnClickListener {
            if (!isTipShowing) showTip() else hideTip()
        }
        binding.btnReserve.setOnDebouncedClick {
            onBookClick()
        }
    }

    /**
     * A reserved show is unbooked (false) and any other show is booked (true); with no reservation
     * bound nothing happens.
     */
    private fun onBookClick() {
        reserve?.let { reserve ->
            if (reserve.isReserved) {
                viewModel?.updateReservation(
                    false,
                    onSuccess = { success, startTime ->
                        onUnreserveSuccess(reserve, success, startTime)
                    },
                    onFailed = { message, status ->
                        onUnreserveFailed(message, status)
                    }
                )
            } else {
                viewModel?.updateReservation(
                    true,
                    onSuccess = { success, startTime ->
                        onReserveSuccess(reserve, success, startTime)
                    },
                    onFailed = { message, status ->
                        onReserveFailed(message, status)
                    }
                )
            }
            // action reads isReserved after the request has been issued, so it reflects the flag
            // at that moment.
            AnalyticsTracker2.track("booking_btn_click", AnalyticsTracker2.EventBuilder().put("source", "profile").put("action", if (reserve.isReserved) "booked" else "book"))
        }
    }

    private fun showTip() {
        if (isTipShowing) return
        // Any pending auto-close is cancelled before a new one is posted, so showTip leaves at
        // most one timer queued.
        removeCallbacks(autoHideTask)
        isTipShowing = true
        animationHandler.hide()
        // Closes the bubble after profileDelayShowDuration seconds, or after 20 seconds when that
        // value is unavailable; a value of 5 gives 5 * 1000 = 5000 ms.
        postDelayed(autoHideTask, (reserve?.profileDelayShowDuration ?: 20) * 1000L)
    }

    private fun hideTip() {
        removeCallbacks(autoHideTask)
        // The collapse plays only when the bubble is visible or flagged open, so hiding an already
        // closed bubble starts no animation.
        if (binding.infoLay.visibility == View.VISIBLE || isTipShowing) {
            animationHandler.show()
        }
        isTipShowing = false
    }

    /**
     * Initialised after the init block; this works because it is only read from callbacks and
     * methods that run after construction.
     */
    private var autoHideTask: Runnable = Runnable {
        hideTip()
    }

    /**
     * Clears the local flag and refreshes the start time and icon, leaving the bubble and its
     * timer untouched.
     */
    private fun onUnreserveSuccess(
        reserve: LiveHouseShowReserve,
        success: Boolean,
        startTime: Long
    ) {
        reserve.markNotReserved()
        updateStartTime(startTime)
        updateReserveIcon()
    }

    private fun onUnreserveFailed(
        message: String,
        status: Int
    ) {
        // Status 2 removes the whole card through reset; the message is toasted on every failure.
        if (status == 2) {
            reset()
        }
        ToastUtils.show(message)
    }

    private fun onReserveSuccess(
        reserve: LiveHouseShowReserve,
        success: Boolean,
        startTime: Long
    ) {
        // Unlike unbooking, a successful booking also closes the bubble and shows a fixed
        // confirmation toast.
        reserve.markReserved()
        updateStartTime(startTime)
        updateReserveIcon()
        hideTip()
        ToastUtils.show(ResourceUtils.getString(R.string.kB))
    }

    private fun onReserveFailed(
        message: String,
        status: Int
    ) {
        // Handled the same way as a failed unbooking.
        if (status == 2) {
            reset()
        }
        ToastUtils.show(message)
    }

    private fun updateReserveIcon() {
        // A null reservation falls into the unbooked branch. The branches swap M1 and A1 between
        // button background and text, and only the unbooked branch plays the animated icon.
        if (reserve?.isReserved == true) {
            binding.reserveIconStatic.visibility = View.VISIBLE
            binding.reserveIconStaticConfirm.visibility = View.VISIBLE
            binding.reserveIconAnim.visibility = View.INVISIBLE
            binding.btnReserve.text = ResourceUtils.getString(R.string.iB)
            binding.btnReserve.bgNormalColor = ResourceUtils.getColor(R.color.M1)
            binding.btnReserve.textNormalColor = ResourceUtils.getColor(R.color.A1)
        } else {
            binding.reserveIconAnim.visibility = View.VISIBLE
            binding.reserveIconStaticConfirm.visibility = View.INVISIBLE
            binding.reserveIconStatic.visibility = View.INVISIBLE
            binding.reserveIconAnim.play()
            binding.btnReserve.text = ResourceUtils.getString(R.string.jB)
            binding.btnReserve.bgNormalColor = ResourceUtils.getColor(R.color.A1)
            binding.btnReserve.textNormalColor = ResourceUtils.getColor(R.color.M1)
        }
    }

    /**
     * reserve is assigned before updateReserveIcon because that method reads it. An unbooked show
     * opens the bubble and starts its auto-close timer, while a booked one closes it.
     */
    fun bindReserve(data: LiveHouseShowReserve, viewModel: ButtonKeyOrBuilder) {
        this.viewModel = viewModel
        this.reserve = data
        updateReserveIcon()
        binding.profileView.bindProfile(data.showProfile)
        binding.tvTitle.text = data.title
        binding.tvStartTime.text = data.formatStartTime(data.profileText)
        this.visibility = View.VISIBLE
        if (data.isReserved) {
            hideTip()
        } else {
            showTip()
        }
    }

    private fun updateStartTime(startTime: Long) {
        // Non-positive times from the callbacks are ignored, so a 0 keeps the current start time
        // and text.
        if (startTime <= 0L) return
        reserve?.let {
            it.startTime = startTime
            binding.tvStartTime.text = it.formatStartTime(it.profileText)
        }
    }

    companion object
}
