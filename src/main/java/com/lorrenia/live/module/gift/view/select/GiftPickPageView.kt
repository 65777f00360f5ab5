/*
 * Builds the gift grid for one gift-picker tab from the panel's raw source data and pushes the
 * result into the adapter. Each time the page is shown, refreshGifts either loads straight from
 * the source data or registers with GiftRedManagerHub and waits for its onRefresh or onEmpty
 * callback. loadGiftsFromSource filters gifts through GiftDataSource, marks new flags, notifies
 * the page listener and submits the list on the main thread. The loading flag, set through
 * setShown, stops refreshes while data is still missing. Price sorting reorders
 * defaultSortGiftList off the main thread.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPanelRawSourceData
import com.lorrenia.live.model.GiftRelationshipBox
import com.lorrenia.live.model.GiftSortByPriceConfig
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.live.model.response.NamedGiftLabelData
import com.lorrenia.live.module.gift.adapter.BaseGiftAdapter
import com.lorrenia.live.module.gift.adapter.GiftAdapter
import com.lorrenia.live.module.gift.component.GiftComponent
import com.lorrenia.live.module.gift.manager.GiftDataSource
import com.lorrenia.live.module.gift.manager.GiftPickPageRedManager
import com.lorrenia.live.module.gift.manager.GiftRedManagerHub
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reddot.RedDotManager
import rxutil.RxSchedulers

open class GiftPickPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseGiftPageView(
    context, attrs, defStyleAttr
) {

    /**
     * The adapter and the red manager below are both keyed by this page's giftTabId, so one
     * instance serves only one tab.
     */
    override fun createAdapter(): BaseGiftAdapter {
        return GiftAdapter(
            mSource, giftTabId = giftTabId
        )
    }

    override fun createComponentModel(gift: GiftInfoModel): BaseGiftComponentModel {
        // Items are keyed by gift_id; the third argument is always false for this page.
        return GiftComponent.GiftItem(gift.gift_id, gift, false)
    }

    override fun createRedManager(): GiftPickPageRedManager {
        return GiftPickPageRedManager(giftTabId)
    }


    /**
     * Registered only by subscribeAndLoad and removed in release. onRefresh reloads only when
     * source data exists and isLoadable allows it; otherwise the callback does nothing.
     */
    private val managerListener = object : GiftRedManagerHub.Listener {
        override fun onRefresh() {
            val source = sourceBean
            if (source != null && isLoadable()) {
                loadGiftsFromSource(source)
            }
        }

        override fun onEmpty() {
            showEmpty(true)
        }
    }

    /**
     * loading copies the shown state before the base call runs; refreshGifts reads it to decide
     * whether to return early.
     */
    override fun setShown(shown: Boolean) {
        loading = shown
        super.setShown(shown)
    }

    /**
     * Marks the panel inactive, disposes pending filter subscriptions and unregisters from the
     * hub, so later hub refreshes cannot submit lists to a released page.
     */
    override fun release() {
        super.release()
        BaseGiftPageView.setPanelActive(false)
        clearDisposables()
        GiftRedManagerHub.instance.removeListener(managerListener)
        giftRedManager?.clearRedState()
    }

    /**
     * Gifts are rebuilt on every show, not only the first.
     */
    override fun onShown() {
        super.onShown()
        refreshGifts()
    }

    /**
     * Null when there is no picker controller or it holds no raw data yet.
     */
    open val sourceBean: GiftPanelRawSourceData?
        get() = giftPickerController?.rawSourceData

    override fun getContentLayoutResId() = R.layout.s0

    /**
     * Example traces: loading true and source null returns at once. If RedDotManager is disabled,
     * the hub path runs whatever the source is. Otherwise a null source shows the empty state and
     * a present one loads directly.
     */
    open fun refreshGifts() {
        val sourceBean =
            sourceBean
        //正在加载且内存中的礼物还是空，就不用再做任何事
        if (loading && sourceBean == null) {
            return
        }
        if (!RedDotManager.isEnabled()) {
            subscribeAndLoad()
            return
        }

        if (sourceBean == null) {
            showEmpty(true)
        } else {
            loadGiftsFromSource(sourceBean)
        }
    }

    /**
     * setShown(true) makes loading true, so a later refreshGifts with no source data returns early
     * until the hub calls back.
     */
    private fun subscribeAndLoad() {
        setShown(true)
        val h = GiftRedManagerHub
        h.instance.addListener(managerListener)
        h.instance.load()
    }

    //更新礼物计数
    fun updateGiftCost(giftKey: String?, costNum: Int) {
        giftListAdapter?.deductGiftNum(giftKey, costNum)
    }

    //更新礼物数量
    fun updateGift(gift: GiftInfoModel) {
        giftListAdapter?.setGiftNum(gift)
    }

    //更新背包信息
    fun updateBackpack(listModel: GiftBackpackResponse) {
        giftListAdapter?.updateBackpackGifts(listModel)
    }

    fun updateGiftLabel(resp: NamedGiftLabelData?) {
        giftListAdapter?.updateNamedLabels(resp)
    }

    //更新亲密度数据
    fun updateRelationship(box: GiftRelationshipBox, giftSelected: GiftInfoModel) {
        giftListAdapter?.updateRelationshipBox(box, giftSelected)
    }

    fun addGift(giftInfoModel: GiftInfoModel?) {
        giftListAdapter?.refreshComponent(giftInfoModel)

    }

    private fun submitGifts(list: List<GiftInfoModel>) {
        setGiftList(list)
    }

    /**
     * A page whose giftTabId is 1 merges every shown tab into one list; any other id filters only
     * its own tab.
     */
    protected open fun loadGiftsFromSource(sourceBean: GiftPanelRawSourceData?) {
        sourceBean ?: return
        if (giftTabId != 1) {
            val gifts = GiftDataSource.getTabGifts(giftTabId, sourceBean.giftSceneData)
            if (gifts.isNullOrEmpty()) {
                showEmpty(true)
            } else {
                GiftDataSource.filterGifts(
                    giftTabId,
                    gifts,
                    activityId,
                    mSource,
                    giftFilter,
                    ScreenUtils.isLandscape(context),
                    listener?.giftList()
                )
                    .map {
                        // Runs before the switch to the main thread: each gift gets its new flag
                        // updated and is reported to the listener before the list is submitted.
                        // The error handler is empty, so a failed filter submits nothing. The
                        // disposable is kept so release can cancel it.
                        it.forEach { gift ->
                            giftRedManager?.updateNewFlag(gift)
                            listener?.onGiftUpdate(gift, null, false)
                        }
                        it
                    }
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({ submitGifts(it) }, { })
                    ?.let { addDisposable(it) }
            }
        } else {
            val shownTabs = sourceBean.shownTabs
            if (shownTabs.isNullOrEmpty()) {
                showEmpty(true)
            } else {
                // A tab with children contributes its children instead of itself. Example: tabs [A
                // with children B and C, D] become [B, C, D].
                val validTabs = shownTabs.asSequence().flatMap {
                    it.childGiftTab?.asSequence() ?: sequenceOf(it)
                }.toList()
                val giftObservables =
                    ArrayList<Observable<List<GiftInfoModel>>>()
                for (tab in validTabs) {
                    // Tab id 3 is never merged into the combined list.
                    if (tab.tabId == 3) continue
                    val gifts = GiftDataSource.getTabGifts(tab.tabId, sourceBean.giftSceneData)
                    if (!gifts.isNullOrEmpty()) {
                        val observable = GiftDataSource.filterGifts(
                            tab.tabId,
                            gifts,
                            activityId,
                            mSource,
                            giftFilter,
                            ScreenUtils.isLandscape(context),
                            listener?.giftList()
                        )
                        giftObservables.add(observable)
                    }
                }
                // Reached when every remaining tab had no gifts, or all were skipped.
                if (giftObservables.isEmpty()) {
                    showEmpty(true)
                } else {
                    // zip waits for one emission from every filter observable and passes them in
                    // validTabs order. If any observable completes without emitting, nothing is
                    // submitted.
                    Observable.zip(giftObservables) { result ->
                        // 合并所有 tab 的礼物列表
                        val allGifts = ArrayList<GiftInfoModel>()
                        for (item in result) {
                            @Suppress("UNCHECKED_CAST")
                            (item as? List<GiftInfoModel>)?.let { allGifts.addAll(it) }
                        }
                        allGifts as List<GiftInfoModel>
                    }.map {
                        // Keeps the first gift for each combined gift_id and giftKey value, so a
                        // gift listed in several tabs takes the entry from the earliest tab.
                        it.distinctBy { gift ->
                            gift.gift_id + gift.giftKey
                        }
                    }.map {
                        it.forEach { gift ->
                            giftRedManager?.updateNewFlag(gift)
                            listener?.onGiftUpdate(gift, null, false)
                        }
                        it
                    }.observeOn(RxSchedulers.mainThread())
                        .subscribe({ submitGifts(it) }, { })
                        ?.let { addDisposable(it) }
                }
            }
        }
    }

    /**
     * Restores the unsorted list; with no default list the display stays as it is.
     */
    fun reloadDefaultSort() {
        if (!defaultSortGiftList.isNullOrEmpty()) {
            showGifts(defaultSortGiftList)
        }
    }

    // sort 为 1 时按价格从高到低，为 2 时从低到高，否则保持默认顺序
    private fun sortGiftsByPrice(config: GiftSortByPriceConfig): List<GiftInfoModel>? {
        // Null here makes refreshDataByPriceSort show nothing. Gold decides the order and silver
        // breaks ties; negation gives the descending order. Example with sort 1: gold 10 silver 8
        // comes before gold 10 silver 5.
        if (defaultSortGiftList.isNullOrEmpty()) {
            return null
        }
        return when (config.sort) {
            1 -> defaultSortGiftList?.sortedWith(
                compareBy<GiftInfoModel>({ -it.gold }, { -it.silver })
            )
            2 -> defaultSortGiftList?.sortedWith(
                compareBy<GiftInfoModel>({ it.gold }, { it.silver })
            )
            else -> defaultSortGiftList
        }
    }


    /**
     * Does nothing if the config is null or the view has no lifecycle owner in its tree. The
     * coroutine is tied to that owner's lifecycleScope, and a null or empty sort result leaves the
     * shown list unchanged.
     */
    fun refreshDataByPriceSort(mConfigure: GiftSortByPriceConfig?) {
        mConfigure ?: return
        val lifecycle = this.findViewTreeLifecycleOwner() ?: return
        lifecycle.lifecycleScope.launch(Dispatchers.Default) {
            val sortedList = withContext(Dispatchers.IO) {
                sortGiftsByPrice(mConfigure)
            }
            if (!sortedList.isNullOrEmpty()) {
                showGifts(sortedList)
            }
        }
    }

    /**
     * True while the page is shown; see setShown and subscribeAndLoad.
     */
    protected var loading: Boolean = false
}
