/*
 * Backpack gift page. Opening it, or showing it with no list held, calls loadBaggage. That reuses
 * BucketViewModel.cachedItems once when needsRefresh is set, and otherwise fetches the remaining
 * gifts and caches the response. showBaggageData passes the response to the selector view and
 * fetches props info first if none is held; it goes on to showData whether that fetch succeeds or
 * fails. showData turns the response into a gift list, notifies the listener, updates the red dot,
 * and stores and renders the list. Later count, time and backpack updates go straight to the
 * adapter.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTab
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.live.model.response.GiftPropsInfoResponse
import com.lorrenia.live.module.gift.adapter.BaseGiftAdapter
import com.lorrenia.live.module.gift.adapter.GiftAdapter
import com.lorrenia.live.module.gift.component.BaggageGiftComponent
import com.lorrenia.live.module.gift.component.DebrisComponent
import com.lorrenia.live.module.gift.manager.GiftPropsManager
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.live.utils.ExpireTimeFormatter
import com.lorrenia.live.utils.GiftListUtils
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import config.AppConfig
import service.GiftService
import api.ApiCallback
import api.ApiSubscriber
import reddot.RedDotManager
import bucket.BucketViewModel
import n71.o_2
import scheduler.RxSchedulers
import picker.GiftListener
import picker.GiftPickerController

open class GiftBaggageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGiftPageView(context, attrs, defStyleAttr) {
    /**
     * Null until the first load completes. onPageShown uses that null to choose between rendering
     * and loading.
     */
    private var giftList: List<GiftInfoModel>? = null
    protected var tvBaggageEmptyTv: TextView? = null
    var giftSelectorView: GiftSelectorView? = null
    /**
     * Replaced on every showData call, even with null, and forwarded to the selector view.
     */
    var alchemyEntrance: GiftBackpackResponse.AlchemyEntrance? = null
        private set

    override fun createAdapter(): BaseGiftAdapter = GiftAdapter(mSource, -1, 3)

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        tvBaggageEmptyTv = findViewById<TextView>(R.id.E2)
    }

    override fun onItemClick(gift: GiftInfoModel?, position: Int) {
        super.onItemClick(gift, position)
        // After the base handling, the listener is told of the selection with the current tab id
        // and true.
        listener?.onItemSelected(gift, giftTabId, true)
    }

    override fun release() {
        super.release()
        // Clears the disposables registered by showData before dropping the selector reference.
        clearDisposables()
        giftSelectorView = null
    }

    /**
     * 打开礼物选择
     *
     * @param pageFrom             页面来源
     * @param giftTabId            页签id
     * @param giftTabs             页签信息列表
     * @param liveAnchorUserId     主播id
     * @param targetRoomId         房间id
     * @param listener             回调用户操作
     * @param giftPickerController 礼物选择控制
     */
    override fun open(
        pageFrom: Int,
        giftTabId: Int,
        giftTabs: List<GiftTab>?,
        liveAnchorUserId: Long,
        targetRoomId: Long,
        listener: GiftListener?,
        giftPickerController: GiftPickerController?
    ) {
        super.open(pageFrom, giftTabId, giftTabs, liveAnchorUserId, targetRoomId, listener, giftPickerController)
        // Loads on every open, even if a list is already held.
        loadBaggage();

    }

    override fun onPageShown() {
        super.onPageShown()
        // A held list is rendered directly. Otherwise a load starts and the loading state is
        // shown.
        giftList?.run {
            showGiftList(this)
        } ?: run {
            loadBaggage()
            setLoading(true)
        }
    }

    override val contentLayoutResId: Int
        get() = R.layout.r0

    private fun loadBaggage() {
        // The network is skipped only when the flag is set and a cached response exists. The flag
        // is cleared in both cases, so with a null cache the request still goes out and the next
        // call fetches again.
        if (BucketViewModel.needsRefresh) {
            BucketViewModel.needsRefresh = false
            BucketViewModel.cachedItems?.run {
                showBaggageData(this)
                return
            }
        }
        GiftService.instance.api()
                .getGiftRemaining(giftPageFrom, liveAnchorUserId, targetRoomId)
                .q(RxSchedulers.io())
                .a(ApiSubscriber(object : ApiCallback<GiftBackpackResponse>() {
                    override fun onSuccess(baggageData: GiftBackpackResponse) {
                        // Cached before display so a later flagged load can reuse it. An error
                        // shows the empty view instead.
                        BucketViewModel.cachedItems = baggageData
                        showBaggageData(baggageData)
                    }

                    override fun onError(code: Int, msg: String) {
                        showEmptyView()
                    }
                }))
    }

    fun showBaggageData(baggageData: GiftBackpackResponse) {
        giftSelectorView?.setBaggageData(baggageData)

        // Props info is fetched only when none is held. Success stores whatever arrives, even
        // null, and both outcomes continue to showData, so a failed fetch still shows the
        // backpack.
        if (CollectionUtils.isEmpty(RedDotManager.propsInfos)) {
            // 道具信息为空时先拉取道具信息
            GiftPropsManager.getInstance()
                .fetchPropsInfo(object : ApiCallback<GiftPropsInfoResponse>() {
                    override fun onSuccess(response: GiftPropsInfoResponse?) {
                        RedDotManager.propsInfos = response?.props_infos
                        showData(baggageData)
                    }

                    override fun onError(code: Int, msg: String) {
                        showData(baggageData)
                    }
                })
        } else {
            showData(baggageData)
        }
    }

    fun showEmptyView() {
        setEmptyView(true)
    }

    /**
     * 显示背包
     */
    private fun showData(data: GiftBackpackResponse) {
        // The chain parses the response, passes every gift to the listener, checks the red dot
        // through onGiftListLoaded, then stores the list via setGiftList. Its disposable is
        // tracked so release can clear it.
        val disposable = o_2.r0(data)
                .s0 { t -> parseBaggageList(t) }
                .s0 { t -> notifyGiftListener(t) }
                .T0(z71.a_2.a())
                .w0(q71.a_2.a())
                .P { t -> onGiftListLoaded(t) }
                .O0 { t ->
                    setGiftList(t)
                }
        addDisposable(disposable)

        alchemyEntrance = data.alchemyEntrance
        giftSelectorView?.setAlchemyEntrance(alchemyEntrance)
    }

    private fun parseBaggageList(giftBackpackResponse: GiftBackpackResponse): List<GiftInfoModel> {
        // The baggage config is re-read from AppConfig as a JSON string list on every parse and
        // kept globally in BucketViewModel.
        BucketViewModel.baggageConfig = Gsons.get().n(
            AppConfig.instance.getBaggageConfig(),
            object : TypeToken<List<String>>() {}.type
        )
        return GiftListUtils.toGiftList(giftBackpackResponse, 0)
    }

    private fun notifyGiftListener(t: List<GiftInfoModel>): List<GiftInfoModel> {
        for (info in t) {
            // Each gift goes to select with null and false. The list is returned unchanged so the
            // chain can continue.
            listener?.select(info, null, false)
        }
        return t
    }

    private fun onGiftListLoaded(t: List<GiftInfoModel>) {
        checkBaggageRed(t)
    }

    private fun setGiftList(list: List<GiftInfoModel>) {
        giftList = list
        // A hidden page only keeps the list, and onPageShown renders it later.
        if (isPageShown()) {
            showGiftList(list)
        }
    }

    /**
     * Defaults to the held list, and null leaves the red dot untouched. The dot is on if any item
     * qualifies: for three gifts with one qualifying, true is passed. The loop does not stop
     * early.
     */
    fun checkBaggageRed(list: List<GiftInfoModel>? = giftList) {
        if (list == null) return;
        var has = false;
        for (item in list) {
            if (ExpireTimeFormatter.instance.isRedDot(item)) {
                has = true;
            }
        }
        val finalHas = has;
        q71.a_2.a().b { giftSelectorView?.showBaggageRed(finalHas) };
    }

    fun updateRemainingTime(giftKey: String?, remainingTime: Long) {
        giftListAdapter?.updateRemainingTime(giftKey, remainingTime)
    }

    fun updateGift(gift: GiftInfoModel?) {
        giftListAdapter?.updateGiftNum(gift)
    }

    /**
     * 背包更新
     */
    fun updateBackpack(backPackBean: GiftBackpackResponse.BaggageBackpackBean) {
        giftListAdapter?.updateBackpackGift(backPackBean)
    }

    /**
     * @param errCode      错误码
     * @param changeNumber 数量变化
     */
    fun updateGiftResult(gift: GiftInfoModel?, errCode: Int, changeNumber: Int) {
        // The error code and change are forwarded unchanged, and the adapter decides how the count
        // moves.
        giftListAdapter?.updateBackpackCount(gift, errCode, changeNumber)
    }

    override fun createGiftComponent(gift: GiftInfoModel): BaseGiftComponentModel {
        // Debris gifts get a DebrisModel and all others a GiftItemModel, both keyed by gift_id and
        // passed false.
        return if (gift.isDesbrisGift) DebrisComponent.DebrisModel(
            gift.gift_id,
            gift,
            false
        ) else BaggageGiftComponent.GiftItemModel(
            gift.gift_id, gift, false
        )
    }


}
