/*
 * Base gift tab that loads the list for its tab type from GiftDataSource. It filters that list by
 * activity id, source and giftFilter, records and sorts it, registers each gift with
 * giftRedManager and binds it to a GiftTabAdapter. onShow calls loadGifts, which uses the cached
 * list when present and otherwise waits on AlertDialogHelper if no gift config exists yet. The
 * loading flag, mirrored from showLoading, keeps a second load from starting while one is pending.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTabConfig
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.live.module.gift.adapter.GiftPageAdapter
import com.lorrenia.live.module.gift.adapter.GiftTabAdapter
import com.lorrenia.live.utils.GiftUtils
import giftdata.GiftDataSource
import giftmanager.AlertDialogHelper
import giftsort.GiftSortOrder
import rxutils.RxSchedulers
import vl0.o_2

open class GiftTabBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, type: Int
) : GuideHelper(context, attrs, defStyleAttr) {

    protected var giftTabType = type //礼物tab的类型
    var mSource = ""
    /**
     * Starts empty; setActivityId ignores null, so an earlier id survives.
     */
    private var activityId = ""
    private var loading = false

    private val adapter get() = pageAdapter as GiftTabAdapter?


    init {
        // Created per tab type before any load, so loadGiftList can register gifts with it.
        giftRedManager = GuideHelper.GiftRedManager(type)
    }

    /**
     * Overridden to copy the spinner state into loading, which loadGifts checks.
     */
    override fun showLoading(loading: Boolean) {
        this.loading = loading
        super.showLoading(loading)
    }

    override fun createPageAdapter(): GiftPageAdapter {
        val type = GiftTabConfig.TYPE_TO_NAME[giftTabType] ?: "gift"
        return GiftTabAdapter(context, this, GiftDataSource.pageKey(mSource, type))
    }

    open fun getSourceGiftList(): List<GiftInfoModel>? {
        // Only types 1 and 4 have a cached list here; any other type yields null, which makes
        // hasGift false and sends loadGifts down its fallback path.
        return when (giftTabType) {
            1 -> GiftDataSource.sGiftList
            4 -> GiftDataSource.sExtraGiftList
            else -> null
        }
    }

    fun hasGift(giftId: Int): Boolean {
        return getSourceGiftList()?.firstOrNull { it.gift_id == giftId } != null
    }

    fun resetAdapter() {
        adapter?.reset()
    }

    protected fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setActivityId(id: String?) {
        id?.let { this.activityId = it }
    }

    protected fun getActivityId() = this.activityId
    fun setSource(source: String?) {
        source?.let { mSource = it }
    }

    private fun registerListener() {
        showLoading(true)
        AlertDialogHelper.instance.apply {
            addListener(gameListener)
            load()
        }
        setNeedReload(false)
    }

    private val gameListener = object : AlertDialogHelper.Listener {
        override fun onLoaded() {
            // Re-reads the cached list once loading finishes; if it is still null, the callback
            // does nothing.
            val list = getSourceGiftList() ?: return
            if (isViewActive()) {
                loadGiftList(list, activityId)
            }
        }

        override fun onFailed() {
            showEmptyState(true)
        }
    }

    protected open fun loadGiftList(list: List<GiftInfoModel>, activityId: String?) {
        putSubscribe(o_2

            .v<List<GiftInfoModel>> { emitter ->
                val filterList = GiftUtils.filterGifts(list, activityId, mSource, giftFilter)
                emitter.c(filterList)
                emitter.f()
            }
            .J {
                GiftUtils.recordGifts(mSource, it)
            }
            .l0 {
                GiftUtils.sortGifts(it, GiftSortOrder.DEFAULT)
            }
            .l0 {
                for (gift in it) {
                    giftRedManager?.register(gift)
                    taskListBean?.initGift(gift, null, false)
                }
                it
            }
            .p(RxSchedulers.applySchedulers())
            .G0({
                showEmptyState(it.isEmpty())
                bindGiftList(it)
            }, {
                it.message
            })
        )
    }

    open fun loadGifts() {
        val list = getSourceGiftList()
        // A null list with loading set means a load is pending, so nothing is started again.
        if (loading && list == null) return
        if (list != null) {
            loadGiftList(list, activityId)
        } else {
            // Example: with type 4, a null sExtraGiftList and a loaded sGiftConfig, no listener is
            // added, and showEmptyState(true) hides the spinner and shows the empty view.
            if (GiftDataSource.sGiftConfig == null) {
                registerListener()//注册监听
            } else {
                showEmptyState(true)
            }
        }
    }

    open fun showEmptyState(boolean: Boolean) {
        showLoading(false)
        setEmptyView(boolean)
    }

    fun insertGift(gift: GiftInfoModel) {
        adapter?.insertGift(gift)
    }

    fun bindBackpack(backpack: GiftBackpackResponse) {
        adapter?.bindBackpack(backpack)
    }

    override fun getContentLayoutResId() = R.layout.T

    override fun onGiftSelected(model: GiftInfoModel?) {
        taskListBean?.onGiftClick(model)
    }

    override fun selectGift(model: GiftInfoModel?, selected: Boolean) {
        taskBean = model
        taskListBean?.onSelect(model, giftType, selected)
    }

    override fun onHide() {
        // Hiding any tab ends guiding, which GiftRecommendView.refreshAdapter checks.
        GuideHelper.setGuiding(false)
        super.onHide()
    }

    override fun getGiftType() = giftTabType

    override fun onShow() {
        super.onShow()
        loadGifts()
    }

    override fun destroy() {
        clearSubscribe()
        // Removing gameListener stops onLoaded from reloading a destroyed tab.
        AlertDialogHelper.instance.removeListener(gameListener)
        giftRedManager?.release()
    }
}
