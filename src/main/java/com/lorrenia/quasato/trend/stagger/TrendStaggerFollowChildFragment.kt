/*
 * Shows the following feed as a staggered list and always puts a sort-type header in front of the
 * models it displays. When the page is shown, unless the sort type caused it, a no-new-content tip
 * slides in, and a main-thread handler hides it three seconds later through
 * HideTipsAnimationListener. Once any shown batch holds a TrendNoContentViewModel, further
 * load-more requests are skipped. Pending hides are cleared on each show and on destroy.
 */
package com.lorrenia.quasato.trend.stagger

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel
import com.lorrenia.quasato.trend.component.MomentsSortTypeComponent
import com.lorrenia.quasato.trend.component.TrendConnectComponent
import com.lorrenia.quasato.trend.component.TrendPYMKComponent
import com.lorrenia.quasato.trend.component.TrendPYMKVerticalComponent
import com.lorrenia.quasato.trend.component.TrendRecommendUserRecordingsComponent
import com.lorrenia.quasato.trend.stagger.component.SingleLineTopicComponent
import com.lorrenia.quasato.trend.stagger.component.StaggerTopicGuideComponent
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import com.lorrenia.starmakerapp.R
import moment.FamilyMomentPresenter
import bus.AppEventBus
import state.SquareStateHolder
import event.LiveRoomSession
import tab.TrendTabType

class TrendStaggerFollowChildFragment : TrendStaggerBaseFragment() {

    /**
     * Set once any shown batch holds a TrendNoContentViewModel and never cleared here. After that,
     * onLoadMore stops calling through to the base class.
     */
    private var hasNoNewContent = false
    /**
     * Set through onSortTypeChanged; while true, onPageShown returns before it touches the tip or
     * the handler.
     */
    private var fromSortType = false

    /**
     * Built on first access from the activity's main looper. If the activity is null at that
     * moment, the lazy value stays null and every handler call below does nothing.
     */
    private val mainHandler: Handler? by lazy { this@TrendStaggerFollowChildFragment.createMainHandler() }

    private val mNoNewContentTips: View by bindView(R.id.Js)

    /**
     * One header instance, built once, goes first in every list passed to showModels.
     */
    private val sortTypeHeader = MomentsSortTypeComponent.SortTypeModel(false)

    override fun onPageShown() {
        if (fromSortType){
            return
        }
        if (!isAdded) {
            return
        }
        // Dropping pending posts restarts the three-second hide: if the page is shown at 0 s and
        // again at 2 s, the tip hides at 5 s instead of 3 s.
        mainHandler?.removeCallbacksAndMessages(null)

        mNoNewContentTips.setOnClickListener { onNoNewContentTipsClick(it) }
        // The slide-in runs only if the tip is not already visible, so a repeat show just extends
        // its stay.
        if (mNoNewContentTips.visibility != View.VISIBLE) {
            val showAnimation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.j)
            showAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                // Making the view visible at animation start rather than at the end lets the entry
                // animation be seen and lets hideNoNewContentTips find it visible.
                override fun onAnimationStart(animation: Animation) {
                    getNoNewContentTipsFrom(this@TrendStaggerFollowChildFragment).visibility = View.VISIBLE
                }
            })
            mNoNewContentTips.startAnimation(showAnimation)
        }
        mainHandler?.postDelayed({ this@TrendStaggerFollowChildFragment.hideNoNewContentTips() }, 3000)
    }

    override fun onLoadMore() {
        if (!hasNoNewContent) {
            super.onLoadMore()
        }
    }

    /**
     * The shared state holder is marked active on every prime, but the first page is loaded only
     * on the first one.
     */
    override fun onFirstPrime(isFirstPrime: Boolean) {
        super.onFirstPrime(isFirstPrime)
        val stateHolder = SquareStateHolder
        stateHolder.isActive = true
        if (isFirstPrime) {
            stateHolder.instance.loadFirstPage()
        }
    }

    override fun getPageName(): String {
        return "trend_following"
    }

    override fun onPageExit() {
        // The exit event is tracked only when the page is left by some route other than a tab
        // switch, and it is tracked before the base class handles the exit.
        if (!isFromTabSwitch) {
            AnalyticsTracker2.trackEvent("momenfollowpage", null)
        }
        super.onPageExit()
    }

    override fun createPresenter(): FamilyMomentPresenter {
        // The category comes from the childCategory argument and is null when there are no
        // arguments; the data source is keyed to the square follow tab.
        return FamilyMomentPresenter(true , arguments?.getParcelable<TrendDefCategory>("childCategory")).apply {
            dataSource.init(TrendTabType.SQUARE_FOLLOW.getKey())
        }
    }

    override fun getPageParams(): Map<String, Any>? {
        return mapOf("page_class_name" to "TrendStaggerFollowFragment")
    }

    override fun onSortTypeChanged(isFromSortType: Boolean) {
        this.fromSortType=isFromSortType
    }

    override fun getLayoutRes(): Int {
        return R.layout.q6
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending hide so it cannot run after the fragment is destroyed.
        mainHandler?.removeCallbacksAndMessages(null)
    }

    override fun showEmptyView() {
        emptyView.setEmptyViewMsg(ResourceUtils.getString(string.bh0))
        emptyView.showEmpty()
    }

    override fun showModels(models: List<Any>, isRefresh: Boolean) {
        // Checked against the incoming models before the header is prepended; an empty batch
        // leaves the flag unchanged.
        if (models.any { it is TrendNoContentViewModel }) {
            hasNoNewContent = true
        }
        val list = ArrayList<Any>()
        list.add(sortTypeHeader)
        list.addAll(models)
        super.showModels(list, isRefresh)
    }

    override fun setupComponents(legoAdapter: LegoAdapter) {
        legoAdapter.x(TrendConnectComponent())
        legoAdapter.x(TrendPYMKComponent(getPymkInteraction()))
        legoAdapter.x(TrendPYMKVerticalComponent(getPymkVerticalInteraction()))
        legoAdapter.x(TrendRecommendUserRecordingsComponent(
                getRecordingsInteraction()))
        legoAdapter.x(SingleLineTopicComponent(getTopicInteraction()))
        legoAdapter.x(StaggerTopicGuideComponent())
        legoAdapter.x(NativeAdItemComponent(NativeAdListener(), 1))
    }

    /**
     * True for the six follow-feed model types; the sort header and native ad items are not
     * counted.
     */
    override fun isFollowModel(model: Any): Boolean = model is TrendConnectComponent.ConnectModel || model is TrendPYMKViewModel || model is TrendPYMKVerticalViewModel || model is TrendRecommendUserRecordingsViewModel || model is SingleLineTopicComponent.SingleLineTopicBean || model is StaggerTopicGuideComponent.GuideModel

    companion object {

        fun getNoNewContentTipsFrom(fragment: TrendStaggerFollowChildFragment): View {
            return fragment.mNoNewContentTips
        }

        private fun TrendStaggerFollowChildFragment.createMainHandler(): Handler? {
            return activity?.let { Handler(it.mainLooper) }
        }

        private fun onNoNewContentTipsClick(v: View) {
            val params = LiveRoomSession(2)
            AppEventBus.getInstance().post(params)
        }

        private fun TrendStaggerFollowChildFragment.hideNoNewContentTips() {
            try {
                // Runs from the delayed post and animates out only a visible tip; the GONE state
                // is applied when HideTipsAnimationListener sees the animation end.
                if (getNoNewContentTipsFrom(this).visibility == View.VISIBLE) {
                    val loadAnimation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.k)
                    loadAnimation.setAnimationListener(HideTipsAnimationListener(this))
                    mNoNewContentTips.startAnimation(loadAnimation)
                }
            } catch (e: Exception) {
            }

        }
    }
}
