/*
 * Floating entry view that shows a module's icon and a countdown to its end time, and opens
 * BreakIceDialog when tapped. bindData stores the module and fragment manager, sets the initial
 * visibility from needOpen, and starts a one-second countdown measured against ServerClock.
 * Finishing the countdown, tapping the close icon or calling closeByWeb all go through reset,
 * which hides the view and stops the timer. The close icon sets manualControl, which blocks every
 * later bindData. closeByWeb sets closed, which blocks showOrHide and playEntranceAnimation until
 * the next bindData clears it. playEntranceAnimation animates only on its first run; later runs
 * just show the view.
 */
package com.lorrenia.quasato.online.breakice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import bridge.SvgaCallback
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.isActive
import com.lorrenia.quasato.core.toolkit.ext.isLowEndDevice
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.user.model.BreakIceData
import com.lorrenia.quasato.user.model.BreakIceModule
import databinding.ViewBreakIceBinding
import image.loadImage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import pag.PagFileLoader
import time.DateFormatUtil
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class BreakIceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        fun log(str: String) {
        }
    }

    private val binding: ViewBreakIceBinding
    private var fragmentManager: FragmentManager? = null
    private var countDownDisposable: Disposable? = null
    private var pagLoadDisposable: Disposable? = null
    private var module: BreakIceModule? = null
    /**
     * Set only by the close icon and never cleared, so after the user closes the view, each later
     * bindData keeps it hidden for the life of this instance.
     */
    private var manualControl: Boolean = false
    /**
     * Set by closeByWeb and cleared by the next bindData that gets past its checks.
     */
    private var closed: Boolean = false
    /**
     * Once true, playEntranceAnimation skips the animation and shows the view directly.
     */
    private var animationPlayed = false

    init {
        binding = ViewBreakIceBinding.inflate(LayoutInflater.from(context), this, true)
        hideView()

        binding.ivClose.extendTouchDelegate(12, 12)
        binding.tvTime.disableFallbackLineSpacing()

        binding.ivClose.setOnDebouncedClick {
            manualControl = true
            reset()
        }

        setOnDebouncedClick {
            if (fragmentManager == null || module == null) return@setOnDebouncedClick
            // Alpha 0 means the view is hidden or still waiting for its fade-in, so taps are
            // ignored in that state.
            if (alpha == 0f) return@setOnDebouncedClick
            // Both listeners passed to the dialog are empty lambdas.
            BreakIceDialog.show(fragmentManager!!, module!!, {
                // on dismiss
            }, {

            })
        }
    }

    private fun reset() {
        hideView()
        cancelCountDown()
    }

    private fun startAnimatorSet(animatorSet: AnimatorSet) {
        animatorSet.start()
    }

    private fun loadPag() {
        // Skips loading on an inactive context or a low-end device, leaving pagView without a
        // composition.
        if (!context.isActive) return
        if (isLowEndDevice()) return
        val disposable = PagFileLoader.load(
            context,
            "pag/pag_break_ice.pag",
        ).subscribe {
            binding.pagView.setComposition(it)
            binding.pagView.play()
        }
        this.pagLoadDisposable = disposable
    }

    private fun startCountDown(countDownTime: Long) {
        // Disposes any running timer so a rebind does not drive two countdowns into the same
        // label.
        countDownDisposable?.dispose()
        // Emits 0 to countDownTime-1, one value per second starting immediately. For countDownTime
        // 3, the label shows 3 s, 2 s, then 1 s. Completion follows the last emission, writes zero
        // and resets. Errors are swallowed by the empty handler.
        countDownDisposable = Observable.intervalRange(0, countDownTime, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Converts the remaining seconds to milliseconds for formatDuration.
                val context = DateFormatUtil.formatDuration((countDownTime - it) * 1000)
                binding.tvTime.text = context
            }, {

            }, {
                binding.tvTime.text = DateFormatUtil.formatDuration(0)
                reset()
            })
    }

    private fun cancelCountDown() {
        countDownDisposable?.dispose()
    }

    private fun hideView() {
        setGone()
        // Hidden means both gone and alpha 0; the click handler relies on the alpha.
        alpha = 0f
    }

    private fun showView() {
        setVisible()
        alpha = 1f
        // Restores full scale, because playEntranceAnimation may have left the view at scale 0.
        scaleX = 1f
        scaleY = 1f
    }

    fun showOrHide(isShow: Boolean) {
        // Showing also requires a bound module and no closeByWeb since the last bind.
        if (isShow && module != null && !closed) {
            showView()
        } else {
            hideView()
        }
    }

    fun closeByWeb() {
        log("close web")
        closed = true
        reset()
    }

    fun bindData(fragmentManager: FragmentManager, data: BreakIceData?) {
        val module = data?.module

        if (module == null) {
            log("data is null")
            reset()
            return
        }
        if (manualControl) {
            log("manualControl is true")
            reset()
            return
        }

        closed = false
        this.module = module
        this.fragmentManager = fragmentManager

        // For needOpen the view stays invisible at alpha 0 but keeps its layout space until
        // playEntranceAnimation reveals it.
        if (module.needOpen) {
            log("data is open ")
            hideView()
            visibility = View.INVISIBLE
        } else {
            log("data not open ")
            showView()
        }

        // Hands SvgaCallback only a weak reference, so holding it does not keep this view alive.
        SvgaCallback.attach(WeakReference(this))

        binding.ivBreakIce.loadImage(module.moduleData?.icon)

        // Server milliseconds divided by 1000, so both sides of the comparison are in seconds.
        val now = ServerClock.currentTimeMillis() / 1000
        // The module's own endTime takes priority over moduleData's. With neither present it is 0,
        // which is not after now, so the view resets. For example, endTime 1000 and now 940 give a
        // 60-second countdown.
        val endTime = module.endTime ?: module.moduleData?.endTime ?: 0L

        val countDownTime = endTime - now

        if (countDownTime > 0) {
            startCountDown(endTime - now)
        } else {
            binding.tvTime.text = DateFormatUtil.formatDuration(0)
            reset()
        }
    }

    fun playEntranceAnimation() {
        val module = this.module ?: return
        val now = ServerClock.currentTimeMillis() / 1000
        val endTime = module.endTime ?: module.moduleData?.endTime ?: 0L
        // The same remaining-time check as bindData, so an expired module is never animated in.
        if ((endTime - now) <= 0L) return
        if (closed) return

        log("play")

        // Starts from gone, alpha 0 and scale 0.
        hideView()
        scaleX = 0f
        scaleY = 0f

        if (animationPlayed) {
            showView()
            return
        }

        // Visible but still at alpha 0 and scale 0 until the delayed animator starts.
        setVisible()

        val animationDuration = 0.24

        val enterDs1 = animationDuration

        val alphaAn = ObjectAnimator.ofFloat(
            this,
            "alpha",
            0f, 1f
        ).apply {
            duration = (enterDs1 * 1000f).toLong()
        }
        val scaleXAnim2 = ObjectAnimator.ofFloat(
            this,
            "scaleX",
            0f, 1f
        ).apply {
            duration = (enterDs1 * 1000f).toLong()
        }
        val scaleYAnim3 = ObjectAnimator.ofFloat(
            this,
            "scaleY",
            0f, 1f
        ).apply {
            duration = (enterDs1 * 1000f).toLong()
        }

        val scaleXAnim3 = ObjectAnimator.ofFloat(
            this,
            "scaleX",
            1f, 1.2f
        ).apply {
            duration = 222L
        }
        val scaleYAnim4 = ObjectAnimator.ofFloat(
            this,
            "scaleY",
            1f, 1.2f
        ).apply {
            duration = 222L
        }

        val scaleXAnim5 = ObjectAnimator.ofFloat(
            this,
            "scaleX",
            1.2f, 0.9f
        ).apply {
            duration = 279L
        }
        val scaleYAnim5 = ObjectAnimator.ofFloat(
            this,
            "scaleY",
            1.2f, 0.9f
        ).apply {
            duration = 279L
        }

        val scaleXAnim6 = ObjectAnimator.ofFloat(
            this,
            "scaleX",
            0.9f, 1f
        ).apply {
            duration = 480L
        }
        val scaleYAnim6 = ObjectAnimator.ofFloat(
            this,
            "scaleY",
            0.9f, 1f
        ).apply {
            duration = 480L
        }

        // Timeline: 240 ms of fade-in with scale from 0 to 1, then 1 to 1.2 over 222 ms, 1.2 to
        // 0.9 over 279 ms, and 0.9 to 1 over 480 ms, 1221 ms in all.
        val animatorSet = AnimatorSet().apply {
            playTogether(alphaAn, scaleXAnim2, scaleYAnim3)
            play(scaleXAnim3).after(scaleYAnim3)
            play(scaleYAnim4).with(scaleXAnim3)

            play(scaleXAnim5).after(scaleXAnim3)
            play(scaleYAnim5).with(scaleXAnim5)

            play(scaleXAnim6).after(scaleXAnim5)
            play(scaleYAnim6).with(scaleXAnim6)
        }

        loadPag()

        // The set starts 240 ms later, while the PAG composition loads.
        postDelayed(
            {
                startAnimatorSet(animatorSet)
            },
            (animationDuration * 1000).toLong()
        )
        // Set at once, before the delayed start runs, so a second call made within the delay also
        // skips the animation.
        animationPlayed = true
    }

    override fun onDetachedFromWindow() {
        // Stops the countdown and the PAG load subscription once the view leaves the window.
        cancelCountDown()
        pagLoadDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
