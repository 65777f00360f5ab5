/*
 * Plays a PAG reward animation for a room task, then shows the task's reward panel with an open
 * button. show loads the file into a PagAnimView that is created when needed, and once playback
 * starts bindTask stores the task, sets the button state, any wait before the button enables, and
 * a teardown at the box end time. reset removes the animation, panel and scheduled work, then
 * calls PlayNextCallback so the host can move on. Open-button clicks pass through an optional
 * ClickInterceptor first, and destroy frees the same resources without notifying the callback.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.d1_2
import com.lorrenia.ktvlib.bean.RoomTaskBean.RoomTaskBean
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.onlinelib.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import databinding.RoomTaskRewardAnimBinding
import java.util.concurrent.TimeUnit
import n71.o_2
import org.libpag.PAGScaleMode
import org.libpag.PAGView

class RoomTaskRewardAnimView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), PAGView.PAGViewListener {

    private val binding: RoomTaskRewardAnimBinding = RoomTaskRewardAnimBinding.inflate(LayoutInflater.from(context), this, true)
    private var clickInterceptor: ClickInterceptor? = null
    private var playNextCallback: PlayNextCallback? = null

    /**
     * Holds the subscriptions made in bindTask. It is created on the first addDisposable, and
     * reset and destroy dispose it and set it to null.
     */
    private var disposables: r71.a_2? = null

    private var task: RoomTaskBean? = null
    private var animView: PagAnimView? = null

    init {
        bindClicks()
    }

    private fun bindClicks() {
        binding.openButton.setOnClickListener {
            onRewardClicked(it)
        }
        binding.closeButton.setOnClickListener {
            reset()
        }
    }

    private fun reset() {
        releasePagView()
        binding.rewardContentLayout.visibility = View.GONE
        binding.openButton.visibility = View.INVISIBLE
        disposables?.dispose()
        disposables = null
        playNextCallback?.onPlayNext()
        task = null
    }

    /**
     * With no interceptor a click simply resets. With one, the view resets only when intercept
     * returns true, so returning false keeps the panel and button on screen.
     */
    private fun onRewardClicked(it: View?) {
        val interceptor = clickInterceptor
        if (interceptor != null) {
            if (interceptor.intercept(it, task)) {
                reset()
            }
        } else {
            reset()
        }
    }

    fun show(filePath: String, item: RoomTaskBean) {
        loadAnimation(filePath, item)
    }

    private fun loadAnimation(path: String, task: RoomTaskBean) {
        // The PagAnimView is created on first use and again after each releasePagView, so every
        // show after a reset builds a fresh one.
        if (animView == null) {
            initPagView()
        }
        animView?.setPathAsync(path, { pagFile ->
            animView?.post {
                animView?.play()
                bindTask(task)
            }
        })
    }

    private fun initPagView() {
        animView = PagAnimView(context).apply {
            addListener(this@RoomTaskRewardAnimView)
            scaleMode = PAGScaleMode.Zoom
        }
        binding.animContainer.addView(animView)
    }

    private fun releasePagView() {
        animView?.let {
            it.removeListener(this)
            it.stop()
            it.freeCache()
            it.composition = null
            binding.animContainer.removeView(it)
        }
        animView = null
    }

    private fun bindTask(task: RoomTaskBean) {
        this.task = task
        binding.rewardContentLayout.visibility = View.VISIBLE

        // A task that cannot be opened shows the panel without the button or title, and
        // onAnimationEnd then calls onPlayNext for it.
        if (!task.isCanOpen) {
            binding.openButton.visibility = View.INVISIBLE
            binding.rewardGetTitle.visibility = View.INVISIBLE
            return
        }

        // Server time is divided by 1000 to match the scale of the box timestamps. For example, a
        // boxCanOpenTimestamp of 0 opens at once, while one 30 ahead of server time gives a
        // leftTime of 30 and takes the disabled branch.
        val leftTime = task.boxCanOpenTimestamp - ServerClock.getServerTime() / 1000L
        // still counting down while the open time lies in the future
        val isCanOpen = !(leftTime > 0L && task.boxCanOpenTimestamp > 0L)

        binding.openButton.visibility = View.VISIBLE
        if (isCanOpen) {
            binding.openButton.setText(string.reward_open)
            binding.openButton.isEnabled = true
            binding.openButton.setBackgroundResource(drawable.bg_reward_open_enabled)
        } else {
            binding.openButton.setBackgroundResource(drawable.bg_reward_open_disabled)
            o_2.p0(0L, leftTime, 0L, 1L, TimeUnit.SECONDS)
                    .w0(q71.a_2.a())
                    .Q0({
                        // Each emitted value is subtracted from leftTime, so with a leftTime of 30
                        // a value of 5 shows "25s". The last callback restores the enabled open
                        // button.
                        val time = "${leftTime - it}s"
                        binding.openButton.text = NumberFormatUtils.buildSpan(time, time, 30)
                    }, {

                    }, {
                        binding.openButton.text = ResourceUtils.getString(string.reward_open)
                        binding.openButton.isEnabled = true
                        binding.openButton.setBackgroundResource(drawable.bg_reward_open_enabled)
                    }).let {
                        addDisposable(it)
                    }
            binding.openButton.isEnabled = false
        }

        postDelayed({
            fadeInView(binding.rewardGetTitle)
        }, 200L)

        // When boxEndTimestamp is still ahead of server time, reset is scheduled that many seconds
        // later. An end time that is past or zero schedules nothing, so the panel stays up until a
        // click.
        val disposableLeftTime = task.boxEndTimestamp - ServerClock.getServerTime() / 1000L
        if (disposableLeftTime > 0L) {
            o_2.g1(disposableLeftTime, TimeUnit.SECONDS)
                    .w0(q71.a_2.a())
                    .O0({
                        reset()
                    }).let {
                        addDisposable(it)
                    }
        }
    }

    private fun addDisposable(disposable: r71.b_2) {
        if (disposables == null) {
            disposables = r71.a_2()
        }
        disposables?.c(disposable)
    }

    override fun onAnimationRepeat(pagView: PAGView) {

    }

    override fun onAnimationEnd(pagView: PAGView) {
        // Moves to the final frame and renders it, so the view keeps showing it after the
        // animation ends.
        animView?.setProgress(1.0)
        animView?.flush()
        if (task?.isCanOpen == false) {
            playNextCallback?.onPlayNext()
        }
    }

    override fun onAnimationCancel(pagView: PAGView) {

    }

    override fun onAnimationStart(pagView: PAGView) {
    }

    override fun onAnimationUpdate(pagView: PAGView) {
    }

    private fun fadeInView(view: View) {
        d1_2.e(view)
                .h(200L)
                .b(1f)
                .j(ViewVisibilityAnimListener(view))
                .n()
    }

    fun destroy() {
        releasePagView()
        disposables?.dispose()
        disposables = null
        playNextCallback = null
    }

    fun setListener(listener: ClickInterceptor?) {
        clickInterceptor = listener
    }

    fun setPlayNextCallback(playNextCallback: PlayNextCallback?) {
        this.playNextCallback = playNextCallback
    }

    interface ClickInterceptor {
        fun intercept(view: View?, task: RoomTaskBean?): Boolean
    }

    interface PlayNextCallback {
        fun onPlayNext()
    }
}
