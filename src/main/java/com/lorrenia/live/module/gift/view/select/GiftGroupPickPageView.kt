/*
 * Groups several child gift pages, one per child GiftTab, inside a ViewPager with a tab strip.
 * setupPage only stores the configuration. onPageShow2 then inflates the layout and either shows
 * the empty state or builds one GiftPickPageView per tab, giving each the stored source, activity
 * id and filter. Later setters store their value and forward it to every page already built, so
 * children receive values set both before and after they are created. Queries such as the current
 * gift or child tab id go to the page at the pager's current item. Page changes update the
 * GiftPageCache's current tab and notify the listener.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTab
import com.lorrenia.live.model.response.GiftSkin
import com.lorrenia.live.module.gift.manager.GiftPageCache
import ky.ColorUtils
import r71.a_2
import vy.GiftPagerAdapter
import yy.AtUserModel
import yy.BucketViewModel
import yy.GiftFilter
import yy.SelectGiftView

class GiftGroupPickPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs), SelectGiftView, ViewPager.OnPageChangeListener {

    /**
     * Stays null until onPageShow2 inflates it, so pager lookups before then return null or do
     * nothing.
     */
    private var pageBinding: ColorUtils? = null
    private var loadDisposable: a_2? = null
    private var giftTabs: List<GiftTab>? = null
    private var activityId: String? = null
    private var source: String? = null
    private var giftFilter: GiftFilter? = null

    private var listener: BucketViewModel? = null
    private var giftPickerController: AtUserModel? = null
    private var pageFrom: Int = -1
    /**
     * Reported by getGiftTabId and used as the group part of getGiftFromSign; setupPage replaces
     * this default.
     */
    private var giftTabId: Int = 38

    private val pageCache = GiftPageCache()
    /**
     * Child pages in tab order; a page's index here is its pager position, which getCurrentPage,
     * switchTab and selectGift rely on.
     */
    private val pageViews = mutableListOf<SelectGiftView>()

    override fun onPageDestroy2() {
        log("onPageDestroy()")
        disposeLoading()
        // Once emptied, getCurrentPage returns null for any pager position, so the current-page
        // queries yield null or -1.
        pageViews.clear()
        pageCache.clear()
    }

    fun getCurrentTabId(): Int {
        // Yields -1 when there is no binding yet or no page at the pager's current position.
        return getCurrentPage()?.getGiftTabId() ?: -1
    }

    override fun setActivityId(activityId: String?) {
        this.activityId = activityId
        // The value is also kept so that pages built later in addPages receive it.
        forEachPage { sync ->
            sync.setActivityId(activityId)
        }
    }

    override fun getCurrentGift(): GiftInfoModel? {
        return getCurrentPage()?.getCurrentGift()
    }

    override fun selectGift(
        model: GiftInfoModel?,
        spareModel: GiftInfoModel?,
        needScroller: Boolean
    ) {
        // For example, childTabId 5 with pages for tabs [3, 5] moves the pager to index 1 and
        // forwards the selection to that page. A null model, as passed from showPages, targets the
        // first page.
        val tabId = model?.giftFromSign?.childTabId

        // 如果 tabId 是 null 那么默认显示第一个 tab
        val targetTabId = if (tabId != null) tabId else pageViews.firstOrNull()?.getGiftTabId()

        // Returns when there is no tab id and no pages.
        targetTabId ?: return
        val targetIndex = pageViews.indexOfFirst { it.getGiftTabId() == targetTabId }
        // An unknown tab id leaves the pager and cache unchanged.
        if (targetIndex < 0) return

        // Passing false switches without a smooth scroll.
        pageBinding?.giftPager?.setCurrentItem(targetIndex, false)
        pageCache.setCurrentTab(targetTabId)
        pageViews.getOrNull(targetIndex)?.selectGift(model, spareModel, needScroller)
    }

    override fun updateGift(giftInfoModel: GiftInfoModel?) {
        getCurrentPage()?.updateGift(giftInfoModel)
    }

    override fun setupPage(
        pageFrom: Int,
        giftTabId: Int,
        childGiftTab: List<GiftTab>?,
        liveAnchorUserId: Long,
        targetRoomId: Long,
        listener: BucketViewModel?,
        giftPickerController: AtUserModel?
    ) {
        // Pages are built from these values only in onPageShow2, so this must run first.
        // liveAnchorUserId and targetRoomId are not kept.
        this.pageFrom = pageFrom
        this.giftTabId = giftTabId
        this.giftTabs = childGiftTab
        this.listener = listener
        this.giftPickerController = giftPickerController
    }

    override fun onPageShow2() {
        // The binding must exist before updateEmptyState, because page building and visibility
        // changes all go through pageBinding.
        inflateBinding()
        updateEmptyState()
        log("onPageShow()")
    }

    override fun getPageView(): View {
        return this
    }

    override fun containsGift(gift: GiftInfoModel): Boolean {
        return pageViews.any { it.containsGift(gift) }
    }

    override fun onPageStop2() {
        log("onPageStop()")
    }

    /**
     * Pairs this group's tab id with the current child's tab id, which is -1 when there is none.
     */
    override fun getGiftFromSign(): GiftInfoModel.GiftFromSign {
        return GiftInfoModel.GiftFromSign(
            giftTabId,
            getCurrentTabId()
        )
    }

    override fun onPageResume2() {
        log("onPageResume()")
    }

    override fun updateGiftSkin(gift: GiftInfoModel, giftSkin: GiftSkin) {
        // Only pages that contain the gift receive the new skin.
        pageViews.filter { it.containsGift(gift) }.forEach { it.updateGiftSkin(gift, giftSkin) }
    }

    override fun getGiftTabId(): Int = giftTabId

    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) = Unit

    override fun onPageSelected(position: Int) {
        switchTab(position)
    }

    private fun switchTab(position: Int) {
        log("switchTab; pos:  $position")
        // The pager position indexes pageViews directly.
        pageCache.setCurrentTab(pageViews[position].getGiftTabId())
        val page = getCurrentPage()
        if (page != null)
            listener?.notifyGiftPicked(page.getCurrentGift(), page.getGiftTabId(), false)
    }

    private fun forEachPage(sync: (SelectGiftView) -> Unit) {
        pageViews.forEach {
            sync(it)
        }
    }

    override fun setSource(source: String?) {
        this.source = source
        forEachPage {
            it.setSource(source)
        }
    }

    override fun setGiftFilter(giftFilter: GiftFilter?) {
        this.giftFilter = giftFilter
        forEachPage { sync ->
            sync.setGiftFilter(giftFilter)
        }
    }

    private fun addPages() {
        giftTabs?.let { tabs ->
            tabs.forEach {
                val pageView = GiftPickPageView(context).apply {
                    // Each child gets this group's pageFrom, listener and controller plus its own
                    // tab id and child tabs. The two user and room ids are passed as 0.
                    setupPage(
                        this@GiftGroupPickPageView.pageFrom,
                        it.tabId,
                        it.childGiftTab,
                        0L,
                        0L,
                        this@GiftGroupPickPageView.listener,
                        this@GiftGroupPickPageView.giftPickerController
                    )
                    // Copies values that were set before the pages existed.
                    setSource(this@GiftGroupPickPageView.source)
                    setActivityId(this@GiftGroupPickPageView.activityId)
                    setGiftFilter(this@GiftGroupPickPageView.giftFilter)
                }
                pageViews.add(pageView)
                pageCache.put(it.tabId, pageView)
            }

            // The pages and tabs are filled in the same order, so the adapter pairs each page view
            // with its tab by position.
            val pageAdapter = GiftPagerAdapter(pageViews.map { it.getPageView() }, tabs)
            pageBinding?.also {
                // Registered so that swipes reach onPageSelected and then switchTab.
                it.giftPager.addOnPageChangeListener(this)
                it.giftPager.adapter = pageAdapter
                it.tabView.bindPager(it.giftPager)
            }
        }
    }

    private fun updateEmptyState() {
        // The empty state shows only for a non-null empty list. A null giftTabs goes to showPages,
        // where addPages adds nothing.
        val noGift = giftTabs?.isEmpty() == true
        if (noGift) {
            pageBinding?.let { b ->
                b.emptyState.root.visibility = VISIBLE
                b.contentLay.visibility = INVISIBLE
            }
        } else {
            showPages()
        }
    }

    /**
     * 切到真的界面去啦
     */
    private fun showPages() {
        addPages()
        pageBinding?.let { b ->
            b.emptyState.root.visibility = INVISIBLE
            b.contentLay.visibility = VISIBLE
        }
        // With a null model this selects the first page's tab.
        selectGift(null, null, false)
    }

    private fun disposeLoading() {
        if (loadDisposable?.isDisposed == false) {
            loadDisposable?.dispose()
            loadDisposable = null
        }
    }

    private fun getCurrentPage(): SelectGiftView? {
        // Returns null when the binding is not yet inflated.
        val pos = pageBinding?.giftPager?.currentItem
        pos ?: return null
        return pageViews.getOrNull(pos)
    }

    private fun inflateBinding() {
        pageBinding =
            ColorUtils.inflate(LayoutInflater.from(context), this)
    }

    private fun log(msg: String) {
        // Messages are currently discarded.
    }
}
