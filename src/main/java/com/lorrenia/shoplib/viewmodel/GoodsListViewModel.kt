/*
 * Requests the hot recommendations on an IO thread and posts the outcome on the main thread
 * through two LiveData. One carries the request's state (loading, success, or fail with a
 * message); the other carries the response. Each refresh starts a new request that joins the
 * disposable set. Earlier ones are not cancelled, so answers land in the order they arrive.
 */
package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ReqStatusBean
import com.lorrenia.shoplib.data.ShopGoodsHotResp
import com.lorrenia.shoplib.network.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/**
 * The hot recommendations page's content (`shop/prop/hot-recommend`): banners, welfare, new and
 * hot goods, and the state of that request.
 */
class GoodsListViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()
    private val reqStatus = MutableLiveData<ReqStatusBean>()
    private val hotGoods = MutableLiveData<ShopGoodsHotResp>()

    fun reqStatusLiveData(): LiveData<ReqStatusBean> = reqStatus

    fun hotGoodsLiveData(): LiveData<ShopGoodsHotResp> = hotGoods

    /** Loads the page, showing its loading state meanwhile. */
    fun fetch() = refresh(true)

    /**
     * With needLoading false, no loading state is posted: the last state and content stay until
     * the answer comes.
     */
    fun refresh(needLoading: Boolean) {
        if (needLoading) reqStatus.value = ReqStatusBean(ReqState.LOADING)
        disposables.add(
            api.getShopHotGoodsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    reqStatus.value = ReqStatusBean(ReqState.SUCCESS)
                    hotGoods.value = it
                }, {
                    // A failure leaves hotGoods at its last value; only the state reports it, with
                    // the message ErrorMapper pairs with the error.
                    reqStatus.value = ReqStatusBean(ReqState.FAIL, null, ErrorMapper.map(it).second)
                })
        )
    }

    override fun onCleared() {
        // Clearing disposes every pending request, so no answer writes to the LiveData after the
        // model is gone.
        disposables.clear()
        super.onCleared()
    }
}
