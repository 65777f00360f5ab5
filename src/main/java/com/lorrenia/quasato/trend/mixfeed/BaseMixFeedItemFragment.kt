/*
 * Base for card fragments in the mixed feed: it stores the bound item, builds the content binding
 * and turns resume and pause into card events. On resume, a visible card fires onFirstShow once
 * and marks itself preloaded unless it has already been shown. If the parent reports its page as
 * selected, the card also starts stay timing; it then calls onSelectChanged. On pause, it reports
 * the stay if the parent page is showing, calls onUnselect, and clears the shown flag and the
 * select timer. Parent state comes from parentFragment through CheckPageSelectInterface or
 * AutoScrollInterface; without them, every such check is false.
 */
package com.lorrenia.quasato.trend.mixfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import fragmentadapter.BeanBinder
import androidx.viewbinding.ViewBinding as a_2

/**
 * 用于管理混合流里面卡片的 Fragment 基类
 */
abstract class BaseMixFeedItemFragment<T : a_2, P, Z : BaseFeedItemModel<P>> : BaseFragment<T>(), BeanBinder<Z> {

    companion object
    /**
     * Start of the current stay in epoch milliseconds; 0 means no stay is running, and the
     * reported duration is then 0.
     */
    private var stayStartTime: Long = 0
    private var selectStartTime: Long = 0
    /**
     * Passed to onFirstPreload as its value from before the call, so the first preload sees false.
     */
    private var firstPreloaded = false
    /**
     * Set by markPreloaded and cleared on pause, so each resume after a pause preloads again.
     */
    private var isShownOnce = false
    @get:JvmName("currentBean")
    protected var currentBean: Z? = null
        private set
    /**
     * Never reset, so onFirstShow runs at most once per fragment instance.
     */
    private var hasResumed = false

    override fun bindBean(bean: Z) {
        currentBean = bean
    }

    /** The card's content binding, under the name the cards give it (the base's binding factory asks it). */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T = inflateContentView(inflater, container)

    open fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): T = createViewBinding(inflater, container)

    /** Runs with initView, once the card's content view is made. */
    open fun onContentViewCreated(savedInstanceState: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        onContentViewCreated(savedInstanceState)
    }

    protected open fun onStayStart() {
        stayStartTime = System.currentTimeMillis()

    }

    protected open fun onStayEnd() {
        reportStayEvent()
    }

    protected open fun reportStayEvent() {
        AnalyticsTracker2.buildEvent(
            "community_newfeed_card_stay",
            AnalyticsTracker2.EventBuilder()
                .putString("page", eventPageName())
                .putString("source", getSourceName())
                .putString("card_type", getCardType())
                .putString("r_info", getRecommendInfo())
                .putLong("duration", if (stayStartTime > 0) System.currentTimeMillis() - stayStartTime else 0)
        ).report()
    }
    protected open fun onFirstShow(){

    }
    protected open fun onFirstPreload(hasFirstPreloaded:Boolean){
    }
    protected open fun onSelectChanged(isSelect: Boolean){
        selectStartTime = System.currentTimeMillis()
    }
    protected open fun onUnselect(isUnSelect: Boolean){
    }
    protected open fun getCardType():String{
        return ""
    }
    protected open fun getRecommendInfo():String{
        return ""
    }


    open fun isCardTrackable() = false


    override fun onStart() {
        super.onStart()

    }

    protected open fun onViewDestroyed(){
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    override fun onPause() {
        super.onPause()
        val isPageSelect =isParentPageShowing()
        if (isPageSelect) {
            // The stay is reported only while the parent page is showing; the timer is then
            // zeroed, so a report without a new start sends 0.
            onStayEnd()
            stayStartTime = 0L
        }
        onUnselect(isPageSelect)
        isShownOnce = false
        selectStartTime = 0L

    }

    override fun onResume() {
        super.onResume()
        if (!hasResumed && !isHidden) {
            onFirstShow()
            hasResumed = true
        }
        if (!isHidden) {
            preloadIfNeeded()
            val isPageSelect =isParentSelected()
            if (isPageSelect) {
                onStayStart()
            }
            onSelectChanged(isPageSelect)
        }
    }

    fun markPreloaded() {
        // The flag's value is passed before it is set to true.
        onFirstPreload(firstPreloaded)
        firstPreloaded = true
        isShownOnce = true
    }

    private fun preloadIfNeeded() {
        if (!isShownOnce) {
            markPreloaded()
        }
    }

    /**
     * False when the parent fragment does not implement AutoScrollInterface.
     */
    protected open fun isAutoScrollActive(): Boolean {
        (parentFragment as? AutoScrollInterface)?.let {
            return it.isAutoScroll()
        }
        return false
    }

    /**
     * This and currentModel both return currentBean, which stays null until bindBean runs.
     */
    fun getCurrentBean(): Z? = currentBean

    /** The card's item, as its feed page asks for it. */
    fun currentModel(): Z? = currentBean

    /** The feed page preloads this card (it is next to the current one): [markPreloaded]. */
    fun preload() = markPreloaded()

    /** Whether the card plays its post ([PublishViewModel]): the feed doesn't scroll on by itself from such a card. */
    fun isPlayable(): Boolean = this is PublishViewModel

    private fun isParentSelected(): Boolean {
        (parentFragment as? CheckPageSelectInterface)?.let {
            return it.isPageSelected()
        }
        return false
    }
    private fun isParentPageShowing(): Boolean {
        (parentFragment as? CheckPageSelectInterface)?.let {
            return it.isPageShowing()
        }
        return false
    }

}
