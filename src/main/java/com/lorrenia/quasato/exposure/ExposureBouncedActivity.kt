/*
 * Renders a centered, wrap-content popup showing a title, three counters with icons, a seconds
 * countdown and a link that opens a deeplink. readIntentData decodes the "exposure_bounced_bean"
 * extra and hands it to the view model. observeData binds whatever the view model's LiveData
 * publishes: a full bean, or a tweet that refreshes only the counters. The running CountDownTimer
 * is kept in a field so that a new countdown cancels the old one and onDestroy cancels the last
 * one. DisposableHub is enabled in initView and released in onDestroy.
 */
package com.lorrenia.quasato.exposure

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.viewModels
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.ExposureBouncedBean
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.CodecUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.formatDisplayNumber
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import databinding.ExposureBouncedBinding
import app.deeplink.DeeplinkRouter
import disposable.DisposableHub
import image.ImageLoader

class ExposureBouncedActivity : BaseActivity<ExposureBouncedBinding>() {
    companion object {

    }

    private val viewModel by viewModels<ExposureBouncedViewModel>()
    private var countDownTimer: CountDownTimer? = null
    private var smId: String? = ""

    /**
     * Last whole-second value the timer reported, set back to 0 when it finishes.
     */
    private var countdownSeconds = 0L

    private fun bindBean(bean: ExposureBouncedBean) {
        smId = bean.smId
        // A null title or subtitle becomes empty text, so the newline is kept even when one part
        // is missing.
        binding.tvTitle.text = "${bean.title ?: ""}\n${bean.subTitle ?: ""}"
        binding.tvCommentNum.text = bean.commentNum.formatDisplayNumber() ?: "0"
        binding.tvLikeNum.text = bean.likeNum.formatDisplayNumber() ?: "0"
        binding.tvViewNum.text = bean.viewNum.formatDisplayNumber() ?: "0"
        bean.commentIcon?.let {
            ImageLoader.with(binding.ivCommentIcon).load(it).into(binding.ivCommentIcon)
        }
        bean.likeIcon?.let {
            ImageLoader.with(binding.ivLikeIcon).load(it).into(binding.ivLikeIcon)
        }
        bean.viewIcon?.let {
            ImageLoader.with(binding.ivViewIcon).load(it).into(binding.ivViewIcon)
        }
        // The countdown is in seconds: the label is set at once, then the timer runs for seconds
        // times 1000 ms with a tick every second, so 5 gives 5000 ms.
        bean.countdown?.let {
            binding.tvCountdown.text = ResourceUtils.getString(R.string.time_remaining, it)
            startCountdown(it * 1000, 1000)
        }
        // The button only navigates and closes when the bean has a deeplink; without one a tap
        // does nothing.
        binding.tvViewPosts.onClick {
            bean.deeplink?.let {
                DeeplinkRouter.open(this, it)
                finish()
            }
        }
    }

    /**
     * Updates only the three counters and leaves the title, icons and countdown as they were.
     */
    private fun bindTweet(bean: TweetBean) {
        binding.tvCommentNum.text = bean.commentNum.formatNumber() ?: "0"
        binding.tvLikeNum.text = bean.likeNum.formatNumber() ?: "0"
        binding.tvViewNum.text = bean.displayNum.formatDisplayNumber() ?: "0"
    }

    /**
     * Cancelling first stops an earlier timer from writing to the same label after a rebind.
     */
    private fun startCountdown(millisUntilFinished: Long, countDownInterval: Long) {
        // 取消之前的计时器
        countDownTimer?.cancel()
        // 创建新的倒计时
        countDownTimer = object : CountDownTimer(millisUntilFinished, countDownInterval) {
            override fun onTick(p0: Long) {
                // Integer division truncates, so a tick with 2999 ms left shows 2.
                val seconds = p0 / 1000
                countdownSeconds = seconds
                binding.tvCountdown.text = ResourceUtils.getString(R.string.time_remaining, seconds)
            }

            // Sets 0 explicitly because the last onTick can report 1 or more and does not report
            // 0.
            override fun onFinish() {
                countdownSeconds = 0
                binding.tvCountdown.text = ResourceUtils.getString(R.string.time_remaining, 0)
            }
        }.start()
    }

    override fun readIntentData() {
        super.readIntentData()
        val bouncedBeanStr = intent.getStringExtra("exposure_bounced_bean")
        // A missing or empty extra skips initData, so the bean LiveData never emits and the views
        // stay unbound.
        if (!bouncedBeanStr.isNullOrEmpty()) {
            viewModel.initData(CodecUtils.decode(bouncedBeanStr))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Together with center gravity and finishing on an outside touch, this makes the activity
        // behave like a dialog.
        window.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
        setFinishOnTouchOutside(true)
        DisposableHub.setEnabled()
    }

    override fun observeData() {
        super.observeData()
        viewModel.bouncedBean.observe(this) {
            bindBean(it)
        }
        viewModel.tweetBean.observe(this) {
            bindTweet(it)
        }
    }

    override fun createBinding(): ExposureBouncedBinding {
        return ExposureBouncedBinding.inflate(layoutInflater)
    }

    override fun registerNotifier() {
    }

    override fun useImmersiveMode(): Boolean {
        return true
    }

    /**
     * Cancelling stops later timer callbacks from writing to views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        DisposableHub.release()
    }

    override fun pageName(): String = ""
}
