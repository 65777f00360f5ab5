/*
 * Shows a row of super tokens in a ViewPager2 that only the previous and next arrows can move,
 * plus a timed tip bar for the tapped token. setData wires the arrows and pager, stores the tokens
 * and the selfPage flag, and hands the list to the adapter. The pager component reports taps back
 * through onClick, which shows the tip. Each page change sets which arrows are enabled, hides the
 * tip, and tells the component which page was deselected and which was selected. The tip's
 * countdown is cancelled whenever a new one starts and when the view detaches.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import bindings.HistoryGiftAnimView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceSuperToken
import com.lorrenia.quasato.feature.friendship.lovespace.component.LoveSpaceSuperTokenVpComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import n71.o_2
import q71.a_2
import r71.b_2
import router.DeepLinkRouter
import java.util.concurrent.TimeUnit

class LoveSpaceSuperTokenView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LoveSpaceSuperTokenVpComponent.OnTokenClickListener {

    private val binding = HistoryGiftAnimView.inflate(LayoutInflater.from(context), this, true)

    /**
     * Index of the page last reported by onPageSelected. The arrows, the tip jump and curBtnType
     * all read it.
     */
    private var currentPosition = 0

    /**
     * Handle of the running tip countdown. It is disposed before a new countdown starts and on
     * detach.
     */
    private var disposable: b_2? = null

    private val vpAdapter: LegoAdapter by lazy {
        createVpAdapter()
    }

    private val superTokenComponent: LoveSpaceSuperTokenVpComponent by lazy {
        createSuperTokenComponent()
    }
    private var tokens: List<LoveSpaceSuperToken>? = mutableListOf()

    private var selfPage = false

    /**
     * Example: a token at currentPosition with status 1 while selfPage is true gives "renew". Any
     * other status, or selfPage false, gives "view". No token at that index gives an empty string.
     */
    private val curBtnType: String
        get() {
            return tokens?.getOrNull(currentPosition)?.let {
                if (it.status == 1 && selfPage) "renew"
                else "view"
            } ?: ""
        }

    private fun hideUnlockTip() {
        binding.llUnlockTip.visibility = View.GONE
    }

    private fun setupViewPager() {
        // Swiping is turned off, so pages change only through the arrow handlers.
        binding.vpSuperToken.isUserInputEnabled = false
        vpAdapter.x(superTokenComponent)
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(AlphaPageTransformer())

        binding.vpSuperToken.apply {
            offscreenPageLimit = 2
            setPageTransformer(compositePageTransformer)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The deselect notice is skipped when the index is unchanged, such as a first
                    // selection of page 0 while currentPosition is still 0.
                    if (currentPosition != position) {
                        superTokenComponent.notifyPageDeselected(currentPosition)
                    }
                    currentPosition = position
                    updateArrowState()
                    superTokenComponent.notifyPageSelected(position)
                }
            })
            adapter = vpAdapter
            setCurrentItem(0)
        }
    }

    private fun setupArrows() {
        binding.ivPrevious.apply {
            // In right-to-left layouts the icons swap, so each arrow still points the way its page
            // moves.
            setImageResource(if (isRtl()) R.drawable.ic_arrow_right else R.drawable.ic_arrow_left)
            setOnDebouncedClick { moveToPrevious() }
        }
        binding.ivNext.apply {
            setImageResource(if (isRtl()) R.drawable.ic_arrow_left else R.drawable.ic_arrow_right)
            setOnDebouncedClick { moveToNext() }
        }
        binding.llUnlockTip.apply {
            setOnDebouncedClick { openTipJump() }
        }
        setupViewPager()
    }

    private fun openTipJump() {
        tokens?.getOrNull(currentPosition)?.let {
            // Opens the link of the token on the current page, which need not be the tapped one.
            // The click event is logged even when no token exists there.
            DeepLinkRouter.navigate(context, it.jumpUrl)
        }
        AnalyticsTracker2.logEventWithParams(
            "social_friendspacepage_supermemento_popbtn_click",
            AnalyticsTracker2.EventBuilder()
                .put("btn_type", curBtnType)
        )
    }

    private fun dismissTip() {
        hideUnlockTip()
    }

    private fun moveToPrevious() {
        binding.vpSuperToken.setCurrentItem(currentPosition - 1)
    }

    private fun moveToNext() {
        binding.vpSuperToken.setCurrentItem(currentPosition + 1)
    }

    private fun updateArrowState() {
        val showPrevious = currentPosition != 0
        // With three tokens, position 2 equals size minus 1, so next is disabled. If tokens is
        // null, the comparison is against null and next stays enabled.
        val showNext = currentPosition != tokens?.size?.minus(1)
        binding.ivPrevious.isEnabled = showPrevious
        binding.ivNext.isEnabled = showNext
        // Any page change hides a tip that belonged to the previous page.
        hideUnlockTip()
    }

    private fun showTip(bean: LoveSpaceSuperToken) {
        binding.llUnlockTip.visibility = View.VISIBLE
        binding.tvUnlockTip.text = bean.tipText
        binding.tvUnlockAction.visibility = View.VISIBLE
        binding.tvUnlockAction.text = ResourceUtils.getString(
            if (bean.status == 1 && selfPage) {
                SharedR.string.btn_renew
            } else {
                SharedR.string.btn_view
            }
        )
        // The button label above uses the tapped bean's status, but the logged btn_type reads the
        // token at currentPosition.
        AnalyticsTracker2.logEventWithParams(
            "social_friendspacepage_supermemento_popbtn_show",
            AnalyticsTracker2.EventBuilder()
                .put("btn_type", curBtnType)
        )
        startCountdown()
    }

    // Hides the unlock tip once five one-second ticks have passed.
    private fun startCountdown() {
        // Cancelling first keeps only one countdown alive, so a repeat tap restarts the timer
        // instead of letting an older one hide the new tip.
        cancelCountdown()
        disposable = o_2.p0(1, 5, 0, 1, TimeUnit.SECONDS)
            .w0(a_2.a())
            .Q0({

            }, {

            }, {
                dismissTip()
            })
    }

    private fun cancelCountdown() {
        disposable?.dispose()
    }

    private fun createSuperTokenComponent() = LoveSpaceSuperTokenVpComponent(this)

    private fun createVpAdapter() = LegoAdapter()

    fun setData(datas: List<LoveSpaceSuperToken>?, isSelfPage: Boolean) {
        setupArrows()
        if (tokens == null) return
        this.selfPage = isSelfPage
        this.tokens = datas
        vpAdapter.q(datas)
        if (!datas.isNullOrEmpty()) {
            // Selection of page 0 is announced on a later UI-thread pass, after setData returns.
            // It is skipped for an empty or null list.
            post {
                superTokenComponent.notifyPageSelected(0)
            }
        }
    }

    override fun onClick(bean: LoveSpaceSuperToken) {
        showTip(bean)
    }

    override fun onDetachedFromWindow() {
        // Stopping the countdown keeps dismissTip from running against a detached view.
        cancelCountdown()
        superTokenComponent.clearViewHolders()
        super.onDetachedFromWindow()
    }

    inner class AlphaPageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Fades pages by distance from the centre: position 0.3 gives alpha 0.7, -0.4 gives
            // 0.6, and anything more than one page away is fully transparent.
            page.alpha = if (0f <= position && position <= 1f) 1 - position
            else if (-1f <= position && position <= 0f) 1 + position
            else 0f
        }
    }
}
