/*
 * A banner with one tip text and a close button that shows one of two tips, tracked by tipsState.
 * The offline tip links to downloaded songs; the auto-play tip links to a settings page. While
 * attached, it listens on the EventBus for network state, trend-square selection and login events,
 * all observed on the scheduler from q71.a_2.a(). Each event re-evaluates the bar through
 * updateForNetwork or updateForPageVisibility. The offline tip has priority: the page check
 * returns early while it shows, and the network check hands back to the page check once the
 * network returns. All subscriptions share one container that is disposed on detach.
 */
package com.lorrenia.quasato.main.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.AppInfo
import com.melodi.android.melodi.R
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.activity.SubSettingActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.SubLibraryActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.LoginEvent
import databinding.MainTipsBinding
import network.NetworkStateEvent
import r71.a_2
import r71.b_2
import rxbus.EventBus
import session.SessionGate
import settings.AppSettings
import trend.AnalyticsTracker

class MainTipsBar : FrameLayout {

    private var logInterface: LogInterface? = null
    private var disposables: a_2? = null
    /**
     * Last selection flag from the trend-square event. Network and login handlers use it to decide
     * whether to re-run the auto-play check.
     */
    private var isTrendSquareSelected = false
    /**
     * -1 means no tip; otherwise it holds TIP_TYPE_OFFLINE or TIP_TYPE_AUTO_PLAY. showTip runs
     * only when this value changes, so text and listeners are rebuilt once per switch.
     */
    private var tipsState = -1
    /**
     * Inflated right after the superclass constructor in either constructor, attaching the layout
     * to this view.
     */
    private val binding: MainTipsBinding = MainTipsBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?)
        : super(context, attrs)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    /**
     * 刷新连接状态
     */
    private fun updateForNetwork(unavailableNetwork: Boolean) {
        // The offline tip needs all three: no network, a logged-in user and an open session gate.
        if (unavailableNetwork && UserManager.isLoggedIn() && SessionGate.isOpen()) {
            if (tipsState != TIP_TYPE_OFFLINE) {
                tipsState = TIP_TYPE_OFFLINE
                showTip()
            }
            // Visibility is applied even when the state did not change, so AppInfo.shouldHideTips
            // keeps the bar gone while offline.
            visibility = if (AppInfo.shouldHideTips()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            // Clears the bar only if it held the offline tip, leaving an auto-play tip as it is.
            if (tipsState == TIP_TYPE_OFFLINE) {
                visibility = View.GONE
                tipsState = -1
            }
            // Re-runs the auto-play check, which was blocked while the offline tip showed.
            if (isTrendSquareSelected) {
                updateForPageVisibility(true)
            }
        }
    }

    private fun updateForPageVisibility(pageVisible: Boolean) {
        // The offline tip takes priority, so this method never replaces it.
        if (tipsState == TIP_TYPE_OFFLINE) {
            return
        }

        // Example: tips setting on, no special ear-back, ear-back on, logged in and page visible
        // gives true. Any single false hides the bar and resets the state to -1.
        val autoPlayTipsVisible = AppSettings.shouldShowAutoPlayTips() && !SMRecordDataUtils.getInstance()
            .isSpecialEarBackAvailable(context) && SMRecordDataUtils.getInstance().isEarBackOn(context) && UserManager.isLoggedIn() && pageVisible

        if (autoPlayTipsVisible) {
            if (tipsState != TIP_TYPE_AUTO_PLAY) {
                tipsState = TIP_TYPE_AUTO_PLAY
                showTip()
            }
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
            tipsState = -1
        }
    }

    private fun disposeSubscriptions() {
        // Disposes the container only while it is still live, then nulls it so the next
        // addDisposable creates a fresh one.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
    }

    private fun showTip() {
        var text = ""
        var showName = ""
        var line: View.OnClickListener? = null
        // Sets the text, the highlighted name and the text click action for the current state.
        // With state -1, text and name stay empty and the click action stays null.
        when (tipsState) {
            TIP_TYPE_AUTO_PLAY -> {
                showName = ResourceUtils.getString(R.string.danmu_trend_square_tips_key)
                text = ResourceUtils.getString(R.string.danmu_trend_square_tips_desc, showName)
                line = View.OnClickListener {
                    AnalyticsTracker2.track("community_squarerecommendpage_autoplay_click")
                    // Turning the setting off means later page checks keep the auto-play tip
                    // hidden.
                    AppSettings.setShowAutoPlayTips(false)
                    SubSettingActivity.launch(it.context, 107)
                    visibility = View.GONE
                }
                binding.closeButton.setOnClickListener {
                    AppSettings.setShowAutoPlayTips(false)
                    visibility = View.GONE
                }
            }
            TIP_TYPE_OFFLINE -> {
                showName = ResourceUtils.getString(R.string.download_songs)
                text = ResourceUtils.getString(R.string.unavailable_network_tip_download_song, showName)
                line = View.OnClickListener {
                    SubLibraryActivity.launch(context, "downloaded")
                }
                // Closing the offline tip only hides the bar. tipsState stays offline, so the tip
                // is not rebuilt until the state changes.
                binding.closeButton.setOnClickListener {
                    visibility = View.GONE
                }
            }
        }

        val content = SpannableStringBuilder(text)
        // Finds the name inside the formatted text; -1 means not found and no styling is applied.
        // Example: a 4-character name found at index 10 is colored and underlined from 10 to 14.
        val indexStart = NumberFormatUtils.indexOf(content, showName)
        if (indexStart > -1) {
            content.setSpan(ForegroundColorSpan(Color.parseColor("#FF366BA0")), indexStart, indexStart + showName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(UnderlineSpan(), indexStart, indexStart + showName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tipText.text = content
        // A null action from state -1 removes any earlier click listener.
        binding.tipText.setOnClickListener(line)
    }

    fun addDisposable(disposable: b_2) {
        // Created lazily, so adding works again after disposeSubscriptions has nulled the
        // container.
        if (disposables == null) disposables = a_2()
        disposables?.c(disposable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Evaluates the current network state at attach time, before subscribing to later changes.
        updateForNetwork(!NetworkUtils.isNetworkAvailable(context))
        addDisposable(EventBus.getInstance().toObservable(NetworkStateEvent::class.java)
            .w0(q71.a_2.a())
            .O0 { networkConnectionEvent ->
                updateForNetwork(!networkConnectionEvent.isConnected)
            })

        addDisposable(EventBus.getInstance().toObservable(AnalyticsTracker::class.java)
            .w0(q71.a_2.a())
            .O0 { trendSquareSelectedEvent ->
                isTrendSquareSelected = trendSquareSelectedEvent.isSelected
                // The selection flag is passed as the page-visibility input.
                updateForPageVisibility(trendSquareSelectedEvent.isSelected)
            })

        addDisposable(EventBus.getInstance().toObservable(LoginEvent::class.java)
            .w0(q71.a_2.a())
            .O0 {
                // Login changes matter only while the trend square is selected; the check then
                // runs as if the page is visible.
                if (isTrendSquareSelected) {
                    updateForPageVisibility(true)
                }
            })
    }

    override fun onDetachedFromWindow() {
        // Subscriptions end on detach; onAttachedToWindow creates them again on the next attach.
        disposeSubscriptions()
        super.onDetachedFromWindow()
    }

    fun setLogInterface(logInterface: LogInterface) {
        this.logInterface = logInterface
    }

    interface LogInterface

    companion object {
        /**
         * Values stored in tipsState, where -1 stands for no tip.
         */
        const val TIP_TYPE_OFFLINE = 1
        const val TIP_TYPE_AUTO_PLAY = 2
    }
}
