package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bus.EventBus
import kotlinx.coroutines.launch
import shopevent.ShopGoodsRefreshEvent
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ReqStatusBean
import com.lorrenia.shoplib.data.RequestStatusBean
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsBoughtInfo
import com.lorrenia.shoplib.data.ShopTabConfigResp
import com.lorrenia.shoplib.data.UserBankBean
import com.lorrenia.shoplib.network.ApiService
import com.lorrenia.quasato.user.UserManager
import device.DevicePerformance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import luckybag.LuckyBagResult
import model.FriendRelationFormatter
import retrofit2.HttpException
import service.ServiceBuilder

/**
 * The shop's state shared by the pages and previews of one shop activity (each takes it from the
 * activity's store): the tabs and balances the server gives, the goods picked and the tab asked
 * for, and the requests that put on or use the goods picked.
 */
class ShopViewModel : ViewModel() {

    /** The goods the shop shows in its preview; [isFromCoin]: picked by its price, to buy at once. */
    class ShopUiState(val goodsBean: ShopGoodsBean?, val isFromCoin: Boolean)

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()

    private var pageId: String = ""
    private var source: String? = null
    private var mode: String = "shop"

    val requestStatus = MutableLiveData<ReqStatusBean>()
    val tabConfig = MutableLiveData<ShopTabConfigResp>()
    val userBank = MutableLiveData<UserBankBean>()
    val uiState = MutableLiveData<ShopUiState>()
    val screenMode = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val saveEvent = MutableLiveData<Boolean>()
    val luckyBagResult = MutableLiveData<RequestStatusBean<LuckyBagResult>>()
    private val buyStatus = MutableLiveData<ReqStatusBean>()
    private val switchTab = MutableLiveData<Pair<String?, String?>>()
    private val visibility = MutableLiveData<Boolean>()

    /** The outer tab the shop was last asked to show. */
    var currentTabId: String? = null

    /** The goods picked last (none after the selection is cleared). */
    var selectedGoods: ShopGoodsBean? = null
        private set

    fun selectedGoods(): ShopGoodsBean? = selectedGoods

    val boughtInfo: ShopGoodsBoughtInfo?
        get() = selectedGoods?.boughtInfo

    fun init(pageId: String, source: String?, mode: String) {
        this.pageId = pageId
        this.source = source
        this.mode = mode
    }

    /** Reads the tabs and the user's balances again. */
    fun refreshData() {
        requestStatus.value = ReqStatusBean(ReqState.LOADING)
        disposables.add(
            api.getShopTabsConfig(DevicePerformance.getLevel().ordinal, source.orEmpty(), mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    requestStatus.value = ReqStatusBean(ReqState.SUCCESS)
                    tabConfig.value = it
                }, {
                    requestStatus.value = ReqStatusBean(ReqState.FAIL, errorCode(it), errorMessage(it))
                })
        )
        refreshUserBank()
    }

    private fun refreshUserBank() {
        disposables.add(
            api.getUserCoinBank()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userBank.value = it }, { })
        )
    }

    fun reload(pageId: String, source: String?) {
        init(pageId, source, mode)
        refreshData()
    }

    /** The pager shows [tabId]'s page: the goods pages' selections are out of sight ([visible] false). */
    fun switchTab(tabId: String?, visible: Boolean) {
        currentTabId = tabId
        visibility.value = visible
    }

    /** The outer and inner tab asked for, as (tab id, inner tab type). */
    fun switchTab(): LiveData<Pair<String?, String?>> = switchTab

    fun visibilityLiveData(): LiveData<Boolean> = visibility

    /** Shows the outer tab [tabId] at its inner tab [innerTab]. */
    fun selectTab(tabId: String?, innerTab: String?) {
        currentTabId = tabId
        switchTab.value = tabId to innerTab
    }

    /** [goods] picked; [isFromCoin]: to buy at once. */
    fun setCurrentGoods(goods: ShopGoodsBean?, isFromCoin: Boolean) {
        selectedGoods = goods
        uiState.value = ShopUiState(goods, isFromCoin)
    }

    /** [goods] picked on a goods page; [buyItNow]: by its price, to buy at once. */
    fun buyGoods(goods: ShopGoodsBean, buyItNow: Boolean?) = setCurrentGoods(goods, buyItNow == true)

    /** Renewing the goods picked: the purchase opens for it. */
    fun renew() = setCurrentGoods(selectedGoods, true)

    fun clearGoodsSelection() {
        selectedGoods = null
    }

    /**
     * Whether the shop's avatar (its virtual gender, 0 for any) is of the user's gender: the
     * purchase dialog is told so.
     */
    fun getPurchaseChannel(): Boolean {
        val virtualGender = tabConfig.value?.virtualGender ?: 0
        return virtualGender == 0 || virtualGender == UserManager.getUser()?.gender
    }

    /**
     * Reads [goods] again before a purchase (`shop/prop/detail`): the goods as they are now, or
     * none and the reason; a failed request throws.
     */
    suspend fun refreshGoodsBean(goods: ShopGoodsBean): Pair<ShopGoodsBean?, String?> {
        val detail = api.checkGoodsDetails(goods.id, goods.goodsType, source, goods.penetrateInfo)
        return detail.goods to detail.message
    }

    /** Reads the goods picked again; the pages showing it hear of it as it is now (or gone). */
    fun refreshGoods() {
        val goods = selectedGoods ?: return
        viewModelScope.launch {
            val latest = runCatching { refreshGoodsBean(goods).first }.getOrElse { return@launch }
            if (latest != null) {
                selectedGoods = latest
            }
            EventBus.getInstance().post(ShopGoodsRefreshEvent(latest, true, goods.id, goods.goodsType))
        }
    }

    /** Puts on the goods picked (the goods page's action). */
    fun handleGoodsAction() {
        val goods = selectedGoods ?: return
        save(FriendRelationFormatter(goods.id, goods.goodsType, source = source), false)
    }

    /** Uses [number] of the goods picked (opens lucky bags). */
    fun useGoods(number: Int) {
        val goods = selectedGoods ?: return
        save(FriendRelationFormatter(goods.id, goods.goodsType, number, source), true)
    }

    private fun save(body: FriendRelationFormatter, use: Boolean) {
        buyStatus.value = ReqStatusBean(ReqState.LOADING)
        disposables.add(
            api.saveShopGoodsDecoration(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    buyStatus.value = ReqStatusBean(ReqState.SUCCESS, data = it)
                    if (use) {
                        luckyBagResult.value = RequestStatusBean(ReqState.SUCCESS, data = LuckyBagResult(it.rewards, it.gold, it.silver))
                    }
                }, {
                    buyStatus.value = ReqStatusBean(ReqState.FAIL, errorCode(it), errorMessage(it))
                    if (use) {
                        luckyBagResult.value = RequestStatusBean(ReqState.FAIL, errorCode(it), errorMessage(it))
                    }
                })
        )
    }

    /** The state of the last put-on or use request; its data the server's answer. */
    fun buyStatus(): LiveData<ReqStatusBean> = buyStatus

    private fun errorCode(e: Throwable): Int? = (e as? HttpException)?.code()

    private fun errorMessage(e: Throwable): String = ErrorMapper.map(e).second

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
