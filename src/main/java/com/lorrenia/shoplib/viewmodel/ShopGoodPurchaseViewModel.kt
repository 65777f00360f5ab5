/*
 * Each buy call posts LOADING, then one SUCCESS or FAIL, to purchaseStatus. The request runs on
 * the IO scheduler and answers on the main thread, and its subscription is held until the
 * ViewModel is cleared.
 */
package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.RequestStatusBean
import com.lorrenia.shoplib.data.ShopBuyResp
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsSku
import com.lorrenia.shoplib.network.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import model.BucketViewModel
import retrofit2.HttpException
import service.ServiceBuilder

/**
 * The purchase dialog's request: buys a SKU of a goods with the user's coins (`shop/prop/bought`),
 * for the user or for a friend; [purchaseStatus] tells its state, its data the server's answer, a
 * failure the API's error code (10006: not enough coins) and message.
 */
class ShopGoodPurchaseViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()

    val purchaseStatus = MutableLiveData<RequestStatusBean<ShopBuyResp>>()

    /**
     * Without goods nothing is sent and purchaseStatus keeps its last state; a skuId that isn't an
     * integer goes out as null.
     */
    fun buy(sku: ShopGoodsSku, goods: ShopGoodsBean?, toUserId: Long?, num: Int) {
        goods ?: return
        purchaseStatus.value = RequestStatusBean(ReqState.LOADING)
        val body = BucketViewModel(goods.id, goods.goodsType, sku.skuId?.toIntOrNull(), num, toUserId?.toString(), null, goods.penetrateInfo)
        disposables.add(
            api.buyShopGood(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    purchaseStatus.value = RequestStatusBean(ReqState.SUCCESS, 0, data = it)
                }, {
                    // The server's own error is read only from HTTP failures, and a mapper that
                    // throws counts as no server error.
                    val error = (it as? HttpException)?.let { e -> runCatching { ErrorMapper.serverError(e) }.getOrNull() }
                    // A zero server code falls back to the HTTP status, so a 402 whose body code
                    // is 0 reports 402; a failure that isn't HTTP gets a null code.
                    val code = error?.code?.takeIf { c -> c != 0 } ?: (it as? HttpException)?.code()
                    purchaseStatus.value = RequestStatusBean(ReqState.FAIL, code, error?.message?.takeIf { m -> m.isNotEmpty() } ?: ErrorMapper.map(it).second)
                })
        )
    }

    override fun onCleared() {
        // Disposing pending requests here keeps a late answer from posting to a cleared ViewModel.
        disposables.clear()
        super.onCleared()
    }
}
