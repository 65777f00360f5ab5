/*
 * Wraps a feed item's own view in a mute overlay layout and keeps that overlay in step with a mute
 * state shared through a view model owned by the parent fragment. When the view is set up, it
 * picks one of three states: a one-time setting guide, a play-state view, or nothing, and shows an
 * unmute button while muted. Mute events from the view model are applied every time, but they are
 * reported to subclasses only while this item is selected. A swipe-gesture hint animation is shown
 * on selection when a stored flag allows it, and that flag is then advanced.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bi0.MuteEvent
import bi0.MuteGuideEvent
import ca0.AppConfig
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.mixfeed.BaseMixFeedItemFragment
import com.lorrenia.quasato.trend.mixfeed.MixFeedActivity
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MixFeedMuteViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import l41.FragmentMixFeedMuteBinding
import ra0.EventBus
import z3.ChatGiftCardBinding
import gi.MuteItemCallback
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseMixFeedMuteItemFragment<T : ChatGiftCardBinding, P, Z : BaseFeedItemModel<P>> : BaseMixFeedItemFragment<T, P, Z>(), MuteItemCallback {

    /**
     * Assigned in onCreateView and null before that, so every view access goes through safe calls.
     */
    private var muteBinding: FragmentMixFeedMuteBinding? = null
    /**
     * Set to true in onSelectChanged and false in onUnselect; it decides whether mute reports and
     * guide events have any effect.
     */
    private var isSelect = false
    /**
     * Scoped to the parent fragment, so sibling item fragments share one instance and one mute
     * state; first access needs an attached parent fragment or requireParentFragment throws.
     */
    private val viewModel: MixFeedMuteViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(MixFeedMuteViewModel::class.java)
    }

    abstract fun reportMuteEvent(isMute: Boolean, mode: String)

    abstract fun applyMuteState(isMute: Boolean)

    /**
     * The guide is offered only if it has not been shown before and the current song is playable.
     */
    private fun isSupportSettingGuide(): Boolean = !AppConfig.hasShownSettingGuide() && MixFeedMuteViewModel.isPlayableSong()

    private fun isUnMuteEnable(): Boolean = MixFeedMuteViewModel.isPlayableSong()

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Inside MixFeedActivity both the mute button and the guide stay hidden whatever the mute
        // state.
        if (activity !is MixFeedActivity) {
            if (isMuted()) {
                if (isSupportSettingGuide()) {
                    showGuide()
                } else if (isUnMuteEnable()) {
                    showCurrentPlayState()
                } else {
                    hideView()
                }
                muteBinding?.muteButton?.visibility = View.VISIBLE
                // Posts MuteEvent(false, 1), an unmute with type 1, which the observer below
                // reports as "app_button". The guide event fires only when the stored count
                // becomes exactly 2, so later clicks do not post it again.
                muteBinding?.muteButton?.setOnClickListener {
                    EventBus.getDefault().post(MuteEvent(false, 1))
                    val config = AppConfig
                    config.setMuteButtonClickCount(config.getMuteButtonClickCount() + 1)
                    if (config.getMuteButtonClickCount() == 2) {
                        EventBus.getDefault().post(MuteGuideEvent())
                    }
                }
            } else {
                muteBinding?.muteButton?.visibility = View.GONE
                hideCurrentPlayView()
            }
        } else {
            muteBinding?.muteButton?.visibility = View.GONE
            muteBinding?.muteGuideView?.visibility = View.GONE
        }
        // Cleared after every init, whichever branch ran.
        MixFeedMuteViewModel.isFromSettingGuide = false
    }

    override fun onObserveData() {
        super.onObserveData()
        // For example, if type is 2, isMute is true and the item is selected, this calls
        // applyMuteState(true) and then reportMuteEvent(true, "physical_button"). Events with
        // other types are applied but not reported.
        viewModel.muteEvent().observe(
            viewLifecycleOwner
        ) { event ->
            applyMuteState(event.isMute)
            if (!event.isMute) {
                hideCurrentPlayView()
            }
            if (isSelect) {
                if (event.type in listOf(1, 2)) {
                    val mode = when (event.type) {
                        1 -> {
                            "app_button"
                        }
                        2 -> {
                            "physical_button"
                        }
                        else -> {
                            return@observe
                        }
                    }
                    reportMuteEvent(event.isMute, mode)
                }
            }
        }
        // Handled on the main thread and ignored unless this item is selected; the subscription is
        // registered through addDisposable.
        addDisposable(viewModel.guideEvent().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (!isSelect) {
                return@subscribe
            }
            muteBinding?.muteStatusView?.visibility = View.GONE
        })
    }

    override fun onUnselect(isUnSelect: Boolean) {
        isSelect = false
        super.onUnselect(isUnSelect)
        // Overlays are hidden only when isUnSelect is true, while the view model pause and hiding
        // the swipe hint happen in every case.
        if (isUnSelect) {
            hideAll()
        }
        viewModel.onPause()
        hideOperatePlayGuide()
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)
        // Sets the flag to true whatever value the parameter carries.
        this.isSelect = true
        feedGestureGuideShow()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Stops the hint animation so its end listener no longer triggers replays after the view
        // is gone.
        muteBinding?.lottieView?.cancelAnimation()
    }

    /**
     * Returns false until the view model holds a first mute event.
     */
    override fun isMuted(): Boolean = viewModel.muteEvent().value?.isMute ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val parent = super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentMixFeedMuteBinding.inflate(inflater, container, false)
        this.muteBinding = binding
        // Putting the base view at index 0 places it below the overlay children in drawing order.
        binding.root.addView(parent, 0)
        return binding.root
    }

    private fun feedGestureGuideShow() {
        // Runs only on the "mixedflow" page and only while the stored gesture state is 1.
        if (eventPageName() != "mixedflow") {
            return
        }

        val config = AppConfig
        if (config.getGestureGuideState() != 1) {
            return
        }

        val tracker = AnalyticsTracker
        tracker.logEvent("community_mixedflow_swipegesture_show", AnalyticsTracker.EventParams())
        tracker.flush()
        lifecycleScope.launch {
            // The 500 ms delay runs in lifecycleScope, so it ends if the lifecycle is destroyed
            // first.
            delay(500)
            muteBinding?.swipeHintView?.visibility = View.VISIBLE
            muteBinding?.lottieView?.apply {
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // repeatCount is reset to 0 before the first play. The first end sees 0,
                        // sets it to 1 and replays; the second end sees 1 and hides the hint, so
                        // the animation plays twice.
                        if (repeatCount < 1) {
                            repeatCount++
                            playAnimation()
                        } else {
                            hideOperatePlayGuide()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                repeatCount = 0
                playAnimation()
            }
        }
        // Written right away, before the delayed block runs, so later selections skip the hint.
        config.setGestureGuideState(2)
    }

    private fun showGuide() {
        muteBinding?.muteStatusView?.visibility = View.GONE
        muteBinding?.muteGuideView?.visibility = View.VISIBLE
        // Auto-hides the guide after HIDE_MUTE_GUIDE_DELAY (8000 ms) unless it is dismissed
        // sooner.
        muteBinding?.muteGuideView?.postDelayed({ muteBinding?.muteGuideView?.visibility = View.GONE }, HIDE_MUTE_GUIDE_DELAY)
        muteBinding?.guideDismissView?.setOnClickListener { muteBinding?.muteGuideView?.visibility = View.GONE }
        val config = AppConfig
        if (config.useAlternateGuideText()) {
            muteBinding?.guideTextView?.text = ResourceUtils.getString(R.string.mute_guide_tip_alternate)
        } else {
            muteBinding?.guideTextView?.text = ResourceUtils.getString(R.string.mute_guide_tip)
        }
        // An empty listener makes the guide clickable, so taps on it are taken by the guide and do
        // not reach the views under it.
        muteBinding?.muteGuideView?.setOnClickListener { }
        // Marks the guide as shown, so isSupportSettingGuide returns false from then on.
        config.setSettingGuideShown(true)
        viewModel.initMusicSourceList()
    }

    private fun showCurrentPlayState() {
        muteBinding?.muteStatusView?.visibility = View.VISIBLE
        muteBinding?.muteGuideView?.visibility = View.GONE
    }

    private fun hideView() {
        muteBinding?.muteStatusView?.visibility = View.GONE
        muteBinding?.muteGuideView?.visibility = View.GONE
    }

    private fun hideOperatePlayGuide() {
        muteBinding?.swipeHintView?.visibility = View.GONE
    }

    private fun hideAll() {
        muteBinding?.muteStatusView?.visibility = View.GONE
        muteBinding?.muteGuideView?.visibility = View.GONE
    }

    private fun hideCurrentPlayView() {
        // Leaves muteStatusView as it is, unlike hideView and hideAll.
        muteBinding?.muteButton?.visibility = View.GONE
        muteBinding?.muteGuideView?.visibility = View.GONE
    }

    companion object {
        private const val HIDE_MUTE_GUIDE_DELAY = 8000L
    }
}
