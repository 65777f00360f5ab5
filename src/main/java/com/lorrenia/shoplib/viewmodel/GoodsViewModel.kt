package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.ReqStatusBean
import com.lorrenia.shoplib.data.ShopGoodsListResp
import com.lorrenia.shoplib.network.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/**
 * One shop tab's goods (each tab page keeps its own): the inner tabs and their goods read from the
 * tab's API path (its `api_url`, with the page's parameters), and the state of that request.
 */
class GoodsViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()
    private val loadStatus = MutableLiveData<ReqStatusBean>()
    private val goodsList = MutableLiveData<ShopGoodsListResp>()

    fun loadStatus(): LiveData<ReqStatusBean> = loadStatus

    fun goodsList(): LiveData<ShopGoodsListResp> = goodsList

    /** [needLoading]: the page shows its loading state meanwhile. */
    fun loadGoods(apiUrl: String?, params: Map<String, Any>?, needLoading: Boolean) {
        val path = apiUrl ?: return
        if (needLoading) loadStatus.value = ReqStatusBean(ReqState.LOADING)
        val request = if (params.isNullOrEmpty()) api.getShopGoodsList(path) else api.getShopGoodsListWithParams(path, params)
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadStatus.value = ReqStatusBean(ReqState.SUCCESS)
                    goodsList.value = it
                }, {
                    loadStatus.value = ReqStatusBean(ReqState.FAIL, null, ErrorMapper.map(it).second)
                })
        )
    }

    /** Loads again after a failure (the page's retry). */
    fun reloadGoods(apiUrl: String?, params: Map<String, Any>?) = loadGoods(apiUrl, params, true)

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
