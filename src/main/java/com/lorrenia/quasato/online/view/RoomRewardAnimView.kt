/*
 * Plays a room reward popup. show stores the reward and queues up to two PAG animation paths, the
 * splash and then the reward. The PAGView end callback plays them one after another and calls
 * showReward once the queue is empty. showReward shows a static image when there is no reward
 * animation, fades in the title and prepares the button, which may count down while disabled. The
 * button's action type decides the close path. hide resets the views, disposes the countdown and
 * reports to playNextCallback with isOpen true only for the "get" action.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.ButtonConfig
import com.lorrenia.quasato.online.bean.KtvRoomRewardPopup
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R.string
import databinding.RoomRewardAnimBinding
import imageloader.ImageLoader
import n71.o_2
import deeplink.DeepLinkRouter
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import org.libpag.PAGView

class RoomRewardAnimView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), PAGView.PAGViewListener {
    /**
     * Set by show and cleared by hide. showReward returns early, and a button click only hides,
     * while it is null.
     */
    private var reward: KtvRoomRewardPopup? = null
    /**
     * A FIFO of animation paths. startAnim polls the head, and onAnimationEnd checks whether the
     * queue is empty to choose between the next animation and showReward.
     */
    private val animQueue: Queue<String?> = LinkedList<String?>()
    private val binding = RoomRewardAnimBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created lazily by addDisposable and nulled after each dispose, so the next countdown gets a
     * new container.
     */
    private var disposables: r71.a_2? = null

    var playNextCallback: PlayNextCallback? = null

    init {
        setupListeners()
    }


    private fun showReward() {
        val reward = reward ?: return
        val rewardAnim = reward.animationConfig
        val configHaveRewardAnim = rewardAnim?.haveRewardAnim() ?: false
        // With a reward animation configured, the image box is left untouched and the animation
        // view keeps its last frame.
        if (!configHaveRewardAnim) {
            binding.rewardBox.visibility = View.VISIBLE
            ImageLoader.loadImage(binding.rewardBox, reward.popupConfig?.image)
            binding.animView.visibility = View.INVISIBLE
        }
        val rewardPopup = reward.popupConfig
        val title = rewardPopup?.title
        val haveTitle = !TextUtils.isEmpty(title)
        if (haveTitle) {
            binding.rewardGetTitle.text = title
            // The title fades in over 200ms after a 200ms delay; ViewAnimListener makes it visible
            // when the fade starts.
            postDelayed({ fadeInView(binding.rewardGetTitle) }, 200)
        }
        setupRewardButton(rewardPopup?.button)
    }

    private fun addDisposable(disposable: r71.b_2?) {
        if (disposables == null) {
            disposables = r71.a_2()
        }
        disposable?.let { disposables?.add(it) }
    }


    private fun fadeInView(view: View) {
        ViewCompat
            .animate(view)
            .setDuration(200)
            .alpha(1.0f)
            .setListener(ViewAnimListener(view))
            .start()

    }

    private fun setupRewardButton(buttonConfig: ButtonConfig?) {
        // With no button config, the button is shown with whatever text and enabled state it
        // already has.
        if (buttonConfig == null) {
            binding.rewardGet.visibility = View.VISIBLE
            return
        }
        binding.rewardGet.text = buttonConfig.text

        // A null countdown counts as 0, which leaves the button enabled right away.
        val countDown = buttonConfig.countdownDuration ?: 0
        val countDownLong = countDown.toLong()
        if (countDown > 0) {
            binding.rewardGet.setBackgroundResource(R.drawable.w)
            // Ticks once per second; the button is enabled again when the countdown completes.
            val countdown = o_2
                .intervalRange(0L, countDownLong, 0, 1, TimeUnit.SECONDS)
                .observeOn(q71.a_2.a())
                .subscribe(
                    { t: Long ->
                        val countDownTime = "${countDown - t}s"
                        binding.rewardGet.text = NumberFormatUtils.setTextSizeSpan(SpannableStringBuilder(countDownTime), countDownTime, 30, true)
                    },
                    { },
                    {
                        binding.rewardGet.text = ResourceUtils.getString(string.eP)
                        binding.rewardGet.isEnabled = true
                        binding.rewardGet.setBackgroundResource(R.drawable.x)
                    }
                )
            addDisposable(countdown)
            binding.rewardGet.isEnabled = false
        } else {
            binding.rewardGet.isEnabled = true
            binding.rewardGet.setBackgroundResource(R.drawable.x)
        }

        binding.rewardGet.visibility = View.VISIBLE
    }

    private fun onRewardButtonClick() {
        val reward = reward
        if (reward == null) {
            hide()
            return
        }
        val button = reward.popupConfig?.button
        // "get" closes with isOpen true. "deeplink" opens the link, then closes. "close", any
        // other type or a missing button all close with isOpen false.
        when (button?.actionType?.type) {
            "get" -> {
                hide(true)
                return
            }
            "deeplink" -> {
                DeepLinkRouter.openDeepLink(context, button?.actionType?.deepLink)
                hide()
                return
            }
            "close" -> {
                hide()
                return
            }
        }
        hide()
    }

    private fun setupListeners() {
        binding.rewardGet.setOnClickListener {
            if (reward == null) {
                hide()
                return@setOnClickListener
            }

            onRewardButtonClick()
        }
        binding.animView.setScaleMode(3)
        binding.animView.addListener(this)
    }

    private fun startAnim() {
        val path = animQueue.poll()
        // The path loads asynchronously. Visibility and play are posted to the view so they run
        // after the load callback.
        binding.animView.setPathAsync(path) {
            binding.animView.post {
                binding.animView.visibility = View.VISIBLE
                binding.animView.play()
            }
        }
    }

    // Queues the splash animation (unless skipped) and the reward animation, or shows the reward directly.
    fun show(reward: KtvRoomRewardPopup?) {
        if (reward == null) {
            hide()
            return
        }
        this.reward = reward
        binding.root.visibility = View.VISIBLE
        val rewardAnim = reward.animationConfig

        // The queue is used only when a splash animation exists; skipSplashAnim leaves the splash
        // out but still queues the reward animation. With no splash at all, this goes straight to
        // showReward, where haveRewardAnim only decides whether the image box is shown.
        if (rewardAnim != null && rewardAnim.haveSplashAnim()) {
            animQueue.clear()
            if (rewardAnim.haveSplashAnim() && !rewardAnim.skipSplashAnim) {
                animQueue.add(rewardAnim.rewardSplashAnimPath)
            }
            if (rewardAnim.haveRewardAnim()) {
                animQueue.add(rewardAnim.rewardAnim)
            }
            startAnim()
        } else
            showReward()
    }

    private class ViewAnimListener(private val animView: View) : ViewPropertyAnimatorListener {
        override fun onAnimationEnd(view: View) {}
        override fun onAnimationCancel(v: View) {}
        override fun onAnimationStart(v: View) {
            animView.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(pagView: PAGView) {
        // Pins the finished animation at its last frame before choosing the next step.
        binding.animView.setProgress(1.0)
        binding.animView.flush()
        if (animQueue.isEmpty()) {
            showReward()
        } else {
            startAnim()
        }
    }

    override fun onAnimationCancel(pagView: PAGView?) {}

    override fun onAnimationStart(pagView: PAGView?) {}

    override fun onAnimationRepeat(pagView: PAGView?) {}
    override fun onAnimationUpdate(pagView: PAGView?) {}

    override fun onDetachedFromWindow() {
        // The listener is registered once in init and removed here, so a view attached again
        // afterwards gets no more end callbacks.
        binding.animView.removeListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Views and the queue are not reset here. The countdown stops and the callback is dropped, so
     * a later hide notifies no one.
     */
    fun release() {
        disposables?.dispose()
        disposables = null
        playNextCallback = null
    }

    fun hide(isOpen: Boolean = false) {
        binding.root.visibility = View.GONE
        binding.animView.stop()
        binding.animView.freeCache()
        binding.animView.composition = null
        binding.animView.visibility = View.INVISIBLE
        binding.rewardGet.visibility = View.INVISIBLE
        binding.rewardGetTitle.visibility = View.INVISIBLE
        disposables?.dispose()
        disposables = null
        // The reward and the queue are cleared after onClosed returns, so a show call made
        // synchronously from onClosed is wiped right away.
        playNextCallback?.onClosed(isOpen)
        reward = null
        animQueue.clear()

    }

    interface PlayNextCallback {
        fun onClosed(isOpen: Boolean)
    }
}
